/*
 * Recharge screen: it shows the user's balance, takes a preset or typed amount, and places a
 * payment order through Alipay, WeChat (direct or through the wft plugin) or Huawei pay. Every
 * server request is a StringSyncThread that posts its reply to the shared handler with a what
 * code. handleMessage switches on that code to refresh the view, cache ads, store the WeChat
 * channel flag, or pass the server's order data to the matching pay SDK. The chosen amount lives
 * in moneyInput, which the tabs and the custom field write and which pay() and
 * placeHuaweiPayOrder() read. After payment, a WeChat broadcast, onActivityResult or a WxPayEvent
 * reloads the user info, and novice mode always charges noviceMoney and closes on success.
 */
package com.solviro.reader.activity.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.money.MoneyAdFragment;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.NetListener;
import com.solviro.reader.mvp.entry.MoneyFinishEvent;
import com.solviro.reader.mvp.entry.WxPayAndUpdateReadEvent;
import com.solviro.reader.mvp.entry.WxPayEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ActivityJumpUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.TabView.TabViewListener;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.payHwUtils;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view, and also takes the ad fragment's click
 * callbacks and the error view's refresh callback; handleMessage overrides the base class hook
 * that receives the StringSyncThread replies.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoneyActivity extends BaseFragmentActivity implements
        OnClickListener, MoneyAdFragment.OnDiscoverClickListener, ErrorView.IErrorViewListener {

    private static final String TAG = "MoneyActivity";

    private RelativeLayout layout_money_advertisement;
    private FrameLayout money_advertise_fragment;
    /**
     * Holds the chosen amount as text, written by the tier tabs and the custom field; pay() and
     * placeHuaweiPayOrder() read it, and an empty string means no amount was chosen.
     */
    TextView moneyInput;
    private Button submitBtn;
    WeiXinUtil weiXinUtil;
    private ProgressDialog pd;
    //错误提示用户组件
    private ErrorView errorView;
    //一级布局，数据布局
    private ScrollView scrollView;

    @BindView(R.id.tv_heidou)
    TextView tv_heidou;
    @BindView(R.id.tv_heidou_line)
    TextView tv_heidou_line;

    private TextView shellTextView;
    private TextView moneyTextView;
    private TextView zuanshiTextView;
    private TextView tvTip;
    private TextView tvTipNew;


    private LinearLayout payChannelGroup;
    private View button_alipay;
    private View button_weixin;

    /**
     * Book and chapter context from the launching intent; a bookId of 0 means none, and the Alipay
     * and WeChat orders then leave both ids out.
     */
    private int recharge_bookId;
    private int recharge_chapterId;
    private String recharge_chapterIds;

    private View wxPayLayout;
    private View zfbPayLayout;
    private View newUserPayLayout;
    private ImageView wxPayLogoView;
    private ImageView aliPayLogoView;

    private LinearLayout pay_wx;
    LinearLayout pay_ali;


    /**
     * 充值页顶部广告栏
     */
    private MoneyAdFragment moneyAdFragment;
    /**
     * What code for the top-ad reply, kept distinct from the other what codes because every reply
     * goes through one handler switch.
     */
    private static final int MONEY_ADVERTISE = 0x1451;
    private StringSyncThread advertisementThread;
    /**
     * 是否是继续支付
     */
    private boolean continuePay = false;

    private AlipayManager alipayManager;

    protected StringSyncThread showShellThread;


    /**
     * What codes for replies posted to the shared handler; syncDataFromNetThread passes the
     * literal 1, which equals WHAT_USER_INFO and is handled as case 1.
     */
    private static final int WHAT_USER_INFO = 1;
    private static final int ALIPAY_GET_SIGN = 0x02;
    private static final int WXPAY_CREATE_PREORDER = 0x03;
    private static final int WFTPAY_CREATE_PREORDER = 0x04;
    private static final int HWPAY_CREATE_PREORDER = 0x06;
    private static final int WEIXIN_PAY_CHANNEL_SYNC = 0x05;

    /**
     * Modes passed to pay() to choose the Alipay or the WeChat path.
     */
    private static final int PAY_MODE_ALIPAY = 0x00;
    private static final int PAY_MODE_WEIXIN = 0x01;

    /**
     * Posted by showLoading and hideLoading, so that handleMessage shows and dismisses the order
     * ProgressDialog.
     */
    private static final int WHAT_SHOW_PROGRESS = 0x0A;
    private static final int WHAT_HIDE_PROGRESS = 0x0B;
    private static final int WHAT_TIP_INFO = 7;

    /**
     * Set from the isNovice intent extra; it swaps the layout and toolbar title, fixes the amount
     * to noviceMoney, adds discountId to orders and closes the screen after a successful payment.
     */
    boolean isNovice;//新手模式标记
    /**
     * REQUEST_CODE_LOGIN_MONEY goes to the forced-logout login flow; onActivityResult reloads on
     * result 1 and finishes the screen on anything else.
     */
    private static final int REQUEST_CODE_LOGIN_MONEY = 0xC;
    private static final int REQUEST_CODE_SHOW_SHELL = 0x0D;

    private LinearLayout moneyPart1;
    private LinearLayout moneyPart2;
    private LinearLayout moneyPart3;

    private TabView tabLayout;

    EditText moneydefine;

    /**
     * Amount of the last tapped tier: 12, 60 or 68, or 1200, 6000 or 6800 when the
     * is_huawei_operate resource is true.
     */
    int selectMoney;

    /**
     * Channel for the novice charge button, true for WeChat and false for Alipay;
     * changeNoviceCharger draws it.
     */
    private boolean isSelectWx = true;

    private InputMethodManager mInputMethodManager;

    private StringSyncThread tipSyncThread;


    private LinearLayout ll_novice_task;
    private TextView tvMoney1;
    private TextView tvMoney2;
    private TextView tvMoney3;

    TextView tv_exchange_ratio;
    TextView tv_yb1;
    TextView tv_yb2;
    TextView tv_yb3;


    private ImageView iv_charger;
    private ImageView ali_iv_charger;

    private LinearLayout ll_normal_charger;

    private StringSyncThread paySyncThread;

    private StringSyncThread weixinPayChannelSyncThread;

    /**
     * Inclusive bounds for a typed amount, checked in the custom field's afterTextChanged.
     */
    static int MIN_MONEY = 1;
    private static final int MAX_MONEY = 999;

    /**
     * Amount charged in novice mode, whatever moneyInput shows.
     */
    private int noviceMoney = 12;
    /**
     * Units shown per yuan. It starts at 100 and getExchangeRate replaces it with the server
     * value; for example, the 12 tier shows 12 * 100 = 1200.
     */
    int pay_exchange_ratio = 100;
    /**
     * Sent as operatorId to the exchange-rate and Huawei order requests; onCreate switches it to
     * 113 on Huawei builds.
     */
    private int operatorId = 112;

    /**
     * Receives the WeChat pay result broadcast registered in initWeixin. Whatever the outcome, it
     * dismisses the order dialog, unregisters from WeChat and reloads the balance; only a true
     * success extra lets a novice screen close.
     */
    private BroadcastReceiver weixinReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            hideLoading();
            weiXinUtil.unRegisterFromWx();
            syncDataFromNetThread();
            boolean isSuccess = intent.getBooleanExtra("success", false);
            if (isSuccess) {
                ReaderApplication.getInstance().getMyUserId();
                int money = StringUtil.str2Int(moneyInput.getText().toString());

                if (isNovice) {
                    finish();
                }
            }
        }
    };


    //注意布局文件为activity_money
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        ButterKnife.bind(this);
        // Read before setToolBarHeight, because the title depends on it.
        isNovice = getIntent().getBooleanExtra("isNovice", false);
        setToolBarHeight(root, toolBar, !isNovice ? "账户充值" : "新用户充值");

        // Missing extras give 0 and null, which the order methods treat as having no book context.
        recharge_bookId = getIntent().getIntExtra("config_recharge_bookid", 0);
        recharge_chapterId = getIntent().getIntExtra("config_recharge_chapterid", 0);
        recharge_chapterIds = getIntent().getStringExtra("config_recharge_chapterids");

        // The data layout stays invisible until refreshView gets a successful user-info reply.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // 开始隐藏掉数据布局
        scrollView.setVisibility(View.INVISIBLE);

        //获取新用户支付与普通支付整个布局
        ll_novice_task = (LinearLayout) findViewById(R.id.ll_novice_task);
        ll_normal_charger = (LinearLayout) findViewById(R.id.ll_normal_charger);
        newUserPayLayout = findViewById(R.id.ll_newer_pay_type);
        zfbPayLayout = findViewById(R.id.pay_zfb);
        wxPayLayout = findViewById(R.id.pay_wx);

        //加载进度条，现在放在最外层也就是root
        setLoadingView(root);
        // 初始化错误布局
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);

        //微信
        pay_wx = (LinearLayout) findViewById(R.id.pay_wx);
        pay_wx.setOnClickListener(this);
        //支付宝
        pay_ali = (LinearLayout) findViewById(R.id.pay_zfb);
        pay_ali.setOnClickListener(this);
        //充值按钮
        submitBtn = (Button) findViewById(R.id.pay_button);
        submitBtn.setOnClickListener(this);



        tvTipNew = (TextView) findViewById(R.id.tv_tip_new);
        tvTip = (TextView) findViewById(R.id.tv_tip);//显示充值提示

        moneyTextView = (TextView) findViewById(R.id.money_text_view);//显示用户余额
        shellTextView = (TextView) findViewById(R.id.shell_text_view);//显示黑豆
        zuanshiTextView = (TextView) findViewById(R.id.zuanshi_text_view);//显示用户钻石

        moneyInput = (TextView) findViewById(R.id.input);
        // 如果是黑眼则显示黑豆
        tv_heidou.setVisibility(EnumSiteType.HEI_YAN != Constants.SITE_TYPE ? View
                .GONE : View.VISIBLE);
        shellTextView.setVisibility(EnumSiteType.HEI_YAN != Constants.SITE_TYPE ? View
                .GONE : View.VISIBLE);
        tv_heidou_line.setVisibility(EnumSiteType.HEI_YAN != Constants.SITE_TYPE ? View
                .GONE : View.VISIBLE);

        layout_money_advertisement = (RelativeLayout) findViewById(R.id.layout_money_advertisement);
        // 设置顶广
        moneyAdFragment = (MoneyAdFragment) getSupportFragmentManager().findFragmentById(
                R.id.money_advertise_fragment);
        // Reuses a fragment the manager already holds and adds a new one only when none is found,
        // so one container never gets two ad fragments.
        if (moneyAdFragment == null) {
            moneyAdFragment = new MoneyAdFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); //开始 fragment 事务
            ft.add(R.id.money_advertise_fragment, moneyAdFragment);
            ft.commitAllowingStateLoss();
        }

        // Ad clicks come back through onClickBook, onClickURL, onClickDownloadURL and
        // onClickActivity.
        moneyAdFragment.setOnDiscoverClickListener(this);
        syncAdvertisement();


        // These three requests run at the same time, and their replies can reach handleMessage in
        // any order, each under its own what code.
        syncTipDataFromNetThread();
        syncDataFromNetThread();
        syncWeixinPayChannelInfo();


        findViewById(R.id.layout_history_order).setOnClickListener(this);
        findViewById(R.id.layout_history_deal).setOnClickListener(this);

        moneyPart1 = (LinearLayout) findViewById(R.id.money_part1);
        moneyPart2 = (LinearLayout) findViewById(R.id.money_part2);
        moneyPart3 = (LinearLayout) findViewById(R.id.money_part3);
        // Only highlights the second tier box; it writes no amount into moneyInput.
        setMoneyPartSelect(1);
        // Assigns tabLayout, which the custom field's text watcher resets, so it has to run before
        // the user can type.
        initDefineMoney();
        initWeixin();
        alipayManager = new AlipayManager(this);

        ll_novice_task.setVisibility(isNovice ? View.VISIBLE : View.GONE);
        ll_normal_charger.setVisibility(isNovice ? View.GONE : View.VISIBLE);

        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.tv_right_charger).setOnClickListener(this);
        iv_charger = (ImageView) findViewById(R.id.iv_charger);
        ali_iv_charger = (ImageView) findViewById(R.id.ali_iv_charger);
        isSelectWx = true;

        // Huawei builds hide the WeChat and Alipay layouts and pay through submitBtn; other builds
        // hide submitBtn.
        if (ReaderApplication.getInstance().isHuawei_operate()) {
            newUserPayLayout.setVisibility(View.GONE);
            zfbPayLayout.setVisibility(View.GONE);
            wxPayLayout.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.GONE);
        }
        // Draws the novice channel icons for the starting choice, isSelectWx = true.
        changeNoviceCharger();
        // Registered here and unregistered in onDestroy; it serves finishMoney and
        // refreshUserInfo.
        EventBus.getDefault().register(this);//绑定eventBus

        tvMoney1 = (TextView) findViewById(R.id.money1);
        tvMoney2 = (TextView) findViewById(R.id.money2);
        tvMoney3 = (TextView) findViewById(R.id.money3);

        tv_exchange_ratio = (TextView) findViewById(R.id.tv_exchange_ratio);
        // Shows the default ratio until the reply to getExchangeRate replaces it.
        tv_exchange_ratio.setText(String.format(getString(R.string.money_choose_amount), pay_exchange_ratio));
        tv_yb1 = (TextView) findViewById(R.id.tv_yb1);
        tv_yb2 = (TextView) findViewById(R.id.tv_yb2);
        tv_yb3 = (TextView) findViewById(R.id.tv_yb3);
        // Must come before getExchangeRate, which sends operatorId.
        if (ReaderApplication.getInstance().isHuawei_operate()) {
            operatorId = 113;
        }
        getExchangeRate();
    }

    //获取华为支付的兑换比例
    private void getExchangeRate() {
        // Requests the ratio for the current operatorId and applies it inside runOnUiThread,
        // because it changes views. A failed request leaves every label as it was.
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("operatorId", String.valueOf(operatorId));
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.PAY_EXCHANGE_PATIO_URL, params, new NetListener() {
            @Override
            public void onSuccess(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = new
                                    JSONObject(msg);
                            // The result field holds a JSON string, so it is parsed a second time.
                            JSONObject result = new
                                    JSONObject(data.getString
                                    ("result"));
                            pay_exchange_ratio = result.getInt
                                    ("exchange_ratio");

                            tv_exchange_ratio.setText(String.format(getString(R.string.money_choose_amount), pay_exchange_ratio));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 按兑换比例刷新各档位的元宝数
                        tv_yb1.setText(String.format("%d元宝", 12 * pay_exchange_ratio));
                        tv_yb2.setText(String.format("%d元宝", 60 * pay_exchange_ratio));
                        tv_yb3.setText(String.format("%d元宝", 68 * pay_exchange_ratio));
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });


    }

    /**
     * 切换新用户支付渠道
     */
    private void changeNoviceCharger() {
        // Exactly one of the two icons shows charger_yes.
        iv_charger.setImageResource(isSelectWx ? R.drawable.charger_yes : R.drawable.charger_no);
        ali_iv_charger.setImageResource(!isSelectWx ? R.drawable.charger_yes : R.drawable.charger_no);
    }

    private void syncAdvertisement() {
        // Only HEI_YAN and RUO_CHU have an ad shelf; other sites never request one, and getAdUrl
        // returns an empty string for them.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE
                || EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            //  设置充值进行顶广初始化
            advertisementThread = new StringSyncThread(handler,
                    getAdUrl(), MONEY_ADVERTISE);
            advertisementThread.execute();
        }
    }

    /**
     * 初始化
     *
     * @param adDatas
     */
    private void initAdFragment(JSONArray adDatas) {
        moneyAdFragment.setData(adDatas);
    }

    /**
     * 去同步服务器微信支付渠道如果使用微信原生渠道就会走微信原生支付
     * 如果使用微付通就会走微付通支付
     */
    private void syncWeixinPayChannelInfo() {
        // The reply is handled under WEIXIN_PAY_CHANNEL_SYNC, which stores
        // config_weixin_pay_use_wft for pay() to read.
        weixinPayChannelSyncThread = new StringSyncThread(handler,
                "/advertise/check?key=use.wft.weixin.pay",
                WEIXIN_PAY_CHANNEL_SYNC);
        weixinPayChannelSyncThread.execute();
    }

    /**
     * Also serves as the cache key for the ad reply in handleMessage, so the request and the cache
     * must get the same string.
     */
    public String getAdUrl() {
        String adUrl = "";
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            adUrl = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD";
        } else if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            adUrl = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD_RUOCHU";
        }
        return adUrl;
    }

    //设置充值不同的金额
    private void initDefineMoney() {
        moneydefine = (EditText) findViewById(R.id.define);
        // Every edit rechecks the whole text and rewrites moneyInput, so moneyInput only ever
        // holds an amount in range or nothing.
        moneydefine.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //关闭软键盘
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(moneydefine.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Clears the tier tab selection, because a typed amount replaces it.
                tabLayout.reset();
                String text = s.toString();
                if (!text.equals("")) {
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        // Text too large for an int, such as 10000000000, counts as
                        // Integer.MAX_VALUE and so falls into the over-999 branch.
                        parseInt = Integer.MAX_VALUE;
                    }
                    // Examples: 0 is under the minimum and clears moneyInput; 1500 is over the
                    // maximum and clears it; 050 makes moneyInput read 50. Every branch removes
                    // the tier highlight.
                    if (parseInt < MIN_MONEY) {
                        showToast("充值金额不能少于1元");
                        moneyInput.setText("");
                        setMoneyPartSelect(-1);
                    } else if (parseInt > MAX_MONEY) {
                        showToast("充值金额不能大于999元");
                        moneyInput.setText("");
                        setMoneyPartSelect(-1);
                    } else {
                        setMoneyPartSelect(-1);
                        moneyInput.setText("" + parseInt);
                    }
                } else {
                    // Emptying the field also empties moneyInput, so pay() will ask for an amount.
                    moneyInput.setText("");
                }
                // Re-enables the WeChat and Alipay entries after any edit.
                setButtonEnabled(true, "充值");
            }
        });
        // Shows the keyboard when the field gains focus and hides it when focus leaves; the tier
        // handlers clear this focus.
        moneydefine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (mInputMethodManager == null) {
                    return;
                }
                if (b) {
                    //获取软键盘弹出状态
                    mInputMethodManager.showSoftInput(moneydefine,0);
                } else {
                    mInputMethodManager.hideSoftInputFromWindow(moneydefine.getWindowToken(),
                     InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        tabLayout = (TabView) findViewById(R.id.select_money);

        tabLayout.setListener(new TabViewListener() {

            @Override
            public void selectTab(int index) {
                // Indexes 0 to 2 map to the three tiers, and each one clears focus from the custom
                // field. Any other index leaves selectMoney at its old value, which is still
                // written to moneyInput below.
                switch (index) {
                    case 0:
                        //针对于不同运营商 selectMoney 数量不一。
                        selectMoney = 12;
                        // The resource flag, not ReaderApplication.isHuawei_operate(), decides
                        // whether the hundredfold amounts apply.
                        if (getResources().getBoolean(R.bool.is_huawei_operate)) {
                            selectMoney = 1200;
                        }
                        setMoneyPartSelect(index);
                        setButtonEnabled(true, selectMoney + "");
                        moneydefine.clearFocus();
                        break;
                    case 1:
                        selectMoney = 60;
                        if (getResources().getBoolean(R.bool.is_huawei_operate)) {
                            selectMoney = 6000;
                        }
                        setMoneyPartSelect(index);
                        setButtonEnabled(true, selectMoney + "");
                        moneydefine.clearFocus();
                        break;
                    case 2:
                        selectMoney = 68;
                        if (getResources().getBoolean(R.bool.is_huawei_operate)) {
                            selectMoney = 6800;
                        }
                        setMoneyPartSelect(index);
                        setButtonEnabled(true, selectMoney + "");
                        moneydefine.clearFocus();
                        break;
                }
                // pay() and placeHuaweiPayOrder() read this value later; the custom EditText keeps
                // its text.
                moneyInput.setText(selectMoney + "");
            }
        });

    }

    /**
     * Clears all three highlights and then selects the box at index; -1 or any other value outside
     * 0 to 2 leaves all three unselected.
     */
    final void setMoneyPartSelect(int index) {
        moneyPart1.setSelected(false);
        moneyPart2.setSelected(false);
        moneyPart3.setSelected(false);
        switch (index) {
            case 0:
                moneyPart1.setSelected(true);
                break;
            case 1:
                moneyPart2.setSelected(true);
                break;
            case 2:
                moneyPart3.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Registers with WeChat and listens for this site's pay-result action; onDestroy unregisters
     * the receiver, so this must run once per instance.
     */
    private void initWeixin() {
        weiXinUtil = new WeiXinUtil(this);
        weiXinUtil.regToWx();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
        registerReceiver(weixinReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        // Recreates and registers the WeChat helper if it is missing; the receiver is not
        // registered again here.
        if (weiXinUtil == null) {
            weiXinUtil = new WeiXinUtil(this);
            weiXinUtil.regToWx();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the pay and tip threads are cancelled here; handleMessage checks onDestory and does
        // nothing once it is set.
        cancelThread(paySyncThread);
        cancelThread(tipSyncThread);
        unregisterReceiver(weixinReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called at start, from the error view, after login, after payment and on a WxPayEvent. Each
     * call replaces syncThread and shows the base loading view, which case 1 of handleMessage
     * hides with disLoading.
     */
    final void syncDataFromNetThread() {
        // 去同步从服务端拉取数据用户数据主要展现给用户的余额之类的
        errorView.setVisibility(View.INVISIBLE);
        // 展示进度条
        loading();
        syncThread = new StringSyncThread(handler,
                "/userinfo?operators=true", 1);
        syncThread.execute();
    }


    /**
     * 获取充值提示信息数据
     */
    private void syncTipDataFromNetThread() {
        // 加载对话框
        loading();
        // The reply is handled under WHAT_TIP_INFO, which also calls disLoading.
        tipSyncThread = new StringSyncThread(handler,
                SolviRoApi.ANDROID_URL_CONFIG + "topup_prompt_teenager", WHAT_TIP_INFO);
        tipSyncThread.execute();
    }

    /**
     * 设置微信支付宝按钮的可用与不可用
     *
     * @param enabled
     * @param extra
     */
    public void setButtonEnabled(boolean enabled, String extra) {
        // Only the WeChat and Alipay entries change; the Huawei submit button and the novice
        // charge button keep their state.
        pay_ali.setEnabled(enabled);
        pay_wx.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // The novice rows only change isSelectWx. tv_right_charger is the novice pay button: it
        // uses Huawei pay on Huawei builds and the chosen channel elsewhere. pay_button always
        // goes to Huawei pay.
        int id = v.getId();
        switch (id) {
            case R.id.rl_alipay:
                isSelectWx = false;
                changeNoviceCharger();
                break;
            case R.id.rl_weixin:
                isSelectWx = true;
                changeNoviceCharger();

                break;
            case R.id.tv_right_charger:
                if (ReaderApplication.getInstance().isHuawei_operate()) {
                    placeHuaweiPayOrder();
                } else {
                    pay(isSelectWx ? PAY_MODE_WEIXIN : PAY_MODE_ALIPAY);
                }

                break;
            case R.id.pay_button:
                placeHuaweiPayOrder();
                break;
            case R.id.pay_wx:
                pay(PAY_MODE_WEIXIN);
                break;
            case R.id.pay_zfb:
                pay(PAY_MODE_ALIPAY);
                break;

            case R.id.layout_history_deal:
                toDealHistorykPage();
                break;
            case R.id.layout_history_order:
                toOrderHistorykPage();
                break;
            case R.id.img_back:
                // -1 is RESULT_OK, the same result onKeyDown sets for the back key.
                setResult(-1, new Intent());
                finish();
                break;
        }
    }

    /**
     * 调用华为支付的方法
     *
     * @param jsonObject 下单接口返回的支付信息
     */
    private void huaweiPay(JSONObject jsonObject) {
        // jsonObject is the result object of the huawei4order reply. On success with a payInfo,
        // only the signature is checked, with a toast if it does not match; this callback starts
        // no balance refresh. Each listed error code has its own toast, and any other code shows a
        // generic failure with the number.
        payHwUtils.HWpay(jsonObject, new PayHandler() {
            @Override
            public void onResult(int errCode, PayResultInfo payInfo) {
                // 支付成功时校验返回结果的签名
                if (errCode == 0 && payInfo != null) {
                    boolean doCheck = PaySignUtil.checkSign(payInfo, payHwUtils.pay_pub_key);
                    if (!doCheck) {
                        SolviRoToast.showToast("支付签名失败：" + errCode);
                    }
                } else if (errCode == -1005) {
                    SolviRoToast.showToast("支付中断：" + errCode);
                } else if (errCode == 30002) {
                    SolviRoToast.showToast("支付超时：" + errCode);
                } else if (errCode == 30005) {
                    SolviRoToast.showToast("网络错误：" + errCode);
                } else if (errCode == 30000) {
                    SolviRoToast.showToast("取消支付");
                } else {
                    SolviRoToast.showToast("支付失败：" + errCode);
                }
            }
        });
    }


    /**
     * 充值具体走哪个充值
     *
     * @param mode
     */
    private void pay(int mode) {
        // Checks run in this order: network, a non-empty amount, the visitor prompt, then the
        // channel. Any NumberFormatException inside is reported with the please_input_number
        // toast.
        try {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                String money = moneyInput.getText().toString();
                if (money.equals("") || money.length() == 0) {
                    Toast.makeText(MoneyActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                int aMoney = StringUtil.str2Int(money);

                // Novice mode ignores the amount on screen: with moneyInput at 60, the order is
                // still for 12.
                if (isNovice) {
                    aMoney = noviceMoney;
                }
                // Flag stored by the WEIXIN_PAY_CHANNEL_SYNC reply, false until a reply has stored
                // true; ZHANG_WEN always uses wft.
                boolean useWftWeixinPay = ConfigService.getBooleanValue(
                        "config_weixin_pay_use_wft", false);
                if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
                    useWftWeixinPay = true;
                }
                // A visitor only gets the bind-phone prompt, and no order is placed on this tap.
                if (isVisitorLogin() && !continuePay) {
                    visitorPayAlertDialog();
                } else {
                    switch (mode) {
                        case PAY_MODE_ALIPAY:
                            placeAliPayOrder(aMoney);
                            break;
                        case PAY_MODE_WEIXIN:
                            if (!weiXinUtil.isWXAppInstalledAndSupported()) {
                                showToast(getString(R.string.wx_not_installed));
                            }
                            if (useWftWeixinPay) {
                                placeWftWeixinPayOrder(aMoney);
                            } else {
                                placeWeixinPayOrder(aMoney);
                            }
                            break;
                    }
                }
            } else {
                showToast(getString(R.string.network_check_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast(getString(R.string.please_input_number));
        }
    }

    /**
     * 支付宝支付
     *
     * @param aMoney
     */
    private void placeAliPayOrder(int aMoney) {
        // Amount and book context are sent as strings in a POST, and the reply comes back under
        // ALIPAY_GET_SIGN.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("amount", "" + aMoney);
        // A bookId of 0 means no book context, so neither id is sent; chapterIds is sent on its
        // own whenever it is non-empty.
        if (recharge_bookId != 0) {
            parmas.put("bookId", "" + recharge_bookId);
            parmas.put("chapterId", "" + recharge_chapterId);
        }
        if (recharge_chapterIds != null && !"".equals(recharge_chapterIds)) {
            parmas.put("chapterIds", recharge_chapterIds);
        }
        // Only novice orders on HEI_YAN carry discountId 1.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            if (isNovice) {
                parmas.put("discountId", "1");
            }
        }
        paySyncThread = new StringSyncThread(handler, "/accounts/alipay4client", ALIPAY_GET_SIGN,
                parmas);
        paySyncThread.execute(EnumMethodType.POST);
        // Shows the order dialog through the handler; every order reply branch posts hideLoading.
        showLoading();
    }

    /**
     * 微信支付
     *
     * @param aMoney
     */
    private void placeWeixinPayOrder(int aMoney) {
        // 挺好懂，充值金额先生成订单加载，没安装微信提示，安装验证完成
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            // Same parameters as the Alipay order; the reply, under WXPAY_CREATE_PREORDER, carries
            // the URL to open in its message field.
            Map<String, Object> parmas = new HashMap<String, Object>();
            parmas.put("amount", "" + aMoney);
            if (recharge_bookId != 0) {
                parmas.put("bookId", "" + recharge_bookId);
                parmas.put("chapterId", "" + recharge_chapterId);
            }

            if (recharge_chapterIds != null && !"".equals(recharge_chapterIds)) {
                parmas.put("chapterIds", recharge_chapterIds);
            }
            if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                if (isNovice) {
                    parmas.put("discountId", "1");
                }
            }
            paySyncThread = new StringSyncThread(handler, "/pingan/accounts/wxpay4clientV2", WXPAY_CREATE_PREORDER,
                    parmas);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /**
     * 微付通微信支付
     *
     * @param aMoney
     */
    private void placeWftWeixinPayOrder(int aMoney) {
        // 挺好懂，充值金额先生成订单加载，没安装微信提示，安装验证完成
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            Map<String, Object> parmas = new HashMap<String, Object>();
            // Unlike the other orders, bookId and chapterId are always sent, as 0 when there is no
            // book, and the amount goes in the query string.
            parmas.put("bookId", "" + recharge_bookId);
            parmas.put("chapterId", "" + recharge_chapterId);
            if (recharge_chapterIds != null && !"".equals(recharge_chapterIds)) {
                parmas.put("chapterIds", recharge_chapterIds);
            }
            paySyncThread = new StringSyncThread(handler, "/accounts/wftpay4client?amount=" + aMoney,
                    WFTPAY_CREATE_PREORDER, parmas);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /**
     * 华为支付
     */
    private void placeHuaweiPayOrder() {
        String money = moneyInput.getText().toString();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(MoneyActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is sent with two decimals, so 1200 becomes 1200.00.
        String amount = String.format("%.2f", Float.parseFloat(money));
        Map<String, Object> parmas = new HashMap<String, Object>(16);
        //新用户充值金额固定为12
        if (isNovice) {
            // In novice mode the amount is fixed, and discountId 1 is sent on every site, unlike
            // the Alipay and WeChat orders, which add it only on HEI_YAN.
            amount = "12.00";
            parmas.put("discountId", "1");
        }
        parmas.put("amount", amount);
        // operatorId goes in as an Integer, while the other values are strings.
        parmas.put("operatorId", operatorId);
        paySyncThread = new StringSyncThread(handler, "/accounts/huawei4order",
                HWPAY_CREATE_PREORDER, parmas);
        paySyncThread.execute(EnumMethodType.POST);
        showLoading();
    }


    // 方法将json中的数据转换到UI，关于用户余额
    @Override
    public boolean handleMessage(Message msg) {
        // 页面在被销毁了之后就不做了
        if (onDestory) {
            return false;
        }


        // Every server reply is a JSON string in msg.obj; failMsg falls back to a network-failure
        // text when the reply has no message.
        String result = (String) msg.obj;
        LogUtil.logd("MoneyActivity", result);
        JSONObject json = JsonUtil.getJSONObject(result);
        String failMsg = JsonUtil.getString(json, "message");
        if (StringUtil.strIsNull(failMsg)) {
            failMsg = "网络连接失败";
        }
        switch (msg.what) {
            case MONEY_ADVERTISE:
                LogUtil.logd("MoneyActivity", "---->充值的广告=" + json);
                // Takes the first shelf's list, and an empty or missing list hides the ad area. A
                // cached copy that differs from this reply is deleted, and whenever result is true
                // the reply is saved under getAdUrl().
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONArray ja = JsonUtil.getJSONArray(json, "data");
                    if (ja != null && ja.length() > 0) {
                        JSONObject obj = JsonUtil.getJSONObject(ja, 0);
                        BaseShelf shelf = new BaseShelf(obj);
                        JSONArray adDatas = shelf.list;
                        if (adDatas != null && adDatas.length() > 0) {
                            layout_money_advertisement.setVisibility(View.VISIBLE);
                            initAdFragment(adDatas);
                            // 缓存处理
                            String localString = StringHelper.loadCacheString(getAdUrl());
                            if (!result.equals(localString)) {
                                StringHelper.deleteCache(getAdUrl());
                            }
                        } else {
                            layout_money_advertisement.setVisibility(View.GONE);
                        }
                    } else {
                        layout_money_advertisement.setVisibility(View.GONE);
                    }
                    // 更新缓存
                    StringHelper.saveCacheString(result, getAdUrl());
                } else {
                    // 请求失败则GONE
                    layout_money_advertisement.setVisibility(View.GONE);
                }
                break;
            // Same code as WHAT_USER_INFO. On success refreshView fills the balance, and if a
            // WxPayEvent asked for it, WxPayAndUpdateReadEvent is posted once. On failure the data
            // is hidden and the message shown, and code ac-62 forces logout. A null json shows the
            // error view, whose refresh retries.
            case 1:
                //关于用户的信息
                disLoading();
                if (json != null) {
                    if (ResultUtil.isSuccess(json)) {
                        refreshView(json);
                        if (isNeedUpdateReadContent) {
                            isNeedUpdateReadContent = false;
                            EventBus.getDefault().post(new WxPayAndUpdateReadEvent());
                        }
                    } else {
                        scrollView.setVisibility(View.INVISIBLE);
                        Toast.makeText(ReaderApplication.getContext(), failMsg, Toast.LENGTH_SHORT)
                                .show();
                        String code = JsonUtil.getString(json, "code");
                        if ("ac-62".equals(code)) {
                            // 返回ac-62时强制退出登录并跳转到登录页
                            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_MONEY);
                        }
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case ALIPAY_GET_SIGN:
                //支付宝
                if (ResultUtil.isSuccess(json)) {
                    String payurl = JsonUtil.getString(json, "payUrl");
                    String orderInfo = JsonUtil.getString(json, "orderInfo");
                    alipayManager.pay(orderInfo, payurl);
                } else {
                    String tip = failMsg;
                    if (StringUtil.strIsNull(failMsg)) {
                        tip = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), tip, Toast.LENGTH_SHORT).show();

                }
                hideLoading();
                break;
            case WXPAY_CREATE_PREORDER:
                //微信
                if (ResultUtil.isSuccess(json)) {
                    // On success the server puts a redirect URL in message, which opens in a web
                    // page; an empty URL opens nothing.
                    String redirectURL = JsonUtil.getString(json, "message");
                    if (!TextUtils.isEmpty(redirectURL)) {
                        ActivityUtils.showWeb(MoneyActivity.this, redirectURL, "账户充值");
                    }
                } else {
                    String tip = failMsg;
                    if (StringUtil.strIsNull(failMsg)) {
                        tip = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WFTPAY_CREATE_PREORDER:
                // The token_id from the reply starts the wft H5 payment through wftPay.
                if (ResultUtil.isSuccess(json)) {
                    String token_id = JsonUtil.getString(json, "token_id");
                    wftPay(token_id);
                } else {
                    String tip = failMsg;
                    if (StringUtil.strIsNull(failMsg)) {
                        tip = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case HWPAY_CREATE_PREORDER:
                // Success here is judged by the code sys-200, not by ResultUtil.isSuccess, and the
                // result object is passed to huaweiPay.
                if (JsonUtil.getString(json, "code", "").equals("sys-200")) {
                    JSONObject result1 = JsonUtil.getJSONObject(json, "result");
                    huaweiPay(result1);
                } else {
                    String tip = failMsg;
                    if (StringUtil.strIsNull(failMsg)) {
                        tip = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WEIXIN_PAY_CHANNEL_SYNC:
                // Stores true only when message is the string true; any other successful reply
                // stores false, and a failed reply keeps the old value.
                if (json != null && ResultUtil.isSuccess(json)) {
                    if (json.has("message") && "true".equals(JsonUtil.getString(json, "message"))) {
                        ConfigService.saveValue("config_weixin_pay_use_wft", true);
                    } else {
                        ConfigService.saveValue("config_weixin_pay_use_wft", false);
                    }
                }
                break;
            case WHAT_TIP_INFO:
                disLoading();
                // An empty data string hides both tip views, and a failed reply leaves them as
                // they are.
                if (json != null && ResultUtil.isSuccessByCode(json)) {
                    JSONObject tipResult = JsonUtil.getJSONObject(json, "result");
                    String tips = JsonUtil.getString(tipResult, "data", "");
                    tvTip.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
                    tvTip.setText(tips);
                    tvTipNew.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
                    tvTipNew.setText(tips);
                }

                break;
            case WHAT_SHOW_PROGRESS:
                // The user can cancel the dialog, but the cancel listener is empty, so the order
                // thread keeps running and its reply is still handled.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                        getString(R.string.pay_create_order_waitting), true, true,
                        new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                break;
            case WHAT_HIDE_PROGRESS:
                // Does nothing when no dialog exists or it is already gone.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 微付通支付
     *
     * @param token_id
     */
    private void wftPay(String token_id) {
        // Builds a WeChat WAP request from the server's token and hands it to the plugin.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_id);
        msg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(this, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, including a login screen closed without returning
        // data.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN_MONEY) {
            // 1 means the login succeeded; anything else leaves the recharge screen.
            if (resultCode == 1) {
                syncDataFromNetThread();
                syncWeixinPayChannelInfo();
            } else {
                finish();
            }
        } else {
            // Any request code other than the login one is read as a pay result from the
            // resultCode extra. Success reloads the balance and the channel flag, and closes a
            // novice screen.
            String msg = data.getExtras().getString("resultCode");
            if (StringUtil.strNotNull(msg) && msg.equalsIgnoreCase("success")) {
                Toast.makeText(ReaderApplication.getContext(), "支付成功", Toast.LENGTH_LONG).show();
                syncDataFromNetThread();
                syncWeixinPayChannelInfo();
                int money = StringUtil.str2Int(moneyInput.getText().toString());

                if (isNovice) {
                    finish();
                }
            } else {
                Toast.makeText(ReaderApplication.getContext(), "未支付", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called only from the successful user-info reply; besides filling the labels, it saves name
     * and icon to ConfigService.
     */
    private void refreshView(JSONObject jo) {
        scrollView.setVisibility(View.VISIBLE);// 设置为显示
        String name = JsonUtil.getString(jo, "name");
        String userBalance = JsonUtil.getString(jo, "money");
        String zuanshi = JsonUtil.getString(jo, "monthly");
        String userIcon = JsonUtil.getString(jo, "icon");
        double shell = JsonUtil.getDouble(jo, "shell");
        scrollView.setVisibility(View.VISIBLE);
        ConfigService.saveValue("userName", name);
        ConfigService.saveValue("userIcon", userIcon);
        moneyTextView.setText(userBalance);
        zuanshiTextView.setText(zuanshi);
        errorView.setVisibility(View.INVISIBLE);
        // shell is scaled by 100 and cut to an int, so 1.5 shows 150.
        shellTextView.setText((int) (shell * 100) + "");
    }

    @Override
    public void clickRefresh() {
        // An error-view retry reloads only the user info, not the tips or ads.
        syncDataFromNetThread();
    }


    private void toOrderHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCheckActivity.class);
        startActivity(intent);
    }


    private void toDealHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, DealCheckActivity.class);
        startActivity(intent);
    }

    /***
     * 游客充值提示框
     */
    private void visitorPayAlertDialog() {
        // The negative button opens phone binding; the positive button only closes the dialog.
        Builder dialog = new Builder(this);
        dialog.setTitle(R.string.visitors_pay_title);
        dialog.setMessage(R.string.visitors_pay_message);
        dialog.setNegativeButton(R.string.visitors_pay_bind, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(MoneyActivity.this, BindPhoneActivity.class));
            }
        });
        dialog.setPositiveButton(R.string.visitors_pay_pay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
    }

    private void showLoading() {
        // Posted through the handler so that handleMessage creates the dialog.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    /**
     * Also called from weixinReceiver to close the order dialog.
     */
    final void hideLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }

    private void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClickBook(int bookId) {
        // Ad fragment callbacks, each sending a clicked ad to its navigation helper.
        ActivityUtils.openBook(this, bookId);
    }

    @Override
    public void onClickURL(String url, String title) {
        ActivityUtils.showWeb(this, url, title);
    }

    @Override
    public void onClickDownloadURL(String url, String versionCode) {
        ActivityUtils.downLoadApk(this, url);
    }

    @Override
    public void onClickActivity(String activityId) {
        ActivityJumpUtils.activityJump(this, activityId, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports RESULT_OK to the caller, just as the back image does.
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMoney(MoneyFinishEvent moneyFinishEvent) {
        if (moneyFinishEvent.isFinish()) {
            finish();
        }
    }

    /**
     * Set by refreshUserInfo and cleared by the next successful user-info reply, so one WxPayEvent
     * leads to one WxPayAndUpdateReadEvent.
     */
    private boolean isNeedUpdateReadContent = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(WxPayEvent wxpay) {
        if (wxpay != null) {
            isNeedUpdateReadContent = true;
            syncDataFromNetThread();
        }
    }

    private void initPayChannelSelector() {
    }

}
