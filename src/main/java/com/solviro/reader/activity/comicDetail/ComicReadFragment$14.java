package com.solviro.reader.activity.comicDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock text on each TIME_TICK broadcast, which arrives once per minute.
 */
class ComicReadFragment$14 extends BroadcastReceiver {
    final ComicReadFragment fragment;

    ComicReadFragment$14(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.fragment.setTime(this.fragment.getNowTime());
    }
}
