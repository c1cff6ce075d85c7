/*
 * Shows a guide screen with one button. onCreate sets the layout, binds the button, attaches an
 * OfferGuideClickListener built with this activity, and gives the action bar a title and an up
 * arrow.
 */
package com.solviro.reader.activity.setting.offer;

import android.os.Bundle;
import android.widget.Button;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

import unnamed.OfferGuideClickListener;

public class OfferGuideActivity extends BaseFragmentActivity {
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_offer_guide);

		initViews();
	}

	private void initViews() {
		// bindViews must run before setListeners, because button stays null until findViewById
		// assigns it.
		bindViews();
		setListeners();
		initActionBar();
	}

	private void bindViews() {
		button = (Button) findViewById(R.id.OfferButton);
	}

	private void setListeners() {
		button.setOnClickListener(new OfferGuideClickListener(this));
	}

	private void initActionBar() {
		setTitle("积分墙入口");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

}
