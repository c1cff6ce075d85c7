/*
 * Shows the local-book list: it inflates the layout, sets the toolbar title and places a
 * LocalBookFragment in the fragment container.
 */
package com.solviro.reader.activity.localBook;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 本地图书
 */
public class LocalBookActivity extends BaseFragmentActivity {
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_book);
		View rootView = findViewById(R.id.root);
		View toolbar = findViewById(R.id.toolbar);
		setToolBarHeight(rootView, toolbar, "本地图书");
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// created only on first launch and no duplicate is stacked.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
			LocalBookFragment fragment = new LocalBookFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment, fragment).commitAllowingStateLoss();
		}
	}
}
