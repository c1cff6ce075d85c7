/*
 * Contract for a CommonNavigator indicator: it receives the scroll callbacks and the list of title
 * bounds.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the current title of a CommonNavigator; an implementation is a View.
 */
public interface IPagerIndicator {

    /**
     * After an idle layout or selection, CommonNavigator calls this with offset 0 to place the
     * indicator on the current title.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Gives the positions of all titles, after the navigator has been laid out.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
