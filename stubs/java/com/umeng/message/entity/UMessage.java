/* Stand-in for the Umeng push SDK (not available from any registry): one push message, built from its raw JSON
   ({"body": {"title", "after_open", "url", "activity", ...}, "extra": {key: value}}). */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;
    public String title;
    public String url;
    public String activity;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            url = body.optString("url", null);
            activity = body.optString("activity", null);
        }
        JSONObject extraJson = raw.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
