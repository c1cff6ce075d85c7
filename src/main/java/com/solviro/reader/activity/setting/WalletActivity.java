/*
 * Shows the wallet by hosting a WalletFragment in R.id.fragment under a titled toolbar. The
 * fragment is reused when the manager already holds one there and added otherwise, with a commit
 * that tolerates state loss.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class WalletActivity extends BaseFragmentActivity {

    private WalletFragment walletFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolbar, "我的钱包");
        // The lookup runs on every creation, not only on restore, so a fragment already in the
        // container is never added twice.
        walletFragment = (WalletFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);

        if(walletFragment == null){
            walletFragment = new WalletFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, walletFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }
}
