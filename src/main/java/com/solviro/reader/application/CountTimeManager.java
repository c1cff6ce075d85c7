/*
 * Holds a single, lazily created counter that ticks once per second on a java.util.Timer and
 * reports each tick and each full period to one listener. init(total, repeat) sets the period
 * length and mode. start() schedules the task. pause() and reset() go through release(), which
 * cancels and drops the Timer and task; init() then builds fresh ones, since a cancelled Timer
 * cannot be scheduled again. In repeat mode, reaching totalSeconds releases, restarts and reports
 * the lap.
 */
package com.solviro.reader.application;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间控制类，属于单例模式，其多次getInstance()返回同一个对象
 */
public class CountTimeManager {
    private static CountTimeManager mInstance;
    public static final int STATE_TIMER_RUNNING = 1;
    public static final int STATE_TIMER_PAUSE = 2;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private boolean isInit = false;
    private int currentSeconds;
    private int totalSeconds;
    private boolean isRepeatedMode = false;
    private int state;

    private CountTimeManager() {
    }


    public static CountTimeManager getInstance() {
        if (mInstance == null) {
            mInstance = new CountTimeManager();
        }
        return mInstance;
    }

    /**
     *
     * @param totalSeconds 总计时多少秒
     * @param isRepeatedMode 是否为重复计时
     */
    public CountTimeManager init(int totalSeconds, boolean isRepeatedMode) {
        this.totalSeconds = totalSeconds;
        this.isRepeatedMode = isRepeatedMode;
        init();
        return this;
    }

    private void init() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handleTime();
            }
        };
        isInit = true;
    }

    /**
     * 在init(totalSeconds,isRepeatedMode)之后可以调用，亦可直接start()来初始化并开始计算
     */
    public CountTimeManager start() {
        // release() clears isInit, so a start() after pause() or a finished period builds a new
        // Timer and task rather than reusing cancelled ones.
        if(!isInit) {
            init();
        }
        // The first tick comes one second after start, and then one every second.
        mTimer.schedule(mTimerTask, 1000, 1000);
        state = STATE_TIMER_RUNNING;
        return this;
    }

    /**
     * 暂停计时
     */
    public void pause() {
        // release() also zeroes currentSeconds, so a start() after pause() counts again from 0.
        release();
        state = STATE_TIMER_PAUSE;
    }

    /**
     * 重置计时器
     */
    public void reset() {
        // Cancels the old Timer and task, then replaces them with new ones that are not yet
        // scheduled.
        release();
        init();
        currentSeconds = 0;
    }

    private void release() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        currentSeconds = 0;
        isInit = false;
    }

    //每过一秒处理一次（通过mTimerTask处理）
    final void handleTime() {
        // Runs on the Timer's own thread. The listener is called without a null check, so it must
        // be set before start().
        currentSeconds ++;
        mOnTimerChangeListener.onTimerChange(currentSeconds);

        // With totalSeconds 3 the listener sees 1, 2, 3, and the finish branch runs at 3. With
        // totalSeconds 0 or less the count never equals it, so no finish callback fires.
        if(currentSeconds == totalSeconds) {
            release();
            if(isRepeatedMode) {
                // currentSeconds is already 0 here, and the new schedule is in place before
                // onRepeatModeFinish is called.
                start();
                mOnTimerChangeListener.onRepeatModeFinish();
            }else {
                mOnTimerChangeListener.onTimerFinish();
            }
        }
    }

    /**
     * 计时发生改变的时候触发的监听器
     */
    public interface OnTimerChangeListener {
        //每计时一秒就会触发一次
        public void onTimerChange(int currentSeconds);

        //非循环模式执行一次总计就触发一次
        public void onTimerFinish();

        //循环模式执行一次总计就触发一次（下次循环进入时计时会重置）
        public void onRepeatModeFinish();
    }

    public void setOnTimerChangeListener(OnTimerChangeListener listener) {
        this.mOnTimerChangeListener = listener;
    }
    public OnTimerChangeListener mOnTimerChangeListener;

}
