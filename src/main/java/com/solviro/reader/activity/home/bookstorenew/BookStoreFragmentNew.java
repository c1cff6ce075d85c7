/*
 * Runs the book store home screen: a toolbar, a rotating search hint, a tabbed pager of store
 * pages and a set of novice-task entry views. onCreateView registers for EventBus and the
 * "local_notify" broadcast and starts two GET requests; their callback classes later build the
 * pager through createFragmentPage and may show the patriotic or teen-mode dialog. onDestroyView
 * undoes both registrations and cancels the timers. On the HEI_YAN site a NoviceTaskPresenter
 * loads task state and answers through the INoviceTaskView callbacks. Those callbacks use
 * missionStatus and level to choose which entry view is visible, and hand dialogs to
 * NoviceTaskDialog, whose dismiss, share and shelf actions call back into the presenter.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.BookStore.SearchTextBean;
import com.solviro.reader.activity.home.BookStore.TabBean;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.icontract.INoviceTaskContract;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.NoviceTaskPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.tencent.tauth.IUiListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BookStoreFragmentNew extends BaseFragment implements View.OnClickListener,
        INoviceTaskContract.INoviceTaskView, NoviceTaskDialog.DialogListener {
    /**
     * Message id for the search-hint request; getSearchTextHttp passes it to StringSyncThread and
     * handleMessage uses it to route the reply.
     */
    private static final int WHAT_SEARCH_TEXT = 4200;

    private AppBarLayout appBarLayout;
    private View rootView;
    ViewPager viewPager;
    private MagicIndicator magicIndicator;
    List<Fragment> fragments;
    List<TabBean> tabs;
    private final int TAB_NEW = 1;
    private final int TAB_HOT = 2;

    ImageView ivSign;
    private TextView tvSearchText;
    private PopupWindow sharePopupWindow;

    private StringSyncThread syncThread;
    /**
     * Hint texts, each with the fixed prefix. Only handleMessage fills this list; while it is
     * empty, changeSearchText fetches again instead of rotating.
     */
    List<String> searchTexts = new ArrayList<>();


    private RelativeLayout rl_novice_task_receive;
    RelativeLayout rl_count_down;
    private ImageView iv_level_one;
    private RelativeLayout rl_get_prize;
    private ImageView iv_big_price;
    /**
     * Prize amount from the last missionStatus 2 reply; it is sent back unchanged when the prize
     * bar or big prize image is clicked.
     */
    private int noviceAmount;

    NoviceTaskPresenter noviceTaskPresenter;
    /**
     * missionStatus and level hold the last onNoviceTaskInfoBack values; onDialogDismiss reads
     * them to decide which entry view comes back after a dialog closes.
     */
    private int missionStatus;
    private int level;

    private NoviceTaskDialog dialog;
    private boolean isLoginAndCheckNovice = false;
    /**
     * Chooses what a click on the receive bar does: true claims the prize of noviceAmount, false
     * receives the next task.
     */
    private boolean isReceivePrize;

    public static final int REQUEST_CODE_LOGIN = 4201;//登录页 传入值
    public static final int REQUEST_CODE_BAND = 4202;//绑定手机页 传入值
    TextView tv_novice_count_time;
    CountDownTimer countDownTimer;
    /**
     * Set by laterClick and cleared on every missionStatus 2 reply, so onDialogDismiss does not
     * start a second reload when the later button has already started one.
     */
    private boolean isClickLater = false;
    /**
     * Mission type of the last dialog built; shareSuccess reports it to the presenter.
     */
    private int missionType;
    private ProgressDialog pd;
    private TextView tv_prize_count;
    private TextView tv_receive_task_two;
    private boolean isFirst = true;
    private IUiListener iUiListener;
    /**
     * Becomes true once the patriotic dialog is shown; from then on buildNoviceDialog returns at
     * once, so no novice dialog is prepared over it.
     */
    private boolean showPatrioticDialog;

    /**
     * Registered on the activity in onCreateView and unregistered in onDestroyView; the two calls
     * must stay paired.
     */
    private BroadcastReceiver localReceiver = new BookStoreFragmentNewLocalReceiver(this);
    String activityUrl;
    /**
     * Kept after the teen dialog is shown so onActivityResult can show it again after login, and
     * so the timer can close it.
     */
    AlertDialog youngDialog;
    CountDownTimer youngDialogTimer;

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }

        // The thread posts the raw reply text as the message object; JsonUtil parses it both as a
        // tree and as a bean.
        String result = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(result);
        switch (msg.what) {
            case WHAT_SEARCH_TEXT://获取搜索内容
                // Only the boolean "result" field decides success; on failure the list stays
                // empty, so the next changeSearchText asks again.
                boolean isSuccess = JsonUtil.getBoolean(json, "result");
                if (isSuccess) {
                    SearchTextBean searchTextBean = JsonUtil.JsonToBean(result, SearchTextBean.class);
                    List<SearchTextBean.DataBean> dataBeanList = searchTextBean.getData();
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        // Each name gets the fixed prefix, and the view shows the first entry;
                        // e.g. names A and B give the list [prefix+A, prefix+B] with prefix+A
                        // shown.
                        for (SearchTextBean.DataBean dataBean : dataBeanList) {
                            searchTexts.add("大家都在搜:" + dataBean.getName());
                            tvSearchText.setText(searchTexts.get(0));
                        }
                    }
                } else {
                    tvSearchText.setText("请输入关键字");
                }

                break;
        }
        // Every message, including this one, also goes to BaseFragment's handler.
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false);
        View toolbar = rootView.findViewById(R.id.toolbar);
        View statusBg = rootView.findViewById(R.id.status_bg);
        // From KITKAT on, the status spacer view is given the status bar height so the toolbar
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight());
            statusBg.setLayoutParams(params);
        }
        if (toolbar != null) {
            toolbar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new BookStoreFragmentNewSearchClick(this));
            toolbar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new BookStoreFragmentNewLibraryClick(this));
        }
        initView();
        EventBus.getDefault().register(this);
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // The presenter exists only on HEI_YAN; on other sites it stays null, which is why most
        // callers check it first.
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            noviceTaskPresenter = new NoviceTaskPresenter();
            noviceTaskPresenter.attachView(this);
        }
        // Both requests are asynchronous: BookStoreFragmentNewDialogFlagsCallback may show the
        // patriotic or teen dialog, and BookStoreFragmentNewTabsCallback builds the tab pager.
        getDynamicFragment();
        getShelfTab();
        return rootView;
    }

    /**
     * Reloads novice task state on every resume so the entry views follow the latest server state.
     * A logged-out user never sees the receive bar. Each return to the store also moves the search
     * hint on (the first one fetches the hints).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
        if (!ReaderApplication.getInstance().userIsLogin()) {
            rl_novice_task_receive.setVisibility(View.GONE);
        }
        changeSearchText();
    }

    private void getShelfTab() {
        // Both requests send an empty parameter map; the callback objects hold this fragment and
        // call back into it when the reply arrives.
        new NetModel().doGet(SolviRoApi.ANDROID_URL_RECOMMENT_SHELF_TAB, new HashMap(16), new BookStoreFragmentNewTabsCallback(this));
    }

    public void getDynamicFragment() {
        new NetModel().doGet(SolviRoApi.ANDROID_URL_SPECIAL_SUBJECT, new HashMap(16), new BookStoreFragmentNewDialogFlagsCallback(this));
    }

    //设置viewamager Fragment页面
    final void createFragmentPage() {
        // Called by BookStoreFragmentNewTabsCallback once fragments and tabs are filled; both lists
        // must stay index-aligned.
        ViewPagerAdapterRecommend adapter = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every tab page stays alive and switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new BookStoreFragmentNewNavigatorAdapter(this));
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        //跳转到传入的页面
        int storeIndex = getArguments().getInt("storeIndex");
        viewPager.setCurrentItem(storeIndex, false);
        // Page 0 is the indicator's default, so only a non-zero index inside the adapter range is
        // pushed to it; e.g. with 3 pages, index 2 moves the indicator and index 5 does not.
        if (storeIndex > 0 && storeIndex < adapter.getCount()) {
            magicIndicator.onPageSelected(storeIndex);
        }
    }

    // 爱国弹框
    final void showPatrioticFragmentDialog(boolean show) {
        if (!show) return;
        HomeShelfDialog dialog = new HomeShelfDialog(getActivity(), R.drawable.dialog_aiguo_bg);
        // BookStoreFragmentNewPatrioticSure receives the dialog so it can act on that same
        // instance when confirmed.
        dialog.setSureListener(new BookStoreFragmentNewPatrioticSure(this, dialog));
        long time = ConfigService.getLongValue("patriotic_time");
        // A stored time of 0 is taken as never shown: the dialog appears and the current time is
        // saved.
        if (time == 0) {
            dialog.show();
            showPatrioticDialog = true;
            ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
        } else {
            // 23 hours is 82,800,000 ms; e.g. shown at T, a return at T+22h shows nothing, while
            // T+24h shows the dialog and saves a new T.
            if (System.currentTimeMillis() > time + 23 * 60 * 60 * 1000) {//如果已经过了23小时了，重新赋值新的时间戳
                dialog.show();
                ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
                showPatrioticDialog = true;
            }
        }

    }

    // 青少年模式
    final void showYoungDialog(boolean show, final int teenPopTime) {
        if (!show) return;
        long time = System.currentTimeMillis();
        // Time since the last teen dialog; 24 hours is 86,400,000 ms, so it appears at most once
        // in any 24 hours.
        long intervalTime = time - (ConfigService.getLongValue("config_young_dialog_time_key"));
        if (intervalTime < 24 * 60 * 60 * 1000) return;//是否一天弹一次
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so it closes only through a button or the timer; the negative button
        // simply closes it.
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.dialog_young_cancel), null);
        builder.setTitle(getString(R.string.dialog_young_title));
        builder.setMessage(getString(R.string.dialog_young_message));
        builder.setPositiveButton(getString(R.string.dialog_young_open), new BookStoreFragmentNewYoungOpenClick(this));
        youngDialog = builder.create();
        youngDialog.show();
        // The timestamp is saved when the dialog appears, not when the user answers, so closing it
        // still starts the 24-hour wait.
        ConfigService.saveValue("config_young_dialog_time_key", time);
        // Auto-dismiss after teenPopTime seconds, e.g. 3 gives 3000 ms;
        // BookStoreFragmentNewYoungOpenClick cancels it when the user accepts.
        youngDialogTimer = new BookStoreFragmentNewYoungDialogTimer(this, teenPopTime * 1000, 1000L);
        youngDialogTimer.start();
    }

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

        // The sign icon is used only on RUO_CHU and HEI_YAN; INVISIBLE still keeps its space in
        // the toolbar layout.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU || Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setOnClickListener(new BookStoreFragmentNewSignClick(this));
        } else {
            ivSign.setVisibility(View.INVISIBLE);
        }
    }

    private void buildNoviceDialog(NoviceTaskInfo noviceTaskInfo) {
        // This return happens before any view is hidden, so the entry views keep their state while
        // the patriotic dialog is up.
        if(showPatrioticDialog) return;//爱国激励弹框优先加载
        // Every entry view is hidden while a novice dialog is pending; onDialogDismiss later shows
        // the one that matches missionStatus.
        ivSign.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        iv_level_one.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        // One dialog instance is reused; each call only swaps in the new task info and the
        // listener.
        if (dialog == null) {
            dialog = new NoviceTaskDialog(getContext());
        }
        missionType = noviceTaskInfo.getResult().getMissionType();
        dialog.setNoviceInfo(noviceTaskInfo);
        dialog.setDialogListener(this);
    }

    /**
     * 搜索接口调用
     */
    private void getSearchTextHttp() {
        // The reply comes back through the fragment's handler with WHAT_SEARCH_TEXT and is read in
        // handleMessage.
        syncThread = new StringSyncThread(handler, "/search/shelf?id=ruochuHome_search", WHAT_SEARCH_TEXT);
        syncThread.execute();
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }


    /**
     * Rotates the hint one step per call. E.g. with [a,b,c]: showing b moves to c; showing c wraps
     * to a; a text not in the list, such as the failure prompt, counts as index 0 and moves to b.
     */
    public void changeSearchText() {
        if (searchTexts == null || searchTexts.size() == 0) {
            getSearchTextHttp();
        } else {
            String currentContent = tvSearchText.getText().toString();
            int posInList = getListPos(searchTexts, currentContent);
            if (posInList < searchTexts.size() - 1) {
                tvSearchText.setText(searchTexts.get(posInList + 1));
                tvSearchText.setTag(posInList + 1);
            } else {
                tvSearchText.setText(searchTexts.get(0));
            }
        }
    }

    /**
     * Returns the index of the first equal entry, or 0 when none matches, so unknown text rotates
     * as if it were the first hint.
     */
    private int getListPos(List<String> lists, String currentContent) {
        int pos = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).equals(currentContent)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only clears isFirst the first time the fragment becomes visible with hints loaded; no
        // view is changed here.
        if (searchTexts != null && searchTexts.size() != 0) {
            if (!hidden && isFirst) {
                isFirst = false;
                return;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the activity registration from onCreateView.
        getActivity().unregisterReceiver(localReceiver);
        if (noviceTaskPresenter != null) {
            // Detaching stops presenter callbacks from reaching views that are being torn down.
            noviceTaskPresenter.detachView();
            noviceTaskPresenter = null;
        }
        // Both timers are cancelled so their tick and finish callbacks cannot run against
        // destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (youngDialogTimer != null) {
            youngDialogTimer.cancel();
            youngDialogTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //新手任务
            case R.id.iv_level_one:
                // RUO_CHU ignores the novice entry clicks.
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    return;
                }
                noviceTaskPresenter.receiveNoviceTask();
                break;
            case R.id.rl_novice_task_receive:
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    return;
                }
                // The bar's action follows the last task reply: claim the prize when it reported
                // missionStatus 2, otherwise receive the task.
                if (isReceivePrize) {
                    noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                } else {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.rl_count_down:
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.iv_big_price:
                noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                break;
            // The share view's cancel button is wired to this listener in showShareDialog.
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Replaces the sign icon and its click action; BookStoreFragmentNewSpecialClick opens a fixed
     * web page.
     */
    @Override
    public void showSpecialButton() {
        // The new click listener replaces the sign listener set in initView.
        ivSign.setImageResource(R.drawable.icon_spacial_btn);
        ivSign.setOnClickListener(new BookStoreFragmentNewSpecialClick(this));
    }

    @Override
    public void onNoviceTaskInfoBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo == null) {
            return;
        }
        isLoginAndCheckNovice = true;
        ivSign.setVisibility(noviceTaskInfo.isStatus() ? View.GONE : View.VISIBLE);//处理动态sng图标按钮
        // When status is false there is no task to show: the sign icon stays visible and no other
        // entry view changes.
        if (!noviceTaskInfo.isStatus()) {
            return;
        }
        level = noviceTaskInfo.getResult().getLevel();
        missionStatus = noviceTaskInfo.getResult().getMissionStatus();
        rl_count_down.setVisibility(View.GONE);
        // The branches are checked in this order, so a popup at level 1 takes priority over
        // missionStatus; e.g. popup true, level 1, status 2 builds the dialog, not the prize bar.
        if (noviceTaskInfo.getResult().isPopup() && level == 1) {
            buildNoviceDialog(noviceTaskInfo);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level == 1) {
            iv_level_one.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level != 1) {
            isReceivePrize = false;
            rl_novice_task_receive.setVisibility(View.VISIBLE);
            rl_get_prize.setVisibility(View.GONE);
            tv_receive_task_two.setVisibility(View.VISIBLE);
        } else if (2 == missionStatus) {
            noviceAmount = noviceTaskInfo.getResult().getAmount();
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

        } else if (3 == missionStatus) {
            // The server gives seconds; e.g. 90 becomes 90,000 ms for the countdown.
            long remainTime = noviceTaskInfo.getResult().getRemainTime() * 1000;
            timerCountDown(remainTime);
        } else {
            // Any other status falls back to the sign icon with every novice entry hidden.
            ivSign.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
            rl_count_down.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.GONE);
            iv_big_price.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoviceTaskReceiverBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo == null) {
            return;
        }
        ivSign.setVisibility(noviceTaskInfo.isStatus() ? View.GONE : View.VISIBLE);//处理动态sng图标按钮
        if (!noviceTaskInfo.isStatus()) {
            return;
        }
        // A received task that comes back with missionStatus 3 is given mission type 133 before
        // the dialog is built.
        if (noviceTaskInfo.getResult().getMissionStatus() == 3) {
            noviceTaskInfo.getResult().setMissionType(133);
        }
        buildNoviceDialog(noviceTaskInfo);
        rl_novice_task_receive.setVisibility(View.GONE);
    }

    @Override
    public void onNovicePrizeBack(NoviceTaskInfo noviceTaskInfo) {
        // The mission type passed to the dialog depends on whether another level follows: 110 if
        // it does, 122 if not.
        if (noviceTaskInfo.getResult().isHasNextLevel()) {
            noviceTaskInfo.getResult().setMissionType(110);
        } else {
            noviceTaskInfo.getResult().setMissionType(122);
        }
        buildNoviceDialog(noviceTaskInfo);
    }

    @Override
    public void onDialogDismiss() {
        // Restores the entry view that buildNoviceDialog hid, using the same status and level
        // rules as onNoviceTaskInfoBack.
        if (missionStatus == 1 && level == 1) {
            rl_novice_task_receive.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.VISIBLE);
        } else if (missionStatus == 2) {

            if (!isClickLater) {//为了处理领取任务框的关闭和点击稍后再说都是执行到这里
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
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.addBookToShelf(bookId);
        }
    }

    @Override
    public void invitateFriend(NoviceTaskInfo noviceTaskInfo) {
        String userName = ConfigService.getStringValue("userName");
        String shareTitle = noviceTaskInfo.getResult().getS_title();
        String shareDescription = noviceTaskInfo.getResult().getS_title();
        String desc = noviceTaskInfo.getResult().getDesc();
        String shareLogo = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        // The user id is sent as upper-case hex; e.g. id 255 gives "ff", sent as "FF".
        String currentUserId = Integer.toHexString(ReaderApplication.getInstance().getMyUserId());
        String name = userName;
        try {
            // The name is URL-encoded for the query string; if encoding fails, the raw name is
            // used.
            name = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.loge("flag", "---------------nameEncode:" + e.toString());
        }
        String shareUrl = Constants.SHARE_INVITATION_URL + "?extCode=" + currentUserId.toUpperCase() + "&name=" + name;
        showShareDialog(shareTitle, shareDescription, desc, shareLogo, shareUrl);
    }

    private void showShareDialog(String shareTitle, String shareDescription, String desc, String shareLogo, String shareUrl) {
        ShareBookView mShareView = new ShareBookView(getContext());
        //初始化分享对话框
        ShareListener listener = new ShareListener(getActivity(), shareTitle, shareDescription, desc, shareLogo, shareUrl);

        mShareView.setListener(listener);
        mShareView.setIUiListener(iUiListener);
        mShareView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        // The popup is created once and reused; later calls only swap in the new share view.
        if (sharePopupWindow == null) {
            sharePopupWindow = new PopupWindow(mShareView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the popup close it on older
            // platform versions.
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        } else {
            sharePopupWindow.setContentView(mShareView);
        }
        // Shown along the bottom edge of the activity's decor view.
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void shareFriend(NoviceTaskInfo noviceTaskInfo) {
        String shareTitle = noviceTaskInfo.getResult().getS_title();
        String shareDescription = noviceTaskInfo.getResult().getS_title();
        String desc = noviceTaskInfo.getResult().getDesc();
        String shareLogo = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        // Shares the fixed app download page instead of a personal invite link.
        String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.solviro.reader";
        showShareDialog(shareTitle, shareDescription, desc, shareLogo, shareUrl);
    }

    private void timerCountDown(long remainTime) {
        rl_count_down.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        // Any running countdown is cancelled first, so only one timer updates the countdown view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

        }
        // Ticks every second for remainTime ms.
        countDownTimer = new BookStoreFragmentNewNoviceCountDown(this, remainTime, 1000L);
        countDownTimer.start();
    }

    @Override
    public void addShelfFail() {
        SolviRoToast.showToast("添加书架失败，请稍后重试");
    }

    @Override
    public void addShelfSuccess(Intent intent) {
        SolviRoToast.showToast("添加书架成功");
        // Sends the intent the presenter built, then reloads task state.
        getActivity().sendBroadcast(intent);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    @Override
    public void showProgress(boolean flag) {
        // The first call with true creates an indeterminate, cancelable dialog; a call with false
        // before any dialog exists does nothing.
        if (pd == null && flag) {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        } else if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {

    }

    @Override
    public void laterClick() {
        // The flag is set before the reload so the coming onDialogDismiss does not call this
        // method again.
        isClickLater = true;
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    @Override
    public void taskFinish() {
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        iv_big_price.setVisibility(View.GONE);
        // Finishing the task also returns the pager to its first tab.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void jumpActivity() {
        isLoginAndCheckNovice = false;
    }

    /**
     * EventBus delivers this on the main thread; only successful shares close the popup and are
     * reported, together with the missionType of the last dialog built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccess(NoviceTaskShare noviceTaskShare) {
        if (noviceTaskShare.isShareSuccess()) {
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
        // Reloads task state after the share has been recorded.
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
        magicIndicator.onPageSelected(index);
    }

    public void setCurrentPage(Class c) {
        // The loop does not stop at a match, so if several tabs share a class the last one wins;
        // e.g. [A,B,B] with B ends on index 2. It needs fragments to be filled by the tabs
        // callback first.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().equals(c)) {
                magicIndicator.onPageSelected(i);
                viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Login result 1 re-shows the teen dialog, which BookStoreFragmentNewYoungOpenClick dismissed
     * before opening login. A successful phone bind enters teen mode the same way
     * BookStoreFragmentNewYoungOpenClick does for a user who is already bound.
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
                if (resultCode == Activity.RESULT_OK) {//绑定成功后进入青少年模式
                    // After a successful bind, the background check task is stopped and every
                    // local book is deleted before teen-mode home opens.
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);//关闭后台检查任务
                    BookService.delBookAll(true);
                    ActivityUtils.goYoungHomeActivity(getActivity());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setIUiListener(IUiListener listener) {
        // Passed to each share view built after this call, so it must be set before
        // showShareDialog runs.
        this.iUiListener = listener;
    }
}
