/*
 * Downloads one URL to a file, with resumable progress, optional SHA-1 checking and an optional
 * progress notification. A caller configures it through Builder and then calls startDownload,
 * which works synchronously on the calling thread; pauseDownload stops it after the current chunk.
 * Progress is saved as a DownloadInfo in preferences keyed by file name, so a later start under
 * the same name resumes from the saved byte offset.
 */
package com.alrizo.jysdk.network.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alrizo.jysdk.R;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.OnlineUtils;
import com.alrizo.jysdk.util.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件下载工具类，主要功能是下载文件，附带断点续传和大文件存储等功能，
 */
public class FileDownloader {
    /**
     * 暂停下载
     */
    private boolean isPause = false;

    /**
     * 是否显示通知
     */
    private boolean isShowNofi = false;
    private String fileName;
    private String url;
    private String filePath;
    private String sha1;

    private int progress;

    /**
     * Counts timeout retries across every downloadFile call on this instance, including recursive
     * ones.
     */
    private int retryTimes = 0;

    private Context context;

    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    /**
     * MD5 string of the URL. It serves as the notification channel id and name, and its hashCode
     * is downloadApkNotifyId, so every downloader for the same URL shares one notification.
     */
    private String downloadApkUrlMd5;
    private int downloadApkNotifyId;

    private final FileDownloadListener mFileDownloadListener;

    private FileDownloader(Context context, boolean isShowNofi, String url, String fileName, String filePath, String sha1, FileDownloadListener fileDownloadListener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.sha1 = sha1;
        this.isShowNofi = isShowNofi;
        downloadApkUrlMd5 = MD5.getMD5Str(url);
        this.downloadApkNotifyId = downloadApkUrlMd5.hashCode();
        mFileDownloadListener = fileDownloadListener;
    }


    /**
     * 暂停下载
     */
    public void pauseDownload() {
        isPause = true;
    }


    /**
     * Returns true only when downloadFile finishes the stream and compareSha1 accepts the file. A
     * pause, timeout or IO failure returns false without downloadEnd and leaves the partial file
     * and its saved offset in place for a resume. A finished file whose digest differs is deleted;
     * its progress record is already gone, so the next attempt starts from byte zero.
     */
    public boolean startDownload() {
        JyLog.v("JYSDK--Download==> startDownload filePath:" + filePath + " fileName:" + fileName);
        isPause = false;
        boolean fileDownloaded = false;
        if (!checkPath()) {
            JyLog.v("JYSDK--Download==> path error");
            return false;//路径异常
        }
        if (!checkFile()) {
            JyLog.v("JYSDK--Download==> 文件正在被读写");
            return false;//判断文件的读写
        }
        initNotification();
        if (mFileDownloadListener != null) {
            mFileDownloadListener.downloadStart();
        }
        boolean sucess = downloadFile();
        if (sucess) {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadEnd();
            }
            if (sucess) {
                // downloadEnd has already fired at this point, so a listener hears that the
                // transfer ended even when this check rejects and deletes the file.
                if (compareSha1()) {
                    fileDownloaded = true;
                }
            }
            if (sucess) {
                if (!fileDownloaded) {   //sha1不符合清除本地
                    File file = new File(getFilePath());
                    boolean delete = file.delete();
                    JyLog.v("JYSDK--Download==> the sha1 not same ,delete file delete result:" + delete);
                }
            }
        }
        return fileDownloaded;
    }

    /**
     * A file already at the target path must rename onto its own path, or the download is refused.
     * A missing file passes.
     */
    private boolean checkFile() {
        File file = new File(filePath, fileName);
        if (file.isFile()) {
            boolean success = file.renameTo(file);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty or null expected digest accepts any file. Otherwise the comparison is
     * case-sensitive against lowercase hex, and an unreadable file yields an empty digest that
     * never matches.
     */
    private boolean compareSha1() {
        if (TextUtils.isEmpty(sha1)) {
            return true;
        }
        String fileSha1 = sha1FileDigest(new File(filePath, fileName).getAbsolutePath());
        if (sha1.equals(fileSha1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the stream ends normally. A pause, an unknown length or an IO error
     * returns false, and a socket timeout retries by calling itself.
     */
    private boolean downloadFile() {
        RandomAccessFile randomAccessFile;
        JyLog.v("JYSDK--Download==> downloadFile url: " + url);
        final HttpURLConnection conn = OnlineUtils.getConn(url);
        if (conn == null) {
            JyLog.e("JYSDK--Download==> conn is null");
            return false;
        }
        final File file = new File(filePath, fileName);
        try {
            long finished = 0;
            // Mode rwd writes content to the device synchronously and does not truncate, so older
            // bytes past the written range remain.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            DownloadInfo info = readInfo();
            long length;
            // When no record is saved, the total length comes from this response. A length of -1
            // or 0 aborts before any byte is written, so nothing is saved.
            if (info == null) {
                info = new DownloadInfo();
                info.url = url;
                length = conn.getContentLength();
                info.length = length;
                JyLog.v("JYSDK--Download==> length: " + length);
                if (length <= 0) {
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.downloadException(new FileNotFoundException());
                    }
                    notifyError("下载失败");
                    JyLog.e("JYSDK--Download==> downloadFile can not get file size");
                    return false;
                }
            } else {
                // When resuming, the request asks for bytes from the saved offset onward and the
                // file pointer moves there. The total length is the one saved from the first
                // response.
                finished = info.finished;
                length = info.length;
                conn.setRequestProperty("Range", "bytes=" + finished + "-");
                randomAccessFile.seek(finished);
            }
            final InputStream inputStream = conn.getInputStream();
            int tempProgress = 1;
            // oneP is the number of bytes in one percent, never below 1, so tiny files avoid
            // division by zero. For example, a 1,000,000-byte file gives 10,000.
            long oneP = Math.max(1, length / 100);
            byte[] buffer = new byte[2 * 1024 * 1024];
            int len;
            JyLog.v("JYSDK--Download==> start download filePath = " + getFilePath());
            while ((len = inputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
                finished += len;
                // Long division, so p counts whole percent steps. With oneP at 10,000 and 25,000
                // bytes written, p is 2, which is greater than tempProgress 1, so progress 2 is
                // reported and saved and tempProgress becomes 2.
                float p = finished / oneP;
                if (p > tempProgress) {
                    progress = (int) ((float) finished / (float) length * 100);
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.downloadProgress(progress);
                    }
                    updateNotify(progress);
                    JyLog.i("JYSDK--Download==> Auto save finished = " + finished + "-->progress:" + progress);
                    tempProgress++;
                    // The offset is saved only at these steps and on pause, so a resume after an
                    // error restarts from the last step.
                    info.finished = finished;
                    saveInfo(info);
                }
                // This is checked after every chunk. The exact offset is saved and both streams
                // are closed, and the false return makes startDownload skip downloadEnd and
                // verification.
                if (isPause) {
                    info.finished = finished;
                    JyLog.w("JYSDK--Download==> pause download");
                    saveInfo(info);
                    inputStream.close();
                    randomAccessFile.close();
                    return false;
                }
            }
            JyLog.i("JYSDK--Download==> download finished");
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadProgress(100);
            }
            inputStream.close();
            randomAccessFile.close();
            // The record is cleared only after a complete stream, so the next download under this
            // name starts fresh.
            PrefUtils.removePref(context, getKey());
            JyLog.i("JYSDK--Download==> download success");
            return true;
        } catch (SocketTimeoutException e) {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadException(e);
            }
            JyLog.e("JYSDK--Download==> downloadFile SocketTimeoutException : " + e);
            // Because of the post-increment, counts 0, 1 and 2 pass, allowing three retries at
            // most. Each timeout still reaches downloadException, and each retry resumes from the
            // last saved offset.
            if (retryTimes++ <= 2) {
                JyLog.i("JYSDK--Download==> Retry timeout download File the times = " + retryTimes);
                return downloadFile();
            }
            notifyError("下载失败");
        } catch (IOException e) {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadException(e);
            }
            JyLog.e("JYSDK--Download==> downloadFile error:" + e);
            notifyError("下载失败");
        }
        return false;
    }


    private boolean checkPath() {
        JyLog.v("JYSDK--Download==> checkPath");
        if (!isPathAvailable()) {
            JyLog.e("JYSDK--Download==> startDownload Path is not available");
            return false;
        }
        if (!isEnoughSpace()) {
            JyLog.e("JYSDK--Download==> startDownload Insufficient space left");
            return false;
        }
        return true;
    }

    private boolean isPathAvailable() {
        File file = new File(filePath);
        return file.isDirectory();
    }

    /**
     * Reads Content-Length on a separate connection and compares it with the directory's free
     * space, using the full length even when resuming. A length of -1 always passes.
     */
    private boolean isEnoughSpace() {
        HttpURLConnection conn = OnlineUtils.getConn(url);
        if (conn == null) {
            JyLog.e("JYSDK--Download==> isEnoughSpace conn is null");
            return false;
        }

        long length = conn.getContentLength();

        if (length <= 0) {
            JyLog.e("JYSDK--Download==> file size == 0");
        }
        File file = new File(filePath);

        long freeSpace = file.getFreeSpace();

        conn.disconnect();
        if (freeSpace > length) {
            return true;
        }
        return false;
    }

    //////////////////getter/////////////////

    public String getFilePath() {
        return filePath + File.separator + fileName;
    }

    /**
     * Takes the text after the last slash, query included: a URL ending in "a/b.apk" gives b.apk,
     * a trailing slash falls back to cbFile, and a URL with no slash is used whole.
     */
    private static String getDefaultName(String url) {
        String fileName = null;
        fileName = url.substring(url.lastIndexOf("/") + 1);
        Log.d("fileName:", fileName);
        if (TextUtils.isEmpty(fileName)) {
            JyLog.e("JYSDK--Download==> can not get fileName");
            fileName = "cbFile";
        }
        return fileName;
    }

    /**
     * 保存下载进度
     *
     * @param info
     */
    private void saveInfo(DownloadInfo info) {
        PrefUtils.putDataFromPref(context, getKey(), info);
    }

    /**
     * Returns null when nothing is stored; any other stored type fails the cast. The record is not
     * matched against the current URL.
     */
    private DownloadInfo readInfo() {
        final Object serializableByLocal = PrefUtils.getDataFromPref(context, getKey());
        if (serializableByLocal == null) {
            JyLog.e("JYSDK--Download==> readInfo - no info");
        } else {
            JyLog.i("JYSDK--Download==> readInfo - has info:" + serializableByLocal.toString());
        }
        return (DownloadInfo) serializableByLocal;
    }

    /**
     * Progress is keyed by file name alone, as Base64 of its default-charset bytes, so two
     * downloads with the same name share one record.
     */
    private String getKey() {
        return Base64.encodeToString(fileName
                .getBytes(), Base64.NO_WRAP);
    }

    /**
     * 生成文件摘要
     *
     * @param filePath 需要校验的文件路径
     * @return 摘要：若出错或文件不存在，则为空串
     */
    public static String sha1FileDigest(String filePath) {
        // Returns lowercase hex of the file's SHA-1, or an empty string when the file is missing
        // or reading fails.
        String value = "";
        File file = new File(filePath);
        if (file.exists()) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                FileInputStream in = new FileInputStream(file);
                BufferedInputStream bin = new BufferedInputStream(in);
                int len;
                byte[] buffer = new byte[2048];
                while ((len = bin.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
                bin.close();
                value = toHexString(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                JyLog.e("JYSDK--Download==> MD5算法初始化失败!" + e);
            } catch (FileNotFoundException e) {
                JyLog.e("JYSDK--Download==> 文件未找到异常!" + e);
            } catch (IOException e) {
                JyLog.e("JYSDK--Download==> IO异常!" + e);
            }
        }

        return value;
    }

    /**
     * Each byte is masked to the range 0 to 255 and written as two hex digits: 0x0A gives 0a and
     * -1 gives ff, so a SHA-1 digest becomes 40 characters.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int a = aByte & 0xFF;
            String tmp = Integer.toHexString(a);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    /**
     * Serialized progress record holding the URL, the total length from the first response, and
     * finished, the byte offset to resume from.
     */
    static class DownloadInfo implements Serializable {
        String url;
        long length;
        long finished;

        private DownloadInfo() {}

        @Override
        public String toString() {
            return "DownloadInfo{" +
                    "url='" + url + '\'' +
                    ", length=" + length +
                    ", finished=" + finished +
                    '}';
        }
    }

    /**
     * Must run before downloadFile, because notifyError and updateNotify use the builder and
     * manager set here without null checks and are guarded only by the same flag.
     */
    private void initNotification() {
        if (!isShowNofi) {
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(downloadApkUrlMd5, downloadApkUrlMd5, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, url);
        builder.setContentTitle("正在下载").setSmallIcon(R.drawable.jy_ad_logo)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentText("下载进度")
                .setChannelId(downloadApkUrlMd5)
                .setProgress(100, 0, false);
        notification = builder.build();
    }

    /**
     * Reuses downloadApkNotifyId, so the error replaces the progress notification.
     */
    private void notifyError(String s) {
        if (!isShowNofi) {
            return;
        }
        builder.setContentTitle("下载出现错误");
        builder.setContentText(s);
        notification = builder.build();
        notificationManager.notify(downloadApkNotifyId, notification);
    }

    private void updateNotify(int progress) {
        if (!isShowNofi) {
            return;
        }
        builder.setProgress(100, progress, false);
        builder.setContentText("下载进度 「" + progress + "%」");
        notification = builder.build();
        notificationManager.notify(downloadApkNotifyId, notification);
        if (progress == 100) {
            notificationManager.cancel(downloadApkNotifyId);
        }
    }

    /**
     * Context and path are rejected by their setters when null or empty; sha1, the listener and
     * the notification flag are optional.
     */
    public static class Builder {

        private Context context;
        private String downloadPath;
        private String fileName;
        private String sha1;
        private String url;
        private boolean isShowNotifi;
        private FileDownloadListener mFileDownloadListener;

        public Builder setContext(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            this.context = context;
            return this;
        }

        public Builder setFileDownloadListener(FileDownloadListener fileDownloadListener) {
            this.mFileDownloadListener = fileDownloadListener;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            if (TextUtils.isEmpty(downloadPath)) {
                throw new IllegalArgumentException("downloadPath is null");
            }
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public Builder setIsShowNotifi(boolean isShowNotifi) {
            this.isShowNotifi = isShowNotifi;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Rechecks the values because the setters may never have been called; an empty file name
         * is derived from the URL.
         */
        public FileDownloader build() {
            if (context == null ||
                    TextUtils.isEmpty(url) ||
                    TextUtils.isEmpty(downloadPath)) {
                throw new IllegalArgumentException("can not build url:" + url + ";   downloadPath:" + downloadPath);
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = getDefaultName(url);
            }
            return new FileDownloader(context, isShowNotifi, url, fileName, downloadPath, sha1, mFileDownloadListener);
        }
    }
}
