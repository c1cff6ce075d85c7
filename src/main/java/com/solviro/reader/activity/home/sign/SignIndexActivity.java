/*
 * Runs the daily sign-in screen. onCreate binds the views, registers with EventBus and attaches a
 * GetSignInfoPresenter, then loadData asks that presenter for the sign-in info. The presenter
 * answers through the IGetSignView callbacks. setSignInfo rebuilds the whole screen from the JSON,
 * while changeSignState, changeRemindSignState, receiveGift and repairSginSuccess handle the sign,
 * reminder, gift and repair-sign requests. The sign, gift and repair-sign handlers reload the page
 * when they succeed. Fields such as IS_SIGN, SIGN_REMIND, signBean, lateDays and conditionValue
 * carry values from the last load into later clicks, and resultCode is handed to setResult in
 * finish.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.MsgCodeStatus;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.entry.SignData;
import com.solviro.reader.mvp.icontract.IGetSignInfoContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.view.ConfirmSignDialog;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到首页
 */

public class SignIndexActivity extends BaseFragmentActivity implements IGetSignInfoContact.IGetSignView {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.text_toolbar_save)
    TextView tvTitleRight;
    @BindView(R.id.sign_remind_button)
    SwitchButton signRemindButton;
    @BindView(R.id.click_remind_btn)
    View viewClickRemind;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_sign_now)
    TextView tvSignNow;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_receive_gift)
    TextView tvReceiveGift;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_turntable)
    TextView tvTurntable;
    @BindView(R.id.tv_free_area)
    TextView tvFreeArea;
    @BindView(R.id.tv_shop_area)
    TextView tvShopArea;
    @BindView(R.id.tv_selected_books_more)
    TextView tvSelectedBooksMore;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.rv_recommend_books)
    RecyclerView rvRecommenBooks;
    @BindView(R.id.error_view)
    View error_view;
    private Unbinder unbinder;
    @BindView(R.id.loading_view)
    View loading_view;

    private String TAG = SignIndexActivity.class.getSimpleName();
    GetSignInfoPresenter getSignInfoPresenter;
    /**
     * Set from each load, and flipped locally only when a toggle request succeeds, so it is the
     * value the switch shows.
     */
    private boolean SIGN_REMIND;//签到提醒
    /**
     * Changed only when the server sends the string true or false; any other value keeps the
     * previous state. It decides whether tapping the sign area opens the calendar or signs in.
     */
    private boolean IS_SIGN;//是否签到
    /**
     * Last loaded sign record. Its detail strings go to the calendar dialog, and empty strings are
     * sent while it is still null.
     */
    private GetSignInfoData.ResultBean.SignBean signBean;
    private int lateDays;
    /**
     * Award code from the last load, turned into a string and sent with gift claims; it is null
     * until a load succeeds.
     */
    private String conditionValue;
    /**
     * Calendar dialog last opened; repairSginSuccess dismisses it once the repair request returns.
     */
    private SignCalenderDialog dialog;
    /**
     * Request code for the gift list screen; onActivityResult reloads only when that screen
     * returns result 112.
     */
    private static final int GO_MORE_GIFTS = 111;
    private List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans = new ArrayList<>();
    /**
     * Request code for the wallet screen, opened when a repair sign answers sign-9.
     */
    public static final int REQUEST_CODE_MONEY = 0x66;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //无title兼容低版本不透明状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //API 19 以上设置半透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The window feature and the flag come before super.onCreate and setContentView, because
        // requestWindowFeature must be called before any content is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_index);
        unbinder = ButterKnife.bind(this);
        // Registration lets receiveGiftRefresh get EventRefresh posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Binding happens first because both init steps use bound views.
        initView();
        initData();
    }

    private void initView() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar));
        textToolbarTitle.setText("签到");
        tvTitleRight.setText("规则");
        // The switch only shows state. Taps go to the click_remind_btn overlay, and the switch
        // changes only in changeRemindSignState after the server agrees.
        signRemindButton.setClickable(false);
    }

    private void initData() {
        // The presenter is attached before loadData so it can call back into this view.
        getSignInfoPresenter = new GetSignInfoPresenter();
        if (getSignInfoPresenter != null)
            getSignInfoPresenter.attachView(this);
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_MORE_GIFTS && resultCode == 112) {
            loadData();
        }
    }

    private void loadData() {
        // With no network only the error view is shown and no request is made; tapping the error
        // view calls here again. Otherwise the error view is hidden before the request.
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            return;
        } else
            error_view.setVisibility(View.GONE);
        getSignInfoPresenter.loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(4203, new Intent());
    }

    /**
     * One handler serves every clickable view the binding class wires up, switching on the view
     * id.
     */
    @OnClick({R.id.img_back, R.id.text_toolbar_save, R.id.click_remind_btn, R.id.tv_receive, R.id.tv_gift_more, R.id.tv_turntable, R.id.tv_free_area, R.id.tv_shop_area, R.id.tv_selected_books_more, R.id.ll_sign, R.id.error_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.error_view:
                loadData();
                break;
            case R.id.img_back:
                if (IS_SIGN) {
                    //当前为已签到状态
                    setResult(4203, new Intent());
                }
                finish();
                break;
            case R.id.text_toolbar_save:
                //规则
                ActivityUtils.goSignRuleActivity(this);
                break;
            case R.id.click_remind_btn:
                //页面点击 改变提醒选项按钮状态,调用接口,改变返回状态
                getSignInfoPresenter.remindSign();
                break;
            case R.id.ll_sign:
                //判断是否已签到
                //已签到则弹出签到日历
                if (IS_SIGN) {
                    dialog = new SignCalenderDialog();
                    Bundle bundle = new Bundle();
                    // Both keys are always put; before the first load they hold empty strings.
                    bundle.putString("detail", signBean == null ? "" : signBean.getDetail());
                    bundle.putString("repairDetail", signBean == null ? "" : signBean.getRepairDetail());
                    bundle.putInt("lateDays",lateDays);
                    //传递标志,点击日历日期时,调用接口传递时间参数
                    dialog.setArguments(bundle);
                    //日历框点击的回调
                    dialog.setSignListener(new SignCalenderDialog.onSignCalenderListener() {
                        //补签
                        @Override
                        public void OpenRepairSignCalender(String time) {
                            // The chosen date goes to the presenter, and the answer arrives in
                            // repairSginSuccess, which closes this dialog.
                            getSignInfoPresenter.repairSign(time);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "SignCalenderDialog");
                } else {
                    //签到
                    getSignInfoPresenter.clickSign();
                }
                break;
            case R.id.tv_receive:
                //领取礼包
                getSignInfoPresenter.receiveGift(conditionValue);
                break;
            case R.id.tv_gift_more:
                //更多礼包
                ActivityUtils.goFestivalActivity(this, allAwardBeans, GO_MORE_GIFTS);
                break;
            case R.id.tv_turntable:
                //转转盘
                ActivityUtils.goFestivalActivity(this, 0);
                break;
            case R.id.tv_free_area:
                //进入免费专区
                Intent freeAreaIntent = new Intent(this, FreeAreaActivity.class);
                startActivity(freeAreaIntent);
                break;
            case R.id.tv_shop_area:
                //进入兑换商城
                Intent intent = new Intent(this, LotteryActivity.class);
                // The shop page is opened as a URL plus title in LotteryActivity.
                intent.putExtra("loadUrl",SolviRoApi.ANDROID_URL_SHOP_COIN);
                intent.putExtra("title","兑换商城");
                startActivity(intent);
                break;
            case R.id.tv_selected_books_more:
                //精选限免书籍更多
                Intent selectedBooksIntent = new Intent(this, MoreSelectedBooksActivity.class);
                startActivity(selectedBooksIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound, the presenter detached and EventBus unregistered, so nothing keeps
        // this destroyed activity.
        if (unbinder != null)
            unbinder.unbind();
        if (getSignInfoPresenter != null)
            getSignInfoPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setSignInfo(JSONObject jsonObject) {
        // Any code other than ob-3 only shows the server message and leaves the screen as it was;
        // a null object does nothing.
        if (jsonObject != null) {
            String code = JsonUtil.getString(jsonObject, "code");
            if (!"ob-3".equals(code)) {
                SolviRoToast.showToast(JsonUtil.getString(jsonObject, "message"));
                return;
            }
            //获取所有的列表数据
            GetSignInfoData getSignInfoData = new Gson().fromJson(jsonObject.toString(), GetSignInfoData.class);
            GetSignInfoData.ResultBean result = getSignInfoData.getResult();
            //用来取当前已签到的天数 -> 1.到签到日历中改变数字颜色,2. 1:当月签到天数
            signBean = result.getSign();

            //是否提醒
            SIGN_REMIND = result.isRemind();
            signRemindButton.setChecked(SIGN_REMIND);
            //提醒时间
            String remindTime = result.getRemindTime();
            // The remind time is placed in the sentence as the hour; for example a value of 21
            // reads as reminding at 21 o'clock.
            tvRemindTime.setText("若当日未签到，" + remindTime + "点提醒我");

            //是否签到 是否能补签
            String isSign = result.getIsSign();
            if ("true".equals(isSign)) {
                //true已签到
                IS_SIGN = true;
            } else if ("false".equals(isSign)) {
                //false未签到
                IS_SIGN = false;
            }
            //如果已签到
            if (IS_SIGN) {
                //立即签到改为签到日历
                tvSignNow.setText("签到日历");
                //领取礼包改为连签礼包
                tvReceiveGift.setText("连签礼包");
            } else {
                //未签到显示立即签到
                tvSignNow.setText("立即签到");
                //未签到显示领福利
                tvReceiveGift.setText("领福利");
            }

            //倒计时天数   - 连续签到   金币卡片余额 -->签到奖励信息
            GetSignInfoData.ResultBean.LateAwardBean lateAward = result.getLateAward();
            // Kept for the calendar dialog; "" + int turns the count into text, so 3 shows as "3".
            lateDays = lateAward.getLateDays();
            tvCountdown.setText("" + lateAward.getLateDays());
            //签到天数
            tvSignedDays.setText(lateAward.getDesc());
            //金币余额
            tvMoney.setText(lateAward.getDescription());
            //目标条件
            conditionValue = "" + lateAward.getCode();

            //是否领取 -1：已领取，0：未领取，1：可领取
            String receiveStamp = "";
            // An obtain of -1 gives a grey, non-clickable button and 0 a light orange,
            // non-clickable one; only 1 gives orange and clickable. Any other value leaves the
            // text empty and keeps the old background and clickability.
            if ((lateAward.getObtain()) == -1) {
                receiveStamp = "已领取";
                tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
                tvReceive.setClickable(false);
            } else if (lateAward.getObtain() == 0) {
                receiveStamp = "未领取";
                tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
                tvReceive.setClickable(false);
            } else if (lateAward.getObtain() == 1) {
                receiveStamp = "可领取";
                tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
                tvReceive.setClickable(true);
            }
            tvReceive.setText(receiveStamp);

            //获取所有奖励
            allAwardBeans = result.getAllAward();
            //判断更多礼包是否显示
            if (allAwardBeans.size() > 1) {
                tvGiftMore.setVisibility(View.VISIBLE);
                //在列表页中做领取礼包以后的样式判断
                EventBus.getDefault().postSticky(allAwardBeans);
            }

            //推荐书籍
            List<GetSignInfoData.ResultBean.ShelfBean.ListBean> recomendBooks = new ArrayList<>();
            // The empty list above is replaced at once by the server list, which may be null.
            recomendBooks = result.getShelf().getList();
            // A null or empty list hides the horizontal recommendation row; otherwise a new
            // adapter is set on each load.
            if (recomendBooks != null && recomendBooks.size() > 0) {
                //有数据则显示列表
                LinearLayoutManager recomendLinearLayoutManager = new LinearLayoutManager(this);
                recomendLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                //设置数据
                SignBooksAdapter signBooksAdapter = new SignBooksAdapter(this, recomendBooks);
                rvRecommenBooks.setLayoutManager(recomendLinearLayoutManager);
                rvRecommenBooks.setAdapter(signBooksAdapter);
            } else {
                //无数据 "隐藏列表区域"
                rvRecommenBooks.setVisibility(View.GONE);
            }

            //精选限免书籍
            final List<ShelfListBean> selectedBooks = result.getShelfList();
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rvSelectedBooks.setLayoutManager(llm);
            rvSelectedBooks.setHasFixedSize(true);
            // Nested scrolling is turned off on the vertical list, and its fixed size skips layout
            // passes when content changes.
            rvSelectedBooks.setNestedScrollingEnabled(false);
            //设置数据
            SignSelectedBooksAdapter signSelectedBooksAdapter = new SignSelectedBooksAdapter();
            rvSelectedBooks.setAdapter(signSelectedBooksAdapter);
            signSelectedBooksAdapter.setNewData(selectedBooks);
            signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(SignIndexActivity.this, BookCoverDetailActivity.class);
                    // The final selectedBooks list captured here gives the id for the tapped
                    // position.
                    String id = selectedBooks.get(position).getId();
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 签到成功后细节返回
     *
     * @param signData
     */

    @Override
    public void changeSignState(String signData) {
        if (signData != null) {
            SignData fromJson = new Gson().fromJson(signData, SignData.class);
            String code = fromJson.getCode();
            String message = fromJson.getMessage();
            // sign-2 means success. The labels switch at once, then the data is reloaded and a
            // dialog shows the awarded amount; any other code shows the message.
            if ("sign-2".equals(code)) {
                //签到成功
                resultCode = 200;
                IS_SIGN = true;
                //立即签到改为签到日历
                tvSignNow.setText("签到日历");
                //领取礼包改为连签礼包
                tvReceiveGift.setText("连签礼包");
                // This calls the presenter directly, so it skips loadData's network check.
                getSignInfoPresenter.loadData();
                //弹框
                final ConfirmSignDialog confirmSignDialog = new ConfirmSignDialog(this, "签到成功", fromJson.getResult().getAwardShellNum()
                        , "连续签到领赠币/抽奖机会哦~");
                confirmSignDialog.show();
                confirmSignDialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        confirmSignDialog.dismiss();
                    }
                });

            } else {
                SolviRoToast.showToast(message);
            }
        }
    }

    /**
     * Stays at -1 unless a sign-in (200) or repair sign (201) succeeds; finish always hands it to
     * setResult.
     */
    int resultCode = -1;

    /**
     * 设置提醒返回
     *
     * @param remindState
     */

    @Override
    public void changeRemindSignState(String remindState) {
        if (remindState != null) {
            MsgCodeStatus remind = new Gson().fromJson(remindState, MsgCodeStatus.class);
            String code = remind.getCode();
            String message = remind.getMessage();
            // On ob-3 the local flag is flipped rather than read from the response, so it relies
            // on SIGN_REMIND matching the server since the last load.
            if ("ob-3".equals(code)) {
                //操作成功  提醒状态改变
                SIGN_REMIND = !SIGN_REMIND;
                signRemindButton.setChecked(SIGN_REMIND);
            } else {
                SolviRoToast.showToast(message);
            }
        }
    }

    @Override
    public void setFailView() {
        SolviRoToast.showToast("请求失败");
    }

    /**
     * 领取礼包返回  ->领取礼包需要刷新
     *
     * @param giftData
     */
    @Override
    public void receiveGift(String giftData) {
        if (giftData != null) {
            ReceiveSignGift fromJson = new Gson().fromJson(giftData, ReceiveSignGift.class);
            String code = fromJson.getCode();
            String message = fromJson.getMessage();
            // sign-4 means the gift was claimed. A reload refreshes the button state, and a dialog
            // shows the description, coin count and card count.
            if ("sign-4".equals(code)) {
                //  领取成功 弹框
                //重新调用接口刷新
                loadData();

                //获取要展示的赠币  卡片
                ReceiveSignGift.ResultBean result = fromJson.getResult();
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, result.getDesc(), result.getCoinNum(), result.getCardNum());
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                SolviRoToast.showToast(message);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh eventRefresh) {
        // Delivered on the main thread, so loadData can touch views; a false flag is ignored.
        if (eventRefresh.getRefresh()) {
            //刷新数据
            loadData();
        }
    }

    @Override
    public void finish() {
        // Every way of closing through finish ends with resultCode as the activity result.
        setResult(resultCode);
        super.finish();
    }

    //补签返回
    @Override
    public void repairSginSuccess(JSONObject jsonObject) {
        // sign-7 only shows the message, and sign-9 opens the wallet for a result. sign-8 stores
        // 201, shows the awarded amount and reloads, and any other code does nothing. A missing
        // key throws JSONException, which is printed and ends the switch early.
        try {
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            switch (code) {
                case "sign-7":
                    SolviRoToast.showToast(message);
                    break;
                case "sign-9":
                    //  跳转钱包页面
                    startActivityForResult(new Intent(SignIndexActivity.this, MoneyActivity.class), REQUEST_CODE_MONEY);
                    break;
                case "sign-8":
                    //补签成功
                    resultCode = 201;
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    int awardShellNum = resultObject.getInt("awardShellNum");
                    //弹框
                    final ConfirmSignDialog confirmSignDialog = new ConfirmSignDialog(this, "补签成功", awardShellNum
                            , "补签日期不影响签到礼包获取");
                    confirmSignDialog.show();
                    confirmSignDialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            confirmSignDialog.dismiss();
                        }
                    });

                    getSignInfoPresenter.loadData();

                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after every outcome, including the exception path, so the calendar closes whatever
        // the server said.
        dialog.dismiss();

    }

    @Override
    public void setErrorView() {
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // The presenter passes the visibility constant straight through, such as View.VISIBLE or
        // View.GONE.
        loading_view.setVisibility(visibility);
    }


}
