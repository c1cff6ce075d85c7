/*
 * Builds the home book-store screen: a toolbar with search and library buttons, a tab strip bound
 * to a ViewPager of child pages, a sign/activity icon and a set of novice-task widgets. On
 * creation it requests the special-subject config. The response, or a failure, drives
 * initFragments, which assembles fixed tabs, one DynamicFragment per server entry and
 * site-specific tabs, then calls createFragmentPage to wire the adapter and indicator. The same
 * response can pop a patriotic dialog and a teenager-mode dialog, each throttled by a timestamp
 * saved in ConfigService. On HEI_YAN the fragment is the view of a NoviceTaskPresenter, whose
 * callbacks switch the novice widgets and feed a NoviceTaskDialog, while fields such as level,
 * missionStatus and missionType carry state between those callbacks and the click handlers.
 */
package com.solviro.reader.activity.home.BookStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.finished.FinishedFragment;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.activity.home.recommend.NewRecommendFragment;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.icontract.INoviceTaskContract;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.NoviceTaskPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays three roles at once: click listener for the novice widgets and the share cancel button,
 * view for the novice-task presenter, and listener for NoviceTaskDialog callbacks.
 */
public class BookStoreFragment extends BaseFragment implements View.OnClickListener, INoviceTaskContract.INoviceTaskView, NoviceTaskDialog.DialogListener {
    /**
     * Request code for the login screen opened from the teenager dialog; onActivityResult reopens
     * that dialog when the result code is 1.
     */
    public static final int REQUEST_CODE_LOGIN = 4201;
    /**
     * Request code for the phone-binding screen; a RESULT_OK answer switches the app into the
     * young home screen.
     */
    public static final int REQUEST_CODE_BAND = 4202;
    /**
     * Message code for the search-hint request; StringSyncThread posts its result under this code
     * and handleMessage matches it.
     */
    private static final int WHAT_SEARCH_TEXT = 4200;
    /**
     * Sign/activity icon. Its click target depends on activityUrl, and it is hidden while a
     * novice-task response reports status true.
     */
    ImageView ivSign;
    /**
     * Teenager-mode dialog, kept so that onActivityResult can show it again after a login.
     */
    AlertDialog youngDialog;
    /**
     * Auto-dismiss timer for youngDialog. It is started after the dialog is shown and cancelled by
     * the positive button.
     */
    CountDownTimer youngDialogTimer;
    /**
     * Filled by the DOUBLE_ELE_ACTIVITY local broadcast; while non-empty, tapping ivSign opens
     * LotteryActivity with this URL.
     */
    String activityUrl;
    /**
     * Parallel to tabs: the entry at index i of tabs titles the page at index i here, so the two
     * lists are always appended in pairs.
     */
    List<Fragment> fragments;
    List<TabBean> tabs;
    /**
     * Novice-task countdown. timerCountDown replaces it, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Created only when SITE_TYPE is HEI_YAN, otherwise it stays null.
     */
    @Nullable
    NoviceTaskPresenter noviceTaskPresenter;
    ViewPager viewPager;
    /**
     * Tip values carried by TabBean: TAB_NEW gives a "new" badge, TAB_HOT a "hot" badge, and 0
     * means no badge.
     */
    private final int TAB_NEW = 1;
    private final int TAB_HOT = 2;
    private View rootView;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    private TextView tvSearchText;
    /**
     * Set true once a novice-task response arrives and false again by jumpActivity.
     */
    private boolean isLoginAndCheckNovice = false;
    /**
     * Thread of the latest search-hint request; each call to getSearchTextHttp replaces it.
     */
    private StringSyncThread syncThread;

    /**
     * Novice-task entry widgets. onNoviceTaskInfoBack, buildNoviceDialog, timerCountDown and
     * taskFinish toggle their visibility, and several of them route clicks to onClick.
     */
    private RelativeLayout rl_novice_task_receive;
    RelativeLayout rl_count_down;
    private ImageView iv_level_one;
    private TextView tv_prize_count;
    private ImageView iv_big_price;
    TextView tv_novice_count_time;
    private TextView tv_receive_task_two;
    private RelativeLayout rl_get_prize;

    /**
     * Set by laterClick and cleared when a prize status arrives, so that onDialogDismiss does not
     * trigger a second reload for the same prize.
     */
    private boolean isClickLater = false;

    /**
     * Created lazily on the first buildNoviceDialog call and reused for every later response.
     */
    private NoviceTaskDialog dialog;
    /**
     * level, missionStatus and noviceAmount come from the last onNoviceTaskInfoBack; missionType
     * comes from the last buildNoviceDialog and is reported back in shareSuccess.
     */
    private int level;
    private int missionStatus;
    private int missionType;
    private int noviceAmount;
    /**
     * Decides whether tapping rl_novice_task_receive claims the prize (true) or accepts the next
     * task (false).
     */
    private boolean isReceivePrize;
    // 接口返回的数据
    List<String> searchTexts = new ArrayList<>();
    /**
     * Cleared the first time the fragment becomes visible after search hints have loaded.
     */
    private boolean isFirst = true;
    private IUiListener iUiListener;
    /**
     * Created on the first share and reused afterwards; later shares only swap its content view.
     */
    private PopupWindow sharePopupWindow;
    private ProgressDialog pd;
    /**
     * Set when the patriotic dialog was shown by this instance; buildNoviceDialog then returns
     * early so the two dialogs do not stack.
     */
    private boolean showPatrioticDialog;


    /**
     * The loading view is intentionally left untouched here; the presenter's calls have no effect.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
    }

    /**
     * Parses the JSON text that StringSyncThread places in msg.obj and updates the search hint
     * shown in the toolbar.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is flagged destroyed, the message is dropped and false is returned
        // before any view is touched.
        if (onDestory) return false;
        String result = (String) msg.obj;
        JSONObject succObj = JsonUtil.getJSONObject(result);
        switch (msg.what) {
            case WHAT_SEARCH_TEXT:
                // With result true, every returned name is prefixed and appended to searchTexts,
                // and the first entry is shown. For example, data [A, B] adds two prefixed
                // strings, and the hint shows the one built from A. The list is appended to, not
                // replaced, on each successful response.
                boolean res = JsonUtil.getBoolean(succObj, "result");
                if (res) {
                    SearchTextBean hotSearchTextBean = (SearchTextBean) JsonUtil.JsonToBean(result, SearchTextBean.class);
                    List<SearchTextBean.DataBean> data = hotSearchTextBean.getData();
                    if (data != null && data.size() > 0) {
                        for (SearchTextBean.DataBean dataBean : data) {
                            //获取所有的搜索内容
                            searchTexts.add("大家都在搜:" + dataBean.getName());
                            //把第一个文本设置上去
                            tvSearchText.setText(searchTexts.get(0));
                        }
                    }
                } else {
                    // A failed request shows a keyword prompt and leaves searchTexts empty, so the
                    // next changeSearchText call requests the hints again.
                    tvSearchText.setText("请输入关键字");
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The order of steps matters: initView must run before getDynamicFragment, because
     * createFragmentPage returns early while viewPager is null. The presenter must be attached
     * before the request, because initFragments calls loadNoviceTaskInfo on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false);
        View toolbar = rootView.findViewById(R.id.toolbar);
        View statusView = rootView.findViewById(R.id.status_bg);
        // The toolbar view is itself the AppBarLayout that getAppBarLayout exposes to callers.
        appBarLayout = (AppBarLayout) toolbar;
        // On API 19 and later, the status_bg spacer gets exactly the status bar height so the
        // toolbar content sits below it.
        if (Build.VERSION.SDK_INT >= 19) {
            statusView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
        }
        if (toolbar != null) {
            View searchBtn = toolbar.findViewById(R.id.btn_toolbar_search);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            View classifyBtn = toolbar.findViewById(R.id.btn_toolbar_library);
            classifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RUO_XIA opens BookLibraryActivity directly; every other site goes through
                    // the classify screen in ActivityUtils.
                    if(EnumSiteType.RUO_XIA == Constants.SITE_TYPE){
                        Intent intent = new Intent(getActivity(), BookLibraryActivity.class);
                        getActivity().startActivity(intent);
                    }else{
                        ActivityUtils.goBookClassifyActivity(getActivity());
                    }
                }
            });
        }
        initView();
        // EventBus throws if the same subscriber is registered twice, so the check avoids a crash
        // when the view is recreated while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registered on the host activity for the "local_notify" action; onDestroyView unregisters
        // it, so each view creation is paired with exactly one removal.
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // Only HEI_YAN gets a presenter; on other sites the novice callbacks are never triggered
        // by it.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            noviceTaskPresenter = new NoviceTaskPresenter();
            noviceTaskPresenter.attachView(this);
        }
        getDynamicFragment();

        return rootView;
    }

    /**
     * Fetches the special-subject config with an empty parameter map. On success it reads
     * showPopup, showTeenager, teenPopTime (5 seconds when absent) and the data array; on failure
     * it builds the pages with no dynamic tabs.
     */
    public void getDynamicFragment() {
        new NetModel().doGet(SolviRoApi.ANDROID_URL_SPECIAL_SUBJECT, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response may arrive after the fragment has been detached; touching the
                // activity or resources then would fail, so the callback stops here.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                boolean showPopup = JsonUtil.getBoolean(response,"showPopup");
                boolean showTeenager = JsonUtil.getBoolean(response,"showTeenager");
                int teenPopTime = JsonUtil.getInt(response,"teenPopTime",5);
                JSONArray array = JsonUtil.getJSONArray(response, "data");
                // The patriotic dialog is handled before initFragments so that showPatrioticDialog
                // is already set when the novice-task load started there calls back into
                // buildNoviceDialog.
                showPatrioticFragmentDialog(showPopup);
                showYoungDialog(showTeenager,teenPopTime);
                initFragments(array);
            }

            @Override
            public void onFail(String error) {
                initFragments(null);
            }
        });
    }

    /**
     * Rebuilds both lists from scratch on every call. For example, on HEI_YAN with two data
     * entries the order is 3 fixed tabs, 2 dynamic tabs and 3 site tabs, giving 8 pages. RUO_CHU
     * has the same count in a different order, and any other site gets 3 plus the number of
     * entries.
     */
    void initFragments(JSONArray array) {
        fragments = new ArrayList<>();
        tabs = new ArrayList<>();
        tabs.add(new TabBean("精选", 0));
        // Only the free tab is marked TAB_HOT, so it alone gets the hot badge on HEI_YAN and
        // RUO_CHU.
        tabs.add(new TabBean("免费", TAB_HOT));
        tabs.add(new TabBean("排行", 0));
        fragments.add(new SelectedFragment());//精选
        fragments.add(new LimitFreeFragment());//限免
        fragments.add(new NewRankFragment());//人气榜--排行
        // Each entry contributes its "name" as the tab title and its "id" as the "id" argument of
        // a new DynamicFragment.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
                String storeName = JsonUtil.getString(jsonObject, "name");
                String storeId = JsonUtil.getString(jsonObject, "id");
                DynamicFragment dynamicFragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", storeId);
                dynamicFragment.setArguments(bundle);
                fragments.add(dynamicFragment);
                tabs.add(new TabBean(storeName, 0));
            }
        }
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {//站点
            fragments.add(new FinishedFragment());//完结
            tabs.add(new TabBean("完本", 0));
            fragments.add(new NewRecommendFragment());//推荐
            tabs.add(new TabBean("推荐", 0));
            fragments.add(new MonthlyFragmentNew());//包月
            tabs.add(new TabBean("包月", 0));
        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            fragments.add(new MonthlyFragmentNew());//包月
            tabs.add(new TabBean("包月", 0));
            fragments.add(new NewRecommendFragment());//推荐
            tabs.add(new TabBean("推荐", 0));
            fragments.add(new DiscountFragment());//特惠
            tabs.add(new TabBean("特惠", 0));
        }

        createFragmentPage();
        // The presenter is non-null here, since it is created under the same HEI_YAN check in
        // onCreateView.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Does nothing until the views exist and the fragment is attached.
     */
    private void createFragmentPage() {
        if (viewPager == null || !isAdded()) {
            return;
        }
        //前面已经初始化了rank推荐限免等控件
        ViewPagerAdapterRecommend pagerAdapterRecommend = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapterRecommend);
        // Setting the offscreen limit to the page count keeps every page alive, so switching tabs
        // never recreates a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        // The adapter reads tabs at call time, so a null list yields zero titles instead of an
        // exception.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // Every title is wrapped in a badge view, even when no badge is added, so all
                // titles share one view type.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_normal));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_pressed));
                simplePagerTitleView.setText(tabs.get(i).title);
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping title i moves the pager to page i, and the helper bound below
                        // moves the indicator with it.
                        viewPager.setCurrentItem(i);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // Badges appear only on HEI_YAN and RUO_CHU, and only for tabs whose tip matches
                // TAB_HOT or TAB_NEW.
                if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    if (tabs.get(i).tip == TAB_HOT) {
                        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                        ImageView hotIcon = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                        hotIcon.setImageResource(R.drawable.icon_hot);
                        // The icon is pulled 8 dp left of the title's right edge and 7 dp above
                        // its top, so it overlaps the corner of the title text.
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -8)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -7)));
                        badgePagerTitleView.setBadgeView(hotIcon);
                        // The badge stays visible after its tab is selected.
                        badgePagerTitleView.setAutoCancelBadge(false);
                    }
                    if (tabs.get(i).tip == TAB_NEW) {
                        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                        ImageView newIcon = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                        newIcon.setImageResource(R.drawable.icon_new);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -8)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -7)));
                        badgePagerTitleView.setBadgeView(newIcon);
                        badgePagerTitleView.setAutoCancelBadge(false);
                    }
                }

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The default is a white line with mode 1 and a 3 dp corner radius; RUO_CHU
                // switches to mode 2 with a 10 dp line width in the orange main colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.WHITE);
                indicator.setMode(1);
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    indicator.setMode(2);
                    indicator.setLineWidth(DensityUtil.dip2px(context, 10));
                    indicator.setColors(getResources().getColor(R.color.orange_main));
                }
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // getInt returns 0 when "storeIndex" is absent. The page is selected without animation,
        // and the indicator is told explicitly only for an index between 1 and count minus 1,
        // because page 0 is already its default selection.
        int storeIndex = getArguments().getInt("storeIndex");
        viewPager.setCurrentItem(storeIndex, false);
        if (storeIndex > 0 && storeIndex < pagerAdapterRecommend.getCount()) {
            magicIndicator.onPageSelected(storeIndex);
        }
    }

    /**
     * Shows the patriotic dialog at most once per 23 hours, using the "patriotic_time" timestamp;
     * a stored value of 0 means it has never been shown.
     */
    void showPatrioticFragmentDialog(boolean show) {
        if (!show) {
            return;
        }
        final HomeShelfDialog dialog = new HomeShelfDialog(getActivity(), R.drawable.dialog_aiguo_bg);
        dialog.setSureListener(new HomeShelfDialog.SureListener() {
            @Override
            public void onSure() {
                // Jumps to the DynamicFragment pages; when several exist, setCurrentPage selects
                // each in turn and ends on the last one.
                setCurrentPage(DynamicFragment.class);
                dialog.dismiss();
            }
        });
        long patrioticTime = ConfigService.getLongValue("patriotic_time");
        // 第一次弹出展示的时机
        if (patrioticTime == 0) {
            dialog.show();
            showPatrioticDialog = true;
            ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
        } else {
            // 想要过了23个小时再展示的断点
            if (System.currentTimeMillis() > patrioticTime + (23 * 60 * 60 * 1000)) {
                dialog.show();
                ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
                showPatrioticDialog = true;
            }
        }
    }


    /**
     * Shows the teenager-mode prompt when the server enables it and at least 24 hours (86,400,000
     * ms) have passed since the time stored under "config_young_dialog_time_key". It
     * auto-dismisses after the given number of seconds.
     */
    void showYoungDialog(boolean show, int time) {
        if(!show){//开关
            return;
        }
        long popTime = System.currentTimeMillis();
        if (popTime - ConfigService.getLongValue("config_young_dialog_time_key") < 24  * 60 * 60 * 1000) {//间隔
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled by back or an outside touch. The negative button has no
        // listener, so it only closes the dialog, which AlertDialog does by default.
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.dialog_young_cancel), null);
        builder.setTitle(getString(R.string.dialog_young_title));
        builder.setMessage(getString(R.string.dialog_young_message));
        builder.setPositiveButton(getString(R.string.dialog_young_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the timer stops it from closing the dialog later, after
                // onActivityResult has shown it again following a login.
                youngDialogTimer.cancel();
                // A logged-out user goes to login. A logged-in user with a saved phone number has
                // the task service stopped, all books deleted and is sent to the young home. A
                // user without a phone is sent to bind one.
                if (!isLogin()) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    String phone = ConfigService.getStringValue("phone_number");
                    Log.i("solviro", "phone:" + phone);
                    if (!TextUtils.isEmpty(phone)) {
                        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
                        BookService.delBookAll(true);
                        ActivityUtils.goYoungHomeActivity(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_BAND);
                    }
                }
            }
        });
        youngDialog = builder.create();
        youngDialog.show();
        // The time is saved only after the dialog is shown, so the 24-hour gap counts from the
        // last display.
        ConfigService.saveValue("config_young_dialog_time_key", popTime);
        // The time is in seconds and converted to milliseconds, so the default 5 gives 5000 ms.
        // Ticks do nothing, and onFinish closes the dialog.
        youngDialogTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (youngDialog != null) {
                    youngDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Looks up every view used later and routes clicks on the novice widgets to this fragment's
     * onClick.
     */
    private void initView() {
        ivSign = (ImageView) rootView.findViewById(R.id.iv_sign);
        tvSearchText = (TextView) rootView.findViewById(R.id.textView_search);
        rl_novice_task_receive = (RelativeLayout) rootView.findViewById(R.id.rl_novice_task_receive);
        rl_count_down = (RelativeLayout) rootView.findViewById(R.id.rl_count_down);
        rl_count_down.setOnClickListener(this);
        rl_novice_task_receive.setOnClickListener(this);
        iv_level_one = (ImageView) rootView.findViewById(R.id.iv_level_one);
        tv_prize_count = (TextView) rootView.findViewById(R.id.tv_prize_count);
        iv_big_price = (ImageView) rootView.findViewById(R.id.iv_big_price);
        iv_big_price.setOnClickListener(this);
        iv_level_one.setOnClickListener(this);
        tv_novice_count_time = (TextView) rootView.findViewById(R.id.tv_novice_count_time);
        tv_receive_task_two = (TextView) rootView.findViewById(R.id.tv_receive_task_two);
        rl_get_prize = (RelativeLayout) rootView.findViewById(R.id.rl_get_prize);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_book_store);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_book_store);

        // The order of checks decides the target: a pending activityUrl opens the lottery page
        // first, then a logged-in user opens the sign page, and otherwise the session is logged
        // out and login is opened.
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE || EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityUrl)) {
                        Intent intent = new Intent(getActivity(), LotteryActivity.class);
                        intent.putExtra("loadUrl", activityUrl);
                        startActivity(intent);
                    } else {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent = new Intent(getActivity(), SignIndexActivity.class);
                            startActivity(intent);
                        } else {
                            ReaderApplication.getInstance().logout(true);
                            ActivityUtils.goLoginActivity(getActivity(), 0);
                        }
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its layout space on the other sites.
            ivSign.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if the patriotic dialog was shown. Otherwise it hides the sign icon and all
     * novice entry widgets, records the response's missionType for a later shareSuccess, and hands
     * the info and this listener to the reused dialog.
     */
    private void buildNoviceDialog(NoviceTaskInfo infoResponse) {
        if(showPatrioticDialog){
            return;
        }
        ivSign.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        iv_level_one.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        if (dialog == null) {
            dialog = new NoviceTaskDialog(getContext());
        }
        missionType = infoResponse.getResult().getMissionType();
        dialog.setNoviceInfo(infoResponse);
        dialog.setDialogListener(this);
    }

    /**
     * Starts a new request each call; its result comes back through the inherited handler to
     * handleMessage under WHAT_SEARCH_TEXT.
     */
    private void getSearchTextHttp() {
        syncThread = new StringSyncThread(handler, "/search/shelf?id=ruochuHome_search", WHAT_SEARCH_TEXT);
        syncThread.execute(new EnumMethodType[0]);
    }//获取数据

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Advances the hint to the next entry, wrapping at the end. With [a, b, c], showing b moves to
     * c, and showing c wraps to a. Text not found in the list counts as position 0, so the prompt
     * text moves to b. Only non-wrapping steps update the view tag.
     */
    public void changeSearchText() {
        if (this.searchTexts == null || this.searchTexts.size() == 0) {//没有数据再去请求
            getSearchTextHttp();
        } else {
            String currentStr = this.tvSearchText.getText().toString();
            int pos = getListPos(searchTexts, currentStr);
            if (pos < this.searchTexts.size() - 1) {
                this.tvSearchText.setText(this.searchTexts.get(pos + 1));
                this.tvSearchText.setTag(pos + 1);
            } else {
                this.tvSearchText.setText(this.searchTexts.get(0));
            }
        }//第一条进行显示
    }

    /**
     * Returns 0 both for a match at index 0 and for no match at all.
     */
    private int getListPos(List<String> list, String str) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(str)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Has no effect until search hints have loaded, and then only clears isFirst on the first
     * visible call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.searchTexts != null && this.searchTexts.size() != 0) {
            if (!hidden && isFirst) {
                isFirst = false;
            }
        }
    }

    /**
     * Cancels the novice countdown so it cannot tick after the fragment is gone, and removes the
     * EventBus registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Undoes the two registrations tied to the view: the local receiver and the presenter's view
     * reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(localReceiver);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.detachView();
        }
    }

    // 接收本地广播
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type == null) return;
            switch (type) {
                case DOUBLE_ELE_ACTIVITY:
                    // Saving the URL changes what ivSign opens; the icon is loaded from
                    // "huodongIcon", or falls back to a built-in drawable when that extra is
                    // empty.
                    activityUrl = intent.getStringExtra("url");
                    String imageUrl = intent.getStringExtra("huodongIcon");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.getInstance().displayImage(imageUrl, ivSign);
                    } else {
                        ivSign.setImageResource(R.drawable.sing_logo_ruo_chu);
                    }
                    break;
            }
        }
    };

    /**
     * Dispatches by view id. Both rl_novice_task_receive and iv_level_one do nothing on RUO_CHU,
     * and the receive area uses isReceivePrize to choose between claiming noviceAmount and
     * accepting a task.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_novice_task_receive:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) return;
                if (isReceivePrize) {
                    noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                } else {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.iv_level_one:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) return;
                noviceTaskPresenter.receiveNoviceTask();
                break;
            case R.id.iv_big_price:
                noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                break;
            case R.id.rl_count_down:
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            // The cancel button inside the share view is wired to this listener by
            // showShareDialog.
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads novice-task info each time the screen resumes when a presenter exists, and hides the
     * receive area for logged-out users.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE && noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
        if (!ReaderApplication.getInstance().userIsLogin()) {
            rl_novice_task_receive.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the sign icon's image and replaces the click listener set in initView with one that
     * opens a web page.
     */
    @Override
    public void showSpecialButton() {
        ivSign.setImageResource(R.drawable.icon_spacial_btn);
        ivSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.showWeb(getActivity(), "https://promo.example/page/wldhb", "");
            }
        });
    }

    /**
     * Maps the task response to the widgets. Status false shows the sign icon and stops. Otherwise
     * a popup at level 1 opens the dialog; missionStatus 1 shows either the level-one icon or the
     * accept area; 2 stores the amount and shows the prize, as a big icon at level 3; 3 starts the
     * countdown; any other value restores the sign icon.
     */
    @Override
    public void onNoviceTaskInfoBack(@Nullable NoviceTaskInfo infoResponse) {
        if (infoResponse == null) return;
        isLoginAndCheckNovice = true;
        ivSign.setVisibility(infoResponse.isStatus() ? View.GONE : View.VISIBLE);
        if (!infoResponse.isStatus()) return;
        level = infoResponse.getResult().getLevel();
        missionStatus = infoResponse.getResult().getMissionStatus();
        // Hidden up front, so only the missionStatus 3 branch can show the countdown.
        rl_count_down.setVisibility(View.GONE);
        if (infoResponse.getResult().isPopup() && level == 1) {
            buildNoviceDialog(infoResponse);
            rl_novice_task_receive.setVisibility(View.GONE);
        }
        //状态为未开始 等级为1
        else if (1 == missionStatus && level == 1) {
            iv_level_one.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
        }
        //状态为未开始 等级不为1
        else if (1 == missionStatus && level != 1) {
            isReceivePrize = false;
            rl_novice_task_receive.setVisibility(View.VISIBLE);
            rl_get_prize.setVisibility(View.GONE);
            tv_receive_task_two.setVisibility(View.VISIBLE);
        }
        //领取金额 二合一
        else if (2 == missionStatus) {
            noviceAmount = infoResponse.getResult().getAmount();
            isReceivePrize = true;
            isClickLater = false;
            if (level == 3) {
                iv_big_price.setVisibility(View.VISIBLE);
                rl_get_prize.setVisibility(View.GONE);
                tv_receive_task_two.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
                rl_novice_task_receive.setVisibility(View.GONE);
            } else {
                tv_prize_count.setText(noviceAmount + "");
                rl_get_prize.setVisibility(View.VISIBLE);
                tv_receive_task_two.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
                rl_novice_task_receive.setVisibility(View.VISIBLE);
            }
        }
        // 倒计时
        else if (3 == missionStatus) {
            // The remaining time is in seconds and converted to milliseconds, so 90 becomes 90000
            // ms.
            long remainTime = infoResponse.getResult().getRemainTime() * 1000;
            timerCountDown(remainTime);
        } else {
            ivSign.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
            rl_count_down.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.GONE);
            iv_big_price.setVisibility(View.GONE);
        }
    }

    /**
     * For missionStatus 3 the type is overwritten with 133 before the dialog is built;
     * buildNoviceDialog then stores that value for shareSuccess.
     */
    @Override
    public void onNoviceTaskReceiverBack(@Nullable NoviceTaskInfo infoResponse) {
        if (infoResponse == null) {
            return;
        }
        ivSign.setVisibility(infoResponse.isStatus() ? View.GONE : View.VISIBLE);
        if (!infoResponse.isStatus()) return;
        if (infoResponse.getResult().getMissionStatus() == 3) {
            infoResponse.getResult().setMissionType(133);
        }
        buildNoviceDialog(infoResponse);
        rl_novice_task_receive.setVisibility(View.GONE);
    }

    /**
     * Picks missionType 110 when a next level exists and 122 otherwise, then lets
     * buildNoviceDialog record it and fill the dialog.
     */
    @Override
    public void onNovicePrizeBack(@NonNull NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo.getResult().isHasNextLevel()) {
            noviceTaskInfo.getResult().setMissionType(110);
        } else {
            noviceTaskInfo.getResult().setMissionType(122);
        }
        buildNoviceDialog(noviceTaskInfo);
    }

    /**
     * Uses missionStatus and level from the last onNoviceTaskInfoBack. Status 2 reloads once
     * through laterClick unless it already ran, status 3 brings back the countdown, and any other
     * status except level 1 with status 1 re-shows the receive area.
     */
    @Override
    public void onDialogDismiss() {
        if (missionStatus == 1 && level == 1) {
            rl_novice_task_receive.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.VISIBLE);
        } else if (missionStatus == 2) {
            if (!isClickLater) {
                laterClick();
            }
        } else if (missionStatus == 3) {
            rl_count_down.setVisibility(View.VISIBLE);
        } else {
            rl_novice_task_receive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addBookToShelf(int bookId) {
        if (noviceTaskPresenter != null) noviceTaskPresenter.addBookToShelf(bookId);
    }

    /**
     * Title and subtitle both come from s_title. The user id becomes upper-case hex, so 255 gives
     * "FF", producing a query of "?extCode=FF&name=" followed by the UTF-8 URL-encoded user name.
     */
    @Override
    public void invitateFriend(NoviceTaskInfo infoResponse) {
        String userName = ConfigService.getStringValue("userName");
        String shareTitle = infoResponse.getResult().getS_title();
        String shareSubTitle = infoResponse.getResult().getS_title();
        String shareDes = infoResponse.getResult().getDesc();
        String iconUrl = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String userId = Integer.toHexString(ReaderApplication.getInstance().getMyUserId());
        String nameEncode = userName;
        try {
            // UTF-8 is always supported by Java, so in practice the raw name is only kept if
            // encoding throws.
            nameEncode = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.loge("flag", "---------------nameEncode:" + e.toString());
        }
        String shareUrl = Constants.SHARE_INVITATION_URL + "?extCode=" + userId.toUpperCase() + "&name=" + nameEncode;
        showShareDialog(shareTitle, shareSubTitle, shareDes, iconUrl, shareUrl);
    }

    /**
     * Builds a new share view on each call and reuses the popup, swapping in the new content.
     */
    private void showShareDialog(String shareTitle, String shareSubTitle, String shareDes, String iconUrl, String shareUrl) {
        ShareBookView shareBookView = new ShareBookView(getContext());
        shareBookView.setListener(new ShareListener(getActivity(), shareTitle, shareSubTitle, shareDes, iconUrl, shareUrl));
        shareBookView.setIUiListener(iUiListener);
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        if (sharePopupWindow == null) {
            sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is what lets an outside touch dismiss the popup on older
            // Android versions.
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        } else {
            sharePopupWindow.setContentView(shareBookView);
        }
        // Anchored to the bottom of the activity's decor view at zero offset, so it slides up from
        // the screen edge.
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses the same share flow as invitateFriend, with a fixed app download page instead of a
     * per-user link.
     */
    @Override
    public void shareFriend(NoviceTaskInfo info) {
        String shareTitle = info.getResult().getS_title();
        String shareSubTitle = info.getResult().getS_title();
        String shareDes = info.getResult().getDesc();
        String iconUrl = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.solviro.reader";
        showShareDialog(shareTitle, shareSubTitle, shareDes, iconUrl, shareUrl);

    }

    /**
     * Shows the countdown widget and hides the others, and cancels any running timer first so only
     * one ticks.
     */
    private void timerCountDown(long remainTime) {
        rl_count_down.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // Ticks every 1000 ms and writes hours:minutes:seconds from TimeUtils, after first passing
        // it millisUntilFinished.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.loge("flag", "---------------millisUntilFinished:" + millisUntilFinished);
                // When the activity is gone or finishing, the timer stops itself rather than
                // writing to a detached view.
                if (getActivity() == null || getActivity().isFinishing() || tv_novice_count_time == null) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    return;
                }
                TimeUtils.getTime(millisUntilFinished);
                tv_novice_count_time.setText(TimeUtils.getNoHanHour() + ":" + TimeUtils.getNoHanMin() + ":" + TimeUtils.getNoHanSec());
            }

            @Override
            public void onFinish() {
                tv_novice_count_time.setText("00:00:00");
                rl_count_down.setVisibility(View.GONE);
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.loadNoviceTaskInfo();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void addShelfFail() {
        SolviRoToast.showToast("添加书架失败，请稍后重试");
    }

    /**
     * Forwards the presenter's intent as a broadcast and reloads task info to reflect the new
     * shelf state.
     */
    @Override
    public void addShelfSuccess(Intent intent) {
        SolviRoToast.showToast("添加书架成功");
        getActivity().sendBroadcast(intent);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * A dialog is created only while pd is null and show is true; once pd exists, every call
     * dismisses it, whatever show is. The dialog is indeterminate and cancelable.
     */
    @Override
    public void showProgress(boolean show) {
        if (pd == null && show) {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        } else if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Setting the flag first stops onDialogDismiss from calling back here again for the same
     * prize.
     */
    @Override
    public void laterClick() {
        isClickLater = true;
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Resets the widgets to the sign-icon state and returns to the first tab.
     */
    @Override
    public void taskFinish() {
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void jumpActivity() {
        isLoginAndCheckNovice = false;
    }

    /**
     * Delivered on the main thread by EventBus. A successful share closes the popup and reports
     * the missionType last recorded by buildNoviceDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccess(NoviceTaskShare info) {
        if (info.isShareSuccess()) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            if (noviceTaskPresenter != null) {
                noviceTaskPresenter.shareSuccess(missionType);
            }
        }
    }

    @Override
    public void shareUpdateSuccess() {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Moves both the pager and the indicator so they stay in step.
     */
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
        magicIndicator.onPageSelected(index);
    }
    /**
     * Matches the exact runtime class, so subclasses are skipped. Every match is selected in turn,
     * leaving the last one current.
     */
    public void setCurrentPage(Class fragmentCls) {
        for (int i = 0; i < fragments.size(); i++) {
             if(fragments.get(i).getClass().equals(fragmentCls)){
                 magicIndicator.onPageSelected(i);
                 viewPager.setCurrentItem(i);
             }
        }

    }
    /**
     * Login returns success as the literal result code 1, which differs from RESULT_OK, and that
     * code re-shows the teenager dialog. A RESULT_OK from phone binding takes the same path as the
     * positive button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == 1) {
                    if (youngDialog != null) {
                        youngDialog.show();
                    }
                }
                break;
            case REQUEST_CODE_BAND:
                if (resultCode == Activity.RESULT_OK) {
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
                    BookService.delBookAll(true);
                    ActivityUtils.goYoungHomeActivity(getActivity());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passed to each new ShareBookView in showShareDialog, so it must be set before a share is
     * shown.
     */
    public IUiListener getiUiListener() {
        return iUiListener;
    }

    public void setiUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }
}
