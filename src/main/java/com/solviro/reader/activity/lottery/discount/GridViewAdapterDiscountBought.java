/*
 * Grid adapter for purchased bundle books: like the discount grid it binds each JSON object's name
 * and cover through a recycled ViewHolder, and it also shows an overdue marker. The overdue flag
 * is fixed per adapter at construction, so every row of one adapter shows the marker or none does.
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

public class GridViewAdapterDiscountBought extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;
    /**
     * Applies to all rows alike.
     */
    private boolean isOverdue;

    private LayoutInflater inflater;

    public GridViewAdapterDiscountBought(Context context, List<JSONObject> list, boolean isOverdue) {
        this.context = context;
        this.list = list;
        this.isOverdue = isOverdue;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position times 100, e.g. position 2 gives 200.
        return 100 * position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonObject = list.get(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_discount_book_bought, parent, false);
            mHolder = new ViewHolder();
            mHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            mHolder.coverImage = (ImageView) convertView.findViewById(R.id.img_book_cover);
            mHolder.overdueStatus = (ImageView) convertView.findViewById(R.id.status_overdue);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        String  bookName = JsonUtil.getString(jsonObject, "name");
        mHolder.bookName.setText(bookName);

        String bookCover = JsonUtil.getString(jsonObject, "cover");
        // Relative cover paths get the image host prefixed; values already starting with http, and
        // null, are left as they are.
        if (bookCover != null && !bookCover.startsWith("http")) {
            bookCover = "https://images.example" + bookCover;
        }
        ImageLoader.getInstance().displayImage(bookCover, mHolder.coverImage);

        // Set on every bind, not only on inflation, so a recycled row never keeps the marker state
        // from its previous use.
        mHolder.overdueStatus.setVisibility(isOverdue ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder{
        TextView bookName;
        ImageView coverImage;
        ImageView overdueStatus;
    }
}
