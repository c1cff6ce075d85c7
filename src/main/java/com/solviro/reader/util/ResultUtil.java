/*
 * Reads a server JSON reply and decides whether it reports success, using either of two field
 * conventions.
 */
package com.solviro.reader.util;

import org.json.JSONObject;

/**
 * 判断服务端返回是否成功
 */
public class ResultUtil {

    /**
     * "status" 或 "result" 为 true(或 1)时成功
     */
    public static boolean isSuccess(JSONObject json) {
        if (json == null) {
            return false;
        }
        return isTrue(json.opt("status")) || isTrue(json.opt("result"));
    }

    /**
     * "code" 为 "sys-200" 时成功
     */
    public static boolean isSuccessByCode(JSONObject json) {
        return json != null && "sys-200".equals(json.optString("code"));
    }

    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // intValue truncates, so 1.0 counts as true as well as 1.
            return ((Number) value).intValue() == 1;
        }
        // Strings must match exactly, so "TRUE" or " 1" fail. A missing field gives null and also
        // fails here.
        return "true".equals(value) || "1".equals(value);
    }
}
