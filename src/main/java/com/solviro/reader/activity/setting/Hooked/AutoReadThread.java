/*
 * Background loop for auto reading. While it is alive and not suspended, it calls AutoReadMethod
 * on the activity again and again. When the activity's index reaches the last dialogue, it
 * suspends itself and posts WHAT_AUTOREAD_DATA to the UI handler. While suspended, it sleeps in
 * short steps. Both flags are volatile, so setSuspend and setAlive called from the UI thread take
 * effect on the loop's next pass.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.os.Handler;

/**
 * 自动阅读线程：未暂停时反复调用 HookedDetailActivity.AutoReadMethod，由它按句子长短停顿；
 * 读到最后一句时交给界面线程收尾（WHAT_AUTOREAD_DATA），之后保持暂停。
 * setAlive(false) 结束线程。
 */
class AutoReadThread extends Thread {
    /** 暂停时轮询的间隔（毫秒） */
    private static final int SUSPEND_INTERVAL = 200;

    /**
     * The activity's index and diaList are read from this thread without locking.
     */
    private HookedDetailActivity activity;
    private Handler handler;
    private volatile boolean alive = true;
    private volatile boolean suspend = false;

    public AutoReadThread(HookedDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (alive) {
            if (suspend) {
                try {
                    sleep(SUSPEND_INTERVAL);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread at once, just as setAlive(false) does.
                    return;
                }
            } else if (activity.index >= activity.diaList.size() - 1) {
                // 已是最后一句：界面线程再前进一步会显示footer并暂停本线程
                suspend = true;
                // suspend is set before the message is sent, so the next pass sleeps instead of
                // posting the same message again.
                handler.sendEmptyMessage(HookedDetailActivity.WHAT_AUTOREAD_DATA);
            } else {
                activity.AutoReadMethod();
            }
        }
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }
}
