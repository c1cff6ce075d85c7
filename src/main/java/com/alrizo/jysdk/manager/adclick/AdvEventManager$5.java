package com.alrizo.jysdk.manager.adclick;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;

import java.util.Iterator;

final class AdvEventManager$5
implements Runnable {
    final AdvBean.SeatbidBean.BidBean val$bidBean;
    final URLReplaceParams val$urlReplaceParams;

    AdvEventManager$5(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        this.val$bidBean = bidBean;
        this.val$urlReplaceParams = urlReplaceParams;
    }

    @Override
    public void run() {
        if (this.val$bidBean.getCheck_start_downloads() == null) {
            return;
        }
        Iterator<String> iterator = this.val$bidBean.getCheck_start_downloads().iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (this.val$urlReplaceParams != null) {
                HttpSingleton.getSingleton().sendCallbackRequest(this.val$urlReplaceParams.replaceURL(url));
                continue;
            }
            HttpSingleton.getSingleton().sendCallbackRequest(url);
        }
    }
}
