/*
 * On a worker thread, sends one callback request for each error URL of the bid, filling
 * placeholders from the activity's common parameters; an empty list sends nothing.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class ErrorCheckTask implements Runnable {
    final CompletionListener completionListener;

    ErrorCheckTask(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void run() {
        for (String url : completionListener.activity.bidBean.getCheck_error_info()) {
            HttpSingleton.getSingleton().sendCallbackRequest(completionListener.activity.commonUrlReplaceParams().replaceURL(url));
        }
    }
}
