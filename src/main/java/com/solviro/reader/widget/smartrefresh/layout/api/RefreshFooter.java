/*
 * Lets SmartRefreshLayout drive a footer view: it translates getView(), reports pull progress
 * through onPulling, and brackets loading with onStartAnimator and onFinish.
 */
package com.solviro.reader.widget.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown below the content while it is pulled up and while loading more.
 */
public interface RefreshFooter {

    View getView();

    /**
     * @param percent pulled distance divided by the footer height; 1 or more releases to load
     */
    void onPulling(float percent);

    /**
     * Loading has started.
     */
    void onStartAnimator();

    /**
     * Loading has finished.
     */
    void onFinish();
}
