/*
 * Adapts a list of JSON objects, each with a name and an unread count, to rows of message types.
 * Rows are recycled through a ViewHolder kept as the row view's tag, so child views are looked up
 * only when a row is first inflated.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心的消息类型列表：类型名称，有未读时带红点和未读数
 */
public class ListAdapterMessageCenter extends BaseAdapter {

	private Context context;
	private List<JSONObject> list;

	public ListAdapterMessageCenter(Context context, List<JSONObject> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView are only reached with positions below
		// this count, so they never read a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_message_center, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_message_type_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_message_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject object = list.get(position);
		holder.nameView.setText(JsonUtil.getString(object, "name"));
		int count = JsonUtil.getInt(object, "count");
		// Visibility and text are set on every bind, because a recycled row may still show an
		// earlier row's count; a count of 0 or less hides the badge.
		holder.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		holder.countView.setText(String.valueOf(count));
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView countView;
	}
}
