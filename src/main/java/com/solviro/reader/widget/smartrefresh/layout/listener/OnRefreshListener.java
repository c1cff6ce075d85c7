/*
 * Single callback handed the RefreshLayout that began refreshing, so the handler can start loading
 * for it.
 */
package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the layout starts refreshing (pulled down and released, or autoRefresh).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
