/*
 * Stand-in of the app's backend (stubs/server), area: welfare: sign-in, gifts, free book lists, lottery, coin mall, tasks, invitations.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Welfare {
    private final StubServer s;

    Welfare(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
