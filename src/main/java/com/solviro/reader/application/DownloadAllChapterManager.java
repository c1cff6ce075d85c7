/*
 * Downloads a list of chapters of one book by starting one StringSyncThread POST per chapter, all
 * at once, each with "buy" set to true. Replies arrive on the handler. Each reply is saved through
 * ChapterService when its JSON "result" flag is true, and its chapter id, read from msg.arg1, goes
 * into either the succeeded or the failed list. The optional listener gets one start event with
 * the total, one progress event per reply, and a completion event once the two lists together
 * reach the size of the requested list.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadAllChapterManager implements Handler.Callback {
    private static final String TAG = DownloadAllChapterManager.class.getSimpleName();
    private Handler handler;
    /**
     * Tags every request so handleMessage acts only on messages with this what value and ignores
     * the rest.
     */
    private final static int WHAT_DOWNLOAD_CHAPTER = 55555;
    private int bookId;
    /**
     * The empty list is replaced by the constructor argument, which may be null.
     */
    private List<Integer> chapterIdList = new ArrayList<Integer>();
    /**
     * Neither result list is ever cleared, so a second download() on the same instance counts on
     * top of the first run's entries.
     */
    private List<Integer> downloadedChapterIdList = new ArrayList<Integer>();
    private List<Integer> downloadFailedChapterIdList = new ArrayList<Integer>();

    public DownloadAllChapterManager(int bookId, List<Integer> chapterIdList) {
        this(bookId, chapterIdList, null);
    }

    public DownloadAllChapterManager(int bookId, List<Integer> chapterIdList, OnChapterDownloadListener onChapterDownloadListener) {
        handler = new Handler(this);
        this.bookId = bookId;
        this.chapterIdList = chapterIdList;
        this.onChapterDownloadListener = onChapterDownloadListener;
    }

    private OnChapterDownloadListener onChapterDownloadListener;

    public void download() {
        //下载开始
        if (onChapterDownloadListener != null) {
            // A null list is reported as a total of 0.
            onChapterDownloadListener.onDownloadStarted(chapterIdList == null ? 0
                            : chapterIdList.size());
        }

        if (chapterIdList != null && chapterIdList.size() > 0) {
            // Every request starts in this loop without waiting, so replies can come back in any
            // order.
            for (int i = 0; i < chapterIdList.size(); i++) {
                int chapterId = chapterIdList.get(i);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("buy", true);
                // handleMessage takes the chapter id from msg.arg1, which is how each reply is
                // matched to its chapter.
                new StringSyncThread(handler, getChapterContentUrl(bookId, chapterId), WHAT_DOWNLOAD_CHAPTER, chapterId, params).execute(EnumMethodType.POST);
            }
        } else {
            if (onChapterDownloadListener != null) {
                // With nothing to fetch, completion is reported at once with a total of 0 and both
                // lists as they stand.
                onChapterDownloadListener.onDownloadCompleted(0, downloadedChapterIdList, downloadFailedChapterIdList);
            }
        }
    }

    private String getChapterContentUrl(int bookId, int chapterId) {
        StringBuilder sb = new StringBuilder();
        // Unlike the single-chapter manager, the base request URL is prefixed. For bookId 7 and
        // chapterId 42 the path part is "/chapter1/7?chapterId=42".
        sb.append(Constants.ANDROID_REQUEST_URL);
        sb.append("/chapter1/");
        sb.append(bookId);
        sb.append("?");
        sb.append("chapterId=");
        sb.append(chapterId);
        return sb.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;

        JSONObject jsonObject = JsonUtil.getJSONObject(result);

        // The title is used only in the console lines below.
        String title = JsonUtil.getString(jsonObject, "title");

        boolean isSucceed = false;

        int chapterId = msg.arg1;

        if (msg.what == WHAT_DOWNLOAD_CHAPTER) {
            if (JsonUtil.getBoolean(jsonObject, "result")) {
                try {
                    LogUtil.loge("TAG", "DownloadAllChapterManager");
                    isSucceed = ChapterService.saveChapterWithExtras(bookId, chapterId, result);
                    // A save that returns false and a save that throws both put the chapter in the
                    // failed list, so every reply adds exactly one entry.
                    if (isSucceed) {
                        System.out.println("--->下载章节 "+title+"("+chapterId+")成功");
                        downloadedChapterIdList.add(chapterId);
                    } else {
                        System.out.println("--->保存章节 "+title+"("+chapterId+")失败");
                        downloadFailedChapterIdList.add(chapterId);
                    }
                } catch (Exception e) {
                    System.out.println("--->保存章节 "+title+"("+chapterId+")时发生异常");
                    downloadFailedChapterIdList.add(chapterId);
                    e.printStackTrace();
                }
            } else {
                // A reply whose "result" flag is not true is counted as failed without any save
                // attempt.
                downloadFailedChapterIdList.add(chapterId);
            }

            //本章下载完成
            if (onChapterDownloadListener != null) {
                // The completed count is successes plus failures. With 5 requested, 2 saved and 1
                // failed, this reports 3 of 5.
                onChapterDownloadListener.onDownloadProgressChanged(downloadedChapterIdList.size()+downloadFailedChapterIdList.size(), chapterIdList.size(), chapterId, isSucceed);
            }

            // Since each reply adds one entry, duplicate ids in the request list each get their
            // own entry and the totals still match.
            if (isDownloadComplete()) {
                //全部下载完成
                if (onChapterDownloadListener != null) {
                    onChapterDownloadListener.onDownloadCompleted(chapterIdList.size(), downloadedChapterIdList, downloadFailedChapterIdList);
                }
            }
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    private boolean isDownloadComplete() {
        return downloadFailedChapterIdList.size() + downloadedChapterIdList.size() == chapterIdList.size();
    }

    /**
     * 在这里，CompleteCount不能称谓真正完成的数目，应该称作进行了一次下载动作的次数，
     * 换句话说，不管成功或者失败，只要进行了一次下载，completeCount就会加1
     */
    public interface OnChapterDownloadListener {
        /**
         * 下载开始，只会执行一次
         * @param totalCount 全部需要下载的章节数
         */
        public void onDownloadStarted(int totalCount);

        /**
         * 下载进度改变后触发，有多少章节就会触发多少次
         * @param completeCount 当前已经下载完成的章节数，不论成功或者失败
         * @param totalCount 本次全部需要下载的章节数
         * @param chapterId 当前完成的章节
         * @param isSucceed 当前完成的章节状态，true代表成功，false代表失败
         */
        public void onDownloadProgressChanged(int completeCount, int totalCount, int chapterId, boolean isSucceed);

        /**
         * 下载完成, 不论成功或者失败
         * @param totalCount 整个下载了多少的章节数
         * @param downloadedChapterIdList 下载成功的章节列表
         * @param downloadedFailedChapterIdList 下载失败的章节列表
         */
        public void onDownloadCompleted(int totalCount, List<Integer> downloadedChapterIdList, List<Integer> downloadedFailedChapterIdList);
    }
}
