/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.ApkUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.StringUtils;

import java.io.IOException;
import java.util.Iterator;

/** Runs the action of an ad click and sends the ad's tracking addresses. */
public class AdvEventManager {

    /**
     * Decides the action of one tap. A deeplink, if present, is tried first; if starting it
     * throws, the failure is reported and the APK path follows. An empty android_url then ends the
     * tap. Otherwise clicktype 4 first fetches the real link, and any other value downloads
     * android_url as it is, named after its last path segment, so .../files/app.apk gives app.apk.
     */
    public static void handleAdvEvent(Activity activity, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
            try {
                // Starting the intent is the test of the deeplink: when no app can open it, the
                // platform throws ActivityNotFoundException, which is caught below.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bidBean.getDeeplink_url())));
                // Reported only after a start that did not throw. The return skips the download,
                // so an ad with both a working deeplink and an APK never downloads.
                ThreadPoolSingleton.getInstance().addTask(new CheckSuccessDeeplinksTask(bidBean, urlReplaceParams));
                return;
            } catch (Exception e) {
                // Any exception counts as a failed deeplink; unlike the success case, control then
                // falls through to the download.
                ThreadPoolSingleton.getInstance().addTask(new CheckFailDeeplinksTask(bidBean, urlReplaceParams));
            }
        }
        if (TextUtils.isEmpty(bidBean.getAndroid_url())) {
            return;
        }
        if (bidBean.getClicktype() == 4) {
            // the address answers the real download link
            ThreadPoolSingleton.getInstance().addTask(new FetchDownloadLinkTask(urlReplaceParams, bidBean.getAndroid_url(), activity, bidBean));
        } else {
            String apkURL = bidBean.getAndroid_url();
            // The file is named from the URL as given; its macros are filled only later, inside
            // DownloadApkTask.
            downloadApk(activity, apkURL, Uri.parse(apkURL).getLastPathSegment(), bidBean, urlReplaceParams);
        }
    }

    /**
     * Every download goes through the pool. The task fills the macros of apkURL but not of the
     * file name.
     */
    static void downloadApk(Activity activity, String apkURL, String fileName, AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new DownloadApkTask(apkURL, fileName, activity, urlReplaceParams, bidBean));
    }

    /**
     * Queued after the click action's own tasks, and the two share the params object, so whether a
     * click id set by the download path reaches the click report depends on which task runs first.
     */
    public static void asyncClickAdvEvent(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new CheckClicksTask(bidBean, urlReplaceParams));
    }

    /**
     * Queues one view task per bid across every seat of the answer; each task fills its own
     * macros.
     */
    public static void asyncExposureAdvEvent(AdvBean advBean, Context context) {
        for (AdvBean.SeatbidBean seatbid : advBean.getSeatbid()) {
            for (AdvBean.SeatbidBean.BidBean bidBean : seatbid.getBid()) {
                ThreadPoolSingleton.getInstance().addTask(new CheckViewsTask(bidBean, context));
            }
        }
    }

    /**
     * The download and install reports are queued by DownloadApkTask and its listener, each with
     * the task's bid and params.
     */
    static void asyncDownloadStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new CheckStartDownloadsTask(bidBean, urlReplaceParams));
    }

    static void asyncDownloadEnd(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new CheckEndDownloadsTask(bidBean, urlReplaceParams));
    }

    static void asyncApkInstallStart(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        ThreadPoolSingleton.getInstance().addTask(new CheckStartInstallsTask(bidBean, urlReplaceParams));
    }

    /**
     * Path for clicktype 4: it requests the click URL, reads a click id and a download link from
     * the JSON answer, and hands the link to downloadApk.
     */
    static final class FetchDownloadLinkTask
    implements Runnable {
        final URLReplaceParams urlReplaceParams;
        final String click_url;
        final Activity activity;
        final AdvBean.SeatbidBean.BidBean bidBean;

        FetchDownloadLinkTask(URLReplaceParams urlReplaceParams, String clickUrl, Activity activity, AdvBean.SeatbidBean.BidBean bidBean) {
            this.urlReplaceParams = urlReplaceParams;
            this.click_url = clickUrl;
            this.activity = activity;
            this.bidBean = bidBean;
        }

        @Override
        public void run() {
            // Macros are filled before the request, so the touch and size values reach the server.
            String url = this.urlReplaceParams.replaceURL(this.click_url);
            try {
                // An IOException from this call lands in the catch below, which only prints the
                // stack trace: there is no download and no report.
                String response = HttpSingleton.getSingleton().sendJSONGet(url, "");
                MidAdBean midAdBean = BeanFactory.convertMidAdBean(response);
                if (midAdBean != null) {
                    // The click id goes into the shared params before the download, so the
                    // download URL and every later report using these params carry __CLICK_ID__.
                    this.urlReplaceParams.setClickID(midAdBean.getData().getClickid());
                }
                // An answer that did not parse, or that parsed without a link, only logs a
                // warning.
                if (midAdBean != null && !TextUtils.isEmpty(midAdBean.getData().getDstlink())) {
                    // The file name comes from the resolved link, not from the click URL.
                    AdvEventManager.downloadApk(this.activity, midAdBean.getData().getDstlink(), StringUtils.getFileName(midAdBean.getData().getDstlink()), this.bidBean, this.urlReplaceParams);
                }
                else {
                    JyLog.w("JYSDK--CLICK==> gdt jump apk download url is empty");
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
    }

    /**
     * Downloads the APK into the SDK cache folder, and only if the download reports success,
     * records the install, reports it and opens the installer on the same file.
     */
    static final class DownloadApkTask
    implements Runnable {
        final String apkURL;
        final String fileName;
        final Activity activity;
        final URLReplaceParams urlReplaceParams;
        final AdvBean.SeatbidBean.BidBean bidBean;

        DownloadApkTask(String apkURL, String fileName, Activity activity, URLReplaceParams urlReplaceParams, AdvBean.SeatbidBean.BidBean bidBean) {
            this.apkURL = apkURL;
            this.fileName = fileName;
            this.activity = activity;
            this.urlReplaceParams = urlReplaceParams;
            this.bidBean = bidBean;
        }

        @Override
        public void run() {
            // An empty URL ends the task before any download starts, so nothing is reported.
            if (TextUtils.isEmpty(this.apkURL)) {
                JyLog.w("download apk url is empty");
                return;
            }
            // The result of startDownload gates the three steps below, which run only when it
            // returns true. The URL's macros are filled now, at download time, so a click id set
            // just before is included, and the listener reports the download's start and end by
            // itself.
            if (new FileDownloader.Builder().setFileName(this.fileName).setContext(this.activity.getApplicationContext()).setDownloadPath(FileManager.getCacheDir()).setUrl(this.urlReplaceParams.replaceURL(this.apkURL)).setIsShowNotifi(true).setFileDownloadListener(new DownloadTrackingListener(this)).build().startDownload()) {
                // The install is recorded first, then reported, then the installer opens, so the
                // record already exists when the installer starts.
                ApkInstallManager.getInstance().addInstall(this.bidBean, this.urlReplaceParams);
                AdvEventManager.asyncApkInstallStart(this.bidBean, this.urlReplaceParams);
                // Same folder and file name as the download, since getCacheFile joins getCacheDir
                // with the name.
                ApkUtils.installApk(this.activity, FileManager.getCacheFile(this.fileName));
            }
        }

        /**
         * Turns the start and end of a download into their reports, using the bid and params of
         * the task it belongs to.
         */
        static class DownloadTrackingListener
        implements FileDownloadListener {
            final DownloadApkTask downloadTask;

            DownloadTrackingListener(DownloadApkTask outer) {
                this.downloadTask = outer;
            }

            @Override
            public void downloadEnd() {
                AdvEventManager.asyncDownloadEnd(this.downloadTask.bidBean, this.downloadTask.urlReplaceParams);
            }

            @Override
            public void downloadException(Exception exception) {
            }

            @Override
            public void downloadProgress(int progress) {
            }

            @Override
            public void downloadStart() {
                AdvEventManager.asyncDownloadStart(this.downloadTask.bidBean, this.downloadTask.urlReplaceParams);
            }
        }
    }

    /**
     * The report tasks below share one shape: walk one list of the bid, fill each URL's macros
     * when params were given, and send it. This one returns early on a null list.
     */
    static final class CheckStartInstallsTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckStartInstallsTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            if (this.bidBean.getCheck_start_installs() == null) {
                return;
            }
            Iterator<String> iterator = this.bidBean.getCheck_start_installs().iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                // With null params, each URL is sent with its macros left unfilled.
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    static final class CheckStartDownloadsTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckStartDownloadsTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            // A null list means there is nothing to report for the download start.
            if (this.bidBean.getCheck_start_downloads() == null) {
                return;
            }
            Iterator<String> iterator = this.bidBean.getCheck_start_downloads().iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    static final class CheckEndDownloadsTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckEndDownloadsTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            // Sent once the downloader signals the end, through DownloadTrackingListener.
            if (this.bidBean.getCheck_end_downloads() == null) {
                return;
            }
            Iterator<String> iterator = this.bidBean.getCheck_end_downloads().iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    /**
     * Unlike the other report tasks it takes no params and fills its macros itself, per URL, from
     * the clock and the device state in the given context.
     */
    static final class CheckViewsTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final Context mContext;

        CheckViewsTask(AdvBean.SeatbidBean.BidBean bidBean, Context context) {
            this.bidBean = bidBean;
            this.mContext = context;
        }

        @Override
        public void run() {
            Iterator<String> iterator = this.bidBean.getCheck_views().iterator();
            while (iterator.hasNext()) {
                // The clock is read separately for each macro, so __TS__, {TS} and __TIMESTAMP__
                // can differ by a tick. An empty network state fills $nt$ and __DEVICE_NETWORK__
                // with UNKNOWN, and the touch and size macros are not filled here.
                String url = iterator.next();
                // Fill the timestamp, network, carrier and LAN IP macros before reporting the view
                url = url.replace("__TS__", System.currentTimeMillis() / 1000L + "").replace("__TIMESTAMP__", System.currentTimeMillis() + "").replace("{TS}", System.currentTimeMillis() / 1000L + "").replace("$nt$", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.mContext)).replace("$ca$", PhoneInfoUtils.getOperator()).replace("__DEVICE_NETWORK__", TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.mContext)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.mContext)).replace("__DEVICE_CARRIER__", PhoneInfoUtils.getOperator()).replace("__DEVICE_LANIP__", PhoneInfoUtils.getLocalIpAddress());
                // Each URL is sent as its own request, one per entry of the list.
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    /**
     * Sent on each tap with the same params as the action, so a click id set on them before this
     * task runs is included.
     */
    static final class CheckClicksTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckClicksTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            for (String url : this.bidBean.getCheck_clicks()) {
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    /**
     * Queued only when startActivity for the deeplink returned without throwing.
     */
    static final class CheckSuccessDeeplinksTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckSuccessDeeplinksTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            Iterator<String> iterator = this.bidBean.getCheck_success_deeplinks().iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }

    /**
     * Queued after the deeplink start threw, before the download is tried.
     */
    static final class CheckFailDeeplinksTask
    implements Runnable {
        final AdvBean.SeatbidBean.BidBean bidBean;
        final URLReplaceParams urlReplaceParams;

        CheckFailDeeplinksTask(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
            this.bidBean = bidBean;
            this.urlReplaceParams = urlReplaceParams;
        }

        @Override
        public void run() {
            Iterator<String> iterator = this.bidBean.getCheck_fail_deeplinks().iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                if (this.urlReplaceParams != null) {
                    HttpSingleton.getSingleton().sendCallbackRequest(this.urlReplaceParams.replaceURL(url));
                    continue;
                }
                HttpSingleton.getSingleton().sendCallbackRequest(url);
            }
        }
    }
}
