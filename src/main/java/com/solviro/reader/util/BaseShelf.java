/*
 * Holds the display data for one shelf, parsed from its JSON object through JsonUtil. The
 * one-argument constructor reads every field and derives a "more" link from type or recommendType.
 * The two-argument constructor reads a subset, and a layoutId supplied by the caller can override
 * the one in the JSON. Both constructors parse startTime and endTime with the shared pattern and
 * read "d_value" into freeTime.
 */
package com.solviro.reader.util;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于书架显示的数据
 */
public class BaseShelf {
    public String iconUrl;
    public JSONObject shelf;
    public JSONArray list;
    public String recommendType;
    public String sLayoutId;

    public String layoutType;
    public String shelfName;
    public String moreUrl;
    public JSONObject config;
    public int layoutId;
    public int shelfType;
    public boolean isMore, rank;
    public String shelfId;
    public Date startTime;
    public Date endTime;
    public long freeTime;

    /**
     * Static and not final, so one value serves every instance and both constructors.
     */
    public static String pattern = "yyyy-MM-dd HH:mm:sss";

    public BaseShelf() {
    }

    public BaseShelf(JSONObject shelf) {
        this.shelf = shelf;
        isMore = JsonUtil.getBoolean(shelf, "isMore");
        shelfId = JsonUtil.getString(shelf, "shelfId");
        // The "list" key is tried first, and "items" is used only when "list" gives null.
        list = JsonUtil.getJSONArray(shelf, "list");
        if (list == null) {
            list = JsonUtil.getJSONArray(shelf, "items");
        }
        shelfName = JsonUtil.getString(shelf, "shelfName");
        // "config" is fetched as a string and then turned into a JSONObject by JsonUtil.
        config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
        layoutId = JsonUtil.getInt(shelf, "layoutId");
        // The same "layoutId" key is kept twice, as an int above and as a string here.
        sLayoutId = JsonUtil.getString(shelf, "layoutId");
        layoutType = JsonUtil.getString(shelf, "layoutType");
        recommendType = JsonUtil.getString(shelf, "recommendType");
        shelfType = JsonUtil.getInt(shelf, "shelfType");
        int type = JsonUtil.getInt(shelf, "type");

        // A positive type wins, so type 3 gives "/rank/3". Otherwise a non-empty recommendType
        // "hot" gives "/rank/hot". If neither applies, moreUrl stays null.
        if (type > 0) {
            moreUrl = "/rank/" + type;
        } else if (!TextUtils.isEmpty(recommendType)) {
            moreUrl = "/rank/" + recommendType;
        }

        String strStartTime = JsonUtil.getString(shelf, "startTime");
        String strEndTime = JsonUtil.getString(shelf, "endTime");
        startTime = DateUtils.parse(strStartTime, pattern);
        endTime = DateUtils.parse(strEndTime, pattern);
        freeTime = JsonUtil.getLong(shelf, "d_value");
    }

    public BaseShelf(JSONObject shelf, int layoutId) {
        this.shelf = shelf;
        shelfId = JsonUtil.getString(shelf, "shelfId");
        list = JsonUtil.getJSONArray(shelf, "list");
        if (list == null) {
            list = JsonUtil.getJSONArray(shelf, "items");
        }
        shelfName = JsonUtil.getString(shelf, "shelfName");
        config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
        this.layoutId = JsonUtil.getInt(shelf, "layoutId");

        // The bare layoutId is the argument, which shadows the field. The argument is used when
        // the JSON gives 0 or the argument is positive. JSON 5 with argument 7 gives 7, JSON 5
        // with argument 0 keeps 5, and JSON 0 with argument -1 gives -1.
        if (this.layoutId == 0 || layoutId > 0) {
            this.layoutId = layoutId;
        }
        int type = JsonUtil.getInt(shelf, "type");

        // Only type is checked here, with no recommendType fallback. isMore, sLayoutId,
        // layoutType, recommendType and shelfType keep their defaults in this constructor.
        if (type > 0) {
            moreUrl = "/rank/" + type;
        }

        String strStartTime = JsonUtil.getString(shelf, "startTime");
        String strEndTime = JsonUtil.getString(shelf, "endTime");
        startTime = DateUtils.parse(strStartTime, pattern);
        endTime = DateUtils.parse(strEndTime, pattern);
        freeTime = JsonUtil.getLong(shelf, "d_value");
    }

    @Override
    public String toString() {
        // Only part of the state is printed, and rank, isMore, shelfId and freeTime are left out.
        return "BaseShelf{" +
                "shelf=" + shelf +
                ", list=" + list +
                ", shelfName='" + shelfName + '\'' +
                ", moreUrl='" + moreUrl + '\'' +
                ", config=" + config +
                ", layoutId=" + layoutId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
