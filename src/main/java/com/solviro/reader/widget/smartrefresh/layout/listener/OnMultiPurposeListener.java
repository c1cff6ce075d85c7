/*
 * SmartRefreshLayout passes the same value for both height arguments, and the offset it passes is
 * always the positive distance, even for the footer. When refreshing starts, the calls come in
 * this order: onStateChanged, onHeaderReleased, onHeaderStartAnimator, the OnRefreshListener, then
 * onRefresh here. Loading follows the same order with the footer calls and onLoadmoreReleased.
 */
package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;

/**
 * Every event of the layout in one listener: header and footer movement, refresh and load-more
 * starts and ends, and state changes. The events that not every user handles have empty default
 * bodies. Heights are in pixels; extendHeight / maxDragHeight is the header or footer height.
 */
public interface OnMultiPurposeListener {

    /**
     * Pulling is sent while the finger drags and Releasing while an animation moves the offset;
     * onHeaderMoving follows either one.
     */
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    default void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
    }

    default void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
    }

    /**
     * Called before the state returns to None, with success always true in this layout.
     */
    void onHeaderFinish(RefreshHeader header, boolean success);

    default void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    default void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
    }

    default void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
    }

    void onFooterFinish(RefreshFooter footer, boolean success);

    default void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    default void onLoadmoreReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
    }

    /**
     * Setting this listener alone is enough to enable pull-to-refresh, but not load-more.
     */
    default void onRefresh(RefreshLayout refreshLayout) {
    }

    default void onLoadmore(RefreshLayout refreshLayout) {
    }

    /**
     * Sent only when the state actually changes, never for a repeat of the current state.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
