/*
 * Runs the comic reading screen. It reads the comic and chapter ids from the host activity's
 * intent, then requests chapter content, the chapter list, end-of-comic recommendations, account
 * data and donations through StringSyncThread. Each response comes back through handleMessage and
 * is handled by its message code. Loaded pages are kept in one flat list of JSON items shared with
 * ComicReadAdapter, and every item carries its own previous, current and next chapter ids, so the
 * navigation buttons read them from comicMarkObj. chapterSet and noPaySet record which chapters
 * are already in that list. The battery and clock receivers registered in onAttach are
 * unregistered in onDestroy, and the bookmark is saved on a single worker thread whenever the
 * fragment pauses.
 */
package com.solviro.reader.activity.comicDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter23;
import com.solviro.reader.activity.read.BaseReadFragmentSuper;
import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.activity.setting.Hooked.ZoomRecyclerView;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ComicDonateView;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ErrorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for its own view clicks, the page adapter's footer and pay buttons, the
 * recommendation grid, the zoomable list's gestures, the donate panel and the error view, so every
 * user action on this screen arrives in a method of this class.
 */
public class ComicReadFragment extends BaseReadFragmentSuper implements View.OnClickListener, ComicReadAdapter.ComicReadItemClickListener, ViewAdapter23.ComicBookItemClickListener, ZoomRecyclerView.OnGestureListener, ComicDonateView.IComicDonateViewListener, ErrorView.IErrorViewListener {
    /**
     * Request codes for started activities. onActivityResult reloads only for 224 and 225; 223 is
     * handed to the login flow by the footer follow button.
     */
    public static final int REQUEST_CODE_CHARGE_COMIC = 225;
    public static final int REQUEST_CODE_LOGIN_COMIC = 224;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    private static final String TAG = "ComicReadFragment";
    /**
     * Message codes given to each StringSyncThread and switched on in handleMessage. Several
     * requests pass the literal numbers 610 to 614 instead of these names, so a changed value must
     * be changed in both places.
     */
    private static final int WHAT_COMIC_ACCOUNT = 615;
    private static final int WHAT_COMIC_CHAPTER = 611;
    private static final int WHAT_COMIC_DONATE = 616;
    private static final int WHAT_COMIC_END_RECOMM = 614;
    private static final int WHAT_COMIC_GOOD = 612;
    private static final int WHAT_COMIC_LIKE = 613;
    private static final int WHAT_COMIC_READ = 610;
    ComicReadAdapter adapter;
    private BaseShelf baseShelf;
    BatteryView batteryView;
    ImageView button_reverse;
    public TextView chEndBack;
    private ImageView chEndImgView;
    ComicChapterAdapter chapterAdapter;
    private TextView chapterEndListTitle;
    private View chapterEndRecomView;
    private ViewAdapter23 chapterEndRecommAdapter;
    private RecyclerView chapterEndRecommendListView;
    private TextView chapterEndToolTitle;
    private View chapterEndToolback;
    private TextView chapterListName;
    private ListView chapterListView;
    String chapterName;
    TextView chapterTv;
    Comic comic;
    private StringSyncThread comicAccountThread;
    private StringSyncThread comicChapterThread;
    private StringSyncThread comicDonateThread;
    private StringSyncThread comicEndRecomThread;
    private StringSyncThread comicGoodThread;
    int comicId;
    private StringSyncThread comicLikeThread;
    /**
     * Set by handleMessage to the list item at currPosition after a successful load, or to the
     * newest pay placeholder. The footer chapter buttons and the share button read chapter ids
     * from it, and it is null until the first such response.
     */
    JSONObject comicMarkObj;
    private StringSyncThread comicReadThread;
    int currChapterId;
    int currPosition;
    private PopupWindow donatePopupWindow;
    private ImageView donateResultImg;
    private View donateResultView;
    private ComicDonateView donateView;
    private SimpleDraweeView draweeBgView;
    private DraweeController draweeController;
    private DraweeController draweeflagController;
    private SimpleDraweeView draweeflagView;
    protected ChapterDrawerLayout drawerLayout;
    private PopupWindow footerPopWindow;
    private View footerView;
    private ImageView goodBtn;
    private LayoutFactory layoutFactory;
    private ImageView likeBtn;
    int markPosition;
    View networkToastView;
    int nextChapterId;
    private PopupWindow nightPopWindow;
    private View nightView;
    int preChapterId;
    private ZoomRecyclerView recyclerView;
    private View rootView;
    private SeekBar seekBar;
    private ShareBookView shareBookView;
    private PopupWindow sharePopupWindow;
    private CheckBox tButton_systemBrightness;
    TextView textView_chapter;
    private TextView textView_time;
    TextView topChapterTv;
    private PopupWindow topPopWindow;
    private View topView;
    /**
     * Has only one worker thread, so bookmark saves queued by updateComicMark run one at a time,
     * in the order they were queued.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Flat list of page items: image entries, an optional review entry at the end of each chapter,
     * and pay placeholders. handleMessage inserts into it, while resetChapterList and clickRefresh
     * empty it.
     */
    List<JSONObject> list = new ArrayList();
    private String comicName = "";
    boolean isChapterReversed = false;
    List<JSONObject> chapterList = new ArrayList();
    /**
     * Ids of chapters whose pages are already in list, stored as strings. A content response for
     * an id found here adds nothing, and clickBack counts these entries.
     */
    private Set<String> chapterSet = new HashSet<>();
    /**
     * Ids of chapters with a pay placeholder in list, stored as strings. It keeps the same locked
     * chapter from being inserted twice, and an id is removed once that chapter's pages arrive.
     */
    private Set<String> noPaySet = new HashSet<>();
    public boolean isChEndRecommedShow = false;
    private boolean showing = false;
    private boolean mobileCanLoading = false;
    /**
     * Each helper receives this fragment. The two receivers are registered in onAttach and must be
     * unregistered in onDestroy.
     */
    private Runnable runnableBookmark = new ComicReadFragmentBookmarkSync(this);
    private BroadcastReceiver batteryReceiver = new ComicReadFragmentBatteryReceiver(this);
    private BroadcastReceiver timeReceiver = new ComicReadFragmentTimeReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_comic_read, container, false);
        // A missing extra yields 0. A chapter id of 0 makes getData fall back to the comic's last
        // read chapter, and currPosition decides where the first load scrolls.
        this.comicId = getActivity().getIntent().getIntExtra("comicId", 0);
        this.currChapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
        this.currPosition = getActivity().getIntent().getIntExtra("position", 0);
        this.comic = (Comic) getActivity().getIntent().getSerializableExtra("comic");
        // When the comic extra is absent, comicName stays empty, so the drawer title shows only
        // the brackets and the end page title is blank.
        if (this.comic != null) {
            this.comicName = this.comic.getComicName();
        }
        this.recyclerView = (ZoomRecyclerView) this.rootView.findViewById(R.id.comic_read_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL, so the pages stack top to bottom as one long strip.
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new ComicReadAdapter(getActivity(), this.list);
        this.adapter.setComicReadItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnGestureListener(this);
        // setOnScrollListener and addOnScrollListener both register a listener, so both
        // ComicReadFragmentToolbarScrollListener and ComicReadFragmentChapterScrollListener receive
        // scroll events.
        this.recyclerView.setOnScrollListener(new ComicReadFragmentToolbarScrollListener(this));
        this.recyclerView.addOnScrollListener(new ComicReadFragmentChapterScrollListener(this));
        this.donateView = new ComicDonateView(getActivity());
        this.donateView.setComicDonateListener(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Outside touch and focus let
        // the panel close when the user taps elsewhere.
        this.donatePopupWindow = new PopupWindow(this.donateView, -1, -2);
        this.donatePopupWindow.setOutsideTouchable(true);
        this.donatePopupWindow.setFocusable(true);
        this.donatePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        this.donatePopupWindow.setOnDismissListener(new ComicReadFragmentDonateDismissListener(this));
        // Needs rootView, so it has to follow the inflate at the top of this method.
        initDonateResultView();
        this.errorView = (ErrorView) this.rootView.findViewById(R.id.error_view);
        this.errorView.setVisibility(4);
        this.errorView.setListener(this);
        // Shows the loading view for the first request. Mode 0 with position -1 takes the
        // append-and-scroll branch in handleMessage, landing on currPosition from the intent.
        setLoadingView(this.rootView);
        this.loadingView.setVisibility(0);
        getData(0, -1, false);
        this.batteryView = (BatteryView) this.rootView.findViewById(R.id.batteryView);
        this.textView_time = (TextView) this.rootView.findViewById(R.id.text_time);
        this.textView_time.setText(getNowTime());
        this.textView_chapter = (TextView) this.rootView.findViewById(R.id.text_chapter);
        this.batteryView.setColor(getResources().getColor(R.color.white));
        // The bars are inflated with no parent because they live in PopupWindows, not in the
        // fragment's own layout.
        this.topView = inflater.inflate(R.layout.comic_pop_action_bar, null);
        this.topPopWindow = new PopupWindow(this.topView, -1, -2);
        this.topPopWindow.setAnimationStyle(R.style.anim_top_popwindow);
        this.topView.findViewById(R.id.comic_top_btn_back).setOnClickListener(this);
        this.topView.findViewById(R.id.comic_top_btn_share).setOnClickListener(this);
        this.topChapterTv = (TextView) this.topView.findViewById(R.id.comic_top_txt_name);
        showActionbarTopPadding();
        this.footerView = inflater.inflate(R.layout.comic_pop_footer_view, null);
        this.footerPopWindow = new PopupWindow(this.footerView, -1, -2);
        this.footerPopWindow.setAnimationStyle(R.style.anim_bottom_popwindow);
        this.chapterTv = (TextView) this.footerView.findViewById(R.id.footer_chapter_name);
        this.footerView.findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
        this.footerView.findViewById(R.id.footer_next_chapter).setOnClickListener(this);
        this.footerView.findViewById(R.id.footer_chapter_list).setOnClickListener(this);
        this.footerView.findViewById(R.id.footer_font_night).setOnClickListener(this);
        this.footerView.findViewById(R.id.footer_vote).setOnClickListener(this);
        this.footerView.findViewById(R.id.footer_like).setOnClickListener(this);
        this.likeBtn = (ImageView) this.footerView.findViewById(R.id.img_btn_5);
        this.goodBtn = (ImageView) this.footerView.findViewById(R.id.img_btn_3);
        initBookFollowStatus();
        this.nightView = inflater.inflate(R.layout.comic_pop_footer_night, null);
        this.nightPopWindow = new PopupWindow(this.nightView, -1, -2);
        this.nightPopWindow.setAnimationStyle(R.style.anim_bottom_popwindow);
        this.tButton_systemBrightness = (CheckBox) this.nightView.findViewById(R.id.toggleButton_system_brightness);
        this.tButton_systemBrightness.setOnClickListener(this);
        this.seekBar = (SeekBar) this.nightView.findViewById(R.id.seekBar_brightness);
        this.seekBar.setOnSeekBarChangeListener(new ComicReadFragmentBrightnessListener(this));
        this.shareBookView = new ShareBookView(getActivity());
        this.shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        this.sharePopupWindow = new PopupWindow(this.shareBookView, -1, -2);
        // Together with outside touch, a background drawable lets a tap outside the share panel
        // dismiss it.
        this.sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.sharePopupWindow.setOutsideTouchable(true);
        this.sharePopupWindow.setFocusable(true);
        this.sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        this.drawerLayout = (ChapterDrawerLayout) this.rootView.findViewById(R.id.root);
        // 1 locks the drawer closed, so the chapter list can only be opened from the footer
        // button. ComicReadFragmentDrawerListener unlocks it while it is open.
        this.drawerLayout.setDrawerLockMode(1);
        this.drawerLayout.setDrawerListener(new ComicReadFragmentDrawerListener(this));
        // The refresh button and the chapter list error view get null checks so a layout may leave
        // them out. The reverse button has no check and must exist.
        View refreshBtn = this.rootView.findViewById(R.id.btn_chapter_list_refresh);
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new ComicReadFragmentDrawerRefreshClick(this));
        }
        this.button_reverse = (ImageView) this.rootView.findViewById(R.id.btn_chapter_list_reverse);
        this.button_reverse.setOnClickListener(new ComicReadFragmentChapterReverseClick(this));
        this.chapterListErrorView = this.rootView.findViewById(R.id.error_view_chapter_list);
        this.loadingView_drawer = this.rootView.findViewById(R.id.loading_view_drawer);
        if (this.chapterListErrorView != null) {
            this.chapterListErrorView.setOnClickListener(new ComicReadFragmentChapterListRetryClick(this));
        }
        this.chapterListName = (TextView) this.rootView.findViewById(R.id.textView_book_name);
        if (!(this.chapterListName == null || this.comicName == null)) {
            this.chapterListName.setText("《" + this.comicName + "》");
        }
        this.chapterListView = (ListView) this.rootView.findViewById(R.id.chapter_list_view);
        // The chapter adapter has to exist before getChapterListData runs, because that method
        // clears chapterList and notifies this adapter.
        this.chapterAdapter = new ComicChapterAdapter(this.chapterList, getActivity(), this.currChapterId);
        this.chapterListView.setAdapter(this.chapterAdapter);
        this.chapterListView.setOnItemClickListener(new ComicReadFragmentChapterItemClick(this));
        getChapterListData();
        initChaperEndRecommend(this.rootView);
        this.networkToastView = this.rootView.findViewById(R.id.comic_net_toast);
        // On a connection other than Wi-Fi, the network notice is shown after a delay (see
        // showNetworkView).
        if (!ReaderApplication.getInstance().isWifiConnected()) {
            showNetworkView();
        }
        return this.rootView;
    }

    /**
     * Builds the hidden end-of-comic page: a three-column grid of recommended comics. Its adapter
     * starts with baseShelf still null, and the 614 response later supplies the shelf through
     * setData. The back button is wired after the request has been started.
     */
    private void initChaperEndRecommend(View v) {
        this.chapterEndRecommendListView = (RecyclerView) v.findViewById(R.id.comic_end_recommend_list);
        this.chapterEndRecommendListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.chapterEndRecommAdapter = new ViewAdapter23(getActivity(), this.baseShelf, null);
        this.chapterEndRecommendListView.setAdapter(this.chapterEndRecommAdapter);
        this.chapterEndRecommAdapter.setComicItemClickListener(this);
        this.chapterEndRecomView = v.findViewById(R.id.comic_end_recommend);
        this.chapterEndListTitle = (TextView) this.chapterEndRecomView.findViewById(R.id.end_toolbar_title);
        this.chapterEndListTitle.setText("" + this.comicName);
        this.chapterEndToolTitle = (TextView) this.chapterEndRecomView.findViewById(R.id.comic_end_text);
        this.chapterEndToolback = this.chapterEndRecomView.findViewById(R.id.end_toolbar_back);
        this.chEndImgView = (ImageView) this.chapterEndRecomView.findViewById(R.id.comic_end_img);
        getChapterEndRecomData();
        this.chapterEndToolback.setOnClickListener(new ComicReadFragmentEndPageBackClick(this));
    }

    /**
     * Both Fresco views play bundled GIF assets automatically once attached. The result view is
     * made visible by a successful 616 response and hidden again when tapped (see onClick).
     */
    private void initDonateResultView() {
        this.donateResultView = this.rootView.findViewById(R.id.donate_result_view);
        this.donateResultView.setOnClickListener(this);
        this.donateResultImg = (ImageView) this.donateResultView.findViewById(R.id.donate_result_type);
        this.draweeBgView = (SimpleDraweeView) this.donateResultView.findViewById(R.id.donate_result_bg);
        this.draweeController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_bg.gif").setAutoPlayAnimations(true).build();
        this.draweeBgView.setController(this.draweeController);
        this.draweeflagView = (SimpleDraweeView) this.donateResultView.findViewById(R.id.donate_result_flag);
        this.draweeflagController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_flag.gif").setAutoPlayAnimations(true).build();
        this.draweeflagView.setController(this.draweeflagController);
    }

    /**
     * Sets the host window's alpha to bgAlpha, for example 0.4 when the donate panel opens; flag 2
     * is FLAG_DIM_BEHIND. Calling it again with 1.0 restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(2);
        getActivity().getWindow().setAttributes(lp);
    }

    private void getChapterEndRecomData() {
        // 614 here is WHAT_COMIC_END_RECOMM, so the response fills the recommendation grid.
        this.comicEndRecomThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_COMIC + "cartoon/recommend/24/template", 614, true);
        this.comicEndRecomThread.execute();
    }

    /**
     * Slides the end page up and sets isChEndRecommedShow so callers can tell it is open. The
     * finished-comic image replaces the default only when the comic is known and getFinished
     * returns 1. Both paths return true.
     */
    public boolean showEndRecommendPageLayout() {
        this.chapterEndRecomView.setVisibility(0);
        this.chapterEndRecomView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_anim_bottom_top));
        this.isChEndRecommedShow = true;
        if (this.comic == null || this.comic.getFinished() != 1) {
            return true;
        }
        this.chEndImgView.setBackgroundResource(R.drawable.comic_end_status2);
        return true;
    }

    /**
     * Reverses showEndRecommendPageLayout. It uses INVISIBLE (4), not GONE, so the page keeps its
     * place in the layout.
     */
    public boolean hideEndRecommendPageLayout() {
        this.chapterEndRecomView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_anim_top_bottom));
        this.chapterEndRecomView.setVisibility(4);
        this.isChEndRecommedShow = false;
        return true;
    }

    /**
     * 1024 is FLAG_FULLSCREEN, which hides the status bar. Clearing 512, FLAG_LAYOUT_NO_LIMITS,
     * keeps the content within the screen bounds.
     */
    private void showActionbarTopPadding() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.flags |= 1024;
        getActivity().getWindow().setAttributes(params);
        getActivity().getWindow().clearFlags(512);
    }

    /**
     * Empties and redraws the drawer before requesting, so stale chapters are not shown while
     * loading. The 611 response appends to chapterList, so without this clear a second call would
     * list every chapter twice. The query asks for ascending order.
     */
    final void getChapterListData() {
        this.chapterList.clear();
        this.chapterAdapter.notifyDataSetChanged();
        this.comicChapterThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_COMIC + "chapter/list/" + this.comicId + "?asc=true", 611);
        this.comicChapterThread.execute();
    }

    /**
     * mode and position travel with the request and are read back in handleMessage as msg.arg1 and
     * msg.arg2. For example, comicId 12, chapter 340 and isNopay true give a URL ending in
     * chapter/content/12/340?pay=one.
     */
    final void getData(int mode, int position, boolean isNopay) {
        // The zero fallback runs before the URL is built. When currChapterId starts at 0, the
        // request and the field both use the last read chapter id.
        if (this.currChapterId == 0 && this.comic != null) {
            this.currChapterId = this.comic.getLastReadChapterId();
        }
        String url = Constants.ANDROID_URL_COMIC + "chapter/content/" + this.comicId + "/" + this.currChapterId;
        if (isNopay) {
            url = url + "?pay=one";
        }
        this.comicReadThread = new StringSyncThread(this.handler, url, 610, mode, position);
        this.comicReadThread.execute();
    }

    /**
     * position identifies the list item to update on success. Callers pass 0 from the footer
     * button, which handleMessage treats as "no list item".
     */
    private void sendGoodData(boolean isGood, int chapterId, int position) {
        this.comicGoodThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_REVIEW + "/review/110/" + chapterId + "/good?good=" + isGood, 612, position);
        this.comicGoodThread.execute();
    }

    /**
     * Sends the same request both to follow and to unfollow. The 613 response's data status tells
     * handleMessage which of the two happened.
     */
    final void sendLikeData(int position) {
        this.comicLikeThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_COMIC + "cartoon/collect/action/" + this.comicId, 613, position);
        this.comicLikeThread.execute();
    }

    /**
     * Fetches the account name and balance that the 615 response puts into the donate panel.
     */
    private void getComicAccountData() {
        this.comicAccountThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_COMIC_DONATE + "object/108/donateType", WHAT_COMIC_ACCOUNT);
        this.comicAccountThread.execute();
    }

    /**
     * Posts the donation type and amount as form parameters. The 616 response either shows the
     * result view or shows the server's message.
     */
    private void getComicDonateData(int donateType, int inputCount) {
        String aURL = Constants.ANDROID_URL_COMIC_DONATE + "object/108/" + this.comicId + "/donate";
        Map<String, Object> params = new HashMap<>();
        params.put("type", donateType);
        params.put("inputCount", inputCount);
        this.comicDonateThread = new StringSyncThread(this.handler, aURL, WHAT_COMIC_DONATE, params);
        this.comicDonateThread.execute(EnumMethodType.POST);
    }

    /**
     * Parses msg.obj as JSON first, and hides the page loading view, the drawer loading view and
     * the chapter list error view for every response, whatever its code. Every branch ends by
     * calling the superclass handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        JsonUtil.getString(jsonObject, "code");
        String message = JsonUtil.getString(jsonObject, "message");
        this.loadingView.setVisibility(8);
        hideLoadingViewDrawer();
        hideChapterListErrorView();
        switch (msg.what) {
            case WHAT_COMIC_READ /* 610 */:
                // A status of 1 means the chapter is readable. The three name labels are updated
                // before the duplicate check, so they change even if the pages are not added
                // again.
                if (1 == JsonUtil.getInt(jsonObject, "status")) {
                    this.errorView.setVisibility(8);
                    this.preChapterId = JsonUtil.getInt(jsonObject, "preChapterId");
                    this.nextChapterId = JsonUtil.getInt(jsonObject, "nextChapterId");
                    JSONObject chapter = JsonUtil.getJSONObject(jsonObject, "chapter");
                    JSONObject chapterType = JsonUtil.getJSONObject(jsonObject, "type");
                    this.chapterName = JsonUtil.getString(chapter, "name");
                    this.chapterTv.setText(this.chapterName);
                    this.topChapterTv.setText(this.chapterName);
                    this.textView_chapter.setText(this.chapterName);
                    LogUtil.logi("chapterSetStr", this.chapterSet.toString());
                    // The chapter is already in list, so nothing is inserted. This covers repeated
                    // responses for the same chapter id.
                    if (this.chapterSet.contains("" + this.currChapterId)) {
                        return super.handleMessage(msg);
                    }
                    // The chapter's pages have arrived, so its pay placeholder id is dropped. A
                    // later lock response for the same chapter could then insert a placeholder
                    // again.
                    if (this.noPaySet.contains("" + this.currChapterId)) {
                        this.noPaySet.remove("" + this.currChapterId);
                    }
                    List<JSONObject> imgList = new ArrayList<>();
                    JSONArray imgArray = JsonUtil.getJSONArray(chapter, "content");
                    // An empty chapter only shows a toast. The id is not added to chapterSet, so
                    // the same chapter can be requested again.
                    if (imgArray == null || imgArray.length() == 0) {
                        Toast.makeText(getActivity(), "漫画走丢了(ｷ｀ﾟДﾟ´)!!", 0).show();
                        return super.handleMessage(msg);
                    }
                    // Each image becomes its own item that holds the chapter ids, the chapter name
                    // and an index running from 0 to imgSize - 1, so any item can tell which
                    // chapter it belongs to.
                    int imgSize = imgArray.length();
                    for (int i = 0; i < imgSize; i++) {
                        String imgUrl = JsonUtil.getString(imgArray, i);
                        JSONObject type = new JSONObject();
                        JsonUtil.put(type, "imgUrl", imgUrl);
                        JsonUtil.put(type, "preChapterId", this.preChapterId);
                        JsonUtil.put(type, "nextChapterId", this.nextChapterId);
                        JsonUtil.put(type, "currChapterId", this.currChapterId);
                        JsonUtil.put(type, "chapterName", this.chapterName);
                        JsonUtil.put(type, "position", i);
                        JsonUtil.put(type, "type", JsonUtil.getInt(chapterType, "value"));
                        imgList.add(type);
                    }
                    // Follow state comes from the local comic store. The review item goes after
                    // the images at index imgSize, so a chapter of 6 images yields 7 items.
                    boolean isLike = ComicService.getComic(this.comicId) != null;
                    JSONObject judge = JsonUtil.getJSONObject(jsonObject, "review");
                    if (judge != null) {
                        JsonUtil.put(judge, "review", true);
                        JsonUtil.put(judge, "isLike", isLike);
                        JsonUtil.put(judge, "preChapterId", this.preChapterId);
                        JsonUtil.put(judge, "nextChapterId", this.nextChapterId);
                        JsonUtil.put(judge, "currChapterId", this.currChapterId);
                        JsonUtil.put(judge, "chapterName", this.chapterName);
                        JsonUtil.put(judge, "position", imgList.size());
                        imgList.add(judge);
                    }
                    // A position of 0 or more replaces one existing item, the bought placeholder,
                    // with the new pages. Example: list of 10, placeholder at 4, 7 new items: the
                    // list grows to 16, and 4 becomes currPosition, the first new page. Items of
                    // view type 1 also receive the current shell and balance.
                    if (msg.arg2 >= 0) {
                        JSONObject shellAccount = JsonUtil.getJSONObject(jsonObject, "accounts");
                        double shell = JsonUtil.getDouble(shellAccount, "shell");
                        double balance = JsonUtil.getDouble(shellAccount, "balance");
                        for (int i = 0; i < this.list.size(); i++) {
                            if (1 == this.adapter.getItemViewType(i)) {
                                JsonUtil.put(this.list.get(i), "shell", shell);
                                JsonUtil.put(this.list.get(i), "balance", balance);
                            }
                        }
                        this.list.remove(msg.arg2);
                        this.list.addAll(msg.arg2, imgList);
                        this.currPosition = msg.arg2;
                        this.recyclerView.scrollToPosition(this.currPosition);
                        this.adapter.notifyDataSetChanged();
                    } else if (msg.arg1 == -1) {
                        this.list.addAll(0, imgList);
                        this.currPosition = imgList.size();
                        this.recyclerView.scrollToPosition(this.currPosition);
                        this.adapter.notifyDataSetChanged();
                    } else if (msg.arg1 == 1) {
                        this.list.addAll(imgList);
                        this.adapter.notifyDataSetChanged();
                    } else {
                        this.list.addAll(imgList);
                        this.recyclerView.scrollToPosition(this.currPosition);
                        this.adapter.notifyDataSetChanged();
                    }
                    // The chapter id is recorded only after the insert succeeds, so an empty
                    // response never blocks a retry.
                    this.comicMarkObj = this.list.get(this.currPosition);
                    this.chapterSet.add("" + this.currChapterId);
                    // Preloads this chapter's images on a new thread, apart from the list update
                    // above.
                    new Thread(new ComicReadFragmentImagePreloader(this, imgSize, imgArray)).start();
                } else if (JsonUtil.getInt(jsonObject, "status") == 0) {
                    if (jsonObject == null) {
                        this.errorView.setVisibility(0);
                    } else {
                        this.errorView.setVisibility(8);
                        JSONObject noPayObj = JsonUtil.getJSONObject(jsonObject, "data");
                        // Builds a pay placeholder. insert keeps the mode (-1 before, otherwise
                        // after), so OnNoPayBuyClick gets it back when the user buys, and position
                        // is fixed at 0.
                        if (noPayObj != null && JsonUtil.getBoolean(noPayObj, "noPay")) {
                            this.preChapterId = JsonUtil.getInt(noPayObj, "preChapterId");
                            this.nextChapterId = JsonUtil.getInt(noPayObj, "nextChapterId");
                            this.chapterName = JsonUtil.getString(noPayObj, "chapterName");
                            this.chapterTv.setText(this.chapterName);
                            this.topChapterTv.setText(this.chapterName);
                            this.textView_chapter.setText(this.chapterName);
                            JsonUtil.put(noPayObj, "noPay", true);
                            JsonUtil.put(noPayObj, "insert", msg.arg1);
                            JsonUtil.put(noPayObj, "preChapterId", this.preChapterId);
                            JsonUtil.put(noPayObj, "nextChapterId", this.nextChapterId);
                            JsonUtil.put(noPayObj, "currChapterId", this.currChapterId);
                            JsonUtil.put(noPayObj, "chapterName", this.chapterName);
                            JsonUtil.put(noPayObj, "position", 0);
                            // The guard sits after the label updates, so a repeated lock response
                            // still renames the chapter but adds no second placeholder.
                            if (this.noPaySet.contains("" + this.currChapterId)) {
                                return super.handleMessage(msg);
                            }
                            if (msg.arg1 == -1) {
                                this.list.add(0, noPayObj);
                            } else {
                                this.list.add(noPayObj);
                            }
                            this.comicMarkObj = noPayObj;
                            this.noPaySet.add("" + this.currChapterId);
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "" + message, 0).show();
                    this.errorView.setVisibility(0);
                }
                return super.handleMessage(msg);
            case WHAT_COMIC_CHAPTER /* 611 */:
                if (1 == JsonUtil.getInt(jsonObject, "status")) {
                    // The chapter list is appended to chapterList, which getChapterListData has
                    // just cleared. An empty or missing array leaves the drawer empty without
                    // showing an error.
                    JSONArray array = JsonUtil.getJSONArray(JsonUtil.getJSONObject(jsonObject, "data"), "list");
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject chapterObj = JsonUtil.getJSONObject(array, i);
                            this.chapterList.add(chapterObj);
                        }
                        this.chapterAdapter.setCurrentchapterId(this.currChapterId);
                        this.chapterAdapter.notifyDataSetChanged();
                    }
                    // Selects the drawer row whose id matches currChapterId. With ids 101, 102,
                    // 103 and current chapter 103 the index is 2; when no row matches, the first
                    // row is selected.
                    int selectIndex = 0;
                    if (this.chapterList != null && this.chapterList.size() > 0) {
                        int i = 0;
                        while (true) {
                            if (i >= this.chapterList.size()) {
                                break;
                            } else if (JsonUtil.getInt(this.chapterList.get(i), "id") == this.currChapterId) {
                                selectIndex = i;
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    this.chapterListView.setSelection(selectIndex);
                    break;
                } else {
                    showChapterListErrorView();
                    break;
                }
            case WHAT_COMIC_GOOD /* 612 */:
                // goodCancel true updates the footer icon and stores the vote flag that
                // initBookFollowStatus reads. The footer passes position 0, so only votes from a
                // page item update that item's count.
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    if (JsonUtil.getBoolean(jsonObject, "goodCancel")) {
                        setBottomGoodBg(true);
                        ConfigService.saveValue("config_comic_has_good", true);
                        if (msg.arg1 != 0) {
                            JsonUtil.put(this.list.get(msg.arg1), "isGood", true);
                            JsonUtil.put(this.list.get(msg.arg1), "goodCount", JsonUtil.getInt(jsonObject, "good"));
                            this.adapter.notifyDataSetChanged();
                            break;
                        }
                    } else {
                        Toast.makeText(getActivity(), "点赞 -1", 0).show();
                        break;
                    }
                } else {
                    Toast.makeText(ReaderApplication.getContext(), "" + message, 0).show();
                    break;
                }
                break;
            case WHAT_COMIC_LIKE /* 613 */:
                if (1 == JsonUtil.getInt(jsonObject, "status")) {
                    JSONObject statusObj = JsonUtil.getJSONObject(jsonObject, "data");
                    // A nonzero data status means the comic is no longer followed: it is deleted
                    // locally and a reload broadcast is sent. Zero means it is now followed, and
                    // the returned cartoon is stored.
                    if (JsonUtil.getInt(statusObj, "status") != 0) {
                        setBottomLikeBg(false);
                        if (msg.arg1 != 0) {
                            JsonUtil.put(this.list.get(msg.arg1), "isLike", false);
                            this.adapter.notifyDataSetChanged();
                        }
                        ComicService.delBook(this.comicId);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type", EnumLocalTType.RELOAD_COMIC_FROM_DB.getValue());
                        // Broadcasts only while attached, because getActivity is needed to send.
                        if (isAdded()) {
                            getActivity().sendBroadcast(intent);
                            break;
                        }
                    } else {
                        setBottomLikeBg(true);
                        if (msg.arg1 != 0) {
                            JsonUtil.put(this.list.get(msg.arg1), "isLike", true);
                            this.adapter.notifyDataSetChanged();
                        }
                        Comic collectedComic = ComicService.getComic(JsonUtil.getJSONObject(statusObj, "cartoon"));
                        if (collectedComic != null) {
                            // The current time in milliseconds is stored as the shelf position,
                            // which puts the newly followed comic in its place on the shelf.
                            collectedComic.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                            LogUtil.logd("ComicReadFragment---book", collectedComic.toString());
                            ComicService.addOrUpdateBook(collectedComic);
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("bookId", collectedComic.getComicId());
                            LogUtil.logd("ComicReadFragment---bookId", "" + collectedComic.getComicId());
                            intent.putExtra("type", EnumLocalTType.COMIC_SHOW_ADD.getValue());
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                                break;
                            }
                        }
                    }
                }
                break;
            case WHAT_COMIC_END_RECOMM /* 614 */:
                if (1 == JsonUtil.getInt(jsonObject, "status")) {
                    // Only the first shelf of the data array is used, built as shelf type 23 to
                    // match ViewAdapter23.
                    JSONObject shelf = JsonUtil.getJSONObject(JsonUtil.getJSONArray(jsonObject, "data"), 0);
                    this.baseShelf = new BaseShelf(shelf, 23);
                    this.chapterEndToolTitle.setText(JsonUtil.getString(shelf, "shelfName"));
                    this.chapterEndRecommAdapter.setData(this.baseShelf);
                    this.chapterEndRecommAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            case WHAT_COMIC_ACCOUNT /* 615 */:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");
                    if (dataObj != null) {
                        // The balance is multiplied by 100 and truncated to int, so a balance of
                        // 2.5 is passed as 250.
                        int balance = (int) (JsonUtil.getDouble(dataObj, "balance") * 100.0d);
                        String name = JsonUtil.getString(JsonUtil.getJSONObject(dataObj, "userVO"), "name");
                        this.donateView.setDonateAccount(name, balance);
                        break;
                    }
                }
                break;
            case WHAT_COMIC_DONATE /* 616 */:
                // On success the donation result view with its animations is shown; the image was
                // chosen earlier in comicDonate.
                if (!JsonUtil.getBoolean(jsonObject, "status")) {
                    Toast.makeText(getActivity(), JsonUtil.getString(jsonObject, "message"), 0).show();
                    break;
                } else {
                    this.donateResultView.setVisibility(0);
                    break;
                }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the current level at
        // once. TIME_TICK arrives every minute and drives the clock text.
        activity.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        activity.registerReceiver(this.timeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the two receivers registered in onAttach; getActivity must still return the
        // same activity here.
        getActivity().unregisterReceiver(this.batteryReceiver);
        getActivity().unregisterReceiver(this.timeReceiver);
    }

    /**
     * Does nothing before onCreateView has built both windows. Gravity 48 (TOP) and 80 (BOTTOM)
     * place the bars at the screen edges, anchored to the page list.
     */
    public void showOrHideToolbar(boolean show) {
        if (this.topPopWindow != null && this.footerPopWindow != null) {
            if (!show) {
                exitBottomMenuLowProfile();
                this.topPopWindow.dismiss();
                this.footerPopWindow.dismiss();
                return;
            }
            enterBottomMenuLowProfile();
            this.topPopWindow.showAtLocation(this.recyclerView, 48, 0, 0);
            this.footerPopWindow.showAtLocation(this.recyclerView, 80, 0, 0);
        }
    }

    /**
     * Shows the panel only while attached, and dismisses it only when it is open.
     */
    private void showDonateView(boolean show) {
        if (show) {
            if (getActivity() != null) {
                this.donatePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
            }
        } else if (this.donatePopupWindow != null && this.donatePopupWindow.isShowing()) {
            this.donatePopupWindow.dismiss();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // An open brightness panel is closed first. Otherwise the toolbars toggle based on whether
        // the top bar is currently showing.
        if (this.nightPopWindow.isShowing()) {
            this.nightPopWindow.dismiss();
        } else {
            this.showing = this.topPopWindow.isShowing();
            showOrHideToolbar(!this.showing);
        }
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_cancel:
                if (this.sharePopupWindow != null && this.sharePopupWindow.isShowing()) {
                    this.sharePopupWindow.dismiss();
                    return;
                }
                return;
            case R.id.comic_top_btn_back:
                clickBack();
                return;
            case R.id.comic_top_btn_share:
                // The share listener uses the chapter of comicMarkObj, the page last marked by a
                // load.
                if (getActivity() != null) {
                    this.shareBookView.setListener(new ShareBookListener(getActivity(), this.comic, JsonUtil.getInt(this.comicMarkObj, "currChapterId")));
                }
                this.sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
                return;
            // Takes the previous chapter id from the marked item, or from the last response when
            // there is none. -1 means there is no previous chapter. The list is reset before
            // loading, so the chapter loads alone and scrolls to position 0.
            case R.id.footer_pre_chapter:
                if (this.comicMarkObj != null) {
                    this.currChapterId = JsonUtil.getInt(this.comicMarkObj, "preChapterId");
                } else {
                    this.currChapterId = this.preChapterId;
                }
                if (this.currChapterId != -1) {
                    resetChapterList();
                    getData(0, -1, false);
                    return;
                }
                Toast.makeText(getActivity(), "已经是第一章啦(〃'▽'〃)", 0).show();
                return;
            // Mirrors the previous-chapter button: -1 means no next chapter yet, and otherwise the
            // next chapter is loaded from a cleared list.
            case R.id.footer_next_chapter:
                if (this.comicMarkObj != null) {
                    this.currChapterId = JsonUtil.getInt(this.comicMarkObj, "nextChapterId");
                } else {
                    this.currChapterId = this.nextChapterId;
                }
                if (this.currChapterId != -1) {
                    resetChapterList();
                    getData(0, -1, false);
                    return;
                }
                Toast.makeText(getActivity(), "没有更多啦~更新再来吧QAQ", 0).show();
                return;
            // Closes the toolbars first so they do not cover the drawer.
            case R.id.footer_chapter_list:
                showOrHideToolbar(false);
                openDrawer();
                LogUtil.logi(TAG, this.chapterSet.toString());
                return;
            case R.id.footer_font_night:
                showOrHideToolbar(false);
                this.nightPopWindow.showAtLocation(this.recyclerView, 80, 0, 0);
                return;
            // Position 0 tells handleMessage that no list item needs to change.
            case R.id.footer_vote:
                sendGoodData(true, this.currChapterId, 0);
                return;
            case R.id.footer_like:
                // Following needs a login. 223 lets the login return be told apart from the 224
                // and 225 codes, which reload pages.
                if (!isLogin()) {
                    showToast(R.string.login_before_follow);
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
                    return;
                } else if (ComicService.getComic(this.comicId) != null) {
                    sendLikeData(0);
                    return;
                } else {
                    sendLikeData(0);
                    return;
                }
            case R.id.toggleButton_system_brightness:
                clickSystem(this.tButton_systemBrightness.isChecked());
                return;
            case R.id.donate_result_view:
                this.donateResultView.setVisibility(4);
                return;
            default:
                return;
        }
    }

    /**
     * Asks to follow only when at least two chapters were opened in total, whether loaded or
     * locked, and the comic is not yet followed. Example: chapters 5 and 6 loaded, not followed,
     * so the dialog shows. Otherwise the stored vote flag is reset and the activity finishes.
     */
    public void clickBack() {
        showOrHideToolbar(false);
        if (this.sharePopupWindow != null) {
            this.sharePopupWindow.dismiss();
        }
        if (this.chapterSet == null || this.noPaySet == null || this.chapterSet.size() + this.noPaySet.size() <= 1 || hasFollowedCurrentBook(this.comicId)) {
            ConfigService.saveValue("config_comic_has_good", false);
            getActivity().finish();
            return;
        }
        followBookDialog();
    }

    public boolean hasFollowedCurrentBook(int comicId) {
        return ComicService.getComic(comicId) != null;
    }

    /**
     * Clears the pages and both id sets and resets the scroll target, so the next getData starts a
     * fresh list in which earlier chapters may be loaded again.
     */
    final void resetChapterList() {
        this.currPosition = 0;
        this.list.clear();
        this.adapter.notifyDataSetChanged();
        this.loadingView.setVisibility(0);
        this.chapterSet.clear();
        this.noPaySet.clear();
    }

    public boolean isDrawerOpen() {
        // 3 is Gravity.LEFT, the side the chapter drawer opens from.
        return this.drawerLayout.isDrawerOpen(3);
    }

    public void closeDrawer() {
        this.drawerLayout.closeDrawer(3);
    }

    public void openDrawer() {
        // Refreshes the highlighted chapter before opening, because currChapterId may have changed
        // since the list was loaded.
        this.chapterAdapter.setCurrentchapterId(this.currChapterId);
        this.chapterAdapter.notifyDataSetChanged();
        this.drawerLayout.openDrawer(3);
    }

    @Override // com.solviro.reader.widget.ErrorView.IErrorViewListener
    public void clickRefresh() {
        // Does the same as resetChapterList and then reloads. currChapterId is kept, so the same
        // chapter is tried again.
        this.currPosition = 0;
        this.chapterSet.clear();
        this.noPaySet.clear();
        this.list.clear();
        this.adapter.notifyDataSetChanged();
        this.loadingView.setVisibility(0);
        getData(0, -1, false);
    }

    public void clickSystem(boolean isChecked) {
        if (isChecked) {
            // When checked, -1 is passed. When unchecked, the stored level (default 100) is
            // applied and mirrored to the seek bar. The choice is saved in either case.
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0f, false);
        } else {
            int progress = ConfigService.getIntValue("config_comic_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), progress, false);
            setBrightness(progress);
        }
        ConfigService.saveValue("config_comic_follow_system_light", isChecked);
    }

    public void setSystemLight(boolean isFollow) {
        if (this.tButton_systemBrightness != null) {
            this.tButton_systemBrightness.setChecked(isFollow);
        } else {
            LogUtil.logd(TAG, "--->错误，tButton_systemBrightness==null");
        }
    }

    /**
     * Negative values are raised to 0 before being shown on the seek bar.
     */
    public void setBrightness(int brightness) {
        if (this.seekBar != null) {
            if (brightness < 0) {
                brightness = 0;
            }
            this.seekBar.setProgress(brightness);
            return;
        }
        LogUtil.logd(TAG, "--->错误，seekBar==null");
    }

    private void setBottomLikeBg(boolean isLike) {
        this.likeBtn.setImageResource(isLike ? R.drawable.comic_detail_like_n2 : R.drawable.comic_detail_like_n);
    }

    private void setBottomGoodBg(boolean hasGood) {
        this.goodBtn.setImageResource(hasGood ? R.drawable.comic_detail_good_n2 : R.drawable.read_bottom_vote);
    }

    private void initBookFollowStatus() {
        if (ComicService.getComic(this.comicId) != null) {
            setBottomLikeBg(true);
        } else {
            setBottomLikeBg(false);
        }
        setBottomGoodBg(ConfigService.getBooleanValue("config_comic_has_good", false));
    }

    private void updateComicMark() {
        // Queues the bookmark save on the single worker, so saves from quick pauses cannot
        // overlap.
        this.singleThreadExecutor.execute(this.runnableBookmark);
    }

    final void setTime(String mText) {
        this.textView_time.setText(mText);
    }

    final String getNowTime() {
        // Formats the time in 24-hour form, for example 14:05, matching the updates driven by the
        // TIME_TICK receiver.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    public void showNetworkView() {
        // Both runnables are posted at once: the notice appears after 3 seconds and is hidden at 5
        // seconds, so it stays up for about 2 seconds.
        this.handler.postDelayed(new ComicReadFragmentNetworkToastShow(this), 3000L);
        this.handler.postDelayed(new ComicReadFragmentNetworkToastHide(this), 5000L);
    }

    public void followBookDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.read_back_dialog_title);
        dialog.setMessage(R.string.read_back_dialog_message_comic);
        // Follow and cancel are handled by helper listeners that receive this fragment.
        dialog.setPositiveButton(R.string.read_back_dialog_follow, new ComicReadFragmentFollowClick(this));
        dialog.setNegativeButton(R.string.read_back_dialog_cancel, new ComicReadFragmentExitCancelClick(this));
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the reading position each time the screen leaves the foreground.
        updateComicMark();
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnfootGoodClick(int examId, int position) {
        if (!isLogin()) {
            showToast("登录后才能点赞哦");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        sendGoodData(true, examId, position);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnfootLikeClick(int position) {
        if (!isLogin()) {
            showToast("登录后才能收藏哦");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        sendLikeData(position);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnfootShareClick(int i) {
        if (!isLogin()) {
            showToast("登录后才能打赏哦");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        // Dims the window, requests the account data and opens the donate panel at once. The name
        // and balance arrive later through the 615 response.
        backgroundAlpha(0.4f);
        getComicAccountData();
        showDonateView(true);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnNoPayBuyClick(int insert, int position, int chapterId) {
        this.loadingView.setVisibility(0);
        this.currChapterId = chapterId;
        if (this.currChapterId == 0) {
            if (insert == -1) {
                this.currChapterId = this.preChapterId;
            } else {
                this.currChapterId = this.nextChapterId;
            }
        }
        getData(insert, position, true);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnNoPayChargeClick() {
        // 225 makes onActivityResult reload from the last saved mark after charging.
        startActivityForResult(new Intent(getActivity(), MoneyActivity.class), 225);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnNoPayLoginClick() {
        // 224 makes onActivityResult reload after logging in, so locked chapters can be checked
        // again.
        forceLogOutAndToLoginKeepBookMark(224);
    }

    @Override // com.solviro.reader.activity.comicDetail.ComicReadAdapter.ComicReadItemClickListener
    public void OnShareImgClick() {
        ActivityUtils.goInviteActivity(getActivity());
    }

    @Override // com.solviro.reader.activity.setting.Hooked.ZoomRecyclerView.OnGestureListener
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override // com.solviro.reader.activity.setting.Hooked.ZoomRecyclerView.OnGestureListener
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login or a charge, the pages are cleared and reloaded from the last saved mark
        // when one exists; otherwise currChapterId is kept with position 0. Any other request code
        // is ignored.
        if (requestCode == 224 || requestCode == 225) {
            resetChapterList();
            ComicMark comicMark = ComicMarkService.lastReadComicMark(this.comicId);
            if (comicMark != null) {
                this.currChapterId = comicMark.getChapterId();
                this.currPosition = comicMark.getPosition();
            }
            getData(0, -1, false);
        }
    }

    @Override // com.solviro.reader.activity.home.views.adapter.ViewAdapter23.ComicBookItemClickListener
    public void onComicViewItemClick(int mComicId) {
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("comicId", mComicId);
        startActivity(intent);
    }

    @Override // com.solviro.reader.view.ComicDonateView.IComicDonateViewListener
    public void comicDonate(int type, int inputCount) {
        // Types 1 to 4 each pick their own result image; any other type keeps the image from an
        // earlier donation. The request is sent after the panel closes.
        showDonateView(false);
        switch (type) {
            case 1:
                this.donateResultImg.setBackgroundResource(R.drawable.comic_donate_fish_b);
                break;
            case 2:
                this.donateResultImg.setBackgroundResource(R.drawable.comic_donate_crap_b);
                break;
            case 3:
                this.donateResultImg.setBackgroundResource(R.drawable.comic_donate_whale_b);
                break;
            case 4:
                this.donateResultImg.setBackgroundResource(R.drawable.comic_donate_seafood_b);
                break;
        }
        getComicDonateData(type, inputCount);
    }

    @Override // com.solviro.reader.view.ComicDonateView.IComicDonateViewListener
    public void comicGoCharge() {
        // Started without a request code, so returning from charging does not reload the pages.
        showDonateView(false);
        startActivity(new Intent(getActivity(), MoneyActivity.class));
    }
}
