/*
 * Hosts the monthly library screen. It sets up the toolbar and adds a MonthlyFragmentNew with load
 * set to true, but only when the fragment container is empty, so an existing fragment is never
 * duplicated.
 */
package com.solviro.reader.activity.home.monthly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class MonthlyActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolbar, "包月书库");
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment);
        if (null == fragment) {
            fragment = new MonthlyFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putBoolean("load", true);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            fm.beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Skipping super means neither the views nor the fragments are saved for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
