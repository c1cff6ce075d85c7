/*
 * Shows FinishedFragment inside the shared classify layout, under a fixed toolbar title and with
 * the clean icon hidden.
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FinishedActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);

        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "完本打折");
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        // The fragment is added only when the container is empty. After recreation the fragment
        // manager restores the earlier fragment, so adding it again would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FinishedFragment bookStore2Fragment = new FinishedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bookStore2Fragment).commit();
        }
    }
}
