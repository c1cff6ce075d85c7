/*
 * Carries the share outcome through the event bus as a single flag, read with isShareSuccess.
 */
package com.solviro.reader.mvp.entry;

/**
 * EventBus 事件：新手任务的分享结果
 */
public class NoviceTaskShare {

    private boolean shareSuccess;

    public NoviceTaskShare(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public boolean isShareSuccess() {
        return shareSuccess;
    }
}
