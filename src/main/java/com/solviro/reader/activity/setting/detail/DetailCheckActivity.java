/*
 * Shows a toolbar screen titled with the launching intent's "desc" extra and puts a
 * DetailListFragment into its fragment_content container.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class DetailCheckActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_check);
		View rootView = findViewById(R.id.root);
		setToolBarHeight(rootView, findViewById(R.id.toolbar), getIntent().getStringExtra("desc"));

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the old one and a second add would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content, new DetailListFragment())
					.commitAllowingStateLoss();
		}
	}
}
