/*
 * Downloads a file through FileDownloadManager while showing a horizontal progress dialog, then
 * hands the finished file to the system as an Android package to open. download() starts the base
 * download and shows the dialog. The overridden callbacks update the dialog, close it, and report
 * the result with a toast. The dialog built in init() is the state that all of these share. On API
 * 24 and above the file is exposed through a FileProvider content URI with a read grant; older
 * versions get a plain file URI.
 */
package com.solviro.reader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.solviro.reader.R;

import java.io.File;

public class APKDownloadManager extends FileDownloadManager {

    /**
     * This context builds the dialog, shows the toasts, resolves the FileProvider authority and
     * starts the installer activity.
     */
    private Context context;

    private Handler mHandler;

    private ProgressDialog downloadProgressDialog;

    private File filePath;

    private String name, url, path;

    public APKDownloadManager(Context context, String url, File filePath, String name) {
        super(url, filePath, name);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, String path, String name) {
        super(url, path, name);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, String name) {
        super(url, name);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url, File filePath) {
        super(url, filePath);
        this.context = context;
        init();
    }

    public APKDownloadManager(Context context, String url) {
        // Passes an empty name to the base constructor.
        super(url, "");
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this after setting context, so the dialog exists before any callback
     * can run.
     */
    private void init() {
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setMessage("文件下载中，请稍后...");
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Both numbers are KB values, matching the division by 1024 in onDownloadProgressChanged.
        downloadProgressDialog.setProgressNumberFormat("%1dKB / %2dKB");
    }

    @Override
    public void download() {
        // The base download is started first and the dialog is shown afterwards.
        super.download();
        if (downloadProgressDialog != null) {
            downloadProgressDialog.show();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        downloadProgressDialog.dismiss();
        show("文件下载成功");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a content URI from FileProvider is used. Its authority comes from
        // R.string.file_provider and has to match a provider declared by the app, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void onDownloadFail(Exception e) {
        downloadProgressDialog.dismiss();
        // The toast is posted to the main looper so it can be shown even when the failure is
        // reported from another thread. With no exception or no message, the fixed fallback text
        // is shown.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                show(e != null && e.getMessage() != null ? e.getMessage() : "网络断开或者内存卡不可用");
            }
        });
    }

    @Override
    public void onDownloadProgressChanged(long size, long allSize, int person) {


        // These defaults stay in place if the conversion below throws.
        int progress = 0;
        int alls = 100;
        try {
            // Bytes become KB: size 2048 with allSize 10240 sets progress 2 of max 10.
            progress = (int) size / 1024;
            alls = (int) allSize / 1024;
        } catch (Exception e) {

            System.out.println("long 到 int 转换异常 ：" + e);
        }

        downloadProgressDialog.setMax(alls);
        downloadProgressDialog.setProgress(progress);
    }


    final void show(String message) {
        // A null context skips the toast silently.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
