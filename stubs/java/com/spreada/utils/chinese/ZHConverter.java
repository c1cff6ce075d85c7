/*
 * Stand-in for the Traditional/Simplified Chinese converter library com.spreada.utils.chinese (no registry
 * serves it). The conversion itself is handed on to the served opencc4j package.
 */
package com.spreada.utils.chinese;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ZHConverter {

    /** Loads the conversion dictionaries once, so the first conversion in the reader is not slowed. */
    public static void init(Context context) {
        ZhConverterUtil.toSimple("\u9AD4");
    }
}
