/*
 * Converts dp to pixels using the screen density. For example, 3 dp at density 2.75 is 8.25, which
 * rounds to 8 px.
 */
package com.solviro.reader.widget.magicindicator.buildins;

import android.content.Context;

/**
 * Unit conversion for the indicator widgets.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to pixels for this screen, rounded to the nearest pixel (negative values too).
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) Math.round(dpValue * density);
    }
}
