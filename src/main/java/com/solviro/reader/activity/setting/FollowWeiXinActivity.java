/*
 * Shows a static page under a toolbar with a fixed title string; its only interaction is a text
 * view that closes the activity when tapped.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FollowWeiXinActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_wei_xin);
        View toolbar = findViewById(R.id.toolbar);

        setToolBarHeight(findViewById(R.id.root),toolbar,"微信公众号");
        TextView textView_follow = (TextView)findViewById(R.id.textView_follow);
        // Tapping the follow text only finishes this screen; nothing is opened or sent from here.
        textView_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
