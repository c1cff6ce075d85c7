/*
 * Opens a review author's home page by copying the int "openId" extra into "userId".
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;

import com.solviro.reader.activity.homepage.UserHomePageActivity;

/**
 * 用户中心: the home page of a review's author; the review row passes the author as "openId",
 * which is the page's "userId".
 */
public class UserCenterActivity extends UserHomePageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the intent already holds "userId" when the parent runs; a
        // missing "openId" gives 0.
        getIntent().putExtra("userId", getIntent().getIntExtra("openId", 0));
        super.onCreate(savedInstanceState);
    }
}
