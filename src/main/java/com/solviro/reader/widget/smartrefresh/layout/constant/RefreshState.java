/*
 * The header flow is None, PullDownToRefresh, ReleaseToRefresh, Refreshing, then back to None; the
 * footer mirrors it with its three load states.
 */
package com.solviro.reader.widget.smartrefresh.layout.constant;

/**
 * States of SmartRefreshLayout, reported through OnMultiPurposeListener.onStateChanged.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullToUpLoad,
    ReleaseToLoad,
    Loading
}
