package com.alrizo.jysdk.manager.adclick;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;

final class AdvEventManager$8
implements Runnable {
    final AdvBean.SeatbidBean.BidBean val$bidBean;
    final URLReplaceParams val$urlReplaceParams;

    AdvEventManager$8(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        this.val$bidBean = bidBean;
        this.val$urlReplaceParams = urlReplaceParams;
    }

    @Override
    public void run() {
        for (String url : this.val$bidBean.getCheck_clicks()) {
            if (this.val$urlReplaceParams != null) {
                HttpSingleton.getSingleton().sendCallbackRequest(this.val$urlReplaceParams.replaceURL(url));
                continue;
            }
            HttpSingleton.getSingleton().sendCallbackRequest(url);
        }
    }
}
