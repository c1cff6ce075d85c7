/*
 * Stand-in of the app's backend (stubs/server), area: account: register, passwords, phone, profile, preference, log-off, real-name check.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Account {
    private final StubServer s;

    Account(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
