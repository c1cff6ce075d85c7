/*
 * Shows four offer buttons and enables one for each code in the comma-separated "offer" config
 * value. Each onResume parses that value into EnumPayItem entries, makes a new button list, binds
 * all four buttons disabled, then enables the first payItems.size() of them in layout order.
 * onClick maps a button id back to a position in payItems, and onPause stores payItems in the
 * intent under "offerWalls".
 */
package com.solviro.reader.activity.setting.offer;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumPayItem;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.OfferButton;

import java.util.ArrayList;

public class OfferWallsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ArrayList<EnumPayItem> payItems;
	private ArrayList<OfferButton> buttons;

	private OfferButton firstButton;
	private OfferButton secondButton;
	private OfferButton thirdButton;
	private OfferButton fourthButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers);
	}

	private void setupViews() {
		reset();
		bindButtons();
		enableButtons();
	}

	/**
	 * Binds the offer buttons, disabled until offers are available.
	 */
	private void bindButtons() {
		firstButton = (OfferButton) findViewById(R.id.btn_one);
		secondButton = (OfferButton) findViewById(R.id.btn_two);
		thirdButton = (OfferButton) findViewById(R.id.btn_three);
		fourthButton = (OfferButton) findViewById(R.id.btn_four);
		firstButton.setEnabled(false);
		secondButton.setEnabled(false);
		thirdButton.setEnabled(false);
		fourthButton.setEnabled(false);
		// This fixed order makes buttons.get(i) match payItems.get(i).
		buttons.add(firstButton);
		buttons.add(secondButton);
		buttons.add(thirdButton);
		buttons.add(fourthButton);
	}

	private void enableButtons() {
		setTitle("积分墙入口");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// For an "offer" value of "3,7", two items are parsed, so the first two buttons are
		// enabled with this listener and the other two keep their disabled label.
		for (int i = 0; i < payItems.size(); i++) {
			buttons.get(i).setEnabled(true);
			buttons.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getIntent().putExtra("offerWalls", payItems);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void reset() {

	}

	@Override
	public void onResume() {
		super.onResume();
		String offer = ConfigService.getStringValue("offer");
		payItems = new ArrayList<EnumPayItem>();
		if (StringUtil.strNotNull(offer)) {
			// Each piece must parse as an integer, or Integer.valueOf throws
			// NumberFormatException. A value that StringUtil.strNotNull rejects leaves payItems
			// empty and every button disabled.
			String[] offerStr = offer.split(",");
			for (int i = 0; i < offerStr.length; i++) {
				payItems.add(EnumPayItem.getEnum(Integer.valueOf(offerStr[i])));
			}
		}
		// bindButtons appends four buttons on every call, so a new list on each resume keeps
		// entries from piling up. The list must exist before setupViews runs.
		buttons = new ArrayList<OfferButton>();
		setupViews();
	}

	@Override
	public void onClick(View v) {
		int offerIndex = -1;
		switch (v.getId()) {
		case R.id.btn_one:
			offerIndex = 0;
			break;
		case R.id.btn_two:
			offerIndex = 1;
			break;
		case R.id.btn_three:
			offerIndex = 2;
			break;
		case R.id.btn_four:
			offerIndex = 3;
			break;
		default:
			break;
		}
		// Only buttons whose position is below payItems.size() get this listener, so the index
		// found here points into payItems.
		EnumPayItem payItem = payItems.get(offerIndex);
	}

}
