/*
 * Carries one immutable flag through the event bus. There is no setter, so changing the state
 * means posting a new event.
 */
package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：阅读计时是否停止。章节不符合阅读时限(限时免费已过、需购买)时为 true，购买后为 false
 */
public class ReadTimeStopEvent {

    private boolean stop;

    public ReadTimeStopEvent(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
