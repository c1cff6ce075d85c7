/*
 * Settings screen with switch rows backed by SampleAdapter, a row that opens AboutActivity, and a
 * log-out row. The log-out row is shown or hidden again in onResume, so it reflects a login or
 * logout made on another screen while this one was in the background. Tapping it logs out through
 * ReaderApplication and closes the settings screen.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置: switch rows (SampleAdapter: the chapter pre-download switch), the about page and, while logged in, log-out.
 */
public class ConfigActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "设置");

        // 开关行：状态按 name 存入配置
        List<SampleAdapter.SampleItem> switches = new ArrayList<SampleAdapter.SampleItem>();
        // Each switch is one SampleItem pairing a config key with its label; adding a switch means
        // adding another item here.
        switches.add(new SampleAdapter.SampleItem(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER, "阅读时预下载后续章节"));
        ((ListView) findViewById(R.id.list_config_switch)).setAdapter(new SampleAdapter(this, switches));
        findViewById(R.id.tv_config_about).setOnClickListener(this);
        logoutView = findViewById(R.id.tv_config_logout);
        logoutView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        logoutView.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with no matching case are ignored.
        switch (v.getId()) {
            case R.id.tv_config_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_config_logout:
                ReaderApplication.getInstance().logout();
                // The screen closes right after logging out rather than staying open in a
                // logged-out state.
                finish();
                break;
        }
    }
}
