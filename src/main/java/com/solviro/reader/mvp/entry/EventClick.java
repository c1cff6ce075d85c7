/*
 * Event carrying an integer type, such as one of the static codes below, together with an untyped
 * data object.
 */
package com.solviro.reader.mvp.entry;

public class EventClick {
    public EventClick(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static int TO_BOOK_STORE = 201;
    public static int TO_BOOK_STORE_SELECTER = 202;
    public static int TO_YOUNG_BOOK_STORE = 203;
    public static int close = 20092;
    public int type;
    public Object data;
}
