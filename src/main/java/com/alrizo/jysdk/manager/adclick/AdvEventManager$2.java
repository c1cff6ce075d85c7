package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.util.ApkUtils;
import com.alrizo.jysdk.util.JyLog;

final class AdvEventManager$2
implements Runnable {
    final String val$apkURL;
    final String val$fileName;
    final Activity val$activity;
    final URLReplaceParams val$urlReplaceParams;
    final AdvBean.SeatbidBean.BidBean val$bidBean;

    AdvEventManager$2(String apkURL, String fileName, Activity activity, URLReplaceParams urlReplaceParams, AdvBean.SeatbidBean.BidBean bidBean) {
        this.val$apkURL = apkURL;
        this.val$fileName = fileName;
        this.val$activity = activity;
        this.val$urlReplaceParams = urlReplaceParams;
        this.val$bidBean = bidBean;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(this.val$apkURL)) {
            JyLog.w("download apk url is empty");
            return;
        }
        if (new FileDownloader.Builder().setFileName(this.val$fileName).setContext(this.val$activity.getApplicationContext()).setDownloadPath(FileManager.getCacheDir()).setUrl(this.val$urlReplaceParams.replaceURL(this.val$apkURL)).setIsShowNotifi(true).setFileDownloadListener(new AdvEventManager$2$1(this)).build().startDownload()) {
            ApkInstallManager.getInstance().addInstall(this.val$bidBean, this.val$urlReplaceParams);
            AdvEventManager.asyncApkInstallStart(this.val$bidBean, this.val$urlReplaceParams);
            ApkUtils.installApk(this.val$activity, FileManager.getCacheFile(this.val$fileName));
        }
    }
}
