/*
 * On a worker thread, sends one callback request for each URL in the bid's close list, with
 * placeholders filled from the activity's common parameters; an empty list sends nothing.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class CloseCallbackTask implements Runnable {
    final CloseAdDialogListener closeAdDialogListener;

    CloseCallbackTask(CloseAdDialogListener closeAdDialogListener) {
        this.closeAdDialogListener = closeAdDialogListener;
    }

    @Override
    public void run() {
        for (String url : closeAdDialogListener.closeClickListener.activity.bidBean.getCheck_close()) {
            HttpSingleton.getSingleton().sendCallbackRequest(closeAdDialogListener.closeClickListener.activity.commonUrlReplaceParams().replaceURL(url));
        }
    }
}
