/*
 * Holds one BadgeAnchor and one pixel offset; both are set only in the constructor and are only
 * read back through the getters.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Places a badge at an anchor plus an offset in pixels.
 */
public class BadgeRule {
    private BadgeAnchor mAnchor;
    private int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
