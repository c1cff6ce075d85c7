/*
 * Downloads a list of chapters of one book on a background thread, saves each through
 * ChapterService, and reports its progress by broadcast. onStartCommand reads the chapter ids and
 * bookId from the intent into fields and starts a DownloadThread. The thread reads those fields
 * and fills the downloaded and failed lists. It sends a started broadcast, one progress broadcast
 * per chapter and a completion broadcast, all on the action "intent_filter_chapter_download", and
 * then calls stopSelf.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 章节下载执行服务<br>
 * 启动下载任务时，启动此服务<br>
 * 下载任务完成之后，服务自动停止<br>
 * 开始下载时，发送状态广播；<br>
 * 每次下载完成一项，发送下载进度变动广播；<br>
 * 全部下载完成，发送下载完成广播，服务终止<br>
 */
public class ChapterDownloadService extends Service {

	private static final String TAG = "ChapterDownloadService";
	
	/**
	 * Kept so that onStartCommand can check isAlive() and decide whether a new request gets a new
	 * thread.
	 */
	private DownloadThread mDownloadThread;
	
	/**
	 * These lists are shared with DownloadThread without locks. onStartCommand replaces
	 * chapterIdList only before it starts a new thread.
	 */
	private ArrayList<Integer> chapterIdList = new ArrayList<Integer>();
	private ArrayList<Integer> downloadedChapterIdList = new ArrayList<Integer>();
	private ArrayList<Integer> downloadFailedChapterIdList = new ArrayList<Integer>();
	/**
	 * Stays 0 when the intent has no "bookId" extra, and run() treats 0 as having nothing to
	 * download.
	 */
	private int bookId;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.logd( TAG, "--->onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logd( TAG, "--->onStartCommand");
		
		// Without an intent there is no list to read, so the service stops at once.
		// START_NOT_STICKY keeps the system from recreating it on its own after it is killed.
		if (intent == null) {
			LogUtil.logd( TAG, "--->onStartCommand 空的intent，无数据，停止");
			this.stopSelf();
			return START_NOT_STICKY;
		}
		
		// The list is replaced only when a new thread is started. A request that arrives while a
		// thread is running does not change that thread's list and does not get a thread of its own.
		ArrayList<Integer> newChapterIdList = intent.getIntegerArrayListExtra("chapterIdList");
		int newBookId = intent.getIntExtra("bookId", 0);
		LogUtil.logd( TAG, "--->onStartCommand chapterIdList=" + newChapterIdList +",bookId=" + newBookId);
		
		if (mDownloadThread != null) {
			LogUtil.logd( TAG, "--->onStartCommand 存在线程实例");
			if (mDownloadThread.isAlive()) {
				LogUtil.logd( TAG, "--->onStartCommand 线程正在运行，不处理");
			} else {
				LogUtil.logd( TAG, "--->onStartCommand 线程运行结束，新建并开启线程");
				chapterIdList = newChapterIdList;
				bookId = newBookId;
				mDownloadThread = new DownloadThread();
				mDownloadThread.start();
			}
		} else {
			LogUtil.logd( TAG, "--->onStartCommand 不存在线程实例，新建并开启线程");
			chapterIdList = newChapterIdList;
			bookId = newBookId;
			mDownloadThread = new DownloadThread();
			mDownloadThread.start();
		}
		
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logd( TAG, "--->onDestroy");
	}
	
	/**
	 * True once every requested id is in one of the two result lists, for example 3 saved plus 1
	 * failed out of 4.
	 */
	private boolean isDownloadComplete() {
		return downloadFailedChapterIdList.size() + downloadedChapterIdList.size() == chapterIdList.size();
	}
	
	private String getChapterContentUrl(int bookId, int chapterId) {
		// For bookId 5 and chapterId 9 this yields ANDROID_REQUEST_URL +
		// "/chapter1/5?chapterId=9".
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}

	/**
	 * All three broadcasts share the action and the bookId extra. Receivers tell them apart by the
	 * "type" extra.
	 */
	private void sendDownloadStartedBroadcast(int totalCount) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", totalCount);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_STARTED);
		sendBroadcast(intent);
	}
	
	private void sendDownloadProgressChangedBroadcast(int finishCount, int totalCount, int currentChapterId, boolean currentSuccess) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("count", finishCount);
		intent.putExtra("total", totalCount);
		intent.putExtra("chapterId", currentChapterId);
		intent.putExtra("success", currentSuccess);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED);
		sendBroadcast(intent);
	}
	
	private void sendDownloadCompletedBroadcast(int totalCount, ArrayList<Integer> downloaded, ArrayList<Integer> downloadFailed) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", totalCount);
		intent.putIntegerArrayListExtra("downloadedChapterIdList", downloaded);
		intent.putIntegerArrayListExtra("downloadFailedChapterIdList", downloadFailed);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_COMPLETE);
		sendBroadcast(intent);
	}
	
	class DownloadThread extends Thread {

		private DownloadThread() {
		}

		@Override
		public void run() {
			// Cleared at the start of each run, so counts and lists describe only this batch.
			downloadedChapterIdList.clear();
			downloadFailedChapterIdList.clear();
			
			// An empty or null list, or a bookId of 0, skips the started broadcast entirely. The
			// service reports completion with a total of 0 and two empty lists.
			if(chapterIdList == null || chapterIdList.size() == 0 || bookId == 0) {
				sendDownloadCompletedBroadcast(0, downloadedChapterIdList, downloadFailedChapterIdList);
				LogUtil.logd( TAG, "--->没有需要下载的章节，任务结束");
				stopSelf();
				return;
			}
			
			sendDownloadStartedBroadcast(chapterIdList.size());
			
			for(int i = 0; i < chapterIdList.size(); i++) {
				int chapterId = chapterIdList.get(i);
				Map<String, Object> params = new HashMap<String, Object>();
				// Each chapter is requested with the buy and download flags set to true.
				params.put("buy", true);
				params.put("download", true);
				String chapterJson = HttpUtils.doPost(getChapterContentUrl(bookId, chapterId), params);
				JSONObject jo = JsonUtil.getJSONObject(chapterJson);
				String chapterTitle = JsonUtil.getString(jo, "title");
				boolean currentSuccess = false;
				
				// The raw JSON is saved only when the response's result flag reads true. Any other
				// response counts as a failure, and so does a save that returns false or throws.
				if(JsonUtil.getBoolean(jo, "result")) {
					//下载成功，保存章节
					try {
						LogUtil.loge("TAG", "DownloadThread");
						boolean isSaveSuccess = ChapterService.saveChapterWithExtras(bookId, chapterId, chapterJson);
						if(isSaveSuccess) {
							currentSuccess = true;
							System.out.println("--->下载章节 " + chapterTitle + "(" + chapterId + ")" + "成功");
							downloadedChapterIdList.add(chapterId);
						} else {
							System.out.println("--->保存章节 " + chapterTitle + "(" + chapterId + ")" + "失败");
							downloadFailedChapterIdList.add(chapterId);
						}
					} catch(Exception e) {
						System.out.println("--->保存章节 " + chapterTitle + "(" + chapterId + ")" + "时发生异常");
						downloadFailedChapterIdList.add(chapterId);
						e.printStackTrace();
					}
				} else {
					//下载失败
					downloadFailedChapterIdList.add(chapterId);
				}
				
				// The finished count is the size of both lists together, so after the third
				// chapter with 2 saved and 1 failed it reports 3 out of the total.
				sendDownloadProgressChangedBroadcast(downloadedChapterIdList.size() + downloadFailedChapterIdList.size() , chapterIdList.size(), chapterId, currentSuccess);
			}
			
			// The live result lists are passed straight into the completion intent.
			sendDownloadCompletedBroadcast(chapterIdList.size(), downloadedChapterIdList, downloadFailedChapterIdList);
			LogUtil.logd( TAG, "--->任务结束");
			
			// Called from the worker thread, this ends the service once the batch is done. A later
			// start creates a new thread, which clears the lists again.
			stopSelf();
		}
	}
	
}
