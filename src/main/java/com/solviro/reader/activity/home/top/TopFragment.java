/*
 * Shows the ranking list from "/rank/list" through BaseNetListFragment, with cached data allowed.
 * Group rows open BookListActivity for a whole ranking, and every other row falls back to the base
 * click handling. The base handleMessage processes the response first; a successful one is then
 * cached under the same relative URL.
 */
package com.solviro.reader.activity.home.top;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.List;

import org.json.JSONObject;

/**
 * 排行 Fragment
 *
 */
public class TopFragment extends BaseNetListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new TopAdapter(getActivity(), R.layout.listitem_book, R.layout.list_item_title_icon, jsonList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.fragment_top, null);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);

		// The error view is added last to the RelativeLayout root and fills it, so it draws over
		// the list when visible.
		errorView = (ErrorView)inflater.inflate(R.layout.error_view, null);
		errorView.setListener(this);
		((RelativeLayout) rootView).addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		setLoadingView(rootView);
		setListViewStyle(STYLE_GREY);
		
		return rootView;
	}

	@Override
	public String getRelUrl() {
		return "/rank/list";
	}

	@Override
	public boolean isUseCache() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject jsonObj = (JSONObject) listAdapter.getItem(position);
		boolean group = JsonUtil.getBoolean(jsonObj, "group");
		
		if (group) {
			// For a group at 0 whose first row with "more" true is row 3 with type 7, the URL
			// becomes "/rank/7".
			int type = getMoreType(jsonList, position);
			String relUrl = "/rank/" + type;
			Intent in = new Intent(getActivity(), BookListActivity.class);
			in.putExtra("bookListUrl", relUrl);
			in.putExtra("title", JsonUtil.getString(jsonObj, "name"));
			in.putExtra("showTop", true);
			startActivity(in);
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}
	

	/**
	 * Find the type of the first "more" entry at or after position.
	 * @param jsonList JSONObject list
	 * @return type, or 0 if none found
	 */
	private int getMoreType(List<JSONObject> jsonList, int position) {
		// The clicked position is used directly as an index into jsonList, and the scan includes
		// the clicked row itself; if no row has "more" set, 0 is returned and the URL becomes
		// "/rank/0".
		for (int i = position; i < jsonList.size(); i++) {
			JSONObject jsonObj = jsonList.get(i);
			boolean more = JsonUtil.getBoolean(jsonObj, "more");
			if (more) {
				return JsonUtil.getInt(jsonObj, "type");
			}
		}
		return 0;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
	    super.handleMessage(msg);
		String response = (String) msg.obj;
		JSONObject jsonData = JsonUtil.getJSONObject(response);
		if (JsonUtil.getBoolean(jsonData, "result")) {
			StringHelper.saveCacheString(response, getRelUrl());
		}
		// Reports the message as handled whatever the base call returned or the result flag holds.
		return true;
	}

}
