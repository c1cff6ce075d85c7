/*
 * Hosts the rank screen. It sets the layout and the toolbar title, then reuses any NewRankFragment
 * already in the rank_fragment container. A new one is added only when none is found, so a
 * recreated activity does not stack a second copy.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class RankActivity extends BaseFragmentActivity {

	private NewRankFragment rankFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);

		View rootView = findViewById(R.id.root);

		View toolBar = findViewById(R.id.toolbar);
		setToolBarHeight(rootView, toolBar, "排行");
		rankFragment = (NewRankFragment) getSupportFragmentManager().findFragmentById(R.id.rank_fragment);
		if(null == rankFragment){
			rankFragment = new NewRankFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.rank_fragment,rankFragment).commitAllowingStateLoss();
		}

	}

}
