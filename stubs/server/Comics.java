/*
 * Stand-in of the app's backend (stubs/server), area: comics: home, lists, ranks, detail, chapters, pages, donations.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Comics {
    private final StubServer s;

    Comics(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
