/*
 * Passes each SeekBar progress value to the comic reader's brightness through the fragment's
 * changeLight. On the first change while the follow-system setting is on, the setting is saved as
 * false and the fragment is told through setSystemLight(false); after that, changes only call
 * changeLight.
 */
package com.solviro.reader.activity.comicDetail;

import android.widget.SeekBar;

import com.solviro.reader.model.service.ConfigService;

/**
 * Any brightness change takes the reader off system brightness, and unchecks that toggle once.
 */
class ComicReadFragmentBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    final ComicReadFragment fragment;

    ComicReadFragmentBrightnessListener(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Negative progress is clamped to 0.
        if (progress < 0) {
            progress = 0;
        }
        this.fragment.changeLight(progress);
        // Read with a default of true, so a reader who never set the option is also taken off
        // system brightness on the first drag.
        if (ConfigService.getBooleanValue("config_comic_follow_system_light", true)) {
            ConfigService.saveValue("config_comic_follow_system_light", false);
            this.fragment.setSystemLight(false);
        }
    }

    /**
     * Touch start and stop need no handling because every progress step is already applied.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
