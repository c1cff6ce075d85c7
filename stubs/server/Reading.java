/*
 * Stand-in of the app's backend (stubs/server), area: the online reader: chapters, purchases, bookmarks, catalogue, downloads, and its extras.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Reading {
    private final StubServer s;

    Reading(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
