/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * the slot config: which DSP slot serves each of the app's ad positions. */
package com.alrizo.jysdk.bean;

import com.google.gson.Gson;

import java.util.List;

public class ConfigBean {
    public List<SlotListBean> slot_list;

    public static ConfigBean fromJSON(String json) {
        return new Gson().fromJson(json, ConfigBean.class);
    }

    public static class SlotListBean {
        public String id;
        public String dsp_id;
        public String dsp_pos_id;
    }
}
