/*
 * Gives listeners just enough control: end a refresh or load-more, toggle load-more, and check
 * whether a refresh is running.
 */
package com.solviro.reader.widget.smartrefresh.layout.api;

/**
 * A pull-to-refresh layout as its listeners see it.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();

    void setEnableLoadmore(boolean enable);

    boolean isRefreshing();
}
