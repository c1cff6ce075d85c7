/* Stand-in for the Baidu TTS SDK (not served by any registry): the models a model query found. */
package com.baidu.tts.client.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ModelBags {
    private final List<JSONObject> models = new ArrayList<JSONObject>();

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (JSONObject model : models) {
            array.put(model);
        }
        return array;
    }
}
