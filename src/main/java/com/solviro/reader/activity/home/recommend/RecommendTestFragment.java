/*
 * Loads the "/recommend/template" response through BaseNetListFragment with caching on, and on a
 * successful result fills a container with test buttons. onCreateView must run first, since
 * handleMessage uses rootView, loadingView and errorView set there. A response whose "result" flag
 * is true is cached under the same relative URL; otherwise the error view is shown.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

public class RecommendTestFragment extends BaseNetListFragment {

	public GenerateLayout gl;
	public LayoutInflater ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll = getLayoutInflater(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's layout params from the XML are dropped.
		rootView = inflater.inflate(R.layout.fragment_recommend_test, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		setLoadingView(rootView);
		errorView = (ErrorView) rootView.findViewById(R.id.error_view);
		errorView.setListener(this);
		return rootView;
	}

	@Override
	public String getRelUrl() {
		return "/recommend/template";
	}

	@Override
	public boolean isUseCache() {
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		boolean error = false;
		// After the fragment is destroyed the message is ignored and reported as not handled, so
		// no view is touched.
		if (!onDestory) {
			loadingView.setVisibility(View.INVISIBLE);

			String response = (String) msg.obj;
			JSONObject jsonData = JsonUtil.getJSONObject(response);

			LogUtil.logd("recommend", response);

			if(JsonUtil.getBoolean(jsonData, "result")) {
				JsonUtil.getJSONArray(jsonData, "data");

				addTestButtons();
				StringHelper.saveCacheString(response, getRelUrl());
			} else {
				error = true;
			}
			
			if(errorView != null) {
				errorView.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * 增加20个测试按钮
	 */
	private void addTestButtons() {
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.container);

		// Each successful response appends 20 more buttons, so two responses leave 40 in the
		// container.
		for (int i = 0; i < 20; i++) {
			Button btn = new Button(getActivity());
			btn.setText("Button "+i);
			ll.addView(btn);
		}
	}

}
