/*
 * Reads an int from a JSONObject, with -1 standing for a null object, a missing key or a
 * non-numeric value.
 */
package com.solviro.reader.util;

import org.json.JSONObject;

/**
 * 从 JSON 取值，取不到时返回默认值
 */
public class ParseJSON {

    /**
     * 没有该字段或不是数字时返回 -1
     */
    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return -1;
        }
        return json.optInt(key, -1);
    }
}
