/*
 * Receives the layout so the handler can call finishLoadmore when its data arrives, or turn
 * load-more off.
 */
package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the layout starts loading more (pulled up at the end, scrolled to the end, or
 * autoLoadmore).
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshLayout);
}
