/*
 * Subclasses ItemTouchHelper without changes; the Callback passed in decides which drags and
 * swipes are allowed.
 */
package com.solviro.reader.util;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The shelves' ItemTouchHelper, attached to the shelf list when it enters edit mode.
 */
public class MyItemTouchHelperExtend extends ItemTouchHelper {

    public MyItemTouchHelperExtend(Callback callback) {
        super(callback);
    }
}
