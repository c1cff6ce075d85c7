/*
 * Stand-in of the app's backend (stubs/server), area: ads: the ad network the in-tree ad SDK asks, and the app's own ad service.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Ads {
    private final StubServer s;

    Ads(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
