/*
 * Runs on the main handler after a successful native express load and builds the ad views through
 * PatternAdViewManager, passing the converted seatbid data, requested size, activity and listener.
 */
package com.alrizo.jysdk.adv.nativ;

import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.manager.adview.PatternAdViewManager;

/**
 * desc:渲染广告视图
 */

class JYNativeExpressADRenderTask implements Runnable {

    final JYNativeExpressADLoadTask loadTask;

    JYNativeExpressADRenderTask(JYNativeExpressADLoadTask loadTask) {

        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        new PatternAdViewManager(ConvertUtils.convertTJYOADData(loadTask.nativeExpressAD.mAdvData.getSeatbid()),loadTask.nativeExpressAD.mADvSize,loadTask.nativeExpressAD.mActivity,loadTask.nativeExpressAD.mListener);
    }
}
