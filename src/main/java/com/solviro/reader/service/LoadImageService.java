/*
 * A started service that loads one image URL per start command into the image loader's cache with
 * the comic chapter options, so the reading screen can later show it from cache. Each start is
 * stopped with its own startId when its load ends, and a start without a URL stops at once.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;

import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 预加载漫画图片(intent 带 imgUrl)，用与阅读页相同的选项缓存，阅读时直接从缓存显示<br>
 * 最后一次请求的图片加载完毕，服务自动停止
 */
public class LoadImageService extends Service {

	private static final String TAG = "LoadImageService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent is handled like a missing URL.
		String imgUrl = intent == null ? null : intent.getStringExtra("imgUrl");
		if (StringUtil.strIsNull(imgUrl)) {
			// stopSelf(startId) stops the service only if this is the latest start, so an earlier
			// load that finishes does not stop later loads still running.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		LogUtil.logd(TAG, "--->预加载 " + imgUrl);
		ImageLoader.getInstance().loadImage(imgUrl, ImageLoaderOptUtils.getComicChapterOpt(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				stopSelf(startId);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				stopSelf(startId);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				stopSelf(startId);
			}
		});
		// Not sticky: if the process is killed, pending preloads are not restarted.
		return START_NOT_STICKY;
	}
}
