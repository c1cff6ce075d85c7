/*
 * Countdown timer, kept in the fragment's countDownTimer field, that writes the remaining time as
 * hours:minutes:seconds into the novice countdown text. When it finishes it zeroes the text, hides
 * the countdown block and asks the novice task presenter to load the task info again.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.CountDownTimer;
import android.view.View;

import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TimeUtils;

/**
 * Novice countdown shown while mission status is 3. It ticks every second and reloads the task
 * state when done.
 */
class BookStoreFragmentNewNoviceCountDown extends CountDownTimer {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewNoviceCountDown(BookStoreFragmentNew bsfn, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = bsfn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.loge("flag", "---------------millisUntilFinished:" + millisUntilFinished);
        // Stops itself if the screen or the text view is gone, so ticks never touch a dead view.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.tv_novice_count_time == null) {
            // Cancels through the fragment's field and nulls it, so the fragment can see that no
            // countdown is running; this assumes the running timer is the one stored there.
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
                fragment.countDownTimer = null;
            }
            return;
        }
        // getTime must run first; the three getters read the values it computed.
        TimeUtils.getTime(millisUntilFinished);
        // Example: 3725000 ms left is 1 hour, 2 minutes and 5 seconds; how each part is padded is
        // up to TimeUtils.
        fragment.tv_novice_count_time.setText(TimeUtils.getNoHanHour() + ":" + TimeUtils.getNoHanMin() + ":" + TimeUtils.getNoHanSec());
    }

    @Override
    public void onFinish() {
        // Unlike onTick, this does not check that the views still exist, so the fragment must
        // cancel the timer before its views go away.
        fragment.tv_novice_count_time.setText("00:00:00");
        fragment.rl_count_down.setVisibility(View.GONE);
        if (fragment.noviceTaskPresenter != null) {
            fragment.noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }
}
