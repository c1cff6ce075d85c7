/*
 * Fetches the read-area ad list from the server on a background thread and turns the first item
 * that has an image into a saved PNG for the end of a chapter. The answer arrives on a Handler
 * whose ReadEndAdCallback records in config whether an image URL was found, then inflates the ad
 * layout and loads the image into it. ReadEndAdImageListener then renders the laid-out view to a
 * bitmap and saves it under the fixed file name. isReadPageEndADEnable reads the flag the callback
 * writes.
 */
package com.solviro.reader.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读页章末广告：从服务器取阅读区广告，把广告图画成图片保存到本地，
 * 分页时(PageManager)在章末显示这张图片。
 */
public class ADService {
    /**
     * 章末广告图片保存的文件名
     */
    public static final String AD_READ_END_IMAGE_NAME = "read_end_ad.png";
    /**
     * Config key for the on/off flag; it is written from whether an image URL was found, before
     * the image itself is loaded.
     */
    static final String CONFIG_READ_END_AD = "config_read_end_ad";
    /**
     * Message code shared by the sync thread and the callback so the callback knows the answer is
     * its own.
     */
    static final int WHAT_READ_END_AD = 1;

    /**
     * 章末广告是否可用(服务器有广告且图片已保存)
     */
    public static boolean isReadPageEndADEnable() {
        return ConfigService.getBooleanValue(CONFIG_READ_END_AD, false);
    }

    /**
     * 从服务器获取阅读区广告，回调在 ReadEndAdCallback 中处理
     */
    public static void getADfromSerice(Context context) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the callback then runs there.
        Handler handler = new Handler(new ReadEndAdCallback(context));
        StringSyncThread syncThread = new StringSyncThread(handler, SiteTypeUtil.getChapterEndRecommendUrl(), WHAT_READ_END_AD);
        syncThread.execute();
    }

    /**
     * Handles the read-area ad shelf (data[0].items, as /search/shelf answers). The first item with an
     * image becomes the end-of-chapter ad: its
     * image is loaded into the ad view, and ReadEndAdImageListener saves the rendered view. With no such item
     * the ad is turned off.
     */
    static class ReadEndAdCallback implements Handler.Callback {

        final Context context;

        ReadEndAdCallback(Context context) {
            this.context = context;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false passes other message codes on to the Handler's own handling.
            if (msg.what != ADService.WHAT_READ_END_AD) return false;
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            String imgUrl = null;
            // A missing or false result leaves imgUrl null, which turns the ad off below.
            if (JsonUtil.getBoolean(json, "result")) {
                // Takes items from the first element of data; the loop checks array for null
                // before reading it.
                JSONArray array = JsonUtil.getJSONArray(JsonUtil.getJSONObject(JsonUtil.getJSONArray(json, "data"), 0), "items");
                // Stops at the first item whose imageUrl passes strNotNull; e.g. if item 0 fails
                // and item 1 passes, imgUrl becomes item 1's and the loop ends because imgUrl is
                // no longer null.
                for (int i = 0; array != null && i < array.length() && imgUrl == null; i++) {
                    String url = JsonUtil.getString(JsonUtil.getJSONObject(array, i), "imageUrl");
                    if (StringUtil.strNotNull(url)) {
                        imgUrl = url;
                    }
                }
            }
            // The flag is written on every answer, so an answer with no image turns off an ad that
            // was enabled earlier.
            ConfigService.saveValue(ADService.CONFIG_READ_END_AD, imgUrl != null);
            if (imgUrl != null) {
                // Inflated without a parent, so the view's size comes only from the measure and
                // layout done when it is rendered to a bitmap.
                View adView = LayoutInflater.from(context).inflate(R.layout.read_end_ad_view, null);
                ImageView imageView = (ImageView) adView.findViewById(R.id.iv_image);
                // The listener keeps the detached adView so the view can be drawn once the image
                // is in it.
                ImageLoader.getInstance().displayImage(imgUrl, imageView, new ReadEndAdImageListener(this, adView));
            }
            return true;
        }

        /**
         * Listener for the end-of-chapter ad image. Once the image has loaded, it renders the whole ad
         * view to a bitmap and saves it to a file. Failure and cancel leave the file as it was.
         */
        static class ReadEndAdImageListener implements ImageLoadingListener {

            final ReadEndAdCallback parent;
            final View adView;

            ReadEndAdImageListener(ReadEndAdCallback parent, View adView) {
                this.parent = parent;
                this.adView = adView;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                // The bitmap is screen-wide and as tall as the ad-height dimen, so the saved file matches
                // the space that page layout gives the ad.
                Bitmap bitmap = BitmapUtil.loadBitmapFromView(this.adView,
                        ReaderApplication.getInstance().getDisplayWidth(),
                        DensityUtil.DimensionPixe(R.dimen.read_end_ad_view_height));
                // Overwrites any earlier ad image of the same name; the success value is not
                // checked.
                BitmapUtil.saveBitmap(bitmap, ADService.AD_READ_END_IMAGE_NAME);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }
    }
}
