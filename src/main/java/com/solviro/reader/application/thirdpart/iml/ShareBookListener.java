/*
 * Shares a book or comic to WeChat and QQ from one of three sources: a Book, a Comic with a
 * chapter id, or a JSON book object. Each constructor stores its source and calls init(), which
 * creates the Tencent and WeChat helpers, registers with WeChat, builds the QQ UI listener, and
 * copies the id, icon URL, title, author and intro from whichever source is set. The WeChat
 * methods first load the small cover through Universal Image Loader, then pass either the loaded
 * bitmap or the default_cover drawable to WeiXinUtil. The QQ methods pass the source straight to
 * TencentUtil together with the shared UI listener.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareBookListener implements IShareBookListener {
    /**
     * Each constructor sets exactly one of book, jsonBook and comic; the others stay null and the
     * share methods branch on which one is set.
     */
    Book book;
    JSONObject jsonBook;
    private IUiListener uiListener;
    int bookId;
    private String iconUrl;
    private String title;
    private String authorName;
    private String intro;
    private Activity mActivity;
    Comic comic;
    private String TAG = ShareBookListener.class.getSimpleName();
    /**
     * Package-private so that WeiboRequestListener can log under it through its owner reference.
     */
    String TAG_QQ = "分享到QQ";
    private String TAG_WEIXIN = "分享到微信";
    String TAG_SINA = "分享到新浪微博";
    /**
     * Created during field setup with this instance as its owner, before any constructor body
     * runs.
     */
    private RequestListener mListener = new WeiboRequestListener(this);
    private Oauth2AccessToken mAccessToken;
    private String reDirectUrl;
    private DisplayImageOptions imageLoaderOption;
    private TencentUtil tencentUtil;
    WeiXinUtil weiXinUtil;
    /**
     * Stays 0 for constructors that take no chapter id, and 0 is what the share helpers then
     * receive.
     */
    int chapterId;

    public ShareBookListener(Activity activity, Book book) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
        this.book = book;
        this.mActivity = activity;
        // init() must run after the source field is assigned, because it reads book, jsonBook and
        // comic to fill the shared fields.
        init(mActivity);
    }

    public ShareBookListener(Activity activity, Comic comic, int chapterId) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
        this.comic = comic;
        this.mActivity = activity;
        this.chapterId = chapterId;
        init(mActivity);
    }

    public ShareBookListener(Activity activity, JSONObject jsonBook) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook)");
        this.jsonBook = jsonBook;
        this.mActivity = activity;
        init(mActivity);
    }

    public ShareBookListener(Activity activity, JSONObject jsonBook, int chapterId) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook,int chapterId)");
        this.jsonBook = jsonBook;
        this.mActivity = activity;
        this.chapterId = chapterId;
        init(mActivity);
    }

    private void init(Activity activity) {
        tencentUtil = new TencentUtil(activity);
        weiXinUtil = new WeiXinUtil(activity);
        // Registration happens once here, before any WeChat share call can use weiXinUtil.
        weiXinUtil.regToWx();
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                System.out.print("---->> ok");
            }

            @Override
            public void onError(UiError uiError) {
                uiError.errorMessage.toString();
                System.out.print("---->> no");
            }

            @Override
            public void onCancel() {

            }
        };


        // Checks Book first, then JSON, then Comic. If none is set, id stays 0 and the text fields
        // stay null.
        if (book != null) {
            bookId = book.getBookId();
            iconUrl = book.getIconUrlSmall();
            title = book.getBookName();
            authorName = book.getAuthorName();
            intro = book.getIntroduce();
        } else {
            if (jsonBook != null) {
                // Reads the keys "bookId", "iconUrlSmall", "name", "authorName" and "introduce",
                // the JSON counterparts of the Book getters above.
                bookId = JsonUtil.getInt(jsonBook, "bookId");
                iconUrl = JsonUtil.getString(jsonBook, "iconUrlSmall");
                title = JsonUtil.getString(jsonBook, "name");
                authorName = JsonUtil.getString(jsonBook, "authorName");
                intro = JsonUtil.getString(jsonBook, "introduce");
            } else {
                if (comic != null) {
                    bookId = comic.getComicId();
                    iconUrl = comic.getIconUrlSmall();
                    title = comic.getComicName();
                    authorName = comic.getAuthorName();
                    intro = comic.getIntroduce();
                }
            }
        }
    }


    @Override
    public void shareToWeiXinUser() {
        // Loading is asynchronous, so the share happens later inside one of these callbacks, using
        // mActivity and the source as they are at that time.
        ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOtion(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Falls back to the bundled cover so the share still goes out when the icon URL
                // cannot be loaded.
                Bitmap defaultbitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.default_cover);
                if (book != null) {
                    weiXinUtil.shareToFriend(mActivity, book, defaultbitmap, chapterId);
                } else {
                    if (jsonBook != null) {
                        weiXinUtil.shareToFriend(mActivity, jsonBook, defaultbitmap, chapterId);
                    } else {
                        if (comic != null) {
                            weiXinUtil.shareToFriend(mActivity, comic, defaultbitmap, chapterId);
                        }
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (book != null) {
                    weiXinUtil.shareToFriend(mActivity, book, loadedImage, chapterId);
                } else {
                    if (jsonBook != null) {
                        weiXinUtil.shareToFriend(mActivity, jsonBook, loadedImage, chapterId);
                    } else {
                        if (comic != null) {
                            weiXinUtil.shareToFriend(mActivity, comic, loadedImage, chapterId);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void shareToWeiXinFriendZone() {
        // Same flow as shareToWeiXinUser, but each branch calls shareToFriendZone.
        ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOtion(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap defaultbitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.default_cover);
                if (book != null) {
                    weiXinUtil.shareToFriendZone(mActivity, book, defaultbitmap, chapterId);
                } else {
                    if (jsonBook != null) {
                        weiXinUtil.shareToFriendZone(mActivity, jsonBook, defaultbitmap, chapterId);
                    } else {
                        if (comic != null) {
                            weiXinUtil.shareToFriendZone(mActivity, comic, defaultbitmap, chapterId);
                        }
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (book != null) {
                    weiXinUtil.shareToFriendZone(mActivity, book, loadedImage, chapterId);
                } else {
                    if (jsonBook != null) {
                        weiXinUtil.shareToFriendZone(mActivity, jsonBook, loadedImage, chapterId);
                    } else {
                        if (comic != null) {
                            weiXinUtil.shareToFriendZone(mActivity, comic, loadedImage, chapterId);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void shareToSinaWeiBo() {
    }

    @Override
    public void shareToQqZone(IUiListener listener) {

    }

    @Override
    public void shareToQqFriend(IUiListener listener) {

    }

    @Override
    public void shareToQqZone() {
        // The checks run in a different order than in shareToQqFriend, but only one source is ever
        // set, so the same branch is taken either way.
        if (book != null) {
            tencentUtil.shareToQqZone(mActivity, book, uiListener, chapterId);
        } else {
            if (comic != null) {
                tencentUtil.shareToQqZone(mActivity, comic, uiListener, chapterId);
            } else {
                if (jsonBook != null) {
                    tencentUtil.shareToQqZone(mActivity, jsonBook, uiListener, chapterId);
                }
            }
        }

    }

    @Override
    public void shareToQqFriend() {
        if (book != null) {
            tencentUtil.shareToQqFriend(mActivity, book, uiListener, chapterId);
        } else {
            if (jsonBook != null) {
                tencentUtil.shareToQqFriend(mActivity, jsonBook, uiListener, chapterId);
            } else {
                if (comic != null) {
                    tencentUtil.shareToQqFriend(mActivity, comic, uiListener, chapterId);
                }
            }
        }

    }

    /**
     * Built on first use and then reused. It shows default_cover while loading, for an empty URI
     * and on failure, does no scaling, decodes as RGB_565 and caches in memory and on disk.
     */
    private DisplayImageOptions getImageLoaderOtion() {
        if (imageLoaderOption == null) {
            imageLoaderOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover).imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover).displayer(new SimpleBitmapDisplayer())
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        }
        return imageLoaderOption;
    }
}
