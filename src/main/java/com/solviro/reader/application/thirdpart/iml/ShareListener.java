/*
 * Keeps the share content given to the constructor and turns each panel action into one call on
 * WeiXinUtil or TencentUtil. WeChat shares need a Bitmap, so they first load iconUrl through
 * ImageLoader and share from its callback, falling back to the bundled default_cover when loading
 * fails. QQ shares pass iconUrl itself. The constructor registers with WeChat once, so every
 * WeChat share on an instance comes after that registration.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares a link (the app or an invitation page) with a title, a description and an icon. The
 * title goes to friends, QQ and WeChat chats; the sub title is the title on Moments and Qzone.
 */
public class ShareListener implements IShareBookListener {
    private String TAG = ShareListener.class.getSimpleName();
    private Activity mActivity;
    private String shareTitle;
    private String shareSubTitle;
    private String shareDes;
    private String iconUrl;
    private String shareUrl;
    /**
     * Both helpers are made for the constructor's activity and are kept as long as this object
     * lives.
     */
    private TencentUtil tencentUtil;
    private WeiXinUtil weiXinUtil;
    /**
     * Used by the QQ shares without a listener of the caller; it only logs the result.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            LogUtil.logd(TAG, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.logd(TAG, "分享失败:" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.logd(TAG, "分享取消");
        }
    };

    public ShareListener(Activity activity, String shareTitle, String shareSubTitle, String shareDes, String iconUrl,
                         String shareUrl) {
        this.mActivity = activity;
        this.shareTitle = shareTitle;
        this.shareSubTitle = shareSubTitle;
        this.shareDes = shareDes;
        this.iconUrl = iconUrl;
        this.shareUrl = shareUrl;
        tencentUtil = new TencentUtil(activity);
        weiXinUtil = new WeiXinUtil(activity);
        weiXinUtil.regToWx();
    }

    @Override
    public void shareToWeiXinUser() {
        // The share happens only in a loading callback after the icon request ends; the method
        // itself returns at once.
        loadIcon(new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed icon load still shares, with the default cover as the thumbnail.
                weiXinUtil.shareToFriend(mActivity, shareTitle, shareDes, shareUrl, getDefaultIcon());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                weiXinUtil.shareToFriend(mActivity, shareTitle, shareDes, shareUrl, loadedImage);
            }
        });
    }

    @Override
    public void shareToWeiXinFriendZone() {
        loadIcon(new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Moments gets shareSubTitle as its title, unlike the chat share above.
                weiXinUtil.shareToFriendZone(mActivity, shareSubTitle, shareDes, shareUrl, getDefaultIcon());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                weiXinUtil.shareToFriendZone(mActivity, shareSubTitle, shareDes, shareUrl, loadedImage);
            }
        });
    }

    @Override
    public void shareToSinaWeiBo() {
    }

    @Override
    public void shareToQqZone(IUiListener listener) {
        // Qzone also takes shareSubTitle; the icon goes as a url, so no image is loaded here.
        tencentUtil.shareToQqZone(mActivity, shareSubTitle, shareDes, shareUrl, iconUrl, listener);
    }

    @Override
    public void shareToQqFriend(IUiListener listener) {
        tencentUtil.shareToQqFriend(mActivity, shareTitle, shareDes, shareUrl, iconUrl, listener);
    }

    @Override
    public void shareToQqZone() {
        // Passes the logging uiListener, so the caller gets no result.
        shareToQqZone(uiListener);
    }

    @Override
    public void shareToQqFriend() {
        shareToQqFriend(uiListener);
    }

    private void loadIcon(SimpleImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(iconUrl, listener);
    }

    private Bitmap getDefaultIcon() {
        // Decodes the resource again on each failed load; the result is not cached.
        return BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.default_cover);
    }
}
