/*
 * Adds single selection on top of ItemsView. A tap first marks that child selected and clears the
 * others, then calls the TabViewListener, then the ItemsView listener. The selected index is kept
 * in tabSelected and reapplied after inflation.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab bar: each direct child is a tab; the selected tab (and everything inside it) is in the
 * selected state, so selector drawables and colours show which one is current.
 */
public class TabView extends ItemsView {

    private int tabSelected = 0;
    private TabViewListener tabViewListener;

    public interface TabViewListener {
        void selectTab(int index);
    }

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab that starts selected (0) is marked as soon as the tabs are inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTabSelected(tabSelected);
    }

    /**
     * An overload, not an override: a listener set with ItemsView's setListener is still called
     * after this one.
     */
    public void setListener(TabViewListener listener) {
        this.tabViewListener = listener;
    }

    /**
     * The index of the selected tab, 0 until a tab is selected, -1 after reset().
     */
    public int getTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(int index) {
        tabSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0..childCount-1, such as -1, leaves every child unselected but is
            // still stored.
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Leaves no tab selected.
     */
    public void reset() {
        setTabSelected(-1);
    }

    @Override
    protected void onItemClick(int position, View view) {
        setTabSelected(position);
        if (tabViewListener != null) {
            tabViewListener.selectTab(position);
        }
        super.onItemClick(position, view);
    }
}
