/*
 * Backs the donation list with a plain list of JSON records, one row per record. getView reuses
 * recycled rows through a ViewHolder and fills each row with the giver's name, the count with its
 * gift type icon, and the creation time. The list is held by reference, so the owner changes it
 * and then calls notifyDataSetChanged to refresh the rows.
 */
package com.solviro.reader.activity.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DonateAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Held by reference and not copied, so records the owner adds or removes show up after the
	 * next refresh.
	 */
	private List<JSONObject> items;

	public DonateAdapter(Context context, List<JSONObject> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject item = items.get(position);
		ViewHolder holder = null;
		// New rows are inflated once and their three TextViews are cached in the tag; recycled
		// rows read the tag back and skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_donate, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView
					.findViewById(R.id.item_username);
			holder.count = (TextView) convertView.findViewById(R.id.item_count);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.item_create);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String userName = JsonUtil.getString(item, "userName");
		int count = JsonUtil.getInt(item, "count");
		String createTime = JsonUtil.getString(item, "createTime");
		// The numeric "type" field picks the gift kind, whose icon is drawn left of the count
		// text; for example a count of 5 shows "x 5" after that icon.
		EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(
				item, "type"));

		holder.userName.setText(userName);
		holder.count.setText("x " + count);
		holder.count.setCompoundDrawablesWithIntrinsicBounds(
				donateType.getResId(), 0, 0, 0);
		holder.createTime.setText(createTime);

		return convertView;
	}

	public static class ViewHolder {
		public TextView userName;
		public TextView count;
		public TextView createTime;
	}

}
