/*
 * Stand-in of the app's backend (stubs/server), area: the bookshelf, follow and unfollow, reading history.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Shelf {
    private final StubServer s;

    Shelf(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
