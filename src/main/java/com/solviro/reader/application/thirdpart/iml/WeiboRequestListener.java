/*
 * Receives Weibo request results for a ShareBookListener; a successful response is ignored, and an
 * exception is logged under the owner's Sina tag with its message.
 */
package com.solviro.reader.application.thirdpart.iml;

import com.solviro.reader.util.LogUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRequestListener implements RequestListener {
    final ShareBookListener owner;

    WeiboRequestListener(ShareBookListener listener) {
        this.owner = listener;
    }

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.logd(owner.TAG_SINA, "分享异常" + e.getMessage());
    }
}
