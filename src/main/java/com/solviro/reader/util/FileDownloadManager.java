/*
 * Downloads one URL to a file on a new thread and reports through abstract callbacks. download()
 * sets isInTask and starts the worker, which picks the directory and file name, streams the body
 * to disk, and posts progress to the main looper each time the whole percent changes. Success is
 * posted to the main thread after the streams are closed. Any exception instead calls
 * onDownloadFail directly on the worker thread.
 */
package com.solviro.reader.util;

import android.os.Handler;
import android.os.Looper;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载一个文件。进度和成功在主线程回调，失败在下载线程回调。
 * 没给目录时存到应用的 download 目录，没给文件名时取 url 的最后一段。
 */
public abstract class FileDownloadManager {

    private String url;
    private File dir;
    private String name;
    /**
     * Bound to the main looper, so progress and success callbacks run on the UI thread no matter
     * which thread calls download().
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 从 download() 开始到成功或失败回调之前为 true。 */
    public volatile boolean isInTask;

    public FileDownloadManager(String url, File filePath, String name) {
        this.url = url;
        this.dir = filePath;
        this.name = name;
    }

    public FileDownloadManager(String url, String path, String name) {
        this(url, path == null || path.length() == 0 ? null : new File(path), name);
    }

    /** path 是目录：APKDownloadManager(context, url, dir) 的调用者都在这里传保存目录。 */
    public FileDownloadManager(String url, String path) {
        this(url, path, null);
    }

    public FileDownloadManager(String url, File filePath) {
        this(url, filePath, null);
    }

    public void download() {
        isInTask = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = downloadFile();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isInTask = false;
                            onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    // Cleared before the failure callback, but on the worker thread. A subclass
                    // that touches views in onDownloadFail must post to the main thread itself.
                    isInTask = false;
                    onDownloadFail(e);
                }
            }
        }).start();
    }

    private File downloadFile() throws IOException {
        File targetDir = dir;
        if (targetDir == null) {
            // App-specific external storage is preferred. When that storage is unavailable this
            // returns null, and the code falls back to files/download in internal storage.
            targetDir = ReaderApplication.getContext().getExternalFilesDir("download");
            if (targetDir == null) {
                targetDir = new File(ReaderApplication.getContext().getFilesDir(), "download");
            }
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("无法创建目录 " + targetDir);
        }
        String fileName = name;
        if (fileName == null || fileName.length() == 0) {
            String path = new URL(url).getPath();
            // The last path segment names the file, so /files/book.apk gives book.apk. A path
            // ending in '/' gives an empty name, which becomes the fixed name download.
            fileName = path.substring(path.lastIndexOf('/') + 1);
            if (fileName.length() == 0) {
                fileName = "download";
            }
        }
        File file = new File(targetDir, fileName);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any response code other than 200 throws before the target file is opened for
            // writing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败 HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length, which keeps the reported percent at 0.
            final long allSize = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long size = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                size += len;
                // Multiplying before dividing keeps the whole percent: 1,500,000 of 6,000,000
                // bytes gives 25. Posting only on a change limits progress callbacks to about 101.
                final int percent = allSize > 0 ? (int) (size * 100 / allSize) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final long current = size;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadProgressChanged(current, allSize, percent);
                        }
                    });
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        return file;
    }

    public abstract void onDownloadSuccess(File file);

    public abstract void onDownloadFail(Exception e);

    public abstract void onDownloadProgressChanged(long size, long allSize, int person);
}
