/*
 * Title that reports its content edges. CommonNavigator copies them into PositionData, which the
 * indicator's wrap-content mode uses.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that knows where its content (the text) sits inside it, in its parent's coordinates.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
