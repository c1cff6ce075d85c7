/*
 * Turns every direct child into a tappable item by hooking addView. Taps are forwarded by the
 * child's current index through onItemClick, which subclasses override, to an optional listener.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row (or column) of items: each direct child is an item, and a tap on item i is reported as
 * clickItem(i, item).
 */
public class ItemsView extends LinearLayout {

    private IItemsViewListener listener;

    public interface IItemsViewListener {
        void clickItem(int position, View view);
    }

    public ItemsView(Context context) {
        super(context);
    }

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IItemsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes its other addView forms to this one, so children added by XML inflation
        // get the handler too; any click listener a child already had is replaced.
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time, so it stays correct after earlier children
                // are removed; a view no longer in this layout gives -1 and is ignored.
                int position = indexOfChild(v);
                if (position >= 0) {
                    onItemClick(position, v);
                }
            }
        });
    }

    /**
     * Called when item position is tapped.
     */
    protected void onItemClick(int position, View view) {
        if (listener != null) {
            listener.clickItem(position, view);
        }
    }
}
