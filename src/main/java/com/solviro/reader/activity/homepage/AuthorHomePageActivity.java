/*
 * Opens an author's home page by hosting AuthorHomePageFragment in R.id.fragment_home_page and
 * passing the int "userId" extra on as the fragment's argument.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 作者主页：AuthorHomePageFragment 按 "userId"（作者的用户 id）加载资料、作品、勋章、书架和评论。
 */
public class AuthorHomePageActivity extends BaseFragmentActivity {

    /**
     * authorId travels as the "userId" extra, and onCreate reads it back with 0 as the default.
     */
    public static void start(Activity activity, int authorId) {
        Intent intent = new Intent(activity, AuthorHomePageActivity.class);
        intent.putExtra("userId", authorId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);
        // The fragment is added only on a first creation. After a restore, the fragment manager
        // brings back the earlier fragment, so adding another one would stack two.
        if (savedInstanceState == null) {
            AuthorHomePageFragment fragment = new AuthorHomePageFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(fragmentArgs);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_home_page, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
