/*
 * Opens a user's bookshelf screen. start() packs the user id and display name into the Intent.
 * onCreate copies both into the arguments of a BookShelfFragment hosted in fragment_home_page and
 * uses the name as the toolbar title.
 */
package com.solviro.reader.activity.homepage.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 书架的所有书的activity，通过Intent传递userId来请求后台数据
 *
 */

public class BookShelfActivity extends BaseFragmentActivity {

    public static void start(Activity aty, int userId, String username){
        Intent it = new Intent(aty, BookShelfActivity.class);
        it.putExtra("userId", userId);
        it.putExtra("title", username);
        aty.startActivity(it);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_book_shelf);
        setToolBarHeight(findViewById(R.id.rl_root_view),findViewById(R.id.toolbar),getIntent().getStringExtra("title"));
        BookShelfFragment f = new BookShelfFragment();
        Bundle b = new Bundle();
        // A missing userId extra falls back to 0.
        b.putInt("userId",getIntent().getIntExtra("userId",0));
        b.putString("title",getIntent().getStringExtra("title"));
        f.setArguments(b);
        // After recreation the FragmentManager restores the earlier fragment itself, so adding it
        // again would stack a second copy. commitAllowingStateLoss keeps the commit from throwing
        // if state was already saved.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_page,f).commitAllowingStateLoss();
        }
    }
}
