/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrizo.jysdk.adv.banner.JyBannerView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;

/** Joins an ad view to its click action and reports; the close view hides the banner. */
public class ADClickManager {
    /**
     * There is one per ad view. The touch listener writes to it and the click listener reads it,
     * both on the UI thread, and the up of a tap is recorded before onClick runs, so a click sees
     * the down and up of its own tap.
     */
    private final ClickBean mClickBean = new ClickBean();

    public ADClickManager(final Activity activity, View adView, View closeView, final AdvBean advBean, final JyBannerView bannerView) {
        // Records the coordinates of the last down and up on the ad view.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mClickBean.setEventDown(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mClickBean.setEventUp(event);
                }
                // Returning false lets the view's own touch handling go on, which is what turns
                // the tap into the click below; returning true would swallow it.
                return false;
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is the first bid of the first seat, looked up at each tap rather than
                // when the manager is built.
                AdvBean.SeatbidBean.BidBean bidBean = advBean.getSeatbid().get(0).getBid().get(0);
                // The view's size fills the request-size macros; for example, a 600x100 banner
                // gives 600 and 100.
                URLReplaceParams params = new URLReplaceParams.Builder().setClickBean(mClickBean)
                        .setReqWidth(v.getWidth() + "").setReqHeight(v.getHeight() + "")
                        .setTS(System.currentTimeMillis() / 1000 + "").setTimestamp(System.currentTimeMillis() + "").build();
                // The click action runs first, then the click report is queued with the same
                // params object.
                AdvEventManager.handleAdvEvent(activity, bidBean, params);
                AdvEventManager.asyncClickAdvEvent(bidBean, params);
            }
        });
        // Unless both a close view and the banner are given, no close handling is set.
        if (closeView != null && bannerView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only removes the banner from its parent; nothing is reported, and a banner
                    // already removed is left as it is.
                    if (bannerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                }
            });
        }
    }
}
