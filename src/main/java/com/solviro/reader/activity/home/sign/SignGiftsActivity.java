/*
 * Lists sign-in gift rewards and lets the user claim one. The reward list arrives as a sticky
 * EventBus event and becomes a SignGiftsAdapter. A claim click goes through
 * GetSignGiftPresenter.receiveGift, and the JSON reply in receiveGift either opens a ConfirmDialog
 * with the reward or shows a toast; EventRefresh(true) is posted in both cases.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.icontract.IGetSignGiftContact;
import com.solviro.reader.mvp.presenter.GetSignGiftPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignGiftsActivity extends BaseFragmentActivity implements SignGiftsAdapter.ReceiveGiftClickListener, IGetSignGiftContact.IGetSignGiftView {

    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rv_sign_gifts)
    RecyclerView rvSignGifts;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.loading_view)
    View loadingView;


    private Unbinder unbinder;
    private SignGiftsAdapter signGiftsAdapter;
    private List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans = new ArrayList<>();
    private GetSignGiftPresenter getSignGiftPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_gifts);
        unbinder = ButterKnife.bind(this);
        // Registering delivers an already posted sticky list at once, so the views must be bound
        // first.
        EventBus.getDefault().register(this);//注册eventbus
        initView();
        initData();
    }

    private void initView() {
        setToolBarHeight(rlRootView, toolbar, "签到礼包");
    }

    private void initData() {

        getSignGiftPresenter = new GetSignGiftPresenter();
        if (getSignGiftPresenter != null) {
            getSignGiftPresenter.attachView(this);
        }
        // rvSignGifts gets its layout manager here, but its adapter is set only when the event
        // arrives.
        rvSignGifts.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Subscribes to the erased type List, so the most recent sticky List of any element type
     * reaches this method. Each delivery builds a new adapter over the given list, with this
     * activity as the click listener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans) {
        if (allAwardBeans != null) {
            signGiftsAdapter = new SignGiftsAdapter(this, allAwardBeans);
            signGiftsAdapter.setOnReceiveGiftClickListener(this);
            rvSignGifts.setAdapter(signGiftsAdapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (getSignGiftPresenter != null) {
            getSignGiftPresenter.detachView();
        }
        // Unregistering stops sticky and later events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReceiveGiftClick(String code) {
        // The code comes from the clicked row as a string.
        getSignGiftPresenter.receiveGift(code);
    }

    @Override
    public void receiveGift(String json) {
        if (json != null) {
            // The reply is parsed with Gson. The code sign-4 selects the dialog showing the
            // result's description, coin number and card number; any other code shows the reply
            // message as a toast.
            ReceiveSignGift receiveSignGift = new Gson().fromJson(json, ReceiveSignGift.class);
            if ("sign-4".equals(receiveSignGift.getCode())) {
                EventBus.getDefault().post(new EventRefresh(true));
                ReceiveSignGift.ResultBean result = receiveSignGift.getResult();
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, result.getDesc(), result.getCoinNum(), result.getCardNum());
                confirmDialog.show();
                // The listener is set after show, and the dialog's cancel action only dismisses
                // it.
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                SolviRoToast.showToast(receiveSignGift.getMessage());
                EventBus.getDefault().post(new EventRefresh(true));
            }
        }
    }

    @Override
    public void setFailView() {
        SolviRoToast.showToast("请求失败");
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }
}
