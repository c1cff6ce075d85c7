/*
 * Screen that shows a titled toolbar and hosts a single WebFragment in the web_view_fragment
 * container.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.view.ScrollWebView;

public class WebActivity extends BaseFragmentActivity{
	
	protected ScrollWebView webView;
	private WebFragment webFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web2);
		String title = getIntent().getStringExtra("titleName");
		View rootView = findViewById(R.id.root);
		View toolbarView = rootView.findViewById(R.id.toolbar);
		setToolBarHeight(rootView, toolbarView, title);

		FragmentManager fm =  getSupportFragmentManager();
		// The fragment manager restores fragments after recreation, so looking up by tag first
		// keeps a second WebFragment from being added.
		webFragment = (WebFragment) fm.findFragmentByTag(WebFragment.class.getSimpleName());

		if (webFragment == null) {
			webFragment = new WebFragment();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();

				fragmentTransaction.add(R.id.web_view_fragment, webFragment,WebFragment.class.getSimpleName());

			// commitAllowingStateLoss does not throw if state was already saved, but the add may
			// then be lost.
			fragmentTransaction.commitAllowingStateLoss();
			
		}
	}

}
