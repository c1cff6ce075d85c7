/*
 * Grid adapter that shows one book per JSON object, with its name and cover image; views are
 * recycled through a ViewHolder stored in each row's tag. The list is kept by reference, so
 * changes to it show after notifyDataSetChanged.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class GridViewAdapterDiscount extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;

    private LayoutInflater inflater;

    public GridViewAdapterDiscount(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks getView for no rows in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position scaled by 100, e.g. position 3 gives 300; they are distinct per
        // position but change when items move.
        return 100 * position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonObject = list.get(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_discount_book, parent, false);
            mHolder = new ViewHolder();
            mHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            mHolder.coverImage = (ImageView) convertView.findViewById(R.id.img_book_cover);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        String  bookName = JsonUtil.getString(jsonObject, "name");
        mHolder.bookName.setText(bookName);

        String bookCover = JsonUtil.getString(jsonObject, "cover");
        // Covers not starting with http are treated as paths on the image host and get its base
        // address prefixed; full addresses and null are passed on unchanged.
        if (bookCover != null && !bookCover.startsWith("http")) {
            bookCover = "https://images.example" + bookCover;
        }
        ImageLoader.getInstance().displayImage(bookCover, mHolder.coverImage);
        return convertView;
    }

    static class ViewHolder{
        TextView bookName;
        ImageView coverImage;
    }
}
