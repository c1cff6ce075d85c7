/*
 * Fetches the shelf's first recommendation feed with one GET to the URL from SiteTypeUtil, sending
 * no query parameters and handing the JSONObject reply to the given callback.
 */
package com.solviro.reader.activity.home.shelf.mvp;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.SiteTypeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShelfModel extends BaseNetModel {


    public void getRecommendBookList(boolean isBanner, INetCallBack<JSONObject> iNetCallBack) {
        Map<String, String> maps = new HashMap<>();
        doGet(SiteTypeUtil.getShelfFirstRecommendUrl(), maps, iNetCallBack);
    }
}
