/*
 * Screen for bundle offers: it hosts a DiscountFragment and gives the toolbar a purchased-bundles
 * button. That button opens BoughtDiscountActivity directly for a logged-in user; otherwise it
 * starts UserLoginActivity for a result and opens the purchased list only after the login screen
 * returns result code 1.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.AccountManager;

public class DiscountActivity extends BaseFragmentActivity {
    /**
     * Request code used to recognise the login screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 52014;
    private DiscountFragment discountFragment;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_discount);
        View mToolbar = findViewById(R.id.toolbar);
        View mRootView = findViewById(R.id.root);
        setToolBarHeight(mRootView, mToolbar);
        setToobatTitle("优惠套餐");
        mToolbar.findViewById(R.id.text_toolbar_discount_bought).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isLogin()){
                    startActivity(new Intent(DiscountActivity.this, BoughtDiscountActivity.class));
                }else {
                    startActivityForResult(new Intent(DiscountActivity.this, UserLoginActivity.class), REQUEST_CODE_LOGIN);
                }
            }
        });
        // Reuses a fragment the manager already restored, so recreation does not stack a second
        // one.
        discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_discount);
        if (discountFragment == null){
            discountFragment = new DiscountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_discount, discountFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the user on this screen.
        if (REQUEST_CODE_LOGIN == requestCode){
            if (resultCode == 1){
                startActivity(new Intent(this, BoughtDiscountActivity.class));
            }
        }
    }
}
