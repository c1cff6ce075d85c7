/*
 * Lets SmartRefreshLayout drive a header view: it translates getView() downward, calls onPulling
 * on each move, onStartAnimator when refreshing begins, and onFinish before sliding it back.
 */
package com.solviro.reader.widget.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown above the content while it is pulled down and while refreshing.
 */
public interface RefreshHeader {

    View getView();

    /**
     * @param percent pulled distance divided by the header height; 1 or more releases to refresh
     */
    void onPulling(float percent);

    /**
     * Refreshing has started.
     */
    void onStartAnimator();

    /**
     * Refreshing has finished.
     */
    void onFinish();
}
