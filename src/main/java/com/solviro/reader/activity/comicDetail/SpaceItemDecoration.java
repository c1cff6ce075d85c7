/*
 * Every side of every item gets the same offset, so neighbouring cells are twice the space apart.
 * Example: space 10 gives 20 px between cells and 10 px at the outer edges.
 */
package com.solviro.reader.activity.comicDetail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap, in pixels, on every side of each grid cell.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
