/*
 * Shared helper that lets the comic tests reach a RecyclerView row once it has been bound.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** What the comic tests share: the start after consent and a list row in view. */
public final class ComicSupport {
    /**
     * The constructor is private so the class cannot be instantiated; it only holds static
     * helpers.
     */
    private ComicSupport() {
    }

    /** The row at position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out and bind the row. Without it,
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
