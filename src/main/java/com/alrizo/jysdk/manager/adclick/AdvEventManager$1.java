package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.StringUtils;

import java.io.IOException;

final class AdvEventManager$1
implements Runnable {
    final URLReplaceParams urlReplaceParams;
    final String click_url;
    final Activity val$activity;
    final AdvBean.SeatbidBean.BidBean val$bidBean;

    AdvEventManager$1(URLReplaceParams urlReplaceParams, String clickUrl, Activity activity, AdvBean.SeatbidBean.BidBean bidBean) {
        this.urlReplaceParams = urlReplaceParams;
        this.click_url = clickUrl;
        this.val$activity = activity;
        this.val$bidBean = bidBean;
    }

    @Override
    public void run() {
        String url = this.urlReplaceParams.replaceURL(this.click_url);
        try {
            String response = HttpSingleton.getSingleton().sendJSONGet(url, "");
            MidAdBean midAdBean = BeanFactory.convertMidAdBean(response);
            if (midAdBean != null) {
                this.urlReplaceParams.setClickID(midAdBean.getData().getClickid());
            }
            if (midAdBean != null && !TextUtils.isEmpty(midAdBean.getData().getDstlink())) {
                AdvEventManager.downloadApk(this.val$activity, midAdBean.getData().getDstlink(), StringUtils.getFileName(midAdBean.getData().getDstlink()), this.val$bidBean, this.urlReplaceParams);
            }
            else {
                JyLog.w("JYSDK--CLICK==> gdt jump apk download url is empty");
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }
}
