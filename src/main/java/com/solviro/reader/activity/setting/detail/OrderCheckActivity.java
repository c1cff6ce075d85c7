/*
 * Shows the recharge-order lookup screen under a fixed toolbar title and adds an OrderListFragment
 * into fragment_balance_order only on first creation; after recreation the restored fragment is
 * reused.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class OrderCheckActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_order);
		View rootView = findViewById(R.id.root);
		setToolBarHeight(rootView, findViewById(R.id.toolbar), "充值订单查询");
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_balance_order, new OrderListFragment())
					.commitAllowingStateLoss();
		}

	}
}
