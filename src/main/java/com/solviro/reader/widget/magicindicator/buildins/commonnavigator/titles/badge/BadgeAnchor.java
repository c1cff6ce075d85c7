package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * What a badge is placed against: an edge of the title's content (its text).
 */
public enum BadgeAnchor {
    /** x rule: the right edge of the content. */
    CONTENT_RIGHT,
    /** y rule: the top edge of the content. */
    CONTENT_TOP
}
