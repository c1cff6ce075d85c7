/*
 * Drives the online reading screen: it splits cached chapter text into Page lists, hands them to
 * the pager through the adapter callbacks, and switches chapters when the reader turns past either
 * end of the current list. pageList always holds the pages of currChapterId. tempPageList holds
 * whichever list was drawn last, so drawOnView can prepare a neighbouring chapter and
 * pageShownAtIndex either commits it or starts a download when it is empty. Previous and next
 * chapter ids come from the cached chapter extras, and fall back to the ids kept from a failed
 * chapter response. Results from the follow and vote threads, the auto-read timer and the speech
 * engine all come back through handleMessage on the handler thread.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.activity.read.paragraphcomment.PopupWindowIdeaEdit;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.read.IReadView;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BookFinishSaleView;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线阅读：章节内容由 BaseReadFragment 从服务端(/chapter1、/chapter2)下载并缓存，
 * 这里负责翻页(上一章/下一章取自章节缓存中的 preChapterId/nextChapterId)、目录抽屉、阅读菜单、
 * 加入书架、投票、段评、自动阅读和语音朗读。
 */
public class ReadFragment extends BaseReadFragment implements View.OnClickListener, SpeechSynthesizerListener,
        AutoReadView.IAutoReadViewListener, TTSView.ITTSViewListener, ReadFontView.IReadFontViewListener,
        ReadFooterView.IReadFooterViewListener, ReadPageView.IReadPageViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener,
        ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener, ReadView.IReadViewAdapter,
        IdeaView.IdeaViewClickListener, PopupWindowIdeaEdit.PopWindowListener, BookFinishSaleView.FinishSaleListener, IReadView {
    private static final String TAG = "ReadFragment";
    /**
     * Request codes passed to forceLogOutAndToLoginKeepBookMark when a vote or a follow needs a
     * login first, one code for each action.
     */
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221;
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    /**
     * Message codes for the follow and vote threads. handleMessage matches its own codes before it
     * delegates to the base class, so a code that the base class also uses would be caught here
     * instead.
     */
    public static final int WHAT_BOOK_FOLLOW = 5;
    //钻石投票
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    //推荐投票
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;
    public static final int WHAT_BOOK_DEL_FOLLOW = 19;
    /**
     * Self-rescheduling timer message: each auto-read tick posts the next one while isAutoRead is
     * set.
     */
    private static final int WHAT_AUTO_READ = 11006;
    /**
     * Posted from the speech engine callbacks so that page turns and the quit logic run on the
     * handler thread.
     */
    private static final int WHAT_TTS_FINISH = 2541;
    private static final int WHAT_TTS_ERROR = 2543;

    /**
     * Root view returned by the base class; the drawer and list views are looked up inside it.
     */
    private View view;
    private TextView textView_name;
    /**
     * Kept so that a repeated tap cancels the request still running through cancelThread before a
     * new one starts.
     */
    private StringSyncThread followSyncThread, voteSyncThread;
    /**
     * One dialog reference shared by follow and vote; dismissProgressDialog closes whichever was
     * shown last.
     */
    private ProgressDialog pd;
    /**
     * One-shot latches for the "first/last page" toasts: set when the boundary is first hit,
     * cleared once a turn in that direction is possible again, so repeated swipes at the edge show
     * the toast only once.
     */
    private boolean isFirstEnd, isLastEnd;
    //错误页中"自动订阅"是否勾选
    private boolean isAutoSubscribe = false;
    //书籍是否参与完本打折
    private boolean isFinishSaleShown = false;
    //自动阅读速度，速度越大翻页间隔越短
    private int autoReadSpeed = 6;
    /**
     * Created on first use and reused; its send listener is replaced each time it is opened.
     */
    private PopupWindowIdeaEdit ideaEditWindow;
    //段评数，key为段落内容的md5
    private Map<String, ParagraphEndInfo> paragraphCommentMap = new HashMap<>();

    /**
     * Attaches the presenter early so that its IReadView callbacks (paragraph comment counts, send
     * results, loading view) reach this fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers as the pager adapter, and as page listener on both pager views, because the
        // pager swaps its current and unused views as pages turn.
        readView.setAdapter(this);
        ((ReadPageView) readView.getReadViewPager().getUnUseView()).setIReadPageViewListener(this);
        ((ReadPageView) readView.getReadViewPager().getCurrentView()).setIReadPageViewListener(this);
        getScreenHeight();
        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);

        drawerLayout = (ChapterDrawerLayout) view.findViewById(R.id.root);
        // The drawer stays locked closed so an edge swipe cannot open it; only clickChapterList
        // unlocks it, and the listener below locks it again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        // Alias of the drawer title view so setDrawerTheme can recolour it.
        textView_name = textView_drawer_bookName;
        // The title is wrapped in 《》 only when a book name is present; otherwise the layout text
        // is left as it is.
        if (StringUtil.strNotNull(bookName)) {
            textView_name.setText(String.valueOf("《" + bookName + "》"));
        }
        chapterListErrorView = view.findViewById(R.id.error_view_chapter_list);
        chapterListErrorView.setOnClickListener(this);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        epListAdapter = new MyExpandableListAdapter(getActivity());
        // The current chapter id is set before the adapter is attached, so the first draw already
        // highlights the right row.
        epListAdapter.setCurrChapterId(currChapterId);
        expandableListView.setAdapter(epListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Closes the drawer and then opens the tapped chapter; returning true consumes the
                // click.
                closeDrawer();
                showChapter(epListAdapter.getChild(groupPosition, childPosition).getChapterId());
                return true;
            }
        });
        //先显示本地保存的目录
        BookContent bookContent = BookContentService.getBookContent(bookId);
        // The catalogue saved on disk is shown at once; onChapterListLoaded replaces it when the
        // network copy arrives.
        if (bookContent != null && bookContent.getContent() != null) {
            showChapterList(ChapterProto.parseFrom(bookContent.getContent()));
        }
        // Night mode (config_read_model 2) forces the night drawer theme whatever theme was saved.
        setDrawerTheme(ConfigService.getIntValue("config_read_model") == 2 ? ReadFontView.EnumReadTheme.THEME_NIGHT : theme);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no Book handed in, the book is rebuilt from the cached book JSON under its "book"
        // key; if that cache is missing, currentBook stays null and sharing is not wired up.
        if (currentBook == null) {
            String bookJson = StringHelper.loadCacheString(NetUtil.getBookRelUrl(bookId));
            JSONObject json = JsonUtil.getJSONObject(bookJson);
            json = JsonUtil.getJSONObject(json, "book");
            currentBook = BookService.getBook(json);
        }
        ReadMoreView readMoreView = readView.getReadMoreView();
        if (currentBook != null) {
            readMoreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
        }
        // The menu toggles are synced with the saved per-book auto-buy flag and the global
        // paragraph-comment flag before the catalogue is requested.
        readMoreView.setAutobuySelected(ConfigService.getBooleanValue(getAutoBuyKey(), false));
        readMoreView.setShowParaSelected(isShowParagraphComment());
        initBookFollowStatus();
        loadChapterList();
    }

    @Override
    public void onDestroy() {
        // Stops any speech in progress so the engine does not keep reading or post messages for a
        // fragment that is gone.
        super.onDestroy();
        onClickTTSQuit();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    final void initBookFollowStatus() {
        // Shelf state is only whether the book exists in the local book table; both the action bar
        // and the more-menu toggle follow it.
        if (BookService.getBook(bookId) != null) {
            //当前书籍已添加至书架
            readView.getPopActionBarView().setBookFollowed();
            readView.getReadMoreView().setAddShelfSelected(true);
        } else {
            readView.getPopActionBarView().setBookUnFollowed();
            readView.getReadMoreView().setAddShelfSelected(false);
        }
    }

    /**
     * 从目录或底部的上一章/下一章选择章节：已下载的章节直接显示，否则从服务端加载(/chapter1)
     */
    private void showChapter(int chapterId) {
        // Ignored while a load is running. Otherwise the flags are set first, because
        // dealContent(true) reads them to choose how the chosen chapter is loaded and positioned.
        if (loading) {
            return;
        }
        currChapterId = chapterId;
        isChapterSelectedByDrawer = true;
        isFirstLoad = true;
        isLastPage = false;
        dealContent(true);
    }

    private void showChapterList(ChapterProto chapterProto) {
        // A null catalogue leaves whatever is already shown.
        if (chapterProto == null) {
            return;
        }
        epListAdapter.setChapterProto(chapterProto);
        epListAdapter.notifyDataSetChanged();
        // Every group is expanded so chapters are visible without taps, then the list scrolls to
        // the current chapter.
        for (int i = 0; i < epListAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        dealChapterListPosition();
    }

    /**
     * 目录中显示当前章节
     */
    final void dealChapterListPosition() {
        // The highlight id is updated even when the chapter is not in the catalogue; the scan then
        // finds no match and leaves the selection where it was.
        epListAdapter.setCurrChapterId(currChapterId);
        epListAdapter.notifyDataSetChanged();
        for (int i = 0; i < epListAdapter.getGroupCount(); i++) {
            // Linear scan over groups and then children; the first match is selected and the scan
            // stops.
            for (int j = 0; j < epListAdapter.getChildrenCount(i); j++) {
                if (epListAdapter.getChild(i, j).getChapterId() == currChapterId) {
                    expandableListView.setSelectedChild(i, j, true);
                    return;
                }
            }
        }
    }

    private void setDrawerTheme(ReadFontView.EnumReadTheme drawerTheme) {
        // The adapter is always themed, but the container and title are only recoloured while the
        // fragment is attached, since getContext needs a host.
        epListAdapter.setTheme(drawerTheme);
        epListAdapter.notifyDataSetChanged();
        if (isAdded()) {
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), drawerTheme.getFontBgColor()));
            textView_name.setTextColor(ContextCompat.getColor(getContext(), drawerTheme.getFontColor()));
        }
    }

    @Override
    void onChapterListLoaded(String data) {
        JSONObject json = JsonUtil.getJSONObject(data);
        ChapterProto chapterProto = null;
        // The catalogue is parsed from list.content only when result is true; any other reply is
        // handled as a failure.
        if (JsonUtil.getBoolean(json, "result")) {
            chapterProto = BookContentService.parseContent(JsonUtil.getString(JsonUtil.getJSONObject(json, "list"), "content"));
        }
        if (chapterProto == null) {
            // On failure the error view appears only when nothing is listed yet, so a good cached
            // catalogue stays visible.
            if (epListAdapter.getGroupCount() == 0) {
                showChapterListErrorView();
            }
            return;
        }
        hideChapterListErrorView();
        showChapterList(chapterProto);
        // The parsed catalogue is saved in the background so the next onCreateView can show it
        // before the network answers.
        BookContent bookContent = new BookContent();
        bookContent.setBookId(bookId);
        bookContent.setContent(chapterProto.toByteArray());
        BookContentService.setBookContentAsync(bookContent);
    }

    /**
     * 章节加载失败(未登录、需购买等)：记下该章节的返回及前后章节，失败页仍可翻到前后章节
     */
    @Override
    void onChapterError(JSONObject json) {
        chapterJson = json;
        // Pre/next ids are only replaced when the reply names a chapter; otherwise the earlier
        // fallback ids stay in place for getPreChapterId and getNextChapterId.
        if (JsonUtil.getInt(json, "chapterId") != 0) {
            preChapterId = JsonUtil.getInt(json, "preChapterId");
            nextChapterId = JsonUtil.getInt(json, "nextChapterId");
        }
    }

    @Override
    void onNoMoreChapters() {
        // Disables the next-chapter button and tells the reader they are at the end.
        readView.setNextChapterEnabled(false);
        showToastCenter(R.string.last_page_yet);
    }

    @Override
    void setFinishSaleShown(boolean flag) {
        // Gates clickSale: the sale window opens only after this flag is set true.
        isFinishSaleShown = flag;
    }

    /**
     * 开启本书的自动购买
     */
    @Override
    void autoBuyChapter() {
        // Persists auto-buy under the same per-book key that clickAutoBuy toggles and
        // onActivityCreated reads.
        ConfigService.saveValue(getAutoBuyKey(), true);
        readView.getReadMoreView().setAutobuySelected(true);
    }

    private String getAutoBuyKey() {
        // For example bookId 42 gives "config_auto_buy_42", so each book keeps its own setting.
        return "config_auto_buy_" + bookId;
    }

    private boolean isShowParagraphComment() {
        // Global setting, false when never saved; read when drawing paragraph badges and by the
        // more-menu toggle.
        return ConfigService.getBooleanValue("config_read_show_para_comment", false);
    }

    private ChapterCacheExtras getChapterExtras(int chapterId) {
        // Ids of 0 or below mean "no such chapter" (a missing next or previous chapter is 0), so
        // the lookup is skipped and null returned.
        if (chapterId <= 0) {
            return null;
        }
        return ChapterService.getChapterExtras(bookId, chapterId);
    }

    /**
     * 下一章节id：取自当前章节的缓存，当前章节加载失败时取自失败的返回；没有下一章时为0
     */
    private int getNextChapterId() {
        // Example: the current chapter cached with nextChapterId 0 returns 0, meaning no next
        // chapter. A current chapter that is not cached (its load failed) returns the
        // nextChapterId kept by onChapterError.
        ChapterCacheExtras extras = getChapterExtras(currChapterId);
        return extras != null ? extras.getNextChapterId() : nextChapterId;
    }

    private int getPreChapterId() {
        ChapterCacheExtras extras = getChapterExtras(currChapterId);
        return extras != null ? extras.getPreChapterId() : preChapterId;
    }

    /**
     * 章节名称，取自该章节的缓存
     */
    private String getChapterTitle(int chapterId) {
        ChapterCacheExtras extras = getChapterExtras(chapterId);
        // Empty string when the chapter is not cached, so callers never get a null title.
        return extras != null ? extras.getTitle() : "";
    }

    /**
     * 用已下载的章节分页，没有下载时返回空的分页
     */
    private List<Page> dealChapter(PageWorker pageWorker, int chapterId) {
        // No extras means the chapter is not downloaded. The worker is cleared and its empty list
        // returned, and drawOnView and pageShownAtIndex take an empty list as "show loading, then
        // download".
        ChapterCacheExtras extras = getChapterExtras(chapterId);
        if (extras == null) {
            pageWorker.clear();
            return pageWorker.getPageList();
        }
        ChapterResult chapterResult = ChapterService.getChapterContent(bookId, chapterId);
        // The text is passed on only when the result state is 1; otherwise null goes to the pager,
        // along with the title and extras.
        String content = chapterResult.getState() == 1 ? chapterResult.getData() : null;
        // The chapter's reply count is read from the cached review-count reply, without a network
        // call, and shown with the pages.
        int replyCount = JsonUtil.getInt(JsonUtil.getJSONObject(StringHelper.loadCacheString(getReviewCountUrl(chapterId), false)), "replyCount");
        return PageManager.newDealContent(pageWorker, extras.getTitle(), replyCount, content, extras.getAdditional(),
                width, height, vSpacing, fontSize, getEndAdBitmap(), fontColor, theme);
    }

    /**
     * 从服务端加载当前章节的上一章或下一章(/chapter2)，成功后由 dealContent 显示
     */
    private void loadChapter(int nextOrPreFlag) {
        // Sets the direction flags that the purchase/download path reads. isLastPage is true only
        // for a download of the previous chapter; the first-load flag is cleared since this is a
        // page-turn load.
        isUpdateOrReuse = true;
        downloadNextOrPreFlag = nextOrPreFlag;
        isFirstLoad = false;
        isLastPage = nextOrPreFlag == DOWNLOAD_FLAG_PRE;
        buyChapter(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after destroy or detach are dropped, because every branch below
        // touches views or getActivity.
        if (onDestory || !isAdded()) {
            return false;
        }
        JSONObject json;
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW:
            case WHAT_BOOK_DEL_FOLLOW:
                // Add and remove share one branch; msg.what decides which shelf update and which
                // broadcast follow.
                dismissProgressDialog();
                json = JsonUtil.getJSONObject((String) msg.obj);
                if (JsonUtil.getBoolean(json, "result")) {
                    if (msg.what == WHAT_BOOK_FOLLOW) {
                        Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                        if (book != null) {
                            // The followed book is stamped with the current time as its shelf
                            // position before it is saved.
                            book.setPositionInShelf(System.currentTimeMillis());
                            BookService.addOrUpdateBook(book);
                            // Local broadcasts let the shelf screen add the book or reload itself
                            // from the database.
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("bookId", book.getBookId());
                            intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                            getActivity().sendBroadcast(intent);
                        }
                    } else {
                        BookService.delBook(bookId);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                        getActivity().sendBroadcast(intent);
                    }
                    // Refreshes the follow icons from the database, which now reflects the change.
                    initBookFollowStatus();
                } else {
                    showToast(msg.what == WHAT_BOOK_FOLLOW ? R.string.follow_error : R.string.del_follow_error);
                }
                return true;
            case WHAT_BOOK_VOTE_DIAMOND:
            case WHAT_BOOK_VOTE_RECOMMEDN:
                dismissProgressDialog();
                json = JsonUtil.getJSONObject((String) msg.obj);
                //投票成功时 message 是书的新票数，失败时是服务端的说明
                String message = JsonUtil.getString(json, "message");
                if (JsonUtil.getBoolean(json, "result")) {
                    showToast(R.string.vote_success);
                } else if (StringUtil.strNotNull(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.vote_error);
                }
                return true;
            case WHAT_AUTO_READ:
                // The pager advances only when another page or chapter exists, but the next tick
                // is posted either way, so the loop keeps running at the end of the book until
                // onClickAutoQuit removes it.
                if (isAutoRead) {
                    if (hasNext(readView.getCurrentIndex())) {
                        readView.showPage(true, showCurAnimation(), showNextAnimation());
                    }
                    handler.sendEmptyMessageDelayed(WHAT_AUTO_READ, getAutoReadInterval());
                }
                return true;
            case WHAT_TTS_FINISH:
                //读完一页，翻到下一页继续朗读(在 pageShownAtIndex 中)
                if (isTTSOpened) {
                    // The turn is made without animation. On the last page of the last chapter
                    // speech stops instead of waiting.
                    if (hasNext(readView.getCurrentIndex())) {
                        readView.showPage(true, false, false);
                    } else {
                        onClickTTSQuit();
                    }
                }
                return true;
            case WHAT_TTS_ERROR:
                // Any engine error is logged, shown, and ends reading aloud.
                LogUtil.logd(TAG, "--->语音朗读错误 " + msg.obj);
                showToast("语音朗读失败");
                onClickTTSQuit();
                return true;
        }
        // Codes not handled here go to the base class.
        return super.handleMessage(msg);
    }

    private void dismissProgressDialog() {
        // pd is null until the first follow or vote starts.
        if (pd != null) {
            pd.dismiss();
        }
    }

    /********************** 翻页 **********************/

    public void showNext() {
        // When a menu is open, the first tap only closes it and does not turn the page.
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(true, showCurAnimation(), showNextAnimation());
    }

    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(false, showCurAnimation(), showNextAnimation());
    }

    @Override
    public boolean hasNext(int index) {
        // True when more pages remain in this chapter or a next chapter exists. For example, with
        // 10 pages and index 9, 9 < 9 fails, so the result depends on getNextChapterId() > 0.
        if (index < pageList.size() - 1 || getNextChapterId() > 0) {
            isLastEnd = false;
            return true;
        } else if (!isLastEnd) {
            isLastEnd = true;
            showToastCenter(R.string.last_page_yet);
        }
        return false;
    }

    @Override
    public boolean hasPrev(int index) {
        // Same rule backwards: any index above 0, or a previous chapter id, allows the turn.
        if (index > 0 || getPreChapterId() > 0) {
            isFirstEnd = false;
            return true;
        } else if (!isFirstEnd) {
            isFirstEnd = true;
            showToastCenter(R.string.first_page_yet);
        }
        return false;
    }

    @Override
    public void drawOnView(View view, int index) {
        // Passes false, so a previous chapter is drawn at its last page, as when paging backwards.
        drawOnView(view, index, false);
    }

    /**
     * 负数为上一章(isContentFistPage 时显示其第一页，否则最后一页)，超出本章页数为下一章第一页。
     * 章节未下载时显示加载中，在 pageShownAtIndex 中下载；currChapterId 在 pageShownAtIndex 中才改变。
     */
    @Override
    public void drawOnView(View view, int index, boolean isContentFistPage) {
        PageWorker pageWorker;
        // The title is looked up for the chapter actually drawn, which may be a neighbour of
        // currChapterId.
        int chapterId = currChapterId;
        if (index < 0) {
            pageWorker = getUnuseWorker();
            chapterId = getPreChapterId();
            tempPageList = dealChapter(pageWorker, chapterId);
            // Example: a previous chapter of 8 pages gives index 7; an empty list gives index 0,
            // which drawView shows as loading. Neighbour pages are built on the unused worker so
            // the current worker keeps pageList intact.
            index = isContentFistPage || tempPageList.size() == 0 ? 0 : tempPageList.size() - 1;
        } else if (index < pageList.size()) {
            tempPageList = pageList;
            pageWorker = getCurrWorker();
        } else {
            pageWorker = getUnuseWorker();
            chapterId = getNextChapterId();
            // Example: with 12 pages, index 12 means page 0 of the next chapter.
            tempPageList = dealChapter(pageWorker, chapterId);
            index = 0;
        }
        drawView(pageWorker, view, tempPageList, index, getChapterTitle(chapterId));
    }

    private void drawView(PageWorker pageWorker, View view, List<Page> list, int index, String name) {
        ReadPageView readPageView = (ReadPageView) view;
        // A missing or too-short list shows the loading state and disables speech, since there is
        // no page text to read.
        if (list == null || list.size() <= index) {
            showLoading(readPageView);
            readView.setTTSEnabled(false);
        } else {
            readView.hideLogoText(false);
            readView.hideErrorView(false);
            readView.setTTSEnabled(true);
            // The first page shows no name in the header; later pages show the chapter title.
            readPageView.getNameText().setText(index == 0 ? "" : name);
            // Page counter is 1-based, e.g. index 2 of 12 pages shows "3/12"; the tag keeps the
            // 0-based index.
            readPageView.getNumText().setText((index + 1) + "/" + list.size());
            readPageView.setTag(index);
            readPageView.getPageView().setPageContent(pageWorker, list.get(index));
            readPageView.getPageView().invalidate();
        }
    }

    protected void showLoading(ReadPageView readPageView) {
        // Clears the header, counter and content so no old page text is left under the loading
        // logo; the tag is reset to 0.
        readView.showLogoText(false);
        readView.hideErrorView(false);
        readPageView.getNameText().setText("");
        readPageView.getNumText().setText("");
        readPageView.getPageView().setPageContent(null, null);
        readPageView.setTag(0);
        readPageView.getPageView().invalidate();
    }

    /**
     * 翻到上一章或下一章时切换当前章节；章节没有下载时开始下载。每次翻页保存书签。
     */
    @Override
    public void pageShownAtIndex(int index) {
        // An index outside pageList means the pager settled on a neighbouring chapter that
        // drawOnView prepared in tempPageList.
        if (index >= pageList.size() || index < 0) {
            boolean isNext = index >= 0;
            // That neighbour was not cached: the chapter is downloaded instead, and the bookmark
            // and chapter switch wait until it arrives.
            if (tempPageList.size() == 0) {
                loadChapter(isNext ? DOWNLOAD_FLAG_NEXT : DOWNLOAD_FLAG_PRE);
                return;
            }
            // The new id must be computed before currChapterId is assigned, because
            // getNextChapterId and getPreChapterId read the current chapter's extras.
            currChapterId = isNext ? getNextChapterId() : getPreChapterId();
            pageList = tempPageList;
            // The neighbour was built on the unused worker, so the workers are swapped to make it
            // current.
            changeCurrWorker();
            isLastPage = !isNext;
            loadReviewCountData(currChapterId);
            loadParagraphCommentCount();
            //预加载下一章节
            if (getChapterExtras(getNextChapterId()) == null) {
                loadNextChapterBg();
            }
            ReaderApplication.getInstance().sendPreDownloadChapterBroadCast(0);
            dealChapterListPosition();
        } else {
            // Inside the chapter, tempPageList goes back to pageList so getCurrentPage reads the
            // shown chapter.
            tempPageList = pageList;
        }
        isUpdateOrReuse = false;
        ChapterCacheExtras extras = getChapterExtras(currChapterId);
        readView.setChapterName(extras != null ? extras.getTitle() : "");
        // chapterJson is rebuilt from the cached extras so that it describes the chapter now
        // shown.
        chapterJson = JsonUtil.getJSONObject(new Gson().toJson(extras));
        // The bookmark and history are saved only when pages exist, using the position of the page
        // now shown.
        if (pageList.size() > 0) {
            BookmarkService.updateBookmark(bookId, currChapterId, ReadService.getPositionByIndex(pageList, readView.getCurrentIndex()));
            BookHistoryService.addOrUpdateHistory(currentBook != null ? currentBook : BookService.getBook(bookId));
            updateBookMark();
        }
        readView.setPreChapterEnabled(getPreChapterId() > 0);
        readView.setNextChapterEnabled(getNextChapterId() > 0);
        // While reading aloud, every newly shown page is read at once, which continues reading
        // across page turns.
        if (isTTSOpened) {
            speak();
        }
    }

    @Override
    public Page getCurrentPage() {
        // Indexes tempPageList, which pageShownAtIndex sets to the shown chapter's list; null when
        // the index is beyond it.
        int chapterPageIndex = readView.getReadViewPager().getCurrentIndex();
        if (tempPageList != null && tempPageList.size() > chapterPageIndex) {
            return tempPageList.get(chapterPageIndex);
        }
        return null;
    }

    @Override
    public void middleTap() {
        middleSingleTap();
    }

    @Override
    public boolean isSlideNextView() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    /**
     * Only EFFECT3 turns off animation of the current page; EFFECT0 also animates the incoming
     * page and slides it.
     */
    @Override
    public boolean showCurAnimation() {
        return effect != ReadFontView.EnumReadEffect.EFFECT3;
    }

    @Override
    public boolean showNextAnimation() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    /********************** 错误页、活动 **********************/

    @Override
    public void clickRetry() {
        // Nothing happens until an error type has been set; each type gets its own recovery
        // action.
        if (errorCodeType == null) {
            return;
        }
        switch (errorCodeType) {
            case CAN_NOT_READ_SDCARD:
                // Opens this app's system settings page so storage access can be granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
                break;
            case NO_LOGIN:
                forceLogOutAndToLoginKeepBookMark(GO_TO_LOGIN);
                break;
            case PAY_NO_MONEY:
            case PAY_NO_MONEY_SHORT_BOOK:
                ActivityUtils.goMoneyActivity(getActivity(), GO_TO_PAY);
                break;
            case PAY_NEED_SHORT_BOOK:
            case PAY_FAIL_SHORT_BOOK:
                buyChapterShortBook();
                break;
            case PAY_NEED_FINISH_SALE:
                buyFinishSaleBook(AUTO_FLAG_OFF);
                break;
            case PAY_NEED:
                // A paid chapter is bought with the current state of the error page's
                // auto-subscribe checkbox.
                isFirstLoad = true;
                buyChapter(true, isAutoSubscribe);
                break;
            default:
                // Any other error just reloads the chapter without buying.
                isFirstLoad = true;
                buyChapter(false);
                break;
        }
    }

    /**
     * 购买页的"自动订阅"勾选
     */
    @Override
    public void clickRetry2() {
        // Only flips the in-memory choice and its image; the choice is used at the next PAY_NEED
        // retry.
        isAutoSubscribe = !isAutoSubscribe;
        setAutoBuyImg(isAutoSubscribe);
    }

    @Override
    public void clickBale(int baleId) {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        // The bundle id is passed so DiscountActivity opens that bundle.
        intent.putExtra("baleId", baleId);
        startActivity(intent);
    }

    @Override
    public void clickBaoyue() {
        ActivityUtils.goMonthlyActivity(getActivity());
    }

    @Override
    public void clickDazhe() {
        clickSale();
    }

    @Override
    public void clickInvite() {
        ActivityUtils.goInviteActivity(getActivity());
    }

    @Override
    public void clickSale() {
        // Does nothing unless the book was flagged for the finish sale; the menu is closed first
        // so the sale window sits on top.
        if (!isFinishSaleShown) {
            return;
        }
        readView.dismiss();
        readView.getFinishSaleWindow().showAtLocation(readView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void clickBuyFinishSale() {
        // The window is closed before the login check. A purchase made from here turns auto-buy
        // on, while the error-page retry uses AUTO_FLAG_OFF.
        readView.getFinishSaleWindow().dismiss();
        if (!isLogin()) {
            showToast(R.string.login_please);
            forceLogOutAndToLoginKeepBookMark(GO_TO_LOGIN);
            return;
        }
        buyFinishSaleBook(AUTO_FLAG_ON);
    }

    @Override
    public void clickCloseFinishSale() {
        readView.getFinishSaleWindow().dismiss();
    }

    /**
     * 章末广告：打开章末推荐中第一个带图片的推荐(书籍或网页)
     */
    public void clickReadEndAD() {
        // Uses only the cached end-of-chapter recommendation list; no request is made here.
        JSONObject json = JsonUtil.getJSONObject(StringHelper.loadCacheString(SiteTypeUtil.getChapterEndRecommendUrl()));
        JSONArray array = JsonUtil.getJSONArray(json, "data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = JsonUtil.getJSONObject(array, i);
            // The first item with an image wins. A positive bookId opens that book, otherwise its
            // url opens in a web view, and the loop ends after that item even if it has neither.
            if (StringUtil.strNotNull(JsonUtil.getString(item, "imgUrl"))) {
                int adBookId = JsonUtil.getInt(item, "bookId");
                if (adBookId > 0) {
                    ActivityUtils.goBookDetailActivity(getActivity(), adBookId);
                } else if (StringUtil.strNotNull(JsonUtil.getString(item, "url"))) {
                    ActivityUtils.goWebViewActivity(getActivity(), JsonUtil.getString(item, "url"));
                }
                return;
            }
        }
    }

    /********************** 章评、段评 **********************/

    /**
     * 章末评论入口：打开本章评论
     */
    public void openComment() {
        Intent intent = new Intent(getActivity(), ChapterReviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        // authorId is always sent as 0.
        intent.putExtra("authorId", 0);
        intent.putExtra("chapterId", currChapterId);
        startActivity(intent);
    }

    /**
     * 点击段评图标：对该段发表想法
     */
    public void openParagraphComment(ParagraphEndInfo paragraphEndInfo) {
        // A null paragraph is ignored.
        if (paragraphEndInfo == null) {
            return;
        }
        showIdeaEdit(paragraphEndInfo);
    }

    /**
     * 长按选中段落后，在段落上方或下方显示"写想法"
     */
    public void showLongClickPopWindow(ParagraphEndInfo paragraphEndInfo) {
        PopupWindow popupWindow = readView.getIdeaFloatPopWindow();
        // floatX and floatY are offsets from the top centre of the reading view.
        popupWindow.showAtLocation(readView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, paragraphEndInfo.floatX, paragraphEndInfo.floatY);
    }

    @Override
    public void addIdeaClick() {
        // The floating button is closed before the editor opens; the paragraph comes from the
        // reading view's current selection.
        readView.getIdeaFloatPopWindow().dismiss();
        ParagraphEndInfo paragraphEndInfo = readView.getSelectedParagraph();
        if (paragraphEndInfo != null) {
            showIdeaEdit(paragraphEndInfo);
        }
    }

    private void showIdeaEdit(final ParagraphEndInfo paragraphEndInfo) {
        // Writing needs a login; without one the reader is sent to login with the bookmark kept.
        if (!isLogin()) {
            showToast(R.string.login_please);
            forceLogOutAndToLoginKeepBookMark(GO_TO_LOGIN);
            return;
        }
        if (ideaEditWindow == null) {
            ideaEditWindow = new PopupWindowIdeaEdit(getActivity());
            ideaEditWindow.setWindowShowListener(this);
        }
        ideaEditWindow.setContent(PopupWindowIdeaEdit.TYPE_COMMENT, null, paragraphEndInfo.content);
        // The listener is replaced on each open so the closure holds this paragraph; currChapterId
        // is read when sending, not when opening.
        ideaEditWindow.setIdeaEditClickListener(new PopupWindowIdeaEdit.IdeaEditClickListener() {
            @Override
            public void onIdearSendClick(boolean visibility, String content) {
                Map<String, Object> params = new HashMap<>();
                params.put("bookId", bookId);
                params.put("chapterId", currChapterId);
                params.put("pmd5", paragraphEndInfo.pmd5);
                params.put("paragraph", paragraphEndInfo.content);
                params.put("content", content);
                params.put("visible", visibility);
                presenter.sendParagraphComment(params);
            }
        });
        ideaEditWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 写想法的窗口显示或关闭：窗口自己随键盘调整输入栏，阅读页不用变
     */
    @Override
    public void ideaEditPopWindowShow(View root, boolean show) {
    }

    /**
     * 段评数：显示在各段末尾(开启显示段评时)
     */
    @Override
    public void getParagraphCommentCountSuccess(List<ParagraphEndInfo> commentInfoList) {
        // The map is rebuilt from scratch so counts that disappeared are dropped; it is filled
        // even when the view is detached.
        paragraphCommentMap.clear();
        for (ParagraphEndInfo info : commentInfoList) {
            paragraphCommentMap.put(info.pmd5, info);
        }
        if (!isAdded() || pageList == null) {
            return;
        }
        boolean show = isShowParagraphComment();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Page page : pageList) {
            for (Line line : page.getList()) {
                // Only paragraph-ending lines with at least one word entry get a badge.
                if (!line.isEnd() || line.getWlist().size() == 0) {
                    continue;
                }
                // Looked up by the MD5 of the line's first word entry content.
                ParagraphEndInfo info = paragraphCommentMap.get(MD5.MD5(line.getWlist().get(0).getContent()));
                // Badges are removed when the setting is off or the count is zero or missing, so
                // turning the setting off clears them too.
                if (!show || info == null || info.commentCount <= 0) {
                    line.setEndView(null);
                    continue;
                }
                View endView = inflater.inflate(R.layout.read_paragraph_end_view, null);
                ((TextView) endView.findViewById(R.id.tv_idea_count)).setText(String.valueOf(info.commentCount));
                // The badge has no parent, so it is measured and laid out by hand to get a size
                // the page view can draw with.
                endView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                endView.layout(0, 0, endView.getMeasuredWidth(), endView.getMeasuredHeight());
                line.setEndView(endView);
            }
        }
        ((ReadPageView) readView.getReadViewPager().getCurrentView()).getPageView().invalidate();
    }

    @Override
    public void sendParagraphCommentResult(boolean isSuccess, String msg) {
        // The server message is shown either way; success also closes the editor and refreshes the
        // counts.
        showToast(msg);
        if (isSuccess) {
            if (ideaEditWindow != null) {
                ideaEditWindow.dismiss();
            }
            loadParagraphCommentCount();
        }
    }

    @Override
    public void paragraphReplySeccess(ParagraphEndInfo paragraphEndInfo) {
        // A successful reply reloads the counts so the badge numbers change.
        if (paragraphEndInfo != null) {
            loadParagraphCommentCount();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // loadingView can be null, so the call is skipped then.
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /********************** 弹幕 **********************/

    @Override
    public void onClick(View v) {
        // One listener serves the send-danmaku bar, its close button and the catalogue error view.
        if (v == layout_sendDanmaku) {
            readView.getPopSendDanmakuWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
        } else if (v == imageView_closeDanmaku) {
            // Closing hides the danmaku container and calls onSizeChange after the visibility
            // change.
            isDanmakuOpened = false;
            layout_danmakuContainer.setVisibility(View.GONE);
            onSizeChange();
        } else if (v == chapterListErrorView) {
            loadChapterList();
        }
    }

    @Override
    public void clickSend(String content) {
        // Empty text is ignored and the window stays open; it closes only after a send.
        if (StringUtil.strIsNull(content)) {
            return;
        }
        sendDanmaku(currChapterId, content);
        readView.getPopSendDanmakuWindow().dismiss();
    }

    @Override
    public void clickClose() {
        readView.getPopSendDanmakuWindow().dismiss();
    }

    /********************** 顶部菜单 **********************/

    /**
     * 返回：书不在书架时询问是否加入书架
     */
    @Override
    public void clickBack() {
        readView.dismiss();
        // Leaving a book that is not on the shelf asks whether to add it, but only when the host
        // is ReadActivity; otherwise the activity simply finishes.
        if (BookService.getBook(bookId) == null && activity instanceof ReadActivity) {
            ((ReadActivity) activity).followBookDialog();
        } else {
            activity.finish();
        }
    }

    @Override
    public void clickFollow() {
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            return;
        }
        // Any follow request still running is cancelled. Add or remove is chosen by whether the
        // book is in the local table, and each posts its own message code.
        cancelThread(followSyncThread);
        if (BookService.getBook(bookId) == null) {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
            followSyncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
        } else {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
            followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW);
        }
        followSyncThread.execute();
    }

    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        startActivity(intent);
    }

    @Override
    public void clickMore() {
        // The more window and the footer toggle against each other; the footer comes back only
        // while the action bar is showing.
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        if (popMoreWindow.isShowing()) {
            popMoreWindow.dismiss();
            if (readView.getPopActionBar().isShowing()) {
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        } else {
            popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            popFooter.dismiss();
        }
    }

    @Override
    public void clickTextLanguage() {
        // Re-renders the current chapter with dealContent(false).
        dealContent(false);
    }

    /********************** 更多菜单 **********************/

    @Override
    public void clickMiddle() {
        dismiss(readView.getPopMoreWindow());
    }

    @Override
    public void clickCancelBtn() {
        // Closes the more window and brings the footer back only when the action bar is showing.
        readView.getPopMoreWindow().dismiss();
        if (readView.getPopActionBar().isShowing()) {
            readView.getPopFooter().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void clickAutoBuy() {
        // Flips the persisted per-book flag and mirrors it in the menu.
        boolean autoBuy = !ConfigService.getBooleanValue(getAutoBuyKey(), false);
        ConfigService.saveValue(getAutoBuyKey(), autoBuy);
        readView.getReadMoreView().setAutobuySelected(autoBuy);
    }

    @Override
    public void clickBookDetail() {
        ActivityUtils.goBookDetailActivity(getActivity(), bookId);
    }

    @Override
    public void clickAddShelf() {
        // Same as follow, so it also removes the book when it is already on the shelf.
        clickFollow();
    }

    @Override
    public void clickShowPara() {
        // Saves the toggled setting and reloads the content so the pages are rebuilt with or
        // without badges.
        boolean isShow = !isShowParagraphComment();
        ConfigService.saveValue("config_read_show_para_comment", isShow);
        readView.getReadMoreView().setShowParaSelected(isShow);
        reloadContent();
    }

    /********************** 底部菜单 **********************/

    @Override
    public void clickChapterList() {
        readView.dismiss();
        // Unlocks the drawer before opening it; the drawer listener locks it again when it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.openDrawer(Gravity.LEFT);
        dealChapterListPosition();
        // Requests the catalogue only when none is listed yet.
        if (epListAdapter.getGroupCount() == 0) {
            loadChapterList();
        }
    }

    @Override
    public void clickFont() {
        // Calls middleSingleTap first, then shows the font window at the bottom.
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * 切换日间(1)/夜间(2)模式，日间模式恢复保存的主题
     */
    @Override
    public void changeDayModel() {
        // Example: a saved mode of 1 becomes 2 (night); any other value becomes 1 (day), which
        // restores the saved day theme.
        int readMode = ConfigService.getIntValue("config_read_model") == 1 ? 2 : 1;
        if (readMode == 1) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        } else {
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        }
        // The font colour is reset before dealContent re-pages, because dealChapter passes
        // fontColor into pagination.
        fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        setDrawerTheme(theme);
        readView.changeReadMode(readMode);
        readView.setReadTheme(theme, readMode == 2);
        ConfigService.saveValue("config_read_model", readMode);
        setDayModelStatus();
        dealContent(false);
    }

    @Override
    public void clickRecommend() {
        vote(SiteTypeUtil.getVoteSupportType(), WHAT_BOOK_VOTE_RECOMMEDN, REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
    }

    @Override
    public void clickDiamond() {
        vote(SiteTypeUtil.getVoteDiamondType(), WHAT_BOOK_VOTE_DIAMOND, REQUEST_CODE_LOGIN_VOTE_DIAMOND);
    }

    private void vote(EnumBookVoteType type, int what, int loginRequestCode) {
        // Checks run in this order: login (with a login request code that leads back to this
        // vote), then network, then a known vote type; a null type returns silently.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(loginRequestCode);
            return;
        }
        if (!isNetworkConnected()) {
            showToastCenter(R.string.network_fail);
            return;
        }
        if (type == null) {
            return;
        }
        // The dialog is shown before the old vote thread is cancelled; the POST sends only the
        // type, with the book id in the path.
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        cancelThread(voteSyncThread);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.getValue());
        voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, what, params);
        voteSyncThread.execute(EnumMethodType.POST);
    }

    @Override
    public void clickPreChapter() {
        // hasPrev(0) cannot pass on the index, so it needs a previous chapter id; otherwise the
        // first-page toast is shown once.
        if (hasPrev(0)) {
            showChapter(getPreChapterId());
        }
    }

    @Override
    public void clickNextChapter() {
        //超出本章页数仍可翻页，即有下一章
        if (hasNext(pageList.size())) {
            showChapter(getNextChapterId());
        }
    }

    /********************** 字体设置 **********************/

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public void clickFontAdd() {
        changeFontSize(true);
    }

    @Override
    public void clickFontSub() {
        changeFontSize(false);
    }

    /**
     * 字号每次改变3，超出范围时提示
     */
    private void changeFontSize(boolean larger) {
        // Example: 18 becomes 21 or 15. A step past maxFontSize or below minFontSize is refused
        // with a toast, so a size sitting one unit from the limit cannot move that way.
        if (isNoPageList() || !isPagingAvailable()) return;
        int nextFontSize = larger ? fontSize + 3 : fontSize - 3;
        if (nextFontSize > maxFontSize) {
            showToastCenter(R.string.font_size_max_error);
            return;
        } else if (nextFontSize < minFontSize) {
            showToastCenter(R.string.font_size_min_error);
            return;
        }
        fontSize = nextFontSize;
        // Saved, shown in the menu, and the content is re-paged at the new size.
        ConfigService.saveValue("config_read_font_size", fontSize);
        readView.setFontSize(fontSize);
        dealContent(false);
    }

    @Override
    public void changeLight(int light) {
        // A manual brightness change turns off following the system brightness.
        super.changeLight(light);
        if (isSystemLight()) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    @Override
    public void clickSystem(boolean follow) {
        if (follow) {
            // When following the system, -1.0F is passed as the level. Otherwise the saved level
            // (100 when never saved) is applied and shown in the menu.
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0F, false);
        } else {
            int level = ConfigService.getIntValue("config_read_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), level, false);
            readView.setBrightness(level);
        }
        ConfigService.saveValue("config_read_follow_system_light", follow);
    }

    @Override
    public void switchTheme(ReadFontView.EnumReadTheme theme) {
        // Choosing a theme always returns to day mode (1), so a night-mode reader sees the chosen
        // theme at once.
        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);
        fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        readView.changeReadMode(1);
        this.theme = theme;
        readView.setReadTheme(theme);
        setDrawerTheme(theme);
        setDayModelStatus();
        dealContent(false);
    }

    @Override
    public void switchSpacing(ReadFontView.EnumReadVerticalSpacing vSpacing) {
        // Saved and shown, then the content is re-paged with the new spacing.
        ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
        this.vSpacing = vSpacing;
        readView.setReadVerticalSpacing(vSpacing);
        dealContent(false);
    }

    @Override
    public void switchScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOut) {
        // TIMEOUT3 keeps the screen on; every other choice clears the flag.
        if (screenTimeOut == ReadFontView.EnumReadScreenTimeOut.TIMEOUT3) {
            //常亮
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ConfigService.saveValue("config_read_TIMEOUT", screenTimeOut.getId());
        readView.setScreenTimeOut(screenTimeOut);
    }

    @Override
    public void switchEffect(ReadFontView.EnumReadEffect effect) {
        // Takes effect on the next turn through isSlideNextView, showCurAnimation and
        // showNextAnimation; nothing is redrawn now.
        this.effect = effect;
        ConfigService.saveValue("config_read_EFFECT", effect.getId());
        readView.setEffect(effect);
    }

    @Override
    public void clickPageVolume(boolean on) {
        // Only saved here; the setting is read where volume keys are handled.
        ConfigService.saveValue("config_read_volume_turn_page", on);
    }

    @Override
    public void clickReadFullScreen(boolean fullscreen) {
        setFullScreen(fullscreen);
        ConfigService.saveValue("config_read_fullscreen", fullscreen);
    }

    @Override
    public void clickReadHorizScreen(boolean horizScreen) {
        // The bookmark is saved before the orientation setting changes, so the reading position is
        // recorded first.
        updateBookMark();
        setHorizScreen(horizScreen);
        ConfigService.saveValue("config_read_horizscreen", horizScreen);
    }

    /********************** 自动阅读 **********************/

    @Override
    public void clickAutoRead() {
        // Needs paged content. Any pending tick is removed before posting, so only one timer loop
        // runs.
        if (isNoPageList() || !isPagingAvailable()) {
            return;
        }
        isAutoRead = true;
        readView.dismiss();
        readView.getAutoReadView().setSpeed(autoReadSpeed);
        handler.removeMessages(WHAT_AUTO_READ);
        handler.sendEmptyMessageDelayed(WHAT_AUTO_READ, getAutoReadInterval());
    }

    /**
     * 翻页间隔：速度1为15秒，每加1快1秒
     */
    private long getAutoReadInterval() {
        // Example: the default speed 6 gives (16 - 6) * 1000 = 10000 ms; the speed range 1 to 15
        // gives 15 s down to 1 s.
        return (16 - autoReadSpeed) * 1000L;
    }

    @Override
    public void onClickAutoSlowDown() {
        // Speed is held at 1 or above; the new interval applies from the next posted tick, since
        // the pending one keeps its delay.
        if (autoReadSpeed > 1) {
            autoReadSpeed--;
        }
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        // Capped at 15 so the interval never drops below one second.
        if (autoReadSpeed < 15) {
            autoReadSpeed++;
        }
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    @Override
    public void onClickAutoQuit() {
        // Clearing the flag and removing the pending message both stop the loop, even if a tick is
        // already queued.
        isAutoRead = false;
        handler.removeMessages(WHAT_AUTO_READ);
        dismiss(readView.getPopAutoReadWindow());
    }

    /********************** 语音朗读(在线合成，逐页朗读) **********************/

    @Override
    public void clickTTS() {
        // Needs paged content; otherwise reading aloud is reported as unavailable.
        if (isNoPageList() || !isPagingAvailable()) {
            showToast("语音朗读暂时不可用");
            return;
        }
        // The shared synthesizer is set up again on each start with the saved voice (VOICE_0 by
        // default) and speed (5 by default), in online mode.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(getContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());
        EnumTTSVoice enumTTSVoice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, enumTTSVoice.getVoiceId());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + ConfigService.getIntValue("config_tts_speed", 5));
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        isTTSOpened = true;
        isTTSPaused = false;
        readView.dismiss();
        speak();
    }

    /**
     * 朗读当前页的文字，读完后在 handleMessage 中翻页
     */
    private void speak() {
        // Nothing is spoken without an engine or a current page.
        Page page = getCurrentPage();
        if (mSpeechSynthesizer == null || page == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Line line : page.getList()) {
            if (line.getLineString() != null) {
                text.append(line.getLineString());
            }
        }
        // Any utterance in progress is stopped first, so a change of voice, speed or page restarts
        // reading at the start of the current page.
        mSpeechSynthesizer.stop();
        // The utterance id combines chapter and page, e.g. "105_3"; a negative return from speak
        // is reported as an init failure.
        if (mSpeechSynthesizer.speak(text.toString(), currChapterId + "_" + readView.getCurrentIndex()) < 0) {
            showToast("语音初始化失败");
        }
    }

    @Override
    public void onChangeTTSSpeed(int speed) {
        // The speed is saved and shown; when an engine exists it is applied and the current page
        // is read again from its start.
        ConfigService.saveValue("config_tts_speed", speed);
        readView.setTTSSpeed(speed);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
            speak();
        }
    }

    @Override
    public void onClickTTSVoice(EnumTTSVoice enumTTSVoice) {
        // Same pattern for the voice: save, show, and read the current page again with the new
        // speaker.
        ConfigService.saveValue("config_tts_voice", enumTTSVoice.getId());
        readView.setTTSVoice(enumTTSVoice);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, enumTTSVoice.getVoiceId());
            speak();
        }
    }

    @Override
    public void onClickTTSQuit() {
        // The null checks let this run from onDestroy before speech ever started or after the
        // reading view is gone.
        isTTSOpened = false;
        isTTSPaused = false;
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        if (readView != null) {
            dismiss(readView.getPopTTSWindow());
        }
    }

    /**
     * Synthesis and playback progress need no action; only finish and error drive page turns.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int length) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    /**
     * 引擎的回调不在主线程，交给 handler 处理
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        // One message per finished utterance, so each page read leads to exactly one turn.
        handler.sendEmptyMessage(WHAT_TTS_FINISH);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // The error is turned into text with String.valueOf so a null error still gives a loggable
        // value.
        handler.sendMessage(handler.obtainMessage(WHAT_TTS_ERROR, String.valueOf(error)));
    }
}
