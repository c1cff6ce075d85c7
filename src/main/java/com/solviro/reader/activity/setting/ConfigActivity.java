package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;

/**
 * 设置: the chapter pre-download switch, the about page and, while logged in, log-out.
 */
public class ConfigActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "设置");

        Switch preDownload = (Switch) findViewById(R.id.switch_pre_download);
        preDownload.setChecked(ConfigService.getBooleanValue(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER));
        preDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigService.saveValue(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER, isChecked);
            }
        });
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
        switch (v.getId()) {
            case R.id.tv_config_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_config_logout:
                ReaderApplication.getInstance().logout();
                finish();
                break;
        }
    }
}
