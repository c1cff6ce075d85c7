/*
 * Carries one flag through the event bus. The receiver reads it with isFinish.
 */
package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：支付完成后关闭充值页
 */
public class MoneyFinishEvent {

    private boolean finish;

    public MoneyFinishEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
