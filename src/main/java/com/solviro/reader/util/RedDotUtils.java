/*
 * Tells the home screen to show or hide a tab's red dot by sending an app-wide broadcast.
 */
package com.solviro.reader.util;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumRedDotType;

/**
 * 显示或隐藏首页底部标签上的红点(HomeActivity 接收广播 "intent_filter_red_dot")
 */
public class RedDotUtils {

    public static void setRedDotStatus(EnumRedDotType type) {
        Intent intent = new Intent("intent_filter_red_dot");
        // The enum's value is sent, not the enum itself.
        intent.putExtra("type", type.getValue());
        ReaderApplication.getContext().sendBroadcast(intent);
    }
}
