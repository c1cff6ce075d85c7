/*
 * Popup showing the given view at a fixed size, with outside touches enabled so a tap outside can
 * close it.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 阅读设置(字号、亮度、主题...)的弹窗，点击窗外时关闭。
 */
public class FontPopupWindow extends PopupWindow {

    public FontPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setOutsideTouchable(true);
    }
}
