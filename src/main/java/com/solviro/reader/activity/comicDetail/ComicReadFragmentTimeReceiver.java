/*
 * Keeps the reader's clock current: on each broadcast, getNowTime supplies the time and setTime
 * displays it.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock text on each TIME_TICK broadcast, which arrives once per minute.
 */
class ComicReadFragmentTimeReceiver extends BroadcastReceiver {
    final ComicReadFragment fragment;

    ComicReadFragmentTimeReceiver(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The intent is never checked, so any broadcast this receiver is registered for refreshes
        // the clock.
        this.fragment.setTime(this.fragment.getNowTime());
    }
}
