/*
 * Downloads the reward video file into the SDK cache directory under the given file name, with no
 * notification, and reports events to JYRewardVideoDownloadListener. An empty URL only logs a
 * warning and returns, so no cached or error callback follows.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.network.download.FileDownloader;
import com.alrizo.jysdk.util.JyLog;

class JYRewardVideoDownloadTask implements Runnable {

    final JYRewardVideo rewardVideo;
    final String videoURL;
    final String fileName;
    final Activity activity;

    JYRewardVideoDownloadTask(JYRewardVideo rewardVideo, String videoURL, String fileName, Activity activity) {

        this.rewardVideo = rewardVideo;
        this.videoURL = videoURL;
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(videoURL)) {
            JyLog.w("videoURL  is empty");
            return;
        }

        // Only the application context is passed to the builder; fileName comes from the load task
        // as the URL's MD5 followed by .mp4.
        FileDownloader videoDownloader = new FileDownloader.Builder()
                .setFileName(fileName)
                .setContext(activity.getApplicationContext())
                .setDownloadPath(FileManager.getCacheDir())
                .setUrl(videoURL)
                .setIsShowNotifi(false) //是否显示下载通知栏
                .setFileDownloadListener(new JYRewardVideoDownloadListener(this))
                .build();
        videoDownloader.startDownload();
    }
}
