package com.solviro.reader.activity.home.shelf;

/**
 * View holder side of dragging shelf items: only holders implementing it can be dragged.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * The item was picked up for dragging.
     */
    void onItemSelected();

    /**
     * The item was dropped and its drag has ended.
     */
    void onItemClear();
}
