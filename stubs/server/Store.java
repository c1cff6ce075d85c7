/*
 * Stand-in of the app's backend (stubs/server), area: store and discovery pages, lists, ranks, categories, library and search.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Store {
    private final StubServer s;

    Store(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
