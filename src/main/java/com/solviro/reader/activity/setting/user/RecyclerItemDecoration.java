/*
 * Works out per-item offsets so a grid of spanCount columns gets equal gaps between columns and at
 * both outer edges, a top gap only above the first row, and a bottom gap under every item.
 */
package com.solviro.reader.activity.setting.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid of spanCount columns: space between items and at the outer edges.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Columns are taken from the adapter position, so this assumes each item fills one span.
        int column = position % spanCount;
        // Each column gives up the same width, so the cells stay equal.
        outRect.left = space - column * space / spanCount;
        // Example space 30, spanCount 3: column 0 gets left 30 right 10, column 1 left 20 right
        // 20, column 2 left 10 right 30, so every gap is 30 and every item gives up 40; integer
        // division can lose a pixel when space is not a multiple of spanCount.
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top gap; lower rows rely on the bottom gap of the row above.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
