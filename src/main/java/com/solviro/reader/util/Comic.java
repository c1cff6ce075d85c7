/*
 * A serializable comic entry built from the comicId, comicName, iconUrlSmall, authorName and url
 * fields of a JSON object.
 */
package com.solviro.reader.util;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 书城书架里的一部漫画
 */
public class Comic implements Serializable {
    public int comicId;
    public String comicName;
    public String iconUrlSmall;
    public String authorName;
    public String url;

    public Comic(JSONObject jsonObject) {
        // Every field is read through JsonUtil, so what a missing key yields depends on its
        // getters.
        comicId = JsonUtil.getInt(jsonObject, "comicId");
        comicName = JsonUtil.getString(jsonObject, "comicName");
        iconUrlSmall = JsonUtil.getString(jsonObject, "iconUrlSmall");
        authorName = JsonUtil.getString(jsonObject, "authorName");
        url = JsonUtil.getString(jsonObject, "url");
    }
}
