/*
 * Hosts one recommend page in the shared fragment-host layout. The page id comes from the
 * launching intent and is passed on as the fragment's argument, and the title extra names the
 * toolbar.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;

import com.solviro.reader.mvp.intentutils.IntentUtil;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 书城的一个推荐页 (the "recommend_content_id" extra) under the "title" extra: hosts ShelfLayoutFragment.
 */
public class ShelfLayoutActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_fragment_host);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("title"), false);
        // When the system restores the fragment, its saved arguments are kept and this block is
        // skipped.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_screens_fragment) == null) {
            ShelfLayoutFragment fragment = new ShelfLayoutFragment();
            Bundle bundle = new Bundle();
            // A missing id extra becomes 0. Only the id is forwarded; unlike the store tabs, no
            // key_detail_page name is set.
            bundle.putInt(IntentUtil.RECOMMEND_CONTENT_ID, getIntent().getIntExtra(IntentUtil.RECOMMEND_CONTENT_ID, 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_screens_fragment, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
