/*
 * Title view for a store tab, with fixed normal and selected colors, 15dp side padding and 15dp
 * text; ColorTransitionPagerTitleView does the color change itself.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 书城导航上的一个标签标题，选中时颜色渐变
 */
public class ShelfTab extends ColorTransitionPagerTitleView {

    public ShelfTab(Context context, String title) {
        super(context);
        setNormalColor(ContextCompat.getColor(context, R.color.book_store_tab_normal));
        setSelectedColor(ContextCompat.getColor(context, R.color.book_store_tab_pressed));
        setText(title);
        setLRPaddingDP(15);
        setTextSizeDP(15);
    }
}
