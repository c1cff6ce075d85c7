/*
 * Stand-in of the app's backend (stubs/server), area: messages, feedback, FAQ, help robot, settings, teen mode, push and share.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Messages {
    private final StubServer s;

    Messages(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
