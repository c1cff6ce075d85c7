/*
 * Binds a list of JSON purchase records to rows that show the purchase day, the year, the book
 * title, the chapter count and the price. Each row view is inflated once, and its text views are
 * cached in a ViewHolder stored as the view's tag. A recycled row then only rebinds its text. A
 * null list counts as empty in getCount.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterBookConsume extends BaseAdapter {
	private List<JSONObject> list;
	private LayoutInflater inflater;
	private Context context;

	public ListAdapterBookConsume(Context context, List<JSONObject> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return null == list ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_book_consume, parent, false);

			holder.textView_date = (TextView) convertView
					.findViewById(R.id.textView_consume_date);

			holder.textView_year = (TextView) convertView
					.findViewById(R.id.textView_consume_year);

			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_consume_name);

			holder.textView_count = (TextView) convertView
					.findViewById(R.id.textView_consume_count);

			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_consume_money);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem tolerates a null list but this lookup does not; it relies on getCount having
		// reported no rows in that case.
		final JSONObject jsonObject = list.get(position);

		// createTime is read as epoch milliseconds, and that one instant is formatted twice: for
		// example, a record on day 5 of month 3 shows "03.05", with the year followed by 年 beneath
		// it.
		long timeDate = JsonUtil.getLong(jsonObject, "createTime");

		Date date = new Date(timeDate);
		String dateS = DateUtils.format(date, "MM.dd");
		String yearS = DateUtils.format(date, "yyyy年");

		holder.textView_date.setText(dateS);
		holder.textView_year.setText(yearS);
		// The title is wrapped in 《》 book brackets, and the count line for 12 chapters reads
		// 共购买12章.
		holder.textView_name.setText("《" + JsonUtil.getString(jsonObject, "bookName") + "》");
		holder.textView_count.setText("共购买" + JsonUtil.getInt(jsonObject, "count") + "章");
		// The price is shown exactly as the server sends it, with no number formatting.
		holder.textView_money.setText(JsonUtil.getString(jsonObject, "price"));

		return convertView;
	}

	/**
	 * Holds the five row views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView textView_date;
		private TextView textView_year;
		private TextView textView_name;
		private TextView textView_count;
		private TextView textView_money;
	}

}
