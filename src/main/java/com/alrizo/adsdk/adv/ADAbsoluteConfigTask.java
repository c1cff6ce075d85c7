/*
 * Fetches the remote ad configuration, groups its slots by id into absolute.map, and takes the
 * first slot for posId as absolute.slotBean. On success it posts an ADAbsoluteActionTask to the
 * main handler, which then calls actionInterface. If the slot list is null, there is no slot for
 * posId, or any exception occurs, it calls absolute.configError after Looper.prepare, then enters
 * Looper.loop on the current thread.
 */
package com.alrizo.adsdk.adv;

import android.os.Looper;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

class ADAbsoluteConfigTask implements Runnable {

    final String posId;

    final ADAbsolute absolute;

    ADAbsoluteConfigTask(ADAbsolute absolute, String posId) {
        this.absolute = absolute;
        this.posId = posId;
    }

    @Override
    public void run() {
        try {
            // Sends an empty body, and a network or parse failure drops into the catch below.
            String response = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");
            ConfigBean configBean = ConfigBean.fromJSON(response);
            List<ConfigBean.SlotListBean> slot_list = configBean.slot_list;
            if (slot_list == null) {
                Looper.prepare();
                absolute.configError();
                Looper.loop();
                return;
            }
            // Slots with a null or empty id are skipped. Slots that share an id are appended to
            // one list in response order. The map is not cleared here, so repeated runs on the
            // same ADAbsolute add to the existing lists.
            for (ConfigBean.SlotListBean slotListBean : slot_list) {
                if (TextUtils.isEmpty(slotListBean.id)) {
                    continue;
                }
                ArrayList<ConfigBean.SlotListBean> data = absolute.map.get(slotListBean.id);
                if (data == null) {
                    data = new ArrayList<>();
                    absolute.map.put(slotListBean.id, data);
                }
                data.add(slotListBean);
            }
            List<ConfigBean.SlotListBean> slotData = absolute.map.get(posId);
            if (slotData == null || slotData.size() == 0) {
                Looper.prepare();
                absolute.configError();
                Looper.loop();
                return;
            }
            // Only the first entry is used: if posId maps to [A, B], slotBean becomes A.
            absolute.slotBean = slotData.get(0);
            MainHandler.getHandler().post(new ADAbsoluteActionTask(this));
        } catch (Exception e) {
            JyLog.e("JYSDK--INIT==> fail" + e.getMessage());
            // Any exception, including one thrown inside the grouping loop, ends in the same
            // configError path.
            Looper.prepare();
            absolute.configError();
            Looper.loop();
        }
    }
}
