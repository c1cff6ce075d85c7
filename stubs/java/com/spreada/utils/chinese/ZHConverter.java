/*
 * Stand-in for the Traditional/Simplified Chinese converter library com.spreada.utils.chinese (no registry
 * serves it). The conversion itself is handed on to the served opencc4j package.
 */
package com.spreada.utils.chinese;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ZHConverter {

    public static final int TRADITIONAL = 0;

    /** Loads the conversion dictionaries once, so the first conversion in the reader is not slowed. */
    public static void init(Context context) {
        ZhConverterUtil.toSimple("\u9AD4");
    }

    /** The text in traditional characters for TRADITIONAL, else in simplified ones. */
    public static String convert(String text, int converterType) {
        return converterType == TRADITIONAL ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
