/*
 * Gives the current display width and height in pixels, read fresh on every call from the
 * application's resources.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtil {

    public static int getDisplayWidth() {
        return ReaderApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return ReaderApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
