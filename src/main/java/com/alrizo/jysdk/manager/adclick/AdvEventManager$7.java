package com.alrizo.jysdk.manager.adclick;

import android.content.Context;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

import java.util.Iterator;

final class AdvEventManager$7
implements Runnable {
    final AdvBean.SeatbidBean.BidBean val$bidBean;
    final Context val$mContext;

    AdvEventManager$7(AdvBean.SeatbidBean.BidBean bidBean, Context context) {
        this.val$bidBean = bidBean;
        this.val$mContext = context;
    }

    @Override
    public void run() {
        Iterator<String> iterator = this.val$bidBean.getCheck_views().iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            // Fill the timestamp, network, carrier and LAN IP macros before reporting the view
            url = url.replace("__TS__", System.currentTimeMillis() / 1000L + "").replace("__TIMESTAMP__", System.currentTimeMillis() + "").replace("{TS}", System.currentTimeMillis() / 1000L + "").replace("$nt$", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.val$mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.val$mContext)).replace("$ca$", PhoneInfoUtils.getOperator()).replace("__DEVICE_NETWORK__", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.val$mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.val$mContext)).replace("__DEVICE_CARRIER__", PhoneInfoUtils.getOperator()).replace("__DEVICE_LANIP__", PhoneInfoUtils.getLocalIpAddress());
            HttpSingleton.getSingleton().sendCallbackRequest(url);
        }
    }
}
