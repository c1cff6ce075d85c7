/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * loads an ad's image. */
package com.alrizo.jysdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.callback.ImageRequestCallBack;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.OnlineUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ImageDownloader {
    /**
     * Bound to the main looper, so posts from pool threads run on the main thread; package-visible
     * for the package's other classes.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    /** Loads the image at url off the main thread (ImageDownloadTask) and hands it to callBack on the main thread. */
    public static void asyncGetImageBitmap(String url, ImageRequestCallBack callBack) {
        // Returns at once; the load runs on the shared cached pool.
        ThreadPoolSingleton.getInstance().addTask(new ImageDownloadTask(url, callBack));
    }

    /**
     * Blocking load of the image at url; null when it can't be had.
     */
    public static Bitmap syncGetImageBitmap(String url) {
        HttpURLConnection conn = OnlineUtils.getConn(url);
        // getConn gives null for an address that can't be opened.
        if (conn == null) {
            return null;
        }
        try {
            InputStream in = conn.getInputStream();
            // decodeStream yields null when the bytes aren't an image, so null can come back
            // without an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            JyLog.e("JYSDK--IMAGE==> " + url + " " + e);
            return null;
        } finally {
            // Runs on every path once a connection exists.
            conn.disconnect();
        }
    }
}
