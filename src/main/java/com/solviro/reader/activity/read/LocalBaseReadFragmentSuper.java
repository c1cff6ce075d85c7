/*
 * Hosts the reading screen for a locally stored book. On attach it reads the font-size bounds and
 * the starting chapter id from the host activity. onCreateView inflates the local reading layout,
 * resolves the book name and hides menu entries this screen does not offer. It then applies each
 * stored reading preference from ConfigService to the LocalReadView, writing a default back first
 * when a setting is missing. setSize turns screen metrics, margins and the danmaku flags into the
 * text area's width and height and publishes drawing offsets in Constants; screen sizes are cached
 * in fields and in ConfigService so they remain available while the fragment is detached.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.ListViewAdapterLocal;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.LocalReadView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalBaseReadFragmentSuper extends BaseFragment {
    private static final String TAG = "BaseReadFragmentSuper";
    /**
     * Each message code has a distinct value so that code switching on them can tell them apart;
     * any new code must not reuse an existing number.
     */
    protected final static int WHAT_CHAPTER_CONTENT = 1;
    protected final static int WHAT_CHAPTER_CONTENT_PRE = 2;
    protected final static int WHAT_CHAPTER_CONTENT_MORE = 3;
    protected final static int WHAT_SYSTEM_TIME = 4;
    protected final static int WHAT_BARRAGE_ALL = 55;
    protected final static int WHAT_BARRAGE = 56;    //弹幕
    protected final static int WHAT_BARRAGE_COUNT = 57;    //弹幕
    protected final static int WHAT_BARRAGE_SEND_CHAPTER = 60;    //发送弹幕
    protected final static int WHAT_BARRAGE_CHAPTER_END = 61;

    protected final static int WHAT_LOAD_BARRAGE_COUNT = 70;    //加载弹幕数量
    protected final static int WHAT_CHAPTER_CONTENT_SHORT_BOOK = 65;    //短书此章结束，跳转
    protected final static int WHAT_CHAPTER_CONTENT_FINISH_SALE = 66;    //短书买断此章结束
    protected final static int WHAT_CHAPTER_CONTENT_LOAD_ACTIVITY = 67;
    protected final static int WHAT_CHAPTER_LIST = 80;                     //目录
    protected final static int WHAT_REVIEW_COUNT = 81;                      //评论数量

    protected ChapterDrawerLayout drawerLayout;
    protected LocalReadView readView;
    protected BaseReadActivity activity;
    protected ListViewAdapterLocal chapterAdapter;
    protected ListView chapterListView;
    /**
     * Sentinel for "no neighbouring chapter"; both directions use -1, so it must stay outside the
     * range of real chapter ids.
     */
    protected final static int NO_NEXT_CHAPTER_ID = -1;
    protected final static int NO_PRE_CHAPTER_ID = -1;
    /**
     * Lower bound applied by setBrightness on the 0–255 brightness scale, so the window never goes
     * fully dark.
     */
    protected final static int MIN_LIGHT = 5;
    /**
     * Brightness used when none has been stored yet; onResume writes it back on first run.
     */
    protected final static int DEF_LIGHT = 100;
    /**
     * Values stored under config_read_model; initThem treats 1 as day and any other non-zero value
     * as night.
     */
    protected final static int DAY_MODEL_DAY = 1;
    protected final static int DAY_MODEL_NIGHT = 2;
    protected View chapterListErrorView;
    protected Book currentBook;
    protected byte[] content;
    protected int fontColor;
    protected int bgColor;
    protected int width;
    protected int height;
    protected int defaultFontSize;
    protected int minFontSize;
    protected int maxFontSize;
    protected int fontSize;
    protected View loadingView_drawer;
    protected int preChapterId;    //上一章ID
    protected int nextChapterId;    //下一章ID
    protected int currChapterId;   //当前章节ID
    protected ReadFontView.EnumReadTheme theme;
    protected ReadFontView.EnumReadEffect effect;
    protected ReadFontView.EnumReadScreenTimeOut timeOut;
    protected ReadFontView.EnumReadVerticalSpacing vSpacing;
    protected String bookName;
    protected int bookId;
    protected boolean loading;
    protected View drawerContainer;
    protected boolean isDanmakuStarted = false;
    protected boolean isDanmakuOpened = false;
    protected boolean isDanmakuEnabled = false;
    protected RelativeLayout layout_danmakuContainer;
    protected ImageView imageView_closeDanmaku;
    /**
     * Cached screen size in pixels, filled by getScreenHeight and getScreenWidth and read by
     * setSize.
     */
    protected int screenHeight = 0;
    protected int screenWidth = 0;
    /**
     * Synchronized so pages can be read and replaced from different threads; getCurrentPosition
     * maps the read view's page index through this list.
     */
    protected List<Page> pageList = Collections.synchronizedList(new ArrayList<Page>());
    protected TextView textView_sendDanmaku;
    protected View layout_sendDanmaku;

    protected TextView textView_drawer_bookName;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Share of the screen height given to the text area while danmaku is open; setSize multiplies
     * the screen height by it.
     */
    protected double readViewRatio = 0.571;
    protected boolean isAutoRead = false;

    protected boolean isTTSOpened = false;
    protected boolean isTTSPaused;
    protected boolean isChapterSelectedByDrawer = false;


    public boolean isAutoRead() {
        return isAutoRead;
    }


    public boolean isTTSOpened() {
        return isTTSOpened;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseReadActivity) activity;
        this.setHasOptionsMenu(true);

        // On the first attach only, config_sr is set to true, and config_srs is also set when
        // config_ss is already true; later attaches skip the whole block.
        if (!ConfigService.getBooleanValue("config_sr")) {
            ConfigService.saveValue("config_sr", true);
            if (ConfigService.getBooleanValue("config_ss")) {
                ConfigService.saveValue("config_srs", true);
            }
        }
        this.maxFontSize = this.getActivity().getResources().getDimensionPixelSize(R.dimen.read_max_font_size);
        this.minFontSize = this.getActivity().getResources().getDimensionPixelSize(R.dimen.read_min_font_size);
        // Default font size is the midpoint of the dimension bounds, for example a min of 14px and
        // a max of 30px gives 22px; initFontSize falls back to it.
        this.defaultFontSize = (this.minFontSize + this.maxFontSize) / 2;

        // Starting chapter comes from the launching intent; without the extra it is 0.
        this.currChapterId = activity.getIntent().getIntExtra("chapterId", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_local, container, false);

        readView = (LocalReadView) view.findViewById(R.id.read_view);
        readView.getPopActionBarView().hideLanguageView();
        // Name lookup falls back in order: the stored book for bookId, then currentBook; both
        // fields must already be set before the view is created, or the name stays empty.
        if (StringUtil.strIsNull(bookName)) {
            Book book = BookService.getBook(bookId);
            if (book != null) {
                bookName = book.getBookName();
            }
            if (StringUtil.strIsNull(bookName) && currentBook != null) {
                bookName = currentBook.getBookName();
            }
        }


        drawerContainer = view.findViewById(R.id.layout_drawer_left);
        textView_drawer_bookName = (TextView) view.findViewById(R.id.textView_book_name);

        loadingView_drawer = view.findViewById(R.id.loading_view_drawer);
        //弹幕
        this.layout_danmakuContainer = (RelativeLayout) view.findViewById(R.id.layout_danmaku_container);
        this.imageView_closeDanmaku = (ImageView) view.findViewById(R.id.imageView_danmaku_close);
        this.layout_sendDanmaku = view.findViewById(R.id.layout_send_danmaku);
        this.textView_sendDanmaku = (TextView) view.findViewById(R.id.textView_send_danmaku);

        readView.setMoreViewVisibility(View.GONE);
        readView.setReviewViewVisibility(View.GONE);
        readView.setDonateViewVisibility(View.GONE);
        readView.setVoteViewVisibility(View.GONE);

        readView.setTTSViewVisibility(View.GONE);
        // Order matters: initThem must run before initTTS, which reads theme's tint colour and
        // would fail while theme is still null.
        this.initSystemBrightness();
        this.initFontSize();
        this.initThem();
        this.initSpacing();
        this.initScreenTimeOut();
        this.initEffect();
        this.initVolumeTurnPage();
        this.initFullScreen();
        this.initHorizScreen();
        this.initTTS();
        this.enterBottomMenuLowProfile();
        return view;
    }

    protected ModelManager mModelManager;

    /**
     * 横竖屏
     */
    private void initHorizScreen() {
        // Orientation defaults to portrait when no preference is stored.
        boolean horizScreen = ConfigService.getBooleanValue("config_read_horizscreen", false);
        readView.setHorizScreen(horizScreen);
        this.setHorizScreen(horizScreen);
    }


    protected SpeechSynthesizer mSpeechSynthesizer;

    private void initTTS() {
        // Speech speed defaults to 5 when unset.
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        readView.setTTSSpeed(speed);

        //在线
        readView.initOnlineTTSVoice(EnumTTSVoice.getOnlineVoice());


        //读取设置的音调
        EnumTTSVoice voice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", (EnumTTSVoice.VOICE_0.getId())));
        readView.setTTSVoice(voice);

        // Selected-voice tint follows the current theme, which in night mode is already
        // THEME_NIGHT by the time this runs.
        readView.setTTSSelectedColor(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
        readView.setTTSUnSelectedColor(Color.parseColor("#666666"));
    }


    /**
     * 全屏非全屏
     */
    private void initFullScreen() {
        // Fullscreen is on by default; the same default is read again in setSize to decide whether
        // the status bar height is subtracted.
        boolean fullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        readView.setFullScreen(fullScreen);
        this.setFullScreen(fullScreen);

    }


    /**
     * 音量键翻页
     */
    private void initVolumeTurnPage() {
        // Volume-key page turning is enabled unless the user turned it off.
        boolean volumeTurnPage = ConfigService.getBooleanValue("config_read_volume_turn_page", true);
        this.readView.setVolumeTurnPage(volumeTurnPage);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initEffect() {
        // A negative read means the key is missing: 0 is saved and then re-read, so a first run
        // always starts with the effect whose id is 0.
        int effect = ConfigService.getIntValue("config_read_EFFECT", -1);
        if (effect < 0) {
            ConfigService.saveValue("config_read_EFFECT", 0);
        }

        this.effect = ReadFontView.EnumReadEffect.getEnum(ConfigService.getIntValue("config_read_EFFECT"));
        readView.setEffect(this.effect);
    }


    private void initScreenTimeOut() {
        // Same missing-key handling as initEffect, defaulting the timeout id to 0.
        int timeout = ConfigService.getIntValue("config_read_TIMEOUT", -1);
        if (timeout < 0) {
            ConfigService.saveValue("config_read_TIMEOUT", 0);
        }

        this.timeOut = ReadFontView.EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read_TIMEOUT"));
        readView.setScreenTimeOut(this.timeOut);
        // Only TIMEOUT3 changes the window, adding keep-screen-on; other values leave the window
        // flags as they are, so a flag added earlier is not removed here.
        switch (this.timeOut) {
            case TIMEOUT3:
                // Guarded because getActivity() is null while the fragment is not added.
                if (this.isAdded()) {
                    System.out.println("--->设置屏幕常亮");
                    this.getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 系统亮度
     */
    private void initSystemBrightness() {
        //是否跟随系统亮度
        readView.setSystem(this.isSystemLight());
        int brightness = ConfigService.getIntValue("config_read_brightness", DEF_LIGHT);
        readView.setBrightness(brightness);
    }


    private void initFontSize() {
        this.fontSize = ConfigService.getIntValue("config_read_font_size");
        // A stored size of 0 is treated as unset: the midpoint default is used and persisted so
        // later reads find a real value.
        if (this.fontSize == 0) {
            this.fontSize = this.defaultFontSize;
            ConfigService.saveValue("config_read_font_size", this.fontSize);
        }
        readView.setFontSize(this.fontSize);
    }


    /**
     * 初始化主题
     */
    private void initThem() {
        int model = ConfigService.getIntValue("config_read_model");
        // Model 0 means first run: day mode with THEME1 is saved and used.
        if (model == 0) {
            ConfigService.saveValue("config_read_model", DAY_MODEL_DAY);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
            model = DAY_MODEL_DAY;
        }

        int dayModel = 0;
        // Any stored model other than DAY_MODEL_DAY selects night mode.
        if (model == DAY_MODEL_DAY) {
            dayModel = DAY_MODEL_DAY;
        } else {
            dayModel = DAY_MODEL_NIGHT;
        }

        this.theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        // Day mode takes text, background and danmaku colours from the stored theme and writes its
        // id back; night mode uses fixed night colours but still tints the close icon from the
        // stored theme.
        if (dayModel == DAY_MODEL_DAY) {
            ConfigService.saveValue("config_read_theme", this.theme.getId());
            this.fontColor = ContextCompat.getColor(this.getContext(), this.theme.getFontColor());
            this.bgColor = ContextCompat.getColor(this.getContext(), this.theme.getFontBgColor());
            this.layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(this.getContext(), this.theme.getDanmakuBgColor()));
            this.imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(this.getContext(), this.theme.getMenuTintColor()));
        } else {
            this.fontColor = ContextCompat.getColor(this.getContext(), R.color.read_font_night_color);
            this.bgColor = ContextCompat.getColor(this.getContext(), R.color.read_font_night_bg_color);
            this.layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.read_font_night_danmaku_bg_color));
            this.imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(this.getContext(), this.theme.getMenuTintColor()));
        }

        // Swapped only after the colours are chosen, so the view and later initTTS see THEME_NIGHT
        // while the stored day theme id is kept in ConfigService.
        if (dayModel == DAY_MODEL_NIGHT) {
            this.theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        }
        readView.setReadTheme(this.theme);
        readView.changeReadMode(dayModel);
    }


    /**
     * 行间距
     */
    private void initSpacing() {
        int vertical = ConfigService.getIntValue("config_read_vertical_spacing", -1);
        // Missing spacing is saved as 2 and re-read, so the first run uses the enum for id 2.
        if (vertical < 0) {
            ConfigService.saveValue("config_read_vertical_spacing", 2);
            vertical = ConfigService.getIntValue("config_read_vertical_spacing");
        }
        this.vSpacing = ReadFontView.EnumReadVerticalSpacing.getEnum(vertical);
        readView.setReadVerticalSpacing(this.vSpacing);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses only a window that exists and is currently showing; a null or hidden window is
     * ignored.
     */
    protected void dismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected boolean isSystemLight() {
        return ConfigService.getBooleanValue("config_read_follow_system_light", true);
    }


    /**
     * Always persists the level, unlike setBrightness with save set to false.
     */
    protected void changeLight(int light) {
        this.setBrightness(light, true);
    }

    protected void setBrightness(int brightness, boolean save) {
        WindowManager.LayoutParams lp = this.getActivity().getWindow().getAttributes();
        float mBrightness = 0;
        // Values below MIN_LIGHT are raised to it before scaling to 0–1, for example 100 gives
        // 100/255 ≈ 0.39 and 3 gives 5/255 ≈ 0.02.
        mBrightness = (brightness >= MIN_LIGHT ? brightness : MIN_LIGHT) / 255.0f;
        lp.screenBrightness = Float.valueOf(mBrightness);
        this.getActivity().getWindow().setAttributes(lp);
        if (save) {
            // Stores the caller's raw value, not the clamped one.
            ConfigService.saveValue("config_read_brightness", brightness);
        }
    }

    protected String getChapterListUrl() {
        // Relative path built from bookId, for example 42 gives "/book/42/chapter".
        return "/book/" + this.bookId + "/chapter";
    }


    public String getBookName() {
        return bookName;
    }


    /**
     * Both pager children are adjusted because the pager alternates between them; they must have
     * been created before this runs or the casts and lookups fail.
     */
    protected void setSize() {
        View topInfoView0 = ((View) readView.getReadViewPager().getChildView_0().findViewWithTag("read_top_info"));
        View topInfoView1 = ((View) readView.getReadViewPager().getChildView_1().findViewWithTag("read_top_info"));
        int leftMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        int rightMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin);
        int rightMarginDanmaku = this.activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin_open_danmaku);
        int readViewContainerTopMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin);
        int readViewContainerBottomMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);

        int width_paragraph_comment = this.activity.getResources().getDimensionPixelSize(R.dimen.read_paragraph_comment_width);

        ReadPageView readPageView_0 = ((ReadPageView) readView.getReadViewPager().getChildView_0());
        ReadPageView readPageView_1 = ((ReadPageView) readView.getReadViewPager().getChildView_1());
        View layoutParagraphComment_0 = readPageView_0.getLayoutParagraphComment();
        View layoutParagraphComment_1 = readPageView_1.getLayoutParagraphComment();

        // Called for their side effects: getScreenHeight always refreshes screenHeight, while
        // getScreenWidth keeps a cached width.
        this.getScreenHeight();
        this.getScreenWidth();
        // isDanmakuEnabled decides the width and comment column, while isDanmakuOpened below
        // decides the height; the two flags act independently.
        if (!this.isDanmakuEnabled) {
            // For example a 1080px screen with 40px left and right margins leaves 1000px of text
            // width.
            this.width = this.screenWidth - leftMargin - rightMargin;

            if (layoutParagraphComment_0 != null) {
                layoutParagraphComment_0.setVisibility(View.GONE);
            }

            if (layoutParagraphComment_1 != null) {
                layoutParagraphComment_1.setVisibility(View.GONE);
            }
            // One LayoutParams object is shared by both top info views, so changing it affects
            // both pages.
            LinearLayout.LayoutParams topInfoViewContainerLayoutParams0 = ((LinearLayout.LayoutParams) topInfoView0.getLayoutParams());
            topInfoViewContainerLayoutParams0.setMargins(leftMargin, 0, rightMargin, 0);
            topInfoView0.setLayoutParams(topInfoViewContainerLayoutParams0);
            topInfoView1.setLayoutParams(topInfoViewContainerLayoutParams0);
        } else {
            // With danmaku enabled the right margin switches to the danmaku margin and the
            // paragraph comment column's width is also removed.
            this.width = this.screenWidth - leftMargin - rightMarginDanmaku - width_paragraph_comment;
            if (layoutParagraphComment_0 != null) {
                layoutParagraphComment_0.setVisibility(View.VISIBLE);
            }


            if (layoutParagraphComment_1 != null) {
                layoutParagraphComment_1.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams readPageViewContainerLayoutParams0 = ((LinearLayout.LayoutParams) readPageView_0.getPageView().getLayoutParams());
            readPageViewContainerLayoutParams0.setMargins(leftMargin, readViewContainerTopMargin, rightMarginDanmaku, readViewContainerBottomMargin);
            readPageView_0.getPageView().setLayoutParams(readPageViewContainerLayoutParams0);
            readPageView_1.getPageView().setLayoutParams(readPageViewContainerLayoutParams0);


            LinearLayout.LayoutParams topInfoViewContainerLayoutParams0 = ((LinearLayout.LayoutParams) topInfoView0.getLayoutParams());
            topInfoViewContainerLayoutParams0.setMargins(leftMargin, 0, rightMarginDanmaku, 0);
            topInfoView0.setLayoutParams(topInfoViewContainerLayoutParams0);
            topInfoView1.setLayoutParams(topInfoViewContainerLayoutParams0);
        }

        if (!this.isDanmakuOpened) {
            // Subtracts the top info bar, the top margin counted twice and the bottom margin from
            // the screen height.
            this.height = this.screenHeight - (this.activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height)
                    + (this.activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2)
                    + this.activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin));
        } else {
            // With danmaku open the text keeps a fixed share of the screen, for example 1920 ×
            // 0.571 = 1096.32, truncated to 1096.
            this.height =
                    (int) ((this.screenHeight) * this.readViewRatio);
        }

        // Outside fullscreen the status bar takes space too, so its height is removed as well.
        if (!ConfigService.getBooleanValue("config_read_fullscreen", true)) {
            this.height = this.height - ReaderApplication.getInstance().getStatusBarHeight();
        }

        // offy matches the top part of the height subtraction above: the info bar height plus
        // twice the top margin.
        Constants.offx = this.activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        Constants.offy = this.activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height)
                + (this.activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2);

    }


    protected int getScreenHeight() {
        // When added, the display is measured on every call and the result saved; when detached,
        // the last saved height is used instead.
        if (this.isAdded()) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.screenHeight = dm.heightPixels;
            ConfigService.saveValue("config_screen_height", this.screenHeight);
        } else {
            this.screenHeight = ConfigService.getIntValue("config_screen_height");
        }
        return this.screenHeight;
    }


    protected int getScreenWidth() {
        // A width of 100 or more is returned as cached without measuring again; the initial 0
        // always triggers a measurement.
        if (this.screenWidth >= 100) {
            return this.screenWidth;
        }
        if (this.isAdded()) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            ConfigService.saveValue("config_screen_width", this.screenWidth);
        } else {
            this.screenWidth = ConfigService.getIntValue("config_screen_width");
        }
        return this.screenWidth;
    }

    protected int getCurrentPosition() {
        int position = 0;
        // Returns 0 when the view or page list is missing, otherwise maps the view's current page
        // index to a position through ReadService.
        if (readView != null && pageList != null) {
            position = ReadService.getPositionByIndex(pageList, readView.getCurrentIndex());
        }
        return position;
    }


    protected void saveCurrentPosition() {
        int position = this.getCurrentPosition();
        // Stored on the activity's intent so it can be read back from that intent later.
        this.getActivity().getIntent().putExtra("position", position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 marks a missing value; the default is saved and used in its place.
        int brightness = ConfigService.getIntValue("config_read_brightness", -1);
        if (brightness == -1) {
            ConfigService.saveValue("config_read_brightness", DEF_LIGHT);
            brightness = DEF_LIGHT;
        }
        // Window brightness is set only when the user does not follow the system level;
        // changeLight also saves the value again.
        if (!isSystemLight()) {
            changeLight(brightness);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Null-guarded; nothing happens while the view field is unset.
     */
    protected void showLoadingViewDrawer() {
        if (this.loadingView_drawer != null) {
            this.loadingView_drawer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingViewDrawer() {
        if (this.loadingView_drawer != null) {
            this.loadingView_drawer.setVisibility(View.GONE);
        }
    }

    /**
     * Null-guarded; nothing happens while chapterListErrorView has not been assigned.
     */
    protected void showChapterListErrorView() {
        if (this.chapterListErrorView != null) {
            this.chapterListErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideChapterListErrorView() {
        if (this.chapterListErrorView != null) {
            this.chapterListErrorView.setVisibility(View.GONE);
        }
    }

    protected void setHorizScreen(boolean horizScreen) {
        // Requests a fixed orientation rather than a sensor-based one, then keeps the view's own
        // flag in step.
        if (horizScreen) {
            //横竖屏
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //横竖屏
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.readView.setHorizScreen(horizScreen);
    }


    protected void setFullScreen(boolean fullScreen) {
        // Entering fullscreen sets FLAG_FULLSCREEN through the window attributes and also clears
        // layout-no-limits, then switches the status bar out of light mode.
        if (fullScreen) {
            this.readView.showActionbarTopPadding();
            android.view.WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();
            params.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getActivity().getWindow().setAttributes(params);
            this.getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            SolviroStatusBarUtils.setStatusBarLightMode(this.getActivity(), false);
        } else {
            this.readView.hideActionbarTopPadding();
            SolviroStatusBarUtils.setStatusBarColor(this.getActivity(), getResources().getColor(R.color.toolbar_color));
            android.view.WindowManager.LayoutParams params = this.getActivity().getWindow().getAttributes();
            // Clears only the fullscreen bit with a mask, leaving every other window flag
            // unchanged.
            params.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getActivity().getWindow().setAttributes(params);
            this.getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    protected void enterBottomMenuLowProfile() {


    }


    protected void exitBottomMenuLowProfile() {


    }


    protected void hideBottomMenu() {
        // On API 19 and above immersive flags hide both the status and navigation bars while the
        // layout stays stable; older versions get a single fixed flag value instead.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        } else {
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
        }
    }

    protected void showBottomMenu() {
        // Keeps the layout flags so content stays laid out behind the bars, but drops the hide and
        // immersive flags so both bars show again; older versions clear all flags.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        } else {
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


}
