/*
 * Queues whole-book or single-chapter download requests and fetches chapter text over HTTP for a
 * background worker. The single instance is created lazily under a class lock, and its constructor
 * starts one thread running a DownloadWorker given this manager. Callers add Downloader entries
 * and clear idle. The worker reaches the queue, the idle flag, fetchContent and the URL builders
 * through the static accessors.
 */
package com.solviro.reader.application;

import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.DownloadWorker;

public class DownloadAllManager {
	private static DownloadAllManager instance;
	/**
	 * One client serves every fetch; fetchContent consumes each response entity in its finally
	 * block.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	private final List<Downloader> downloaders = Collections.synchronizedList(new ArrayList<Downloader>());
	private volatile boolean idle = true;

	private DownloadAllManager() {
		new Thread(new DownloadWorker(this)).start();
	}
	
	public static DownloadAllManager getDownloadAllManager() {
		synchronized (DownloadAllManager.class) {
			if (instance == null)
				instance = new DownloadAllManager();
		}
		return instance;
	}

	/**
	 * 根据url从网络上抓取小说内容。
	 */
	private String fetchContent(String url) {
		// Stays null when the request throws, so a null return marks a failed fetch.
		String result = null;
		HttpGet get = null;
		HttpEntity entity = null;
		try {
			get = HttpMethodHelper.getHttpGet(url);
			HttpResponse response;
			response = httpClient.execute(get);
			entity = response.getEntity();
			result = EntityUtils.toString(entity);
			LogUtil.logd("DownloadAllManager", "finished:" + url);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void downloadBook(int bookId) {
		// A whole-book request is queued as chapter 0.
		downloadBookChapter(bookId, 0);
	}

	/**
	 * downloaders is a synchronized list and idle a volatile field, since the worker thread runs
	 * alongside callers of this method.
	 */
	public void downloadBookChapter(int bookId, int chapterId) {
		Downloader downloader = new Downloader(bookId, chapterId);
		downloaders.add(downloader);
		idle = false;
	}

	private String buildChaptersUrl(int bookId) {
		// For bookId 12 this gives ANDROID_REQUEST_URL followed by /book/12/chapter.
		return Constants.ANDROID_REQUEST_URL + "/book/" + bookId + "/chapter";
	}

	private String buildChapterUrl(int bookId, int chapterId) {
		// For bookId 12 and chapterId 3 this gives ANDROID_REQUEST_URL followed by /chapter/12/3.
		return Constants.ANDROID_REQUEST_URL + "/chapter/" + bookId + "/"
				+ chapterId;
	}

	/**
	 * Static accessors for the DownloadWorker, which runs outside this package.
	 */
	public static List<Downloader> getDownloaders(DownloadAllManager manager) {
		// Returns the live synchronized list, not a copy, so the worker sees entries added later;
		// iterating it still needs a lock on the list.
		return manager.downloaders;
	}

	public static void setIdle(DownloadAllManager manager, boolean idle) {
		manager.idle = idle;
	}

	public static String fetchContent(DownloadAllManager manager, String url) {
		return manager.fetchContent(url);
	}

	public static String buildChaptersUrl(DownloadAllManager manager, int bookId) {
		return manager.buildChaptersUrl(bookId);
	}

	public static String buildChapterUrl(DownloadAllManager manager, int bookId, int chapterId) {
		return manager.buildChapterUrl(bookId, chapterId);
	}

}
