/*
 * Base fragment for the reading screen that loads saved reading settings and applies them to a
 * ReadView before a subclass takes over. onAttach keeps the host activity and reads the chapter id
 * and book from its intent. onCreateView inflates the layout and works out the book id and name.
 * It then runs the init methods, which read ConfigService keys, save defaults for missing ones and
 * push the values into readView and the window. setSize later turns the screen size, margins and
 * paragraph-comment state into the text area's width and height and the global draw offsets. The
 * order matters: the danmaku views must be found before initThem tints them, and initThem must set
 * theme before initTTS reads its tint colour.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.Paragraph;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.OPPOUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.VIVOUtils;
import com.solviro.reader.util.XiaoMiUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared state for reading fragments; readNext, enterBottomMenuLowProfile and
 * exitBottomMenuLowProfile are empty here, so paging and low-profile behaviour only exist where a
 * subclass overrides them.
 */
public class BaseReadFragmentSuper extends BaseFragment {

    private static final String TAG = "BaseReadFragmentSuper";
    protected ReadView readView; //阅读界面
    protected ReadFontView.EnumReadScreenTimeOut timeOut;
    protected ReadFontView.EnumReadEffect effect; //特效效果。模拟，上下，左右
    protected ReadFontView.EnumReadTheme theme; //风格
    protected ReadFontView.EnumReadVerticalSpacing vSpacing; //间距
    protected int fontSize;
    protected ExpandableListView expandableListView; //二级目录列表
    protected MyExpandableListAdapter epListAdapter; //二级目录列表Adapter


    /**
     * Read from the intent in onAttach (0 when absent) and written back to that intent in
     * setHorizScreen, so the intent keeps the latest value that onAttach reads.
     */
    protected int currChapterId;
    protected int bookId;
    protected boolean loading;
    protected byte[] content;

    //从 offset 开始画width,height 的宽高
    protected int width, height;

    /**
     * Pixel sizes from dimension resources; the default is their integer midpoint, so a minimum of
     * 12 and a maximum of 25 give (12 + 25) / 2 = 18.
     */
    protected int minFontSize, maxFontSize, defaultFontSize;
    protected BaseReadActivity activity;

    /**
     * The message codes are all distinct; both "no chapter" sentinels are -1, a value none of the
     * message codes uses.
     */
    protected static final int WHAT_CHAPTER_CONTENT = 1, WHAT_CHAPTER_CONTENT_PRE = 2, WHAT_CHAPTER_CONTENT_MORE = 3, WHAT_SYSTEM_TIME = 4
            , WHAT_BARRAGE = 56, WHAT_BARRAGE_ALL = 55, WHAT_BARRAGE_COUNT = 57, WHAT_BARRAGE_SEND_CHAPTER = 60
            ,WHAT_BARRAGE_CHAPTER_END = 61, WHAT_CHAPTER_CONTENT_FINISH_SALE = 66, WHAT_CHAPTER_CONTENT_LOAD_ACTIVITY = 67
            ,WHAT_LOAD_BARRAGE_COUNT = 70, WHAT_CHAPTER_CONTENT_SHORT_BOOK = 65, WHAT_CHAPTER_LIST = 80, WHAT_REVIEW_COUNT = 81,
            NO_PRE_CHAPTER_ID = -1 , NO_NEXT_CHAPTER_ID = -1;
    /**
     * initThem maps a stored config_read_model of 1 to DAY_MODEL_DAY and any other non-zero value
     * to DAY_MODEL_NIGHT.
     */
    protected static final int DAY_MODEL_DAY = 1, DAY_MODEL_NIGHT = 2;
    /**
     * onResume saves DEF_LIGHT when no brightness has been stored; MIN_LIGHT equals the floor of 5
     * that setBrightness applies as a literal.
     */
    protected static final int DEF_LIGHT = 100, MIN_LIGHT = 5;
    protected String bookName;
    protected ModelManager mModelManager; //离线的音色

    /**
     * 弹幕是否开启过
     */
    protected boolean isDanmakuStarted = false;
    /**
     * 弹幕是否打开
     */
    protected boolean isDanmakuOpened = false;
    /**
     * 章评论是否打开
     */
    protected boolean isDanmakuEnabled = false;
    protected View chapterListErrorView;


    protected int nextChapterId;
    protected int preChapterId;
    protected int bgColor;
    protected int fontColor ;
    protected View drawerContainer;
    protected Book currentBook;
    /**
     * Start at 0; setSize reads these fields directly, not the getters, so getScreenWidth and
     * getScreenHeight must fill them before setSize runs or the computed width and height go
     * negative.
     */
    protected int screenHeight = 0, screenWidth = 0;
    /**
     * Collections.synchronizedList locks single calls such as add and get, but iterating over it
     * still needs a synchronized block on the list.
     */
    protected List<Page> pageList = Collections.synchronizedList(new ArrayList<Page>());
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 阅读界面占全屏幕的比
     */
    protected double readViewRatio = 0.571;
    protected View loadingView_drawer;
    protected TextView textView_drawer_bookName;
    protected ChapterDrawerLayout drawerLayout;
    protected boolean isAutoRead = false; //是否自动阅读
    protected boolean isTTSOpened = false; // 是否打开语音朗读
    protected boolean isChapterSelectedByDrawer = false; // 是否通过目录选择刷新
    protected ImageView imageView_closeDanmaku;
    protected RelativeLayout layout_danmakuContainer;


    public boolean isAutoRead() {
        return isAutoRead;
    }

    public boolean isTTSOpened() {
        return isTTSOpened;
    }

    protected SpeechSynthesizer mSpeechSynthesizer;
    protected boolean isTTSPaused;
    protected View layout_sendDanmaku;
    protected TextView textView_sendDanmaku;

    /**
     * Runs before onCreateView, so the font size bounds and currChapterId are ready when
     * initFontSize runs there; the cast throws ClassCastException if the host is not a
     * BaseReadActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseReadActivity) activity;
        setHasOptionsMenu(true);
        // One-time step: the first attach that finds config_sr false sets it, and copies a true
        // config_ss into config_srs; every later attach skips this block.
        if(!ConfigService.getBooleanValue("config_sr")){
            ConfigService.saveValue("config_sr", true);
            if(ConfigService.getBooleanValue("config_ss")){
                ConfigService.saveValue("config_srs", true);
            }
        }
        // Resolved here because initFontSize, called from onCreateView, falls back to
        // defaultFontSize.
        maxFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_max_font_size);
        minFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_min_font_size);
        defaultFontSize = (minFontSize + maxFontSize) / 2; //默认字体

        currChapterId = activity.getIntent().getIntExtra("chapterId", 0);
        Log.i("read_log", "activity.getIntent()  currChapterId="+currChapterId);
        // May be null when the intent carries no book; onCreateView checks for null before reading
        // its name.
        currentBook = (Book) getActivity().getIntent().getSerializableExtra("book");
    }

    /**
     * Finds every view before the init calls, because initThem colours the danmaku container and
     * close icon and the other init methods write into readView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read, container, false);
        readView = (ReadView) view.findViewById(R.id.read_view);
        ideaGuideLayout = view.findViewById(R.id.layout_idea_guide);
        ideaGuideText = (TextView)view.findViewById(R.id.tv_idea_guide_text) ;
        ideaGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ideaGuideLayout.setVisibility(View.GONE);
            }
        });
        // getIntExtra yields 0 when the extra is absent or was stored as a String, so the String
        // form is parsed next; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        bookId = activity.getIntent().getIntExtra("bookId", 0);

        if(bookId == 0) {
            String bookIdStr = activity.getIntent().getStringExtra("bookId");
            if(bookIdStr != null) {
                bookId = Integer.parseInt(bookIdStr);
            }
        }

        bookName = activity.getIntent().getStringExtra("bookName");
        LogUtil.logd("read :fragment", "bookId=" + bookId);

        // Fallback chain for the name: the intent extra, then BookService.getBook for a non-null
        // book, then the book from the intent; bookName can still end up null or empty.
        if(StringUtil.strIsNull(bookName)){
            Book book = BookService.getBook(bookId);
            if(book != null){
                bookName = book.getBookName();
            }

            if(StringUtil.strIsNull(bookName)&&currentBook!=null){
                bookName = currentBook.getBookName();
            }

        }


        drawerContainer = view.findViewById(R.id.layout_drawer_left);
        textView_drawer_bookName = (TextView) view.findViewById(R.id.textView_book_name);
        loadingView_drawer = view.findViewById(R.id.loading_view_drawer);

        // These four lookups must come before initThem, which calls methods on
        // layout_danmakuContainer and imageView_closeDanmaku and would throw NullPointerException
        // on unset fields.
        layout_danmakuContainer = (RelativeLayout) view.findViewById(R.id.layout_danmaku_container);
        imageView_closeDanmaku = (ImageView) view.findViewById(R.id.imageView_danmaku_close);
        layout_sendDanmaku = view.findViewById(R.id.layout_send_danmaku);
        textView_sendDanmaku = (TextView) view.findViewById(R.id.textView_send_danmaku);

        // initThem has to run before initTTS, since initTTS tints with theme.getMenuTintColor()
        // and theme is null until initThem assigns it.
        initSystemBrightness();
        initFontSize();
        initThem();
        initSpacing();
        initScreenTimeOut();
        initEffect();

        initVolumeTurnPage();
        initFullScreen();
        initHorizScreen();
        initTTS();
        initScrollReadView(view);

        //设置底部菜单是否显示低调模式的UI
        enterBottomMenuLowProfile();

        return view;
    }

    // 初始化横竖屏
    private void initHorizScreen() {
        // 是横屏
        boolean isHoriz = ConfigService.getBooleanValue("config_read_horizscreen", false);
        readView.setHorizScreen(isHoriz);
        // setHorizScreen also requests the activity orientation and stores currChapterId on the
        // intent.
        setHorizScreen(isHoriz);
    }

    // 初始化语音朗读
    private void initTTS() {
        // Speed 5 is used when the key has never been saved.
        int speaker = ConfigService.getIntValue("config_tts_speed", 5);
        readView.setTTSSpeed(speaker);

        readView.initOnlineTTSVoice(EnumTTSVoice.getOnlineVoice());

        // 选择的音色
        EnumTTSVoice enumTTSVoice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice",EnumTTSVoice.VOICE_0.getId()));
        // When no voice is stored, the id of VOICE_0 is passed to getEnum.
        readView.setTTSVoice(enumTTSVoice);
        readView.setTTSSelectedColor(ContextCompat.getColor(getContext(),theme.getMenuTintColor()));
        readView.setTTSUnSelectedColor(Color.parseColor("#666666"));
    }

    /**
     * The adapter is built with this same list instance, so paragraphs added to it are the
     * adapter's data.
     */
    List<Paragraph> paragraphList; // 文本内容
    RecyclerView recyclerView; // 列表
    RecyclerReadViewAdapter readAdapter;
    View ideaGuideLayout;
    TextView ideaGuideText;
    private void initScrollReadView(View view) {
        // 初始化列表内容
        paragraphList = new ArrayList<>();
        // 初始化列表
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_read_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        readAdapter = new RecyclerReadViewAdapter(paragraphList);
        recyclerView.setAdapter(readAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once the scroll settles.
                // With an empty list findLastVisibleItemPosition returns NO_POSITION (-1), which
                // equals 0 - 1, so readNext is called there as well.
                if (newState == 0) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastIndex = lm.findLastVisibleItemPosition();
                    // 滑到最后一项时继续加载
                    if (lastIndex == recyclerView.getLayoutManager().getItemCount() - 1) {
                        readNext();
                    }
                }
            }
        });
    }

    // 初始化全屏幕
    private void initFullScreen() {
        // Full screen is the default when the key is missing.
        boolean isFullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        readView.setFullScreen(isFullScreen);
        setFullScreen(isFullScreen);
    }

    // 初始化上下键翻页
    private void initVolumeTurnPage() {
        // Volume-key paging is on by default.
        boolean isVolume = ConfigService.getBooleanValue("config_read_volume_turn_page", true);
        readView.setVolumeTurnPage(isVolume);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initEffect() {
        // A missing key comes back as -1, so 0 is saved and then read back; on a first run the
        // effect is getEnum(0).
        int effectValue = ConfigService.getIntValue("config_read_EFFECT", -1);
        if (effectValue < 0) {
            ConfigService.saveValue("config_read_EFFECT", 0);
        }
        effect = ReadFontView.EnumReadEffect.getEnum(ConfigService.getIntValue("config_read_EFFECT"));
        readView.setEffect(effect);
    }

    private void initScreenTimeOut() {
        // Same default-on-first-run pattern as initEffect: a missing key is saved as 0 before the
        // enum is resolved.
        int timeOutValue = ConfigService.getIntValue("config_read_TIMEOUT", -1);
        if (timeOutValue < 0) {
            ConfigService.saveValue("config_read_TIMEOUT", 0);
        }
        timeOut = ReadFontView.EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read_TIMEOUT"));
        readView.setScreenTimeOut(timeOut);

        // Only TIMEOUT3 changes the window, by adding FLAG_KEEP_SCREEN_ON; TIMEOUT1 and TIMEOUT2
        // leave the window flags unchanged.
        switch (timeOut) {
            case TIMEOUT1:
                break;
            case TIMEOUT2:
                break;
            case TIMEOUT3:
                // getActivity() is only used while the fragment is added, which keeps the window
                // call from running on a null activity.
                if(isAdded()){
                    System.out.println("--->设置屏幕常亮");
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
        }
    }

    private void initSystemBrightness() {
        boolean isSystemLight = isSystemLight();
        readView.setSystem(isSystemLight);
        // The stored brightness is passed to readView (100 if never saved); the window itself is
        // only changed in onResume.
        int brightness = ConfigService.getIntValue("config_read_brightness", 100);
        readView.setBrightness(brightness);
    }

    private void initFontSize() {
        // A stored 0 counts as "not set": it is replaced by defaultFontSize, which is then saved
        // so later launches read it directly.
        fontSize = ConfigService.getIntValue("config_read_font_size");
        if (fontSize == 0) {
            fontSize = defaultFontSize;
            ConfigService.saveValue("config_read_font_size", fontSize);
        }
        readView.setFontSize(fontSize);
    }

    private void initThem() {
        // A stored model of 0 counts as a first run: day mode and THEME1 are saved, and model
        // becomes 1 for the rest of the method.
        int model = ConfigService.getIntValue("config_read_model");

        if (model == 0) {
            ConfigService.saveValue("config_read_model", 1);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
            model = 1;
        }
        if(model == 1){
            model = DAY_MODEL_DAY;
        } else {
            model = DAY_MODEL_NIGHT;
        }

        // In day mode the resolved theme id is saved back, so whatever getEnum returned becomes
        // the stored theme.
        theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        if (model == DAY_MODEL_DAY) {
            ConfigService.saveValue("config_read_theme", theme.getId());
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            bgColor = ContextCompat.getColor(getContext(),theme.getFontBgColor());
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getDanmakuBgColor()));
            imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(),theme.getMenuTintColor()));
        } else {
            fontColor = ContextCompat.getColor(getContext(),R.color.read_font_night_color);
            bgColor = ContextCompat.getColor(getContext(),R.color.read_font_night_bg_color);
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.read_font_night_danmaku_bg_color));
            imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(),theme.getMenuTintColor()));
        }
        // The switch happens after the colours are chosen, so readView gets THEME_NIGHT while the
        // colours above come from the night resources; e.g. model 2 with THEME1 stored gives night
        // colours, a THEME1-tinted close icon and changeReadMode(2).
        if(model == DAY_MODEL_NIGHT){
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        }
        readView.setReadTheme(theme);

        readView.changeReadMode(model);
    }

    private void initSpacing() {
        // A missing key (-1) saves the default spacing 2 and reads it back before the enum is
        // resolved.
        int verticalSpacing = ConfigService.getIntValue("config_read_vertical_spacing", -1);
        if (verticalSpacing < 0) {
            ConfigService.saveValue("config_read_vertical_spacing", 2); //默认间距2
            verticalSpacing = ConfigService.getIntValue("config_read_vertical_spacing");
        }
        vSpacing = ReadFontView.EnumReadVerticalSpacing.getEnum(verticalSpacing);
        readView.setReadVerticalSpacing(vSpacing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null-safe, and dismiss is only called on a window that is showing.
     */
    protected void dismiss(PopupWindow pw) {
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
            }
        }
    }

    protected boolean isSystemLight() {
        return ConfigService.getBooleanValue("config_read_follow_system_light", true);
    }

    /**
     * Always saves the value, unlike setBrightness with saveFlag false.
     */
    public void changeLight(int brightness) {
        setBrightness(brightness, true);
    }

    protected void setBrightness(int brightness, boolean saveFlag) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // 亮度最低为 5，按 255 换算成 0~1
        int lightValue = brightness;
        if (lightValue < 5) {
            lightValue = 5;
        }
        float value = (float) lightValue / 255;
        lp.screenBrightness = value;
        getActivity().getWindow().setAttributes(lp);
        // The value saved is the caller's, not the clamped one: 3 sets the window to 5 / 255 ≈
        // 0.0196 but stores 3; 100 gives 100 / 255 ≈ 0.392.
        if (saveFlag) {
            ConfigService.saveValue("config_read_brightness", brightness);
        }
    }

    protected String getChapterListUrl() {
        // For bookId 42 the path is "/book/42/chapter".
        return "/book/" + bookId + "/chapter";
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * The casts need both pager child views to be ReadPageView. The width depends on
     * isDanmakuEnabled and the height on isDanmakuOpened, which are separate flags. Both results
     * go into the width and height fields, and the draw offsets go into Constants.
     */
    protected void setSize() {
        View v1_baseLayout = readView.getReadViewPager().getChildView_0().findViewWithTag("read_top_info");
        View v2_baseLayout = readView.getReadViewPager().getChildView_1().findViewWithTag("read_top_info");

        View v1_name = readView.getReadViewPager().getChildView_0().findViewWithTag("name_tag");
        View v2_name = readView.getReadViewPager().getChildView_1().findViewWithTag("name_tag");

        int left_margin = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        int right_margin = activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin);
        int right_margin_open_danmaku = activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin_open_danmaku);
        int read_view_top_margin = activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin);
        int read_view_bottom_margin = activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);
        int danmaku_comment_width = activity.getResources().getDimensionPixelSize(R.dimen.read_paragraph_comment_width);

        ReadPageView pageView_1 = (ReadPageView) readView.getReadViewPager().getChildView_0();
        ReadPageView pageView_2 = (ReadPageView) readView.getReadViewPager().getChildView_1();

        View layoutParagraphCommentParent1 = pageView_1.getLayoutParagraphComment();
        View layoutParagraphCommentParent2 = pageView_2.getLayoutParagraphComment();


        //是否开启段评
        if (!isDanmakuEnabled) { //关闭状态
            // With paragraph comments off, the width is the screen minus both side margins, e.g.
            // 1080 - 40 - 40 = 1000.
            width = screenWidth - left_margin - right_margin;
            if(layoutParagraphCommentParent1!=null){
                layoutParagraphCommentParent1.setVisibility(View.GONE);
            }
            if(layoutParagraphCommentParent2!=null){
                layoutParagraphCommentParent2.setVisibility(View.GONE);
            }

            // The same LayoutParams object is given to both top-info views, so they share it and a
            // later change to it affects both.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v1_baseLayout.getLayoutParams();
            layoutParams.setMargins(left_margin, 0, right_margin, 0);
            v1_baseLayout.setLayoutParams(layoutParams);
            v2_baseLayout.setLayoutParams(layoutParams);

            if(HWUtils.isDisplayNotch(getContext())){//华为全面屏适配
                // The name view gets half the width left after removing the notch, e.g. (1000 -
                // 200) / 2 = 400 px. The XiaoMiUtils branch also requires a positive notch height,
                // and with neither notch helper matching the name views keep their current params.
                int notchWidth1 = (width - HWUtils.getNotchWidth(getContext()))/2;
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(notchWidth1, RelativeLayout.LayoutParams.MATCH_PARENT);
                v1_name.setLayoutParams(layoutParams2);
                v2_name.setLayoutParams(layoutParams2);
            }else if(XiaoMiUtils.isDisplayNotch(getContext()) && XiaoMiUtils.getNotchHeight(getContext()) > 0){//小米全面屏适配
                int notchWidth2 = (width - XiaoMiUtils.getNotchWidth(getContext()))/2;
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(notchWidth2, RelativeLayout.LayoutParams.MATCH_PARENT);
                v1_name.setLayoutParams(layoutParams3);
                v2_name.setLayoutParams(layoutParams3);
            }
        } else { //打开状态
            // With paragraph comments on, the comment column width and its own right margin come
            // off the screen width, e.g. 1080 - 40 - 60 - 120 = 860.
            width = screenWidth - left_margin - right_margin_open_danmaku - danmaku_comment_width;
            if(layoutParagraphCommentParent1!=null){
                layoutParagraphCommentParent1.setVisibility(View.VISIBLE);
            }

            if(layoutParagraphCommentParent2!=null){
                layoutParagraphCommentParent2.setVisibility(View.VISIBLE);
            }

            //已经打开
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pageView_1.getPageView().getLayoutParams();
            layoutParams.setMargins(left_margin, read_view_top_margin, right_margin_open_danmaku, read_view_bottom_margin);
            pageView_1.getPageView().setLayoutParams(layoutParams);
            pageView_2.getPageView().setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) v1_baseLayout.getLayoutParams();
            layoutParams2.setMargins(left_margin, 0, right_margin_open_danmaku , 0);
            v1_baseLayout.setLayoutParams(layoutParams2);
            v2_baseLayout.setLayoutParams(layoutParams2);
        }
        if (!isDanmakuOpened) {
            height = screenHeight;

            int top_info_height = activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height);
            // The top info bar, twice the top margin and the bottom margin come off the screen,
            // e.g. 1920 - (60 + 2 * 20 + 30) = 1790.
            height = height - (top_info_height + read_view_top_margin*2 + read_view_bottom_margin);
        } else {
            height = (int) (screenHeight * readViewRatio);
        }
        //距离左上角offset
        Constants.offx = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        Constants.offy = activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height)
                + activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2;
    }
    /**
     * Returns 0 for a null context. Otherwise it tries the HWUtils height depending on
     * HWUtils.isDisplayNotch, then the OPPOUtils and VIVOUtils heights while the result is still 0
     * or less. When XiaoMiUtils reports a notch with height 0, it uses the status bar height in
     * place of any earlier result.
     */
    public static int getNotchHeight(Context context) {
        if(context == null) {
            return 0;
        }
        int notchHeight =  0;
        if (!HWUtils.isDisplayNotch(context)){
            notchHeight = HWUtils.getNotchHeight(context);
        }
        if(notchHeight<=0){
            notchHeight = OPPOUtils.getNotchHeight(context);
        }
        if(notchHeight<=0){
            notchHeight = VIVOUtils.getNotchHeight(context);
        }
        if(XiaoMiUtils.hasNotch(context) && XiaoMiUtils.getNotchHeight(context)==0){//小米手机 并且是全面屏
            notchHeight = ReaderApplication.getInstance().getStatusBarHeight();
        }

        LogUtil.logd(TAG,"刘海高度"+notchHeight);
        System.out.println("--->刘海高度="+notchHeight);
        return notchHeight;
    }

    /**
     * Measures again on every call while added and caches the result in config_screen_height; when
     * not added it returns that last saved value.
     */
    protected int getScreenHeight() {
        if(isAdded()){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            System.out.println("--->屏幕高度="+screenHeight);
            ConfigService.saveValue("config_screen_height",screenHeight);
        }else{
            screenHeight = ConfigService.getIntValue("config_screen_height");
        }
        return screenHeight;

    }

    protected int getScreenWidth() {
        // Measures only while the cached width is below 100, so once 100 or more is held it is
        // returned unchanged; if the saved value is also below 100, the next call tries again.
        if(screenWidth < 100 ){
            if(isAdded()){
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                ConfigService.saveValue("config_screen_width",screenWidth);
            }else{
                screenWidth = ConfigService.getIntValue("config_screen_width");
            }
        }

        return screenWidth;

    }

    /**
     * Converts the view's current page index to a content position through ReadService using
     * pageList; returns 0 when readView is null.
     */
    protected int getCurrentPosition() {
        if (readView != null && pageList != null) {
            int currentIndex = readView.getCurrentIndex();
            return ReadService.getPositionByIndex(pageList, currentIndex);
        }
        return 0;
    }

    /**
     * Stored on the activity intent under "position", so it stays with the intent after this
     * method returns.
     */
    protected void saveCurrentPosition() {
        int position = getCurrentPosition();
        getActivity().getIntent().putExtra("position", position);
    }


    @Override
    public void onResume() {
        super.onResume();

        int brightness = ConfigService.getIntValue("config_read_brightness", -1);
        // -1 marks a key that was never saved; it is turned into DEF_LIGHT.
        if (brightness == -1) {
            brightness = DEF_LIGHT;
            ConfigService.saveValue("config_read_brightness", brightness);
        }
        // The window brightness is only overridden when the reader is not following the system
        // light; changeLight also saves the value again.
        if (!isSystemLight()) {
            changeLight(brightness);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Calls before onCreateView find loadingView_drawer null and do nothing.
     */
    public void showLoadingViewDrawer() {
        if (loadingView_drawer != null) {
            loadingView_drawer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingViewDrawer() {
        if (loadingView_drawer != null) {
            loadingView_drawer.setVisibility(View.GONE);
        }
    }

    protected void showChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.VISIBLE);
        }
    }
    protected void hideChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.GONE);
        }
    }

    // 是否横屏
    protected void setHorizScreen(boolean horiz) {
        // Stored before the orientation request so the intent carries the current chapter id.
        activity.getIntent().putExtra("chapterId", currChapterId);
        if(horiz) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        readView.setHorizScreen(horiz);
    }

    /**
     * 设置全屏幕
     * @param fullscreen
     */
    protected void setFullScreen(boolean fullscreen) {

        // Both branches clear FLAG_LAYOUT_NO_LIMITS. Full screen ORs FLAG_FULLSCREEN into the
        // window attributes; the other branch clears it with AND NOT and colours the status bar
        // with toolbar_color.
        if(fullscreen) {
            readView.showActionbarTopPadding();

            WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
            lp.flags|= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            SolviroStatusBarUtils.setStatusBarLightMode(getActivity(),false);

        } else {
            readView.hideActionbarTopPadding();

            SolviroStatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.toolbar_color));
            WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
            lp.flags&=(~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    
    /**
     * Treats the device as having an on-screen navigation bar only when it has neither a permanent
     * menu key nor a hardware back key; the parameter can be any Context.
     */
    public static boolean checkDeviceHasNavigationBar2(Context activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     *  全屏下 底部白条静默/低调模式 防止误点
     */
    protected void enterBottomMenuLowProfile() {
    }

    /**
     * 静默/低调模式模式 ；退出
     */
    protected void exitBottomMenuLowProfile() {
    }

    /**
     * Called by the scroll listener when the list settles with its last item visible; subclasses
     * supply the loading of more content.
     */
    protected void readNext() {
    }
}
