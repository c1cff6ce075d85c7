/*
 * Callback for a click inside a RecyclerView, reporting the clicked view's id.
 */
package com.solviro.reader.activity.comicDetail;

/**
 * Recy 点击事件的接口
 */

public interface OnRecycItemClickListener {
    void onItemClick(int viewId);

}
