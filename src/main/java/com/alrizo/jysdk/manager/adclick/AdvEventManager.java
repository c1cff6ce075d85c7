/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

/** Runs the action of an ad click and sends the ad's tracking addresses. */
public class AdvEventManager {

    public static void handleAdvEvent(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bidBean.getDeeplink_url())));
                ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$9(bidBean, urlReplaceParams));
                return;
            } catch (Exception e) {
                ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$10(bidBean, urlReplaceParams));
            }
        }
        if (TextUtils.isEmpty(bidBean.getAndroid_url())) {
            return;
        }
        if (bidBean.getClicktype() == 4) {
            // the address answers the real download link
            ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$1(urlReplaceParams, bidBean.getAndroid_url(), activity, bidBean));
        } else {
            String apkURL = bidBean.getAndroid_url();
            downloadApk(activity, apkURL, Uri.parse(apkURL).getLastPathSegment(), bidBean, urlReplaceParams);
        }
    }

    static void downloadApk(Activity activity, String apkURL, String fileName, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$2(apkURL, fileName, activity, urlReplaceParams, bidBean));
    }

    public static void asyncClickAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$8(bidBean, urlReplaceParams));
    }

    public static void asyncExposureAdvEvent(AdvBean advBean, Context context) {
        for (AdvBean.SeatbidBean seatbid : advBean.getSeatbid()) {
            for (AdvBean.SeatbidBean.BidBean bidBean : seatbid.getBid()) {
                ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$7(bidBean, context));
            }
        }
    }

    static void asyncDownloadStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$5(bidBean, urlReplaceParams));
    }

    static void asyncDownloadEnd(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$6(bidBean, urlReplaceParams));
    }

    static void asyncApkInstallStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new AdvEventManager$3(bidBean, urlReplaceParams));
    }
}
