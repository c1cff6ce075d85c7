/*
 * Binds recommend list rows through BaseHomeAdapter's layout and binding, then shows the limitFree
 * badge only for items whose "xianMian" flag is true.
 */
package com.solviro.reader.activity.home.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseHomeAdapter.ViewCache;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 推荐列表适配器
 *
 */
public class RecommendAdapter extends BaseHomeAdapter {

	public RecommendAdapter(Context context, int layoutResId, int pageSize,
			List<JSONObject> jsonList) {
		super(context, layoutResId, pageSize, jsonList);
	}

	@Override
	public View setItemView(int position, View convertView, ViewGroup parent) {
		
		convertView = super.setItemView(position, convertView, parent);

		JSONObject jsonObj = getItem(position);
		boolean xianmian = JsonUtil.getBoolean(jsonObj, "xianMian");

		// The cast relies on the base setItemView having set a ViewCache as the tag; the badge is
		// always set, since recycled rows may still show it from another item.
		ViewCache viewCache = (ViewCache)convertView.getTag();
		viewCache.limitFree.setVisibility(xianmian ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

}
