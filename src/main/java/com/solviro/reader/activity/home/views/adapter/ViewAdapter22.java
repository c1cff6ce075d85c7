/*
 * Shows a shelf's books as a two-column vlayout grid of cover cards, each with the book name and a
 * latest-chapter line. Books are parsed from the BaseShelf into bookList at construction and again
 * by setData, and each bind reads that list by position. The bookId stored as the card's tag
 * during binding is what the click listener passes on to OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ViewAdapter22 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    OnShelfViewClickListener onShelfViewClickListener;
    private Context context;
    private BaseShelf baseShelf;
    /**
     * Parsed book objects indexed by adapter position, shared by getItemCount and
     * onBindViewHolder.
     */
    private List<JSONObject> bookList;

    public ViewAdapter22(Context context, BaseShelf baseShelf, final OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseObjectListFromJsonArray(baseShelf);

    }

    /**
     * Clears and refills the existing list rather than replacing it; when parsing yields null the
     * grid ends up empty, and notifyDataSetChanged redraws every card.
     */
    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        bookList.clear();
        List<JSONObject> tList = BookUtils.ParseObjectListFromJsonArray(baseShelf);
        if (tList != null)
            bookList.addAll(tList);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two cards per row; margins are given in dp and converted to pixels for this context,
        // with 18 on the left, 2 on the right and 18 below the grid.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 2));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 18.0F));
        return layoutHelper;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_22, parent, false);
        // Attached once per created card; it reads the tag at click time, so it reports whichever
        // bookId the latest bind stored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null)
                    onShelfViewClickListener.onComicViewItemClick((int) view.getTag());
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type distinct from the other shelf adapters, so only holders built here reach
        // the ViewHolder1 cast in onBindViewHolder.
        return 22;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object = bookList.get(position);
        // A null entry skips binding entirely, leaving any recycled card showing its earlier book
        // and id.
        if (object == null)
            return;
        String name = JsonUtil.getString(object, "bookName");
        String img_url = JsonUtil.getString(object, "iconUrlMedium");
        JSONObject lastChapter = JsonUtil.getJSONObject(object, "lastChapter");
        String latestChapter = JsonUtil.getString(lastChapter, "name");
        int bookId = JsonUtil.getInt(object, "bookId");

        ViewHolder1 viewHolder1 = (ViewHolder1) holder;
        viewHolder1.itemView.setTag(bookId);

        viewHolder1.bookName.setText(name);

        // Plain text with no colour span; the chapter name follows the prefix directly.
        viewHolder1.progress.setText("更新至"+latestChapter);
        ImageLoader.getInstance().displayImage(img_url, viewHolder1.cover, ImageLoaderOptUtils.getComicCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    /**
     * Caches the card's cover, name and progress views once when the holder is created.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView bookName, progress;

        public ViewHolder1(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.comic_cover);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            progress = (TextView) itemView.findViewById(R.id.comic_progress);
        }
    }

}
