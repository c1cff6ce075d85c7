/*
 * Per-title callbacks. CommonNavigator sends onSelected or onDeselected to every title at build
 * time and on each selection, and sends onLeave and onEnter only while the offset is above 0.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title of a CommonNavigator; an implementation is a View.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The page of this title is being scrolled away from; leavePercent goes 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The page of this title is being scrolled to; enterPercent goes 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
