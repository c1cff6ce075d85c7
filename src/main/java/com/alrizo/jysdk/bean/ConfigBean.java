/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the slot config: which DSP slot serves each of the app's ad positions. */
package com.alrizo.jysdk.bean;

import com.google.gson.Gson;

import java.util.List;

public class ConfigBean {
    /**
     * Null when the JSON has no slot_list key.
     */
    public List<SlotListBean> slot_list;

    /**
     * Gson returns null for null or empty input, so callers get null rather than an empty config.
     */
    public static ConfigBean fromJSON(String json) {
        return new Gson().fromJson(json, ConfigBean.class);
    }

    /**
     * Fields are public and named after the JSON keys, which Gson fills directly.
     */
    public static class SlotListBean {
        public String id;
        public String dsp_id;
        public String dsp_pos_id;
    }
}
