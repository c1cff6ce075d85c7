/*
 * Wraps one Tencent instance for QQ sign-in and sharing. The Book, Comic and JSONObject overloads
 * only pull a title, summary, cover URL and id out of their source. They build the share link with
 * getShareUrl and pass everything to the string overloads, which fill a Bundle and hand it to the
 * SDK. Results come back through the IUiListener given on each call, not through this class.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * QQ：QQ 登录授权，以及把书或链接分享给 QQ 好友或 QQ 空间，结果交给传入的 IUiListener。
 */
public class TencentUtil {

    // The QQ Connect AppID is not part of the project; fill in a real one to use QQ.
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private Tencent mTencent;

    public TencentUtil(Context context) {
        // Only the application context is passed on, not the caller's context, which may be an
        // Activity.
        mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
    }

    /**
     * QQ 登录授权；成功时 IUiListener 收到带 openid 与 access_token 的 JSONObject
     */
    public void login(Activity activity, IUiListener listener) {
        mTencent.login(activity, "all", listener);
    }

    public void shareToQqFriend(Activity activity, Book book, IUiListener listener, int chapterId) {
        shareToQqFriend(activity, book.getBookName(), book.getIntroduce(), getShareUrl(book.getBookId(), chapterId),
                book.getIconUrlSmall(), listener);
    }

    public void shareToQqFriend(Activity activity, JSONObject jsonBook, IUiListener listener, int chapterId) {
        // Reads the keys name, introduce, bookId and iconUrlSmall from the book JSON.
        shareToQqFriend(activity, JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"),
                getShareUrl(JsonUtil.getInt(jsonBook, "bookId"), chapterId), JsonUtil.getString(jsonBook, "iconUrlSmall"), listener);
    }

    public void shareToQqFriend(Activity activity, Comic comic, IUiListener listener, int chapterId) {
        // A comic's id goes into the same book share path, so comic and book links differ only by
        // id.
        shareToQqFriend(activity, comic.getComicName(), comic.getIntroduce(), getShareUrl(comic.getComicId(), chapterId),
                comic.getIconUrlSmall(), listener);
    }

    public void shareToQqZone(Activity activity, Book book, IUiListener listener, int chapterId) {
        shareToQqZone(activity, book.getBookName(), book.getIntroduce(), getShareUrl(book.getBookId(), chapterId),
                book.getIconUrlSmall(), listener);
    }

    public void shareToQqZone(Activity activity, JSONObject jsonBook, IUiListener listener, int chapterId) {
        shareToQqZone(activity, JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"),
                getShareUrl(JsonUtil.getInt(jsonBook, "bookId"), chapterId), JsonUtil.getString(jsonBook, "iconUrlSmall"), listener);
    }

    public void shareToQqZone(Activity activity, Comic comic, IUiListener listener, int chapterId) {
        shareToQqZone(activity, comic.getComicName(), comic.getIntroduce(), getShareUrl(comic.getComicId(), chapterId),
                comic.getIconUrlSmall(), listener);
    }

    /**
     * 分享链接给 QQ 好友
     */
    public void shareToQqFriend(Activity activity, String title, String summary, String url, String imageUrl, IUiListener listener) {
        Bundle params = new Bundle();
        // The default type shares a link card made of title, summary, target URL and image URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * 分享链接到 QQ 空间
     */
    public void shareToQqZone(Activity activity, String title, String summary, String url, String imageUrl, IUiListener listener) {
        Bundle params = new Bundle();
        // Qzone's image-text type takes its images as a list, which is why an ArrayList is built
        // below even for one cover.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        // The Qzone keys keep the SHARE_TO_QQ_ names but are QzoneShare's own constants.
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> imageUrls = new ArrayList<>();
        // A blank cover URL leaves the list empty instead of adding a blank entry to it.
        if (StringUtil.strNotNull(imageUrl)) {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        mTencent.shareToQzone(activity, params, listener);
    }

    /**
     * 分享书籍的地址；有章节时带上章节号
     */
    private static String getShareUrl(int bookId, int chapterId) {
        String url = SiteTypeUtil.getShareBaseUrl() + bookId;
        // Zero or a negative chapter id means no chapter. For book 12, chapterId 0 gives base +
        // "12" and chapterId 5 gives base + "12?chapterId=5".
        if (chapterId > 0) {
            url = url + "?chapterId=" + chapterId;
        }
        return url;
    }
}
