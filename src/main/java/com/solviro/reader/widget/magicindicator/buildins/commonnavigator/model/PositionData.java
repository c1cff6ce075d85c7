/*
 * Bounds of one title in the title container's coordinates, plus the bounds of its content.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator: its view bounds and the bounds of its content (text).
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    /**
     * These equal the view bounds for titles that cannot measure their content.
     */
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        // Uses integer division: for example, left 10 and width 25 give a centre of 22.
        return mLeft + width() / 2;
    }
}
