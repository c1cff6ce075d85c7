/*
 * Screen listing already purchased bundles: it sets its layout and toolbar title, then hosts a
 * BoughtDiscountFragment in the fragment_bought_discount container.
 */
package com.solviro.reader.activity.lottery.discount;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BoughtDiscountActivity extends BaseFragmentActivity {
    private BoughtDiscountFragment boughtDiscountFragment;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bought_discount);
        View mToolbar = findViewById(R.id.toolbar);
        View mRootView = findViewById(R.id.root);
        setToolBarHeight(mRootView, mToolbar, "已购买套餐");

        // Looks the fragment up first, so that when the activity is recreated and the manager
        // restores it, a second copy is not added.
        boughtDiscountFragment = (BoughtDiscountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bought_discount);
        if (boughtDiscountFragment == null){
            boughtDiscountFragment = new BoughtDiscountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bought_discount, boughtDiscountFragment).commitAllowingStateLoss();
        }
    }
}
