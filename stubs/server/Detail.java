/*
 * Stand-in of the app's backend (stubs/server), area: book detail, votes, reviews, fans, user and author pages, book lists.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Detail {
    private final StubServer s;

    Detail(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
