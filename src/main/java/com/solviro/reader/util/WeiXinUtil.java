/*
 * Holds one WeChat API handle for the given context and shares web-page links through it. The
 * Book, Comic and JSONObject overloads turn their source into a title, description and link, and
 * the friend and moments methods pick a scene. shareWebPage then checks for the app, builds the
 * message with an optional JPEG thumbnail and sends it. regToWx and unRegisterFromWx register and
 * unregister APP_ID through the same handle.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信：向微信注册、检查是否安装，并把书或链接以网页的形式分享给好友（会话）或朋友圈。
 */
public class WeiXinUtil {

    // The WeChat AppID is not part of the project; fill in a real one to use WeChat.
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    // 缩略图边长，微信要求缩略图不超过 32K
    private static final int THUMB_SIZE = 150;

    private Context mContext;
    private IWXAPI api;

    public WeiXinUtil(Context context) {
        this.mContext = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public void regToWx() {
        api.registerApp(APP_ID);
    }

    public void unRegisterFromWx() {
        api.unregisterApp();
    }

    public boolean isWXAppInstalledAndSupported() {
        // Both must hold: the app is installed and reports a positive supported API level.
        // Otherwise sharing shows a toast and stops.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    public void shareToFriend(Activity activity, Book book, Bitmap thumb, int chapterId) {
        shareToFriend(activity, book.getBookName(), book.getIntroduce(), getShareUrl(book.getBookId(), chapterId), thumb);
    }

    public void shareToFriend(Activity activity, JSONObject jsonBook, Bitmap thumb, int chapterId) {
        // Reads name, introduce and bookId from the JSON; the thumbnail comes from the caller.
        shareToFriend(activity, JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"),
                getShareUrl(JsonUtil.getInt(jsonBook, "bookId"), chapterId), thumb);
    }

    public void shareToFriend(Activity activity, Comic comic, Bitmap thumb, int chapterId) {
        // A comic id is placed in the book share path, as with books.
        shareToFriend(activity, comic.getComicName(), comic.getIntroduce(), getShareUrl(comic.getComicId(), chapterId), thumb);
    }

    public void shareToFriendZone(Activity activity, Book book, Bitmap thumb, int chapterId) {
        shareToFriendZone(activity, book.getBookName(), book.getIntroduce(), getShareUrl(book.getBookId(), chapterId), thumb);
    }

    public void shareToFriendZone(Activity activity, JSONObject jsonBook, Bitmap thumb, int chapterId) {
        shareToFriendZone(activity, JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"),
                getShareUrl(JsonUtil.getInt(jsonBook, "bookId"), chapterId), thumb);
    }

    public void shareToFriendZone(Activity activity, Comic comic, Bitmap thumb, int chapterId) {
        shareToFriendZone(activity, comic.getComicName(), comic.getIntroduce(), getShareUrl(comic.getComicId(), chapterId), thumb);
    }

    /**
     * 分享链接给微信好友
     */
    public void shareToFriend(Activity activity, String title, String description, String url, Bitmap thumb) {
        // WXSceneSession sends the link to a chat.
        shareWebPage(activity, title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享链接到朋友圈
     */
    public void shareToFriendZone(Activity activity, String title, String description, String url, Bitmap thumb) {
        // WXSceneTimeline posts the link to Moments.
        shareWebPage(activity, title, description, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享书籍的地址；有章节时带上章节号
     */
    private static String getShareUrl(int bookId, int chapterId) {
        String url = SiteTypeUtil.getShareBaseUrl() + bookId;
        // Same rule as in TencentUtil: for book 12, chapterId 0 gives base + "12" and chapterId 5
        // gives base + "12?chapterId=5".
        if (chapterId > 0) {
            url = url + "?chapterId=" + chapterId;
        }
        return url;
    }

    private void shareWebPage(Activity activity, String title, String description, String url, Bitmap thumb, int scene) {
        // The check runs before anything is built, so no message is created when WeChat is
        // missing.
        if (!isWXAppInstalledAndSupported()) {
            Toast.makeText(activity, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // A null thumbnail sends the link card without an image.
        if (thumb != null) {
            msg.thumbData = toThumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction string differ from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A false return shows the failure toast. A true return only means the request was handed
        // over.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static byte[] toThumbData(Bitmap bitmap) {
        // Scales the image to a 150×150 square whatever its aspect ratio, then encodes it as JPEG
        // at quality 85 to keep the bytes small.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
