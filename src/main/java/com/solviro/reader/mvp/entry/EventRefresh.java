/*
 * Carries one flag through the event bus. Receivers read it with getRefresh.
 */
package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：领取礼包后刷新签到信息
 */
public class EventRefresh {

    private boolean refresh;

    public EventRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }
}
