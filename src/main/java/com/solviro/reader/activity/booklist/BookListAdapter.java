/*
 * Turns each JSON item of a book list into a row: getView wraps the item in a Book and sets name,
 * author, intro, finished state, category and cover, plus a place number when showTop is set. list
 * is the caller's list held by reference, so rows follow later changes to it once the adapter is
 * told to redraw; getCount treats a null list as empty.
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Book rows of BookListTopFrame and BookListSortFrame, read from the JSON items of the list reply.
 * With showTop each row also shows its place in the list (1, 2, 3...).
 */
public class BookListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JSONObject> list;
    private boolean showTop;

    public BookListAdapter(Context context, List<JSONObject> list, boolean showTop) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.showTop = showTop;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_list_book_item, parent, false);
        }
        // A new Book is built from the JSON on every call, also for recycled rows.
        Book book = new Book(list.get(position));
        ((TextView) convertView.findViewById(R.id.book_name)).setText(book.bookName);
        ((TextView) convertView.findViewById(R.id.book_author)).setText(book.authorName);
        ((TextView) convertView.findViewById(R.id.introduce)).setText(book.content);
        TextView finished = (TextView) convertView.findViewById(R.id.finished);
        finished.setVisibility(View.VISIBLE);
        // Example: an item whose Book has finished true reads 已完结, any other reads 连载中.
        finished.setText(book.finished ? "已完结" : "连载中");
        TextView sort = (TextView) convertView.findViewById(R.id.sort);
        // Both branches set visibility because rows are reused; without the GONE branch a recycled
        // row would keep the previous book's category.
        if (StringUtil.strNotNull(book.sort)) {
            sort.setText(book.sort);
            sort.setVisibility(View.VISIBLE);
        } else {
            sort.setVisibility(View.GONE);
        }
        TextView rank = (TextView) convertView.findViewById(R.id.rank_count_bg);
        if (showTop) {
            rank.setVisibility(View.VISIBLE);
            // Places start at 1: position 0 shows "1", position 9 shows "10".
            rank.setText(String.valueOf(position + 1));
        } else {
            // INVISIBLE keeps the badge's space in the row layout, unlike GONE.
            rank.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, (ImageView) convertView.findViewById(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
        return convertView;
    }
}
