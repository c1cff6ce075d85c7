/*
 * Splash screen activity that only inflates the activity_splash layout when created and keeps no
 * state of its own.
 */
package com.solviro.reader.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solviro.reader.R;

/**
 * 欢迎页 Activity
 */
public class SplashActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
