/*
 * Copies position and currChapterId from the fragment's comicMarkObj into the fragment's own
 * fields, then writes those same fields through ComicMarkService. After run, the fragment's fields
 * and the stored bookmark hold the same values. When the fragment has a comic, its last-read
 * chapter is set and its history entry is added or refreshed through BookService and
 * BookHistoryService.
 */
package com.solviro.reader.activity.comicDetail;

import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

/**
 * Saves the bookmark from comicMarkObj and updates the comic's reading history. If comicMarkObj is
 * null, the ids come from JsonUtil's defaults.
 */
class ComicReadFragmentBookmarkSync implements Runnable {
    final ComicReadFragment fragment;

    ComicReadFragmentBookmarkSync(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        LogUtil.logd("ComicReadFragment", "更新本地书签");
        ComicMark bookmark = ComicMarkService.getBookmark(this.fragment.comicId);
        if (bookmark != null) {
            bookmark.getChapterId();
        }
        // Both fields are assigned before updateBookmark, which reads them from the fragment.
        this.fragment.markPosition = JsonUtil.getInt(this.fragment.comicMarkObj, "position");
        // Writes currChapterId back from the marked row. This runs on the executor thread, not on
        // the UI thread.
        this.fragment.currChapterId = JsonUtil.getInt(this.fragment.comicMarkObj, "currChapterId");
        ComicMarkService.updateBookmark(this.fragment.comicId, this.fragment.currChapterId, this.fragment.markPosition);
        // Without a comic only the bookmark is saved and history is left alone.
        if (this.fragment.comic != null) {
            this.fragment.comic.setLastReadChapterId(this.fragment.currChapterId);
            BookHistoryService.addOrUpdateHistory(BookService.getBook(this.fragment.comic));
        }
    }
}
