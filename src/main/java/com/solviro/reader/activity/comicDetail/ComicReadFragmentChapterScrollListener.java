/*
 * Drives endless reading across chapters. When a scroll settles, the row at the edge of the screen
 * supplies its previous, current and next chapter ids, which decide whether getData appends the
 * next chapter, prepends the previous one, or the end page appears. Afterwards the bookmark and
 * all three chapter title views follow the last visible row. Every scroll movement also hides the
 * toolbars, as in ComicReadFragmentToolbarScrollListener.
 */
package com.solviro.reader.activity.comicDetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

/**
 * Loads neighbouring chapters when a scroll settles at either end, and updates the chapter title
 * and bookmark row.
 */
class ComicReadFragmentChapterScrollListener extends RecyclerView.OnScrollListener {
    final ComicReadFragment fragment;

    ComicReadFragmentChapterScrollListener(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogUtil.logi("ComicReadFragment===STATE", newState + "");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Acts only when the scroll has come to rest (state 0) and the list is not empty.
        if (newState != 0 || this.fragment.list == null || this.fragment.list.size() == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LogUtil.logi("getScrollY==", recyclerView.computeVerticalScrollOffset() + "");
        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
        // currPosition first holds the first visible row for the end test below. Each branch then
        // replaces it with the last or the first visible row.
        this.fragment.currPosition = linearManager.findFirstVisibleItemPosition();
        // The end counts as reached when the first visible row is the last one, or when the list
        // can scroll no further down.
        if (this.fragment.list.size() - 1 == this.fragment.currPosition || !recyclerView.canScrollVertically(1)) {
            // Reached the bottom: load the next chapter or show the end page
            this.fragment.currPosition = linearManager.findLastVisibleItemPosition();
            // Each page row carries its own chapter ids, so the fragment's ids are reread from the
            // row on screen. Example: with 20 rows and rows 17 to 19 visible, row 19 supplies
            // them.
            JSONObject obj = this.fragment.list.get(this.fragment.currPosition);
            this.fragment.preChapterId = JsonUtil.getInt(obj, "preChapterId");
            this.fragment.nextChapterId = JsonUtil.getInt(obj, "nextChapterId");
            this.fragment.currChapterId = JsonUtil.getInt(obj, "currChapterId");
            // A load starts only when the last visible row is the adapter's final item. If the
            // list merely cannot scroll further, only the ids and the bookmark are updated.
            if (this.fragment.currPosition >= this.fragment.adapter.getItemCount() - 1) {
                LogUtil.logi("strid==", this.fragment.preChapterId + "+" + this.fragment.currChapterId + "+" + this.fragment.nextChapterId + "^^^" + recyclerView.getScrollY());
                // Equal previous, current and next ids mean the neighbour is not known, so nothing
                // is loaded.
                if (this.fragment.nextChapterId != this.fragment.currChapterId) {
                    // When there is no next chapter (-1), the end recommendation page is shown
                    // instead of a load.
                    if (this.fragment.nextChapterId == -1) {
                        // The return also skips the bookmark update at the end of the method, so
                        // titles stay as they were while the end page is shown.
                        this.fragment.showOrHideToolbar(false);
                        this.fragment.showEndRecommendPageLayout();
                        return;
                    }
                    // Moving currChapterId to the next id before getData is what selects the
                    // chapter to fetch, in the same way the drawer item click does.
                    this.fragment.currChapterId = this.fragment.nextChapterId;
                    // Mode 1 appends the next chapter below the current pages.
                    this.fragment.getData(1, -1, false);
                    LogUtil.logi("ComicReadFragmentstr==data", "下一章");
                }
            }
        } else if (1 >= this.fragment.currPosition) {
            // Near the top: load the previous chapter
            this.fragment.currPosition = linearManager.findFirstVisibleItemPosition();
            // The ids come from the first visible row, which belongs to the earliest chapter on
            // screen.
            JSONObject obj = this.fragment.list.get(this.fragment.currPosition);
            this.fragment.preChapterId = JsonUtil.getInt(obj, "preChapterId");
            this.fragment.nextChapterId = JsonUtil.getInt(obj, "nextChapterId");
            this.fragment.currChapterId = JsonUtil.getInt(obj, "currChapterId");
            if (this.fragment.currPosition <= 3) {
                LogUtil.logi("strid==", this.fragment.preChapterId + "+" + this.fragment.currChapterId + "+" + this.fragment.nextChapterId + "^^^" + recyclerView.getScrollY());
                // The same equal-id rule as in the bottom branch applies here to the previous id.
                if (this.fragment.preChapterId != this.fragment.currChapterId) {
                    if (this.fragment.preChapterId != -1) {
                        // As with the next chapter, currChapterId is set first because getData
                        // takes no chapter id.
                        this.fragment.currChapterId = this.fragment.preChapterId;
                        // Mode -1 prepends the previous chapter. getData then keeps the view on
                        // the same row.
                        this.fragment.getData(-1, -1, false);
                        LogUtil.logi("ComicReadFragmentstr==data", "上一章");
                    } else if (recyclerView.getScrollY() < 0) {
                        // When there is no previous chapter (-1), the toast appears only if
                        // getScrollY is negative. The return then skips the bookmark update as
                        // well. Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(this.fragment.getActivity(), "已经是第一章啦(〃'▽'〃)", 0).show();
                        return;
                    }
                }
            }
        }
        // The bookmark follows the last visible row, so the title shows the chapter at the bottom
        // of the screen.
        this.fragment.comicMarkObj = this.fragment.list.get(linearManager.findLastVisibleItemPosition());
        // chapterName and markPosition are taken from the bookmarked row. The same name is written
        // to all three title views, so they always agree.
        this.fragment.chapterName = JsonUtil.getString(this.fragment.comicMarkObj, "chapterName");
        this.fragment.markPosition = JsonUtil.getInt(this.fragment.comicMarkObj, "position");
        this.fragment.chapterTv.setText(this.fragment.chapterName);
        this.fragment.topChapterTv.setText(this.fragment.chapterName);
        this.fragment.textView_chapter.setText(this.fragment.chapterName);
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on every scroll step, whatever the direction, so the toolbars hide as soon as
        // the list moves.
        this.fragment.showOrHideToolbar(false);
    }
}
