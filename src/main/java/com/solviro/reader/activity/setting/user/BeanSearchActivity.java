/*
 * Reads the bean balance from the server each time the screen resumes and shows the total beans
 * and their money value; a failed read hides the content and shows an error view whose retry reads
 * again. getBalance keeps one request in balanceThread, cancelling the previous one before
 * starting a new one, and onDestroy cancels whatever is still held. Three rows open the withdrawal
 * screen and the exchange and withdrawal records.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.putForward.PutForwardActivity;
import com.solviro.reader.activity.putForward.RorwardRecActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

/**
 * 黑豆: shows the user's bean balance and the money it is worth, and leads to withdrawal and to
 * the exchange and withdrawal records.
 */
public class BeanSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * what code of the balance response, checked in handleMessage.
     */
    private static final int WHAT_BEANS_BALANCE = 100;

    private TextView tvBeans;
    private TextView tvMoney;
    private View contentView;
    private ErrorView errorView;
    /**
     * Held so an earlier balance request can be cancelled before another starts or when the screen
     * is destroyed.
     */
    private StringSyncThread balanceThread;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BeanSearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_search);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "黑豆");
        setLoadingView(findViewById(R.id.rl_root_view));
        tvBeans = (TextView) findViewById(R.id.tv_bean_total);
        tvMoney = (TextView) findViewById(R.id.tv_bean_money);
        contentView = findViewById(R.id.ll_bean_content);
        errorView = (ErrorView) findViewById(R.id.error_view);
        // The error view's retry simply reads the balance again.
        errorView.setListener(new ErrorView.ErrorListener() {
            @Override
            public void onError() {
                getBalance();
            }
        });
        findViewById(R.id.tv_bean_forward).setOnClickListener(this);
        findViewById(R.id.tv_bean_change_record).setOnClickListener(this);
        findViewById(R.id.tv_bean_forward_record).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Withdrawing or exchanging changes the balance, so it is read again on return.
        getBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(balanceThread);
    }

    private void getBalance() {
        // The error view is hidden first so a retry starts from the loading state.
        errorView.setVisibility(View.GONE);
        loading();
        // Cancelling before the field is replaced leaves no earlier request held without a
        // reference.
        cancelThread(balanceThread);
        balanceThread = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_BALANCE, WHAT_BEANS_BALANCE);
        balanceThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destroy the response is dropped and views are left alone.
        if (onDestory) {
            return false;
        }
        if (msg.what == WHAT_BEANS_BALANCE) {
            disLoading();
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(json, "status")) {
                JSONObject result = JsonUtil.getJSONObject(json, "result");
                // totalShell is shown as a whole number.
                tvBeans.setText(String.valueOf(JsonUtil.getInt(result, "totalShell")));
                // The cast drops the fractional part: a totalMoney of 12.9 shows as 12.
                tvMoney.setText(String.valueOf((int) JsonUtil.getDouble(result, "totalMoney")));
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
            // The balance response is consumed here and not passed to the base handler.
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bean_forward:
                PutForwardActivity.start(this);
                break;
            case R.id.tv_bean_change_record:
                // RorwardRecActivity gets a title and a type number: 3 for the exchange record, 2
                // for the withdrawal record.
                RorwardRecActivity.start(this, "兑换记录", 3);
                break;
            case R.id.tv_bean_forward_record:
                RorwardRecActivity.start(this, "提现记录", 2);
                break;
        }
    }
}
