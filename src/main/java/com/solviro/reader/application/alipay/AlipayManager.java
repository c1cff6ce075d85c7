/*
 * pay either opens the H5 page or runs the SDK call on a new thread and posts the status back to
 * the UI thread, where onPayResult shows a toast for it. The constructor's activity serves the
 * SDK, the web page, the UI thread and the toasts, so it must still be alive when the result
 * arrives.
 */
package com.solviro.reader.application.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.mvp.entry.WxPayEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付。服务端签好的 orderInfo 交给支付宝 SDK；没有 orderInfo 时打开服务端给的 H5 支付页 payUrl。
 * 支付成功后发出 WxPayEvent，充值页据此刷新余额。
 */
public class AlipayManager {

    /**
     * These are compared with the reply's resultStatus entry; any other value, null included,
     * counts as failure.
     */
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_CONFIRMING = "8000";
    private static final String RESULT_CANCEL = "6001";

    private Activity mActivity;

    public AlipayManager(Activity activity) {
        this.mActivity = activity;
    }

    public void pay(final String orderInfo, String payUrl) {
        if (TextUtils.isEmpty(orderInfo)) {
            // With neither orderInfo nor payUrl, pay returns without any message.
            if (!TextUtils.isEmpty(payUrl)) {
                ActivityUtils.showWeb(mActivity, payUrl, "账户充值");
            }
            return;
        }
        // PayTask 会阻塞，不能在主线程调用
        new Thread() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // Toasts and the event post must run on the UI thread, so the result is handed
                // over here.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result.get("resultStatus"));
                    }
                });
            }
        }.start();
    }

    private void onPayResult(String resultStatus) {
        if (RESULT_SUCCESS.equals(resultStatus)) {
            Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
            // Only success posts the event; a confirming status shows a toast but triggers no
            // refresh.
            EventBus.getDefault().post(new WxPayEvent());
        } else if (RESULT_CONFIRMING.equals(resultStatus)) {
            Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else if (RESULT_CANCEL.equals(resultStatus)) {
            Toast.makeText(mActivity, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
