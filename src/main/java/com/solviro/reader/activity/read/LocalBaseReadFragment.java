/*
 * Reads a local text book one chapter at a time. onAttach finds the book and clamps the current
 * chapter to its last one. Once readView is laid out, reloadContent sets the sizes and dealContent
 * reads the chapter, paginates it with the current PageWorker, picks the start page from the
 * bookmark and one-shot flags, and shows it, or shows an error page instead. The loading flag
 * covers that work and gates isPagingAvailable. The reading position is kept as a local bookmark
 * keyed by the book's uri, and centre taps open and close the reading menus.
 */
package com.solviro.reader.activity.read;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地书(手机中的txt文件)阅读的基类：章节从文件本身的文字中分出(ChapterService.getLocalBook)，
 * 用两个分页工具交替分页，阅读位置保存为本地书签。
 */
public abstract class LocalBaseReadFragment extends LocalBaseReadFragmentSuper {
    /**
     * Log tag for the menu messages written in middleSingleTap.
     */
    static String TAG = "LocalBaseReadFragment";

    //首页加载后和章节加载后的分页工具
    protected PageWorker[] workers = new PageWorker[]{new PageWorker(), new PageWorker()};
    //workers索引，默认为0，切换时变为1
    private int workerIndex = 0;
    //分页后的临时数组
    protected List<Page> tempPageList = new ArrayList<Page>();
    //本地书的uri
    protected Uri bookUri;
    //第一章节
    protected int firstChapterID = 0;
    //本书最后一章节
    protected int lastChapterId = 0;
    //与读取章节失败重试配套
    protected EnumErrorCodeType errorCodeType;
    //读取章节失败标志
    protected boolean hasNetWorkError = false;
    //是否是最后一章
    protected boolean isLastChapter = false;
    //是否是从目录中点击进入的
    protected boolean clickChapter = false;
    //是否是最后一页
    protected boolean isLastPage = false;
    //整个章节是否加载完毕
    protected boolean isChapterLoadFinished = true;
    //章节名称
    protected String chapterName = "";
    //是否显示第一页
    protected boolean showFirstPage = false;
    //要显示的页码
    protected int showPageIndex = 0;

    /**
     * 读取本地书：uri 来自 intent 的 "bookUri"，书名取自文件名，章节 id 从 0 开始
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String uri = activity.getIntent().getStringExtra("bookUri");
        if (StringUtil.strNotNull(uri)) {
            bookUri = Uri.parse(uri);
        }
        LocalBook localBook = ChapterService.getLocalBook(bookUri);
        if (localBook != null && !localBook.isEmpty()) {
            if (StringUtil.strIsNull(bookName)) {
                bookName = localBook.getName();
            }
            // 12 chapters give lastChapterId 11; a missing or empty book leaves it at 0.
            lastChapterId = localBook.getChapterList().size() - 1;
        }
        // A saved chapter past the end, such as 15 in that 12-chapter book, is moved to the last
        // chapter, 11.
        if (currChapterId > lastChapterId) {
            currChapterId = lastChapterId;
        }
    }

    public List<Page> getTempPageList() {
        return tempPageList;
    }

    public Page getCurrentPage() {
        // Only valid while pages exist, since readView's current index is used directly on
        // tempPageList.
        return tempPageList.get(readView.getCurrentIndex());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps isPagingAvailable false until dealContent or showErrorView clears the flag.
        loading = true;
        // Posted so it runs after readView is laid out and getHeight and getWidth return its real
        // size.
        readView.post(new Runnable() {
            @Override
            public void run() {
                //设置readView的大小
                screenHeight = readView.getHeight();
                screenWidth = readView.getWidth();
                reloadContent();
            }
        });
    }

    /**
     * Also re-paginates the current chapter after a size or style change: sizes are set first,
     * then the chapter is read and paginated again.
     */
    public void reloadContent() {
        //设置readView的大小
        setSize();
        dealContent();
    }

    /**
     * 处理章节文字：分页后显示书签所在的页
     *
     * @return 处理成功与否
     */
    protected boolean dealContent() {
        // Marked unfinished while the chapter is read; the failure path sets it back to true
        // before returning.
        isChapterLoadFinished = false;
        ChapterResultLocal chapterResult = ChapterService.getChapterContentLocal(bookUri, currChapterId);
        // Any state other than 1 counts as a failed read. A denied storage permission gets the
        // permission error with its grant button; anything else gets the missing-chapter error.
        if (chapterResult.getState() != 1) {
            if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), null);
            } else {
                showErrorView(EnumErrorCodeType.NO_OBJECT, EnumErrorCodeType.NO_OBJECT.getDesc(), null);
            }
            isChapterLoadFinished = true;
            return false;
        }
        chapterName = chapterResult.getName();
        readView.setChapterName(chapterName);
        // Paginates with the worker chosen by workerIndex, using the inherited size, spacing, font
        // and theme fields. tempPageList then refers to the same list object, so clearing pageList
        // also empties it.
        pageList = PageManager.newDealContent(getCurrWorker(), chapterName, -1, chapterResult.getData(), "", width, height, vSpacing, fontSize, null, fontColor, theme);
        tempPageList = pageList;

        int position = 0;
        // The saved position is used only when the bookmark belongs to this chapter; otherwise the
        // chapter opens from position 0.
        BookmarkLocal bookmark = LocalBookmarkService.getBookmark(bookUri.toString());
        if (bookmark != null && bookmark.getChapterId() == currChapterId) {
            position = bookmark.getPosition();
        }
        showPageIndex = 0;
        // Position 0 with isLastPage set means the reader paged back into this chapter, so its
        // last page is shown: 8 pages give index 7.
        if (position == 0) {
            if (isLastPage) {
                //	上一页 进入最后一页
                showPageIndex = pageList.size() - 1;
            }
        } else {
            showPageIndex = ReadService.getIndexByPosition(pageList, position);
        }

        // A chapter picked from the drawer and a showFirstPage request both force page 0 and are
        // cleared here, so each applies to one load only.
        if (isChapterSelectedByDrawer) {
            showPageIndex = 0;
            isChapterSelectedByDrawer = false;
        }

        if (showFirstPage) {
            showPageIndex = 0;
            showFirstPage = false;
        }
        // An empty page list with isLastPage set gives -1, which is raised to 0 here.
        if (showPageIndex < 0) {
            showPageIndex = 0;
        }
        readView.initFirstPageView(showPageIndex);
        readView.hideLogoTextAll();
        readView.hideErrorViewAll();
        // Paging is allowed again only once the first page view is in place.
        loading = false;
        return true;
    }

    /**
     * 打开目录中选中的章节，从章节内的位置 position 开始显示
     */
    protected void showNextChapter(int chapterId, int position) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        currChapterId = chapterId;
        isLastPage = false;
        // The bookmark is saved first because dealContent reads it back and uses position to pick
        // the start page. isLastPage is cleared so that position 0 opens the first page, not the
        // last.
        saveBookmark(chapterId, position);
        if (chapterAdapter != null) {
            chapterAdapter.setCurrChapterId(currChapterId);
            chapterAdapter.notifyDataSetChanged();
        }
        dealContent();
    }

    /**
     * 重新从文件读取目录；isReload 为 false 时目录已有内容就不再读取
     */
    protected void requestChapterList(int bookId, boolean isReload) {
        if (chapterAdapter == null) {
            return;
        }
        List<LocalChapter> list = chapterAdapter.getList();
        // Without isReload a list that already has chapters is kept, so reopening the drawer does
        // not read the file again.
        if (!isReload && list != null && list.size() > 0) {
            return;
        }
        hideChapterListErrorView();
        showLoadingViewDrawer();
        // The file is read on the calling thread, between showing and hiding the drawer's loading
        // view.
        LocalBook localBook = ChapterService.getLocalBook(bookUri);
        hideLoadingViewDrawer();
        if (localBook == null || localBook.isEmpty() || list == null) {
            showChapterListErrorView();
            return;
        }
        // The adapter's own list is refilled in place, which is why a null list is treated as an
        // error above.
        list.clear();
        list.addAll(localBook.getChapterList());
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * 显示错误信息，不带价格信息
     *
     * @param errorCode   错误提示
     * @param text        错误描述
     * @param chapterName 章节名称
     */
    protected void showErrorView(EnumErrorCodeType errorCode, String text, String chapterName) {
        // Pages are dropped before the attach check, so isNoPageList turns true and updateBookMark
        // skips saving even when the fragment is detached.
        if (pageList != null) {
            pageList.clear();
        }
        // getString needs the fragment attached to its activity, so nothing more is done when it
        // is detached.
        if (!isAdded()) {
            return;
        }
        this.chapterName = chapterName;
        readView.setChapterName(chapterName);
        this.errorCodeType = errorCode;
        String msg = text, one_button_text = null;
        // Only the storage error offers a button. NO_OBJECT gets a fixed message, and other codes
        // show the text passed in.
        switch (errorCode) {
            case CAN_NOT_READ_SDCARD:
                msg = getString(R.string.can_not_read_sdcard);
                one_button_text = getString(R.string.get_read_permission);
                break;
            case NO_OBJECT:
                msg = getString(R.string.chapter_not_exist);
                break;
            default:
                break;
        }
        ReadPageView page = (ReadPageView) readView.getReadViewPager().getCurrentView();
        page.showError(null, true, msg, one_button_text != null, one_button_text, false, null, true);
        page.setTag(0);

        readView.hideLogoTextAll();
        // Read-aloud is turned off while an error page is shown.
        readView.setTTSEnabled(false);
        if (StringUtil.strNotNull(chapterName)) {
            page.getChapterText().setText(chapterName);
            page.getChapterText().setVisibility(android.view.View.VISIBLE);
            page.getChapterText().setTextColor(fontColor);
            // The chapter title is drawn 6 px larger than the body font.
            page.getChapterText().setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + 6);
        } else {
            page.getChapterText().setVisibility(android.view.View.GONE);
        }
        // Clears loading, so isPagingAvailable is true again even though no pages exist.
        loading = false;
    }

    protected boolean isNoPageList() {
        return pageList == null || pageList.size() <= 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses readView's menus with the same call hideMenu uses.
        readView.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The action bar, font and more popups are dismissed so none outlives the fragment.
        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());
    }

    public void middleSingleTap() {
        if (readView == null) {
            return;
        }
        final PopupWindow popFontWindow = readView.getPopFontWindow();
        // An open font window takes priority: the tap only closes it and leaves the other menus as
        // they are.
        if (popFontWindow.isShowing()) {
            popFontWindow.dismiss();
            return;
        }
        PopupWindow popActionmenu = readView.getPopActionBar();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        PopupWindow popTTSWindow = readView.getPopTTSWindow();
        // With the action bar showing, the tap closes the top and bottom menus; otherwise it opens
        // the one bar that fits the current mode.
        if (popActionmenu.isShowing()) {
            LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
            readView.showFullScreenAndShowStatusBar(false);
            readView.getPopFontWindow().dismiss();
            popActionmenu.dismiss();
            popFooter.dismiss();
        } else {
            LogUtil.logd(TAG, "点击中间，显示阅读菜单");
            exitBottomMenuLowProfile();
            // Auto read and read-aloud each get their own bottom bar instead of the menus.
            // Read-aloud is paused, and isTTSPaused records this so onPopDismiss can resume it.
            if (isAutoRead) {
                popAutoReadWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            } else if (isTTSOpened) {
                popTTSWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.pause();
                    isTTSPaused = true;
                }
            } else {
                // Fullscreen is assumed when the setting has never been stored.
                if (ConfigService.getBooleanValue("config_read_fullscreen", true)) {
                    popActionmenu.showAtLocation(readView, Gravity.TOP, 0, 0);
                } else {
                    //不全屏时要手动把菜单下移状态栏高度的位置
                    popActionmenu.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
                }
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                readView.getPopActionBarView().setBookName(bookName);
                setDayModelStatus();
                readView.showFullScreenAndShowStatusBar(true);
            }
        }
    }

    public void onPopDismiss() {
        enterBottomMenuLowProfile();
        // Resumes speech only when isTTSPaused is set, and clears the flag so a second dismiss
        // does not resume it again.
        if (mSpeechSynthesizer != null && isTTSPaused) {
            mSpeechSynthesizer.resume();
            isTTSPaused = false;
        }
    }

    //设置白天/夜间模式
    protected void setDayModelStatus() {
        // A stored value of 1 turns the footer's day model on; any other value turns it off.
        int dayModel = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(dayModel == 1);
        }
    }

    /**
     * 保存当前阅读位置为本地书签
     */
    public void updateBookMark() {
        // Nothing is saved without a book or while no pages exist, for example after an error
        // page.
        if (bookUri == null || isNoPageList()) {
            return;
        }
        saveBookmark(currChapterId, getCurrentPosition());
        saveCurrentPosition();
    }

    private void saveBookmark(int chapterId, int position) {
        if (bookUri == null) {
            return;
        }
        // A new bookmark is built on each call, stored under the uri string that dealContent uses
        // to read it back.
        BookmarkLocal bookmark = new BookmarkLocal();
        bookmark.setBookUri(bookUri.toString());
        bookmark.setChapterId(chapterId);
        bookmark.setPosition(position);
        LocalBookmarkService.saveBookmark(bookmark);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu key acts like a tap in the middle of the page.
        middleSingleTap();
    }

    public void onSizeChange() {
        // Posted to run after layout; only the sizes are updated, and the current pages are not
        // re-paginated until reloadContent runs.
        readView.post(new Runnable() {
            @Override
            public void run() {
                setSize();
            }
        });
    }

    /**
     * 获取当前是否可以分页
     */
    public boolean isPagingAvailable() {
        return !loading;
    }

    /**
     * 隐藏菜单
     */
    public boolean hideMenu() {
        // Returns true when it handled the request: open menus are closed first, and auto read is
        // left only when no menu is showing.
        if (readView.isShowing()) {
            readView.dismiss();
            return true;
        } else if (isAutoRead) {
            isAutoRead = false;
            showToast("退出自动阅读");
            return true;
        }
        return false;
    }

    protected PageWorker getUnuseWorker() {
        // Returns the other of the two workers: index 0 gives workers[1] and index 1 gives
        // workers[0]. Neither this nor getCurrWorker changes workerIndex.
        int index = (workerIndex == 0) ? 1 : 0;
        return workers[index];
    }

    protected PageWorker getCurrWorker() {
        return workers[workerIndex];
    }

    //	切换workerIndex，也就是改变了分页工具的workers[workerIndex]
    protected void changeCurrWorker() {
        // Swaps roles, so the worker that was unused becomes the one dealContent paginates with
        // next.
        workerIndex = (workerIndex == 0) ? 1 : 0;
    }
}
