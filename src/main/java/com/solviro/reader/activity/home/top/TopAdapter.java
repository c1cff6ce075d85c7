/*
 * Draws a ranking list from a flat list of JSON entries, in three row types picked by the "group"
 * and "more" flags. Book rows work out their rank by counting back to the nearest group row. A
 * more row, when clicked, performs an item click on that group row's position. Because both walk
 * back through the same list, rank numbers and more links depend on the order of entries: a group
 * entry, its books, then its more entry.
 */
package com.solviro.reader.activity.home.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 排行列表: a "group" entry is a ranking title row (its "name"), the entries after it are the
 * ranking's books, numbered from 1 within the group; a "more" entry ends the ranking as its 更多 row.
 */
public class TopAdapter extends BaseAdapter {
	/**
	 * These values must stay within 0 to getViewTypeCount() - 1, so the list recycles each row
	 * only into a row of the same layout.
	 */
	private static final int TYPE_BOOK = 0;
	private static final int TYPE_GROUP = 1;
	private static final int TYPE_MORE = 2;

	private LayoutInflater inflater;
	private int itemLayoutId;
	private int groupLayoutId;
	/**
	 * May be null, and getCount then reports no rows.
	 */
	private List<JSONObject> list;

	public TopAdapter(Context context, int itemLayoutId, int groupLayoutId, List<JSONObject> list) {
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutId = itemLayoutId;
		this.groupLayoutId = groupLayoutId;
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// "group" is checked first, so an entry flagged both group and more is drawn as a title
		// row.
		if (JsonUtil.getBoolean(list.get(position), "group")) {
			return TYPE_GROUP;
		}
		return JsonUtil.getBoolean(list.get(position), "more") ? TYPE_MORE : TYPE_BOOK;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject json = list.get(position);
		if (getItemViewType(position) == TYPE_GROUP) {
			if (convertView == null) {
				convertView = inflater.inflate(groupLayoutId, parent, false);
			}
			((TextView) convertView.findViewById(R.id.title_name)).setText(JsonUtil.getString(json, "name"));
			return convertView;
		}
		if (getItemViewType(position) == TYPE_MORE) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_top_more, parent, false);
			}
			// The listener is set again on every bind because a recycled more row may still point
			// at another ranking.
			moreOpensRanking(convertView, (AdapterView<?>) parent, position);
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, parent, false);
		}
		// Built from the entry's JSON on every bind; nothing is cached between rows.
		Book book = new Book(json);
		((TextView) convertView.findViewById(R.id.book_name)).setText(book.bookName);
		((TextView) convertView.findViewById(R.id.book_author)).setText(book.authorName);
		((TextView) convertView.findViewById(R.id.introduce)).setText(book.content);
		// Place within the ranking: rows since the nearest group row above.
		int rank = 1;
		// With a group at 0 and books at 1, 2 and 3, position 3 steps back over 2 and 1 and stops
		// at 0, so rank is 3; with no group above, the rank is position + 1.
		for (int i = position - 1; i >= 0 && !JsonUtil.getBoolean(list.get(i), "group"); i--) {
			rank++;
		}
		((TextView) convertView.findViewById(R.id.rank_count_bg)).setText(String.valueOf(rank));
		ImageLoader.getInstance().displayImage(book.iconUrlSmall, (ImageView) convertView.findViewById(R.id.book_img_icon), ImageLoaderOptUtils.getBookCoverOpt());
		return convertView;
	}

	/** The 更多 row opens its ranking in full: a click on the ranking's title row, which opens the ranking of its "more" entry. */
	private void moreOpensRanking(View row, final AdapterView<?> parent, int position) {
		int group = position;
		// Stops at index 0 even when that entry is not a group, so a more row with no title above
		// targets the first row.
		while (group > 0 && !JsonUtil.getBoolean(list.get(group), "group")) {
			group--;
		}
		final int groupPosition = group;
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the list's item-click listener with the title row's position and
				// id, so the host handles it the same as a tap on the title.
				parent.performItemClick(v, groupPosition, getItemId(groupPosition));
			}
		});
	}
}
