/*
 * Converts each battery broadcast into a whole-number percentage for the owning fragment's
 * batteryView.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the battery view with a percentage. For example, level 45 with scale 50 gives 90.
 */
class ComicReadFragmentBatteryReceiver extends BroadcastReceiver {
    final ComicReadFragment fragment;

    ComicReadFragmentBatteryReceiver(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    /**
     * Level defaults to 0 and scale to 100 when the extras are absent, so a missing level shows 0.
     */
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Multiplying before the integer division keeps the percentage precision.
        this.fragment.batteryView.setPower((intent.getIntExtra("level", 0) * 100) / intent.getIntExtra("scale", 100));
    }
}
