/*
 * Copies one intent extra into another before the home page starts.
 */
package com.solviro.reader.mvp.activity;

import android.os.Bundle;

import com.solviro.reader.activity.homepage.UserHomePageActivity;

/**
 * 他人中心: the user home page opened from a fans list row; the row's "clickUserId" is the page's
 * "userId".
 */
public class OtherCentreActivity extends UserHomePageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the base activity finds userId; a missing clickUserId
        // becomes 0.
        getIntent().putExtra("userId", getIntent().getIntExtra("clickUserId", 0));
        super.onCreate(savedInstanceState);
    }
}
