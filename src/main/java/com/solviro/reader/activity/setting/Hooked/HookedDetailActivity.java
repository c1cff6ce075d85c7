package com.solviro.reader.activity.setting.Hooked;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HookedDetailActivity extends BaseFragmentActivity implements View.OnClickListener, HookedRecycleAdapter.FooterClickListener, HookedRecyclerView.onLongClickListener, HookedRecyclerView.onScrollTopListener, HookedRecyclerView.onSimpleClickListener, ErrorView.IErrorViewListener {

    /**
     * Tags for handleMessage telling which request or event a message answers; RESULT_HOOKED_GOOD
     * is the request code used when login is started from the like button.
     */
    public static final int WHAT_DIALOG_BOOK_NEXT = 0x22;
    public static final int WHAT_DIALOG_BOOK_DETAIL = 0x20;
    public static final int WHAT_DIALOG_BOOK_CHAPTER = 0x21;
    public static final int WHAT_DIALOG_BOOK_GOOD = 0x23;
    public static final int WHAT_AUTOREAD_DATA = 0x25;
    public static final int RESULT_HOOKED_GOOD = 0x24;

    /**
     * The single footer item kept as the last entry of currList; like counts, "hasBeenLast" and
     * "visible" are changed on this same object and then notifyDataSetChanged is called, so it
     * never has to be re-added.
     */
    JSONObject footerState = new JSONObject();
    private ErrorView errorView;
    ProgressBar progressBar;

    /**
     * roleList, diaList and currList are handed to the adapter in initView, so they must be
     * cleared and refilled, never reassigned.
     */
    private List<JSONObject> roleList = new ArrayList<>();
    List<JSONObject> diaList = new ArrayList<>();
    List<JSONObject> currList = new ArrayList<>();
    /**
     * Null until the first chapter-list reply; it is then rebuilt on every reply with only the
     * non-volume entries, in the order the cover list shows them.
     */
    List<JSONObject> chapterList;
    private ListView cover_listView;
    private LinearLayout coverClick;
    private TextView cover_name, cover_author, cover_chapter, cover_count;
    private ImageView cover_img;
    private CoverListAdapter coverAdapter;
    private RelativeLayout cover_start;
    HookedRecyclerView hd_recyclerView;//对话列表
    HookedRecycleAdapter hd_recyclerAdapter;//主列表适配器


    private View toolBar;
    /**
     * Time in milliseconds of the last tap accepted by updateListView; 0 means no tap has been
     * accepted yet.
     */
    long lastUpdateTime = 0;
    private AutoReadThread autoReadThread;
    private StringSyncThread bookDetailThread;
    private StringSyncThread bookChapterThread;
    private StringSyncThread bookNextChapterThread, bookGoodThread;
    private ImageView topBtn, pauseBtn;
    /**
     * chapterId 0 means no chapter was chosen, and the URLs then leave it out; each chapter reply
     * overwrites it with the chapter actually returned.
     */
    int bookId;
    int chapterId;
    private String bookName;
    /**
     * Position in diaList of the last line on screen; it comes from the intent, a bookmark, or 0,
     * and updateHookedListData raises it by one per step.
     */
    public int index = 0;
    private View guideView, coverView;
    private TextView chapterTv;
    private TextView bookTitleTv;
    /**
     * Only set and read through getTime/setTime; in this file it is used just in a log line of
     * AutoReadMethod.
     */
    private int time;
    private PopupWindow sharePopupWindow;
    private ShareBookView shareBookView;
    /**
     * Mirrors the server's "GoodCancel" flag; a like click sends its negation, so each click flips
     * the state.
     */
    private boolean hasBeenGood = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hooked_detail);
        // Missing extras give 0, and a 0 chapterId lets the first request omit the chapter.
        bookId = getIntent().getIntExtra("bookId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        bookName = getIntent().getStringExtra("bookName");
        index = getIntent().getIntExtra("position", 0);
        toolBar = findViewById(R.id.hooked_toolbar);
        toolBar.findViewById(R.id.hooked_toolbar_back).setOnClickListener(this);
        findViewById(R.id.hooked_toolbar_share).setOnClickListener(this);
        bookTitleTv = (TextView) findViewById(R.id.hooked_toolbar_name);
        chapterTv = (TextView) findViewById(R.id.hooked_toolbar_chapter);
        setToolBarHeight(findViewById(R.id.root), toolBar);
        bookTitleTv.setText(bookName);
        coverClick = (LinearLayout) findViewById(R.id.hooked_toolbar_cover);
        coverClick.setOnClickListener(this);
        //errorView
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        // The loading view is attached before initListData, which calls loading() straight away;
        // the detail and chapter-list requests are then both in flight at once.
        setLoadingView(findViewById(R.id.root));
        initView();
        initListData(bookId, chapterId);
        initCoverListData(bookId);
        // The chapter-list reply handler calls shareBookView.setListener, so this view must exist
        // by the time that reply is handled.
        shareBookView = new ShareBookView(this);
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a popup that is still showing from outliving its window when the
        // activity goes away.
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * 获取书籍详情
     *
     * @param bookId
     */
    final void initListData(int bookId, int chapterId) {
        // Builds ".../chapter1/<bookId>", adding "?chapterId=<id>" only for a non-zero id; for
        // example, bookId 12 and chapterId 345 give ".../chapter1/12?chapterId=345". The reply
        // arrives as WHAT_DIALOG_BOOK_DETAIL.
        loading();
        StringBuffer sb = new StringBuffer();
        sb.append(bookId);
        if (chapterId != 0) {
            sb.append("?").append("chapterId").append("=").append(chapterId);
        }
        bookDetailThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter1/" + sb.toString(), WHAT_DIALOG_BOOK_DETAIL);
        bookDetailThread.execute();
    }

    /**
     * 获取章节对话
     *
     * @param bookId
     */
    private void getNextChapterData(int bookId, int chapterId, boolean isLeft) {
        // Builds ".../chapter2/<bookId>[/<chapterId>]?next=<isLeft>"; for example, 12, 345, true
        // gives ".../chapter2/12/345?next=true". The cover list passes false with the chapter it
        // picked, and the footer passes true with the current chapter. The reply arrives as
        // WHAT_DIALOG_BOOK_NEXT.
        StringBuffer sb = new StringBuffer();
        sb.append(bookId);
        if (chapterId != 0) {
            sb.append("/").append(chapterId);
        }
        bookNextChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter2/" + sb.toString() + "?next=" + isLeft, WHAT_DIALOG_BOOK_NEXT);
        bookNextChapterThread.execute();
    }

    /**
     * 点赞
     *
     * @param chapterId
     */
    private void getLikeData(int chapterId, boolean cancel) {
        // The cancel argument goes out as the "good" query value; footerClick passes !hasBeenGood,
        // so when hasBeenGood is false the request sends good=true.
        bookGoodThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter/" + chapterId + "/good?good=" + cancel, WHAT_DIALOG_BOOK_GOOD);
        bookGoodThread.execute();
    }

    /**
     * 获取书籍章节详情
     *
     * @param bookId
     */
    private void initCoverListData(int bookId) {
        // The reply fills the cover page, the chapter list and the share listener; it is requested
        // at start, each time the cover opens, and before the next chapter loads.
        bookChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/book/" + bookId + "/chapter", WHAT_DIALOG_BOOK_CHAPTER);
        bookChapterThread.execute();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        /**聊天记录*/
        hd_recyclerView = (HookedRecyclerView) findViewById(R.id.hooked_detail_rlist);
        hd_recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 recyclerview 布局方式为纵向布局
        // With stackFromEnd false, items are laid out from the top, so the placeholder comes first
        // and new lines appear below.
        layoutManager.setStackFromEnd(false);// StackFromEnd为true时，设置布局从下往上排列
        hd_recyclerView.setLayoutManager(layoutManager);
        hd_recyclerView.setOnSimpleClickListener(this);
        hd_recyclerView.setonLongClickListener(this);
        hd_recyclerView.setOnScrollTopListener(this);
        // Any touch-down pauses a running auto-read and drops keep-screen-on; returning false
        // leaves the event to the list, so taps, long presses and scrolling still work.
        hd_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (autoReadThread != null && autoReadThread.isAlive()) {
                            HookedDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            autoReadThread.setSuspend(true);
                            pauseBtn.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        // The adapter keeps references to these same lists, which is why they are only ever
        // cleared and refilled.
        hd_recyclerAdapter = new HookedRecycleAdapter(this, currList, roleList);
        hd_recyclerView.setAdapter(hd_recyclerAdapter);
        hd_recyclerAdapter.setFooterClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.hooked_detail_progressBar);
        // Starting progress comes from the caller until a bookmark or a reading step replaces it.
        progressBar.setProgress(getIntent().getIntExtra("progress", 0));
        pauseBtn = (ImageView) findViewById(R.id.hooked_detail_pause);
        pauseBtn.setOnClickListener(this);
        topBtn = (ImageView) findViewById(R.id.hooked_detail_top);
        topBtn.setOnClickListener(this);
        coverView = findViewById(R.id.activity_hooked_detail_cover);
        cover_listView = (ListView) coverView.findViewById(R.id.hooked_cover_list);
        cover_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes chapterList, which matches the cover adapter because both
                // hold only the non-volume entries. chapterId is set first so the request and
                // later bookmarks use the picked chapter.
                JSONObject jsonObject = chapterList.get(position);
                chapterId = JsonUtil.getInt(jsonObject, "chapterId");
                getNextChapterData(bookId, chapterId, false);
                ShowOrHideCoverView(false);
            }
        });
        cover_name = (TextView) coverView.findViewById(R.id.hooked_cover_name);
        cover_author = (TextView) coverView.findViewById(R.id.hooked_cover_author);
        cover_chapter = (TextView) coverView.findViewById(R.id.hooked_cover_chapter);
        cover_count = (TextView) coverView.findViewById(R.id.hooked_cover_count);
        cover_img = (ImageView) coverView.findViewById(R.id.hooked_cover_img);
        cover_start = (RelativeLayout) coverView.findViewById(R.id.hooked_cover_start);
        cover_start.setOnClickListener(this);
        guideView = findViewById(R.id.activity_hooked_detail_guide);
        guideView.findViewById(R.id.hooked_guide_close).setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (autoReadThread != null) {
            autoReadThread.setAlive(false);
            autoReadThread = null;
            pauseBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is taken to be the response body string for every case and is parsed before the
        // switch.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_DIALOG_BOOK_DETAIL:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    BindHookedBookData(jsonObject);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                disLoading();
                break;
            case WHAT_DIALOG_BOOK_CHAPTER:
                // A fresh list on every reply means the cover adapter built below never sees the
                // previous list.
                chapterList = new ArrayList();
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    //填充图书详情界面
                    cover_name.setText(JsonUtil.getString(jsonObject, "bookName"));
                    cover_author.setText("文/ " + JsonUtil.getString(jsonObject, "bookAuthor"));
                    cover_count.setText("浏览 " + JsonUtil.getString(jsonObject, "visitorCount"));
                    cover_chapter.setText("共" + JsonUtil.getString(jsonObject, "chapterCount") + "章");
                    String url = JsonUtil.getString(jsonObject, "iconUrl");
                    if (StringUtil.strNotNull(url)) {
                        // A relative icon path is turned into a full URL by adding a fixed host
                        // prefix; a value that already starts with "http" is used unchanged.
                        if (!url.startsWith("http")) {
                            url = "https://images.example" + url;
                        }
                        ImageLoader.getInstance().displayImage(url, cover_img, ImageLoaderOptUtils.getBookCoverOpt());
                    } else {
                        cover_img.setImageResource(R.drawable.default_cover);
                    }
                    JSONArray array = JsonUtil.getJSONArray(JsonUtil.getJSONObject(jsonObject, "list"), "content");
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = JsonUtil.getJSONObject(array, i);
                            try {
                                // Entries with "volume" true are headings and are skipped.
                                // getBoolean throws when the key is missing or not a boolean, and
                                // that entry is then skipped by the catch. The adapter is rebuilt
                                // after each add, so the last one built holds the whole list.
                                if (!json.getBoolean("volume")) {
                                    chapterList.add(JsonUtil.getJSONObject(array, i));
                                    coverAdapter = new CoverListAdapter(this, chapterList);
                                    cover_listView.setAdapter(coverAdapter);
                                    coverAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The share payload always has bookId, name, introduce and authorName;
                    // iconUrlSmall is added only when non-empty, after the same prefixing as the
                    // cover icon.
                    JSONObject book = new JSONObject();
                    try {
                        book.put("bookId", bookId);
                        String smanlIconUrl = JsonUtil.getString(jsonObject, "iconUrlSmall");
                        if (StringUtil.strNotNull(smanlIconUrl)) {
                            if (!smanlIconUrl.startsWith("http")) {
                                smanlIconUrl = "https://images.example" + smanlIconUrl;
                            }
                            book.put("iconUrlSmall", smanlIconUrl);
                        }
                        book.put("name", JsonUtil.getString(jsonObject, "bookName"));
                        book.put("introduce", JsonUtil.getString(jsonObject, "introduce"));
                        book.put("authorName", JsonUtil.getString(jsonObject, "bookAuthor"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener takes chapterId as it is when this reply is handled.
                    shareBookView.setListener(new ShareBookListener(this, book, chapterId));
                }
                break;
            case WHAT_DIALOG_BOOK_NEXT:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    // The lists are cleared, not replaced: the adapter built in initView holds them.
                    diaList.clear();
                    roleList.clear();
                    currList.clear();
                    //读取书签中的阅读进度
                    HookedBookmark bookmark = BookmarkService.getHookedBookmark(JsonUtil.getInt(jsonObject, "chapterId"));
                    if (bookmark != null) {
                        index = bookmark.getPosition();
                        progressBar.setProgress(bookmark.getProgress());
                    } else {
                        index = 0;
                        progressBar.setProgress(0);
                    }
                    BindHookedBookData(jsonObject);
                } else {
                    // Any failed next-chapter reply marks the footer as being at the last chapter.
                    try {
                        footerState.put("hasBeenLast", true);
                        hd_recyclerAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case WHAT_DIALOG_BOOK_GOOD:
                // A successful reply returns here so the failure toast below is only shown on
                // failure.
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    hasBeenGood = JsonUtil.getBoolean(jsonObject, "GoodCancel");
                    try {
                        footerState.put("GoodCancel", JsonUtil.getBoolean(jsonObject, "GoodCancel"));
                        footerState.put("good", JsonUtil.getInt(jsonObject, "good"));
                        hd_recyclerAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return super.handleMessage(msg);
                }
                Toast.makeText(this, "操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                break;
            case WHAT_AUTOREAD_DATA://自动阅读
                // Each auto-read message advances exactly one line, the same step as an accepted
                // tap.
                updateHookedListData();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 处理返回数据
     *
     * @param jsonObject
     */
    private void BindHookedBookData(JSONObject jsonObject) {
        // chapterId is taken from the reply so later likes, comments, bookmarks and next-chapter
        // requests use the chapter actually shown.
        chapterId = JsonUtil.getInt(jsonObject, "chapterId");
        chapterTv.setText("第" + JsonUtil.getInt(jsonObject, "chapterIndex") + "章" + " | " + "共" + JsonUtil.getInt(jsonObject, "chapterCount") + "章");
        JSONArray dialogList = JsonUtil.getJSONArray(jsonObject, "diaList");
        // With no "diaList" in the reply, neither the placeholder nor the footer is added, and
        // currList keeps whatever it held.
        if (dialogList == null) {
            return;
        }
        for (int i = 0; i < dialogList.length(); i++) {
            diaList.add(JsonUtil.getJSONObject(dialogList, i));
        }
        // Keeps a saved position inside the chapter; for example, position 50 with 30 lines
        // becomes 29. An empty line array gives -1, so no lines are shown.
        if (index >= dialogList.length()) {//判断下标
            index = dialogList.length() - 1;
        }
        // Position 0 of currList is always this item flagged "empty".
        JSONObject first = new JSONObject();
        try {
            first.put("empty", true);
            //首位插入空占位项
            currList.add(0, first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The bound is inclusive: index 0 shows one line and index 4 shows five. After this loop
        // and the footer, currList holds index + 3 items.
        for (int i = 0; i <= index; i++) {//插入到当前阅读位置为止的对话
            currList.add(JsonUtil.getJSONObject(dialogList, i));
        }
        //角色列表
        JSONArray roleArray = JsonUtil.getJSONArray(jsonObject, "roleList");
        if (roleArray != null) {
            for (int i = 0; i < roleArray.length(); i++) {
                roleList.add(JsonUtil.getJSONObject(roleArray, i));
            }
        }
        hd_recyclerAdapter.notifyDataSetChanged();
        // This scroll happens before the footer is appended, so it lands on the last revealed
        // line.
        hd_recyclerView.scrollToPosition(currList.size() - 1);
        try {
            footerState.put("footer", true);
            hasBeenGood = JsonUtil.getBoolean(jsonObject, "GoodCancel");
            footerState.put("GoodCancel", JsonUtil.getBoolean(jsonObject, "GoodCancel"));
            footerState.put("replyCount", JsonUtil.getInt(jsonObject, "replyCount"));
            footerState.put("good", JsonUtil.getInt(jsonObject, "good"));
            // The footer shows "last chapter" when the reply's nextChapterId is -1.
            footerState.put("hasBeenLast", JsonUtil.getInt(jsonObject, "nextChapterId") == -1);
            // The footer stays hidden until updateHookedListData steps past the final line and
            // sets this to true.
            footerState.put("visible", false);
            // The footer is always last, and updateHookedListData inserts new lines at size - 1,
            // just before it.
            currList.add(currList.size(), footerState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 可点击的View处理点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hooked_detail_pause://暂停按钮
                // Pause-button click: a suspended reader resumes and the button is shown; a
                // running one is suspended and the button is hidden.
                if (autoReadThread.isSuspend()) {
                    pauseBtn.setVisibility(View.VISIBLE);
                    autoReadThread.setSuspend(false);
                } else {
                    autoReadThread.setSuspend(true);
                    pauseBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.hooked_detail_top://回顶按钮
                //设置rv的布局位置
                if (autoReadThread != null && autoReadThread.isAlive()) {
                    autoReadThread.setSuspend(true);
                    pauseBtn.setVisibility(View.INVISIBLE);
                }
                if (hd_recyclerAdapter != null) {
                    // Scrolling to 0 only moves the view; index and the lines already shown are
                    // left as they are.
                    hd_recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.hooked_toolbar_back:
                // Resets the reading position just before the activity closes.
                index = 0;
                finish();
                break;
            case R.id.hooked_toolbar_cover:
                initCoverListData(bookId);
                ShowOrHideCoverView(true);
                break;
            case R.id.hooked_cover_start:
                ShowOrHideCoverView(false);
                break;
            case R.id.hooked_toolbar_share:
                showShareBookBottomBar();
                break;
            case R.id.hooked_guide_close:
                ShowOrHideGuideView(false);
                break;
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * 点击前进一句，300毫秒内的重复点击忽略
     */
    @Override
    public void updateListView() {
        // The first tap always advances. After that, a tap advances only when more than 300 ms
        // have passed since the last accepted tap; with taps at 1000, 1200 and 1350 ms, the 1200
        // tap is ignored and the 1350 tap is accepted (350 > 300). An accepted later tap also
        // pauses auto-read.
        if (lastUpdateTime == 0) {
            lastUpdateTime = new Date().getTime();
            updateHookedListData();
        } else {
            long currTime = new Date().getTime();
            if (currTime - lastUpdateTime > 300) {
                lastUpdateTime = currTime;
                if (autoReadThread != null && autoReadThread.isAlive()) {
                    HookedDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    autoReadThread.setSuspend(true);
                    pauseBtn.setVisibility(View.INVISIBLE);
                }
                updateHookedListData();
            }
        }
    }

    /**
     * 定时更新
     */
    final void updateHookedListData() {
        // index is raised before the checks. With N lines, values up to N-1 reveal a line, N shows
        // the footer and suspends auto-read, and anything above N returns at once; for example,
        // with N = 10, 9 becomes 10 and shows the footer, then 11 and 12 do nothing.
        index++;
        if (index > diaList.size()) {//越界处理，阅读全部完毕
            return;
        } else if (index > diaList.size() - 1) {//阅读完毕,暂停自动阅读并提示阅读完成
            if (autoReadThread != null && autoReadThread.isAlive()) {
                autoReadThread.setSuspend(true);
                pauseBtn.setVisibility(View.INVISIBLE);
            }
            try {
                footerState.put("visible", true);
                hd_recyclerAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // The guide appears once, when the reader first reaches index 20 while the "firstHooked"
        // setting is still true (the default); saving false stops it from appearing again.
        if (index == 20 && ConfigService.getBooleanValue("firstHooked", true)) {
            ShowOrHideGuideView(true);
            ConfigService.saveValue("firstHooked", false);
        }
        // The hide animation only plays if the bar was visible, but the bar is set to GONE either
        // way.
        if (toolBar.getVisibility() == View.VISIBLE) {
            ShowOrHideTopBar(false);
        }
        toolBar.setVisibility(View.GONE);
        // Progress is index / (N - 1); for example, index 5 of 11 lines gives 0.5, which is 50. N
        // - 1 is never 0 here, because with a single line index reaches 1 and takes the footer
        // branch above.
        double l = (index * 1.00000) / ((diaList.size() - 1) * 1.00000);
        progressBar.setProgress((int) (l * 100));
        // Every step saves the position and percent, which WHAT_DIALOG_BOOK_NEXT reads back by
        // chapterId.
        BookmarkService.updateHookedBookmark(bookId, chapterId, index, (int) (l * 100));
        if (currList.size() != 0) {
            // Inserting at size - 1 puts the line before the footer. The empty check skips this
            // when nothing has been bound yet.
            currList.add(currList.size() - 1, diaList.get(index));// 插入footer前一条数据
            hd_recyclerView.scrollToPosition(currList.size() - 1);
            hd_recyclerAdapter.notifyItemInserted(currList.size() - 1);
        }
    }

    /**
     * 长按界面开启自动阅读模式
     */
    @Override
    public void longClickAutoRead() {
        // Auto-read never starts when the last line is already shown.
        if (index >= diaList.size() - 1) {
            return;
        }
        // The first long press creates and starts the thread; later long presses only toggle
        // suspend, and keep-screen-on is kept only while it is running.
        if (autoReadThread == null) {
            HookedDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pauseBtn.setVisibility(View.VISIBLE);
            autoReadThread = new AutoReadThread(this, handler);
            autoReadThread.start();
        } else {
            if (autoReadThread.isSuspend()) {
                HookedDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                pauseBtn.setVisibility(View.VISIBLE);
                autoReadThread.setSuspend(false);
            } else {
                HookedDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoReadThread.setSuspend(true);
                pauseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 自动阅读执行方法
     */
    final void AutoReadMethod() {
        // autoReadThread.sleep is the static Thread.sleep, so this blocks whichever thread calls
        // it and not necessarily autoReadThread. The delay is set by the length of the line about
        // to be shown.
        try {
            if (index < diaList.size()) {
                // Reads the line after index. When index is the last line, get throws and the
                // catch below ends the call without posting anything.
                JSONObject myjson = diaList.get(index + 1);
                LogUtil.logi("====", myjson.toString());
                String content = JsonUtil.getString(myjson, "content");
                int stringTimes;//自动阅读时间
                if (StringUtil.strNotNull(content)) {
                    // Per-character time drops for longer lines: 10 characters gives 500 + 1700 =
                    // 2200 ms, 20 characters gives 500 + 2600 = 3100 ms, and empty content gives
                    // 500 ms.
                    if (content.length() < 15) {
                        stringTimes = 500 + 170 * content.length();//自动阅读时间
                    } else {
                        stringTimes = 500 + 130 * content.length();//自动阅读时间
                    }
                } else {
                    stringTimes = 500;
                }
                // The step is handed to the handler to run about 10 ms later, and the destroyed
                // check skips it once the activity is gone; the calling thread meanwhile sleeps
                // for stringTimes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (HookedDetailActivity.this != null && !HookedDetailActivity.this.isDestroyed()) {
                                        updateHookedListData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                }, 10);
                autoReadThread.sleep(stringTimes);
            }
            LogUtil.logi("====gettime", getTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间点击唤醒隐藏view
     */
    @Override
    public void showTopBar() {
        // A tap in the middle brings the toolbar back if it is gone and always pauses a running
        // auto-read.
        if (toolBar.getVisibility() == View.GONE) {
            ShowOrHideTopBar(true);
            toolBar.setVisibility(View.VISIBLE);
        }
        if (autoReadThread != null && !autoReadThread.isSuspend()) {
            autoReadThread.setSuspend(true);
            pauseBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示返回键view
     *
     * @param show
     */
    public void ShowOrHideTopBar(boolean show) {
        /*隐藏状态栏发生在setcontentview前面，再进行显示，放到isshow状态切换时就不会出现问题了*/
        setFullScreen(!show);
        // flash in visible
        TranslateAnimation topBarAnim;
        // The bar is shown with the slide-in animation and hidden with the slide-out; full screen
        // is the opposite of the bar's state.
        if (show) {
            topBarAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_in);
        } else {
            topBarAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_out);
        }
        toolBar.startAnimation(topBarAnim);
    }

    /**
     * 设置全屏
     *
     * @param enable
     */
    @SuppressWarnings("deprecation")
    protected void setFullScreen(boolean enable) {
        // FLAG_FULLSCREEN is set or cleared through the window attributes, while
        // FLAG_LAYOUT_NO_LIMITS is toggled with addFlags and clearFlags.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 显示封面界面
     *
     * @param show
     */
    public void ShowOrHideCoverView(boolean show) {
        // The cover reuses the toolbar's animations. While it is shown, the list, share and back
        // controls are disabled; INVISIBLE keeps its layout space when hidden.
        TranslateAnimation coverAnim;
        if (show) {
            coverAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_in);
        } else {
            coverAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.read_top_out);
        }
        coverView.startAnimation(coverAnim);
        hd_recyclerView.setEnabled(!show);
        findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
        findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
        coverView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        hd_recyclerView.setFocusable(!show);
    }

    /**
     * 显示新手提示界面
     *
     * @param show
     */
    public void ShowOrHideGuideView(boolean show) {
        // Same enable and disable rules as the cover view, but faded in and out with alpha
        // animations instead of sliding.
        AlphaAnimation guideAnim;
        if (show) {
            guideAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.activity_anim_zero_one);
        } else {
            guideAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.activity_anim_one_zero);
        }
        guideView.startAnimation(guideAnim);
        hd_recyclerView.setEnabled(!show);
        findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
        findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
        guideView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        hd_recyclerView.setFocusable(!show);
    }

    /**
     * 阅读分享界面
     */
    public void showShareBookBottomBar() {
        //如果已经显示,则关闭
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else {
            //从底部弹出
            sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * footer点击事件处理
     *
     * @param resId
     */
    @Override
    public void footerClick(int resId) {
        switch (resId) {
            case R.id.hooked_footer_comment:
                // Opens chapter comments for the current chapterId; authorId is always sent as 0.
                startActivity(new Intent(HookedDetailActivity.this, ChapterReviewActivity.class).putExtra("bookId", bookId).putExtra("bookName", bookName).putExtra("authorId", 0).putExtra("chapterId", chapterId));
                break;
            case R.id.hooked_footer_like:
                // Likes need a network connection and a logged-in user; otherwise login is started
                // with RESULT_HOOKED_GOOD as the request code.
                if (!ReaderApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ReaderApplication.getInstance().userIsLogin()) {
                    getLikeData(chapterId, !hasBeenGood);
                } else {
                    Toast.makeText(this, "登录后再来点赞吧！", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(this, UserLoginActivity.class), RESULT_HOOKED_GOOD);
                }
                break;
            case R.id.hooked_footer_nextText:
                TextView tv = (TextView) findViewById(R.id.hooked_footer_nextText);
                // Only finishes when the footer text equals the fixed message string; any other
                // text makes the click do nothing.
                if (tv.getText().equals("全部读完啦，不再换一本试试？")) {
                    finish();
                }
                break;
            case R.id.hooked_footer_nextChapter:
                // Refreshes the cover and share data, then asks for the chapter after the current
                // chapterId with next=true.
                initCoverListData(bookId);
                getNextChapterData(bookId, chapterId, true);
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // Retries the first request with the current chapterId, which earlier replies may have
        // changed.
        errorView.setVisibility(View.INVISIBLE);
        initListData(bookId, chapterId);
    }
}
