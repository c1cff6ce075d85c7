/*
 * Hosts the reading-history screen by inflating its layout, placing a BookHistoryFragment in
 * R.id.fragment_history and wiring the back control through setupGoback.
 */
package com.solviro.reader.activity.bookhistory;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BookHistoryActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book_history);
		// The fragment is added only when the container holds none yet, so a second copy is not
		// stacked on one already attached.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, new BookHistoryFragment()).commitAllowingStateLoss();
		}
		setupGoback();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
