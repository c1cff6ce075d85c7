/*
 * Wallet summary screen. On view creation it hides the content and error views, shows the loading
 * view and fetches /user/info on a StringSyncThread, whose reply comes back through the handler
 * tagged WHAT_GET_INFO. handleMessage parses the JSON string: on success it fills the balances and
 * membership text, on code ac-62 it forces a re-login, and otherwise it shows the error view. The
 * error view's refresh and a successful login result both call getData again, and onDestroy
 * cancels the running thread. Each tile opens its own screen.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

public class WalletFragment extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {

    private static final String TAG = "WalletFragment";
    /**
     * Request code passed to the forced login; onActivityResult reloads when it returns with
     * result code 1.
     */
    private final int REQUEST_CODE_LOGIN = 7845;
    /**
     * The what value the info thread posts with; handleMessage updates the views only for this
     * value.
     */
    private final int WHAT_GET_INFO = 8754454;
    private TextView textView_money, textView_heidou,
            textView_heidou_new, textView_diamond, textView_support,
            textView_coupon, textView_monthlyStatus, textView_openMonthly;

    private View contentView;
    private ErrorView errorView;
    private StringSyncThread thread;
    private View inviteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view that handleMessage and getData use is looked up here, which is why getData is
        // called only at the end of this method.
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        contentView = view.findViewById(R.id.layout_content);
        textView_money = (TextView) view.findViewById(R.id.textView_money);
        textView_heidou = (TextView) view.findViewById(R.id.textView_shell);
        textView_heidou_new = (TextView) view.findViewById(R.id.textView_hd);
        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);
        textView_diamond = (TextView) view.findViewById(R.id.textView_diamond);
        textView_support = (TextView) view.findViewById(R.id.textView_support);
        textView_coupon = (TextView) view.findViewById(R.id.textView_coupon);
        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);
        textView_openMonthly = (TextView) view.findViewById(R.id.textView_open_monthly);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(view.findViewById(R.id.loading_view));

        view.findViewById(R.id.layout_wallet_monthly).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_diamond).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_support).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_coupon).setOnClickListener(this);
        // The coupon tile is visible only for EnumSiteType.HEI_YAN; when hidden it keeps its click
        // listener but cannot be tapped.
        view.findViewById(R.id.layout_wallet_coupon).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.layout_money).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou_deadline).setOnClickListener(this);
        // inviteView is kept in a field because each successful reply sets its visibility again
        // from visitorOpen, overriding the site-type choice made here.
        inviteView = view.findViewById(R.id.imageView_wallet_banner);
        inviteView.setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_hd).setOnClickListener(this);
        view.findViewById(R.id.imageView_wallet_banner).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN? View
                .VISIBLE : View.GONE);
        getData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // Only result code 1 counts as a successful login; any other code leaves the content
            // hidden and shows a toast.
            if (resultCode == 1) {
                getData();
            } else {
                showToast("登录失败，请登录后再访问本页面");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after onDestory is set are dropped before any view is touched.
        if (onDestory) {
            return false;
        }
        // msg.obj is expected to hold the raw JSON text; message and code are read before what is
        // checked.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        StringUtil.strIsNull(message);
        if (msg.what == WHAT_GET_INFO) {
            // The loading view is dismissed for both outcomes before deciding which panel to show.
            disLoading();
            if (JsonUtil.getBoolean(jsonObject, "status")) {
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Counts are read as ints and joined with an empty string to become text, so a
                // money value of 120 is shown as "120".
                textView_money.setText(JsonUtil.getInt(jsonObject, "money") + "");
                textView_heidou_new.setText(JsonUtil.getInt(jsonObject, "shell") + "");
                textView_diamond.setText(JsonUtil.getInt(jsonObject, "monthly") + "");
                textView_support.setText(JsonUtil.getInt(jsonObject, "support") + "");
                textView_coupon.setText(JsonUtil.getInt(jsonObject, "cardNum") + "");
                textView_heidou.setText(JsonUtil.getInt(jsonObject, "coin") + "");
                // A VIP sees the expiry time from monthlyFinishTime and a renew label; everyone
                // else sees a not-opened status and an open label.
                if (JsonUtil.getBoolean(jsonObject, "isVip")) {
                    String finishTime = JsonUtil.getString(jsonObject, "monthlyFinishTime");
                    textView_monthlyStatus.setText("有效期至：" + finishTime);
                    textView_openMonthly.setText("续期");
                } else {
                    textView_monthlyStatus.setText("未开通");
                    textView_openMonthly.setText("开通");
                }
                boolean visitorOpen = JsonUtil.getBoolean(jsonObject, "visitorOpen");
                inviteView.setVisibility(visitorOpen ? View.VISIBLE : View.GONE);

            } else {//拉取失败
                // Code ac-62 forces logout and a login with REQUEST_CODE_LOGIN, handled in
                // onActivityResult; any other failure shows the error view for a retry.
                if ("ac-62".equals(code)) {
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.layout_heidou:
                GiveCoinActivity.start(getActivity());
                break;
            case R.id.layout_heidou_deadline:
                break;
            case R.id.layout_wallet_monthly:
                startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
                break;
            case R.id.layout_wallet_vote_diamond: {
                // Both vote tiles open WebActivity on a bundled asset page, passing the page and
                // its title as the loadUrl and title extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("loadUrl", "file:///android_asset/diamond.html");
                intent.putExtra("title", "钻石票");
                startActivity(intent);
            }
            break;
            case R.id.layout_wallet_vote_support: {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("loadUrl", "file:///android_asset/support.html");
                intent.putExtra("title", "推荐票");
                startActivity(intent);
            }
            break;
            case R.id.layout_wallet_hd:
                BeanSearchActivity.start(getActivity());
                break;
            case R.id.imageView_wallet_banner:
                ActivityUtils.goInviteActivity(getActivity());
                break;
            case R.id.layout_wallet_coupon:
                startActivity(new Intent(getActivity(), CardActivity.class));
                break;
        }
    }

    private void getData() {
        // Both panels are hidden and the loading view shown before the request, so a refresh from
        // the error view starts from the same state as the first load.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loading();
        // Each call replaces the field with a new thread, and onDestroy cancels only the one held
        // last.
        thread = new StringSyncThread(handler, "/user/info", WHAT_GET_INFO);
        thread.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
    }


    @Override
    public void clickRefresh() {
        getData();
    }
}
