/*
 * Drains DownloadAllManager's queue on a background thread through the manager's static accessors.
 * Each pass takes the head of the list under its lock and then fetches outside it. A whole-book
 * entry becomes one queued chapter per catalog entry, so catalog and chapters go through the same
 * loop.
 */
package unnamed;

import com.solviro.reader.application.DownloadAllManager;
import com.solviro.reader.application.Downloader;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * DownloadAllManager's background loop: takes the queued downloads in order. A whole book (chapter
 * id 0) fetches the book's catalog and queues each of its chapters; a chapter is fetched and saved
 * as the reader saves chapters. With nothing queued the manager is marked idle and the loop waits.
 */
public class DownloadWorker implements Runnable {
	final DownloadAllManager manager;

	public DownloadWorker(DownloadAllManager downloadAllManager) {
		manager = downloadAllManager;
	}

	@Override
	public void run() {
		// The list itself serves as the lock; only the removal is guarded, so a download never
		// holds it.
		List<Downloader> downloaders = DownloadAllManager.getDownloaders(manager);
		while (true) {
			Downloader downloader = null;
			synchronized (downloaders) {
				if (!downloaders.isEmpty()) {
					downloader = downloaders.remove(0);
				}
			}
			if (downloader == null) {
				// Idle is set on every empty poll before a one-second wait; an interrupt during
				// that wait is the only way out of the loop.
				DownloadAllManager.setIdle(manager, true);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			} else if (downloader.chapterId == 0) {
				downloadCatalog(downloader.bookId);
			} else {
				downloadChapter(downloader.bookId, downloader.chapterId);
			}
		}
	}

	private void downloadCatalog(int bookId) {
		String content = DownloadAllManager.fetchContent(manager,
				DownloadAllManager.buildChaptersUrl(manager, bookId));
		JSONObject json = JsonUtil.getJSONObject(content);
		// A response whose result is not true queues nothing and is not retried.
		if (!JsonUtil.getBoolean(json, "result")) {
			return;
		}
		JSONObject listJson = JsonUtil.getJSONObject(json, "list");
		ChapterProto chapterProto = BookContentService.parseContent(JsonUtil.getString(listJson, "content"));
		if (chapterProto == null) {
			return;
		}
		// Chapters are queued volume by volume, in order within each volume.
		for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
			ChapterProto.Volume volume = chapterProto.getVolume(i);
			for (int j = 0; j < volume.getChapterCount(); j++) {
				manager.downloadBookChapter(bookId, volume.getChapter(j).getChapterId());
			}
		}
	}

	private void downloadChapter(int bookId, int chapterId) {
		String content = DownloadAllManager.fetchContent(manager,
				DownloadAllManager.buildChapterUrl(manager, bookId, chapterId));
		// A chapter whose response is not a success is only logged; it is not queued again.
		if (!JsonUtil.getBoolean(JsonUtil.getJSONObject(content), "result")) {
			LogUtil.logd("DownloadWorker", "not downloaded:" + bookId + "/" + chapterId);
			return;
		}
		try {
			ChapterService.saveChapterWithExtras(bookId, chapterId, content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
