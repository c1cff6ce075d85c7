/*
 * A started service that walks every book on the local shelf on a worker thread and sends each
 * stored bookmark to the server as a GET request, then stops itself. A start that arrives while
 * the thread is still running reuses that thread instead of beginning a second pass.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.List;

/**
 * 登录后，把本地书架上所有书的书签同步到服务器<br>
 * 全部上传完毕，服务自动停止
 */
public class UploadBookMarkAllService extends Service {

	private static final String TAG = "UploadBookMarkAllService";

	private UploadThread mUploadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logd(TAG, "--->onStartCommand");
		// 正在上传时不再开新线程
		if (mUploadThread == null || !mUploadThread.isAlive()) {
			mUploadThread = new UploadThread();
			mUploadThread.start();
		}
		return START_NOT_STICKY;
	}

	class UploadThread extends Thread {

		@Override
		public void run() {
			List<Integer> bookIds = BookService.listBookShelfIds();
			for (int bookId : bookIds) {
				Bookmark bookmark = BookmarkService.getBookmark(bookId);
				// Books without a bookmark or with a chapter id of 0 are skipped, so nothing is
				// sent for them.
				if (bookmark == null || bookmark.getChapterId() == 0) {
					continue;
				}
				int position = bookmark.getPosition();
				// 与阅读页同步书签时的 direction 相同：竖向翻页为1，否则在章节开头为0
				int direction = ConfigService.getIntValue(Constants.CONFIG_FC_READ_DIRECTION) == 1 ? 1 : (position == 0 ? 0 : 1);
				String url = NetUtil.getBookMarkSyncUrl(bookmark.getChapterId(), position, direction);
				// Relative paths from NetUtil are prefixed with the API base URL; URLs already
				// starting with http are used as they are.
				if (!url.startsWith("http")) {
					url = SolviRoApi.ANDROID_REQUEST_URL + url;
				}
				// The result is only logged; a failed request is not retried and the loop moves on
				// to the next book.
				String result = HttpUtils.doGet(url);
				LogUtil.logd(TAG, "--->同步书签 bookId=" + bookId + " result=" + result);
			}
			LogUtil.logd(TAG, "--->书签上传完毕");
			// stopSelf() with no id stops the service even if another start arrived while the loop
			// ran.
			stopSelf();
		}
	}
}
