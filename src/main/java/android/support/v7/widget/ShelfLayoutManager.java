/*
 * A GridLayoutManager subclass that adds no behaviour of its own; its constructor only forwards
 * the context and the column count.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Grid layout of the shelves: books, header and footer items each take one cell of spanCount
 * columns.
 */
public class ShelfLayoutManager extends GridLayoutManager {

    public ShelfLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
