/*
 * Each method starts one share; the overloads without a listener leave QQ's result to the
 * implementer.
 */
package com.solviro.reader.application.thirdpart;

import com.tencent.tauth.IUiListener;

/**
 * 分享面板上各按钮的动作。带 IUiListener 的 QQ 方法把 QQ 的结果交给调用方。
 */
public interface IShareBookListener {

    void shareToWeiXinUser();

    void shareToWeiXinFriendZone();

    void shareToSinaWeiBo();

    void shareToQqZone(IUiListener listener);

    void shareToQqFriend(IUiListener listener);

    void shareToQqZone();

    void shareToQqFriend();
}
