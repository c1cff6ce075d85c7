package com.solviro.reader.activity.home.shelf;

/**
 * Adapter side of dragging shelf items: SimpleItemTouchHelperCallback reports moves and swipes
 * here.
 */
public interface ItemTouchHelperAdapter {

    /**
     * The dragged item was moved from one adapter position to another.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * The item at this adapter position was swiped away.
     */
    void onItemDismiss(int position);
}
