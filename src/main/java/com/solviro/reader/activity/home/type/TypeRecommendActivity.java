/*
 * Hosts one TypeRecommendFragment inside the book-classify layout. The toolbar title comes from
 * the intent's "sort" extra, and the intent's "page" extra is passed on as the fragment's
 * argument. The clear icon is hidden but still keeps its space.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 推荐作品列表相关
 */
public class TypeRecommendActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        // "推荐" is used only when there is no intent at all. An intent without a "sort" extra
        // passes null as the title.
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent() == null ? "推荐" : getIntent().getStringExtra("sort"));
        findViewById(R.id.img_clean).setVisibility(View.INVISIBLE);
        Bundle extrasBundle = new Bundle();
        if (getIntent() != null) {
            extrasBundle.putString("page", getIntent().getStringExtra("page"));
        }
        // After recreation the restored fragment is already in the container, so this check stops
        // a second copy from being stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            TypeRecommendFragment fragment = new TypeRecommendFragment();
            fragment.setArguments(extrasBundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

}
