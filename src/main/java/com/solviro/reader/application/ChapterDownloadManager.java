/*
 * Fetches one chapter of a book on a background StringSyncThread and, when the reply reaches the
 * handler, saves it through ChapterService if its JSON "result" flag is true, then calls the
 * callback whether or not the save worked. One static thread slot is shared by every instance, so
 * starting a download cancels any earlier one still running.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class ChapterDownloadManager implements Handler.Callback {

    public interface IChapterDownloadManagerCallback {
        void finished();
    }

    private int bookId;
    private int chapterId;
    private Handler handler;
    private IChapterDownloadManagerCallback callback;

    /**
     * Static, so it holds the latest request from any instance; cancelThread() and download() act
     * on whichever thread was stored last.
     */
    private static StringSyncThread chapterThread = null;

    public ChapterDownloadManager(int bookId, int chapterId, IChapterDownloadManagerCallback callback) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.callback = callback;
        handler = new Handler(this);
    }

    public static void cancelThread() {
        if(chapterThread != null)
            chapterThread.cancel(true);
    }

    public void download() {
        // Cancels the previous request before replacing the static reference, so an older reply is
        // not left running.
        cancelThread();
        chapterThread = new StringSyncThread(handler, getUrl(), true);
        chapterThread.execute(new EnumMethodType[0]);
    }

    private String getUrl() {
        StringBuilder sb = new StringBuilder();
        // The path has no host prefix; for bookId 12 and chapterId 34 it yields
        // "/chapter1/12?chapterId=34".
        sb.append("/chapter1/");
        sb.append(bookId);
        sb.append("?");
        sb.append("chapterId=") ;
        sb.append(chapterId);
        return sb.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        boolean isSucceed = false;
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            try {
                LogUtil.loge("TAG", "ChapterDownloadManager");
                // The raw reply string is stored, not the parsed object, so the service receives
                // the full JSON text.
                isSucceed = ChapterService.saveChapterWithExtras(bookId, chapterId, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after a failed flag, a false save or a caught exception alike, so callers learn
        // only that the request ended.
        callback.finished();
        return isSucceed;
    }
}
