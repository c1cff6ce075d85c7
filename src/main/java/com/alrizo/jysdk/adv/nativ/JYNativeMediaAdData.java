/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.view.View;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;

/** One content-stream ad of the JY SDK: the host shows its image and tells it of the exposure and taps. */
public class JYNativeMediaAdData {
    final Activity mActivity;
    final AdvBean.SeatbidBean.BidBean bidBean;

    public JYNativeMediaAdData(Activity activity, AdvBean.SeatbidBean.BidBean bidBean) {
        mActivity = activity;
        this.bidBean = bidBean;
    }

    public String getImgUrl() {
        // Expects at least one image in the bid and always returns the URL of the first one.
        return bidBean.getImages().get(0).getUrl();
    }

    public void onExposured(View view) {
        // The bid is wrapped in a one-bid answer, so the shared exposure report, which walks every
        // seat and bid, sends only this ad's view URLs.
        AdvEventManager.asyncExposureAdvEvent(AdvBean.of(bidBean), mActivity);
    }

    public void onClicked(View view) {
        // The view's size fills the request-size macros; for example, a 720x400 view gives
        // __REQ_WIDTH__ 720 and __REQ_HEIGHT__ 400. No touch coordinates are set, so the down and
        // up macros stay in the URLs unfilled.
        URLReplaceParams params = new URLReplaceParams.Builder().setReqWidth(view.getWidth() + "").setReqHeight(view.getHeight() + "")
                .setTS(System.currentTimeMillis() / 1000 + "").setTimestamp(System.currentTimeMillis() + "").build();
        // The click action runs first and the click report is queued after it, and both get the
        // same params object.
        AdvEventManager.handleAdvEvent(mActivity, bidBean, params);
        AdvEventManager.asyncClickAdvEvent(bidBean, params);
    }
}
