/*
 * Shows a static invitation screen by inflating its layout and setting the toolbar title "邀请"
 * through the base activity's helper, with no other logic.
 */
package com.solviro.reader.activity.setting.message;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * @title 邀请
 */
public class InvitationActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "邀请");
    }

}
