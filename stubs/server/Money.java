/*
 * Stand-in of the app's backend (stubs/server), area: money: recharge, wallet, records, gift coins, exchange codes, VIP, bundles, coupons, cards, donations, withdrawals.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 */

final class Money {
    private final StubServer s;

    Money(StubServer s) {
        this.s = s;
    }

    void routes() {
    }
}
