/*
 * Source of a CommonNavigator's content. On every rebuild, init calls getCount once, then
 * getTitleView for each index from 0 in order, then getIndicator.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
