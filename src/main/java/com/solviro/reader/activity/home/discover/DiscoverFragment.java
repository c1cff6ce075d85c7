/*
 * The sign status label is filled by syncSignInInfo. It sends the signed-status request on a
 * StringSyncThread, and the reply comes back through the base fragment's handler as
 * WHAT_SIGN_IN_CHECK and is shown in handleMessage. Only one request is tracked at a time, and
 * onDestroy cancels it. Logged-out users get the plain prompt without any request.
 */
package com.solviro.reader.activity.home.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 首页发现 tab: daily sign-in (with today's state), the discount books and the author tasks.
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags the sign-in reply so handleMessage can tell it apart from other messages on the shared
     * handler.
     */
    private static final int WHAT_SIGN_IN_CHECK = 5200;

    private TextView signStatusView;
    private StringSyncThread signInCheckThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_discover, container, false);
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar));
        ((TextView) rootView.findViewById(R.id.text_toolbar_title)).setText("发现");
        rootView.findViewById(R.id.img_toolbar_back).setVisibility(View.GONE);
        signStatusView = (TextView) rootView.findViewById(R.id.tv_discover_sign_status);
        rootView.findViewById(R.id.layout_discover_sign).setOnClickListener(this);
        rootView.findViewById(R.id.layout_discover_discount).setOnClickListener(this);
        rootView.findViewById(R.id.layout_discover_author_task).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(signInCheckThread);
    }

    /**
     * 查询今天是否已签到; the tab calls it each time it is shown.
     */
    public void syncSignInInfo() {
        if (!isLogin()) {
            // signStatusView is null until onCreateView runs, so a call before that only returns.
            if (signStatusView != null) {
                signStatusView.setText("去签到");
            }
            return;
        }
        // Drops any earlier check, so signInCheckThread only ever tracks the latest request.
        cancelThread(signInCheckThread);
        signInCheckThread = new StringSyncThread(handler, "/apk/user/signed", WHAT_SIGN_IN_CHECK);
        signInCheckThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // onDestory comes from the base class; replies that arrive after destroy, or before the
        // view exists, are not handled.
        if (onDestory || signStatusView == null) {
            return false;
        }
        if (msg.what == WHAT_SIGN_IN_CHECK) {
            // The reply arrives as a raw string in msg.obj. Example: result true, isSign true and
            // sign 7 shows 已连续签到7天; any other combination shows 去签到.
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(json, "result") && JsonUtil.getBoolean(json, "isSign")) {
                signStatusView.setText("已连续签到" + JsonUtil.getInt(json, "sign") + "天");
            } else {
                signStatusView.setText("去签到");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_discover_sign:
                // Logs in first when needed.
                ActivityUtils.goSignIndexActivity(getActivity());
                break;
            case R.id.layout_discover_discount:
                // The discount and author task rows open their screens with no extras and no login
                // check.
                startActivity(new Intent(getActivity(), DiscountActivity.class));
                break;
            case R.id.layout_discover_author_task:
                startActivity(new Intent(getActivity(), AuthorTaskActivityNew.class));
                break;
        }
    }
}
