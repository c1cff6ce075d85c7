/*
 * Binds each JSONObject of a bundle to a cover-and-name cell, loading the cover with ImageLoader
 * unless the application has images turned off, and reports taps through
 * OnRecyclerItemClickListener with the position the cell was bound at. datas is kept as given, so
 * the caller's list decides what is shown, and getItemCount treats a null list as no items.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Horizontal strip of the books in a bale (bundle), each a JSONObject with "iconUrlSmall" and
 * "name".
 */
public class BookBaleRecyclerAdapter extends RecyclerView.Adapter<BookBaleRecyclerAdapter.ViewHolder> {

    private List<JSONObject> datas;
    private LayoutInflater mInflater;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public BookBaleRecyclerAdapter(Context context, List<JSONObject> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder here, so each bind only sets their content.
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.list_item_book_detail_recommend2_item, parent, false));
        holder.bookImage = holder.itemView.findViewById(R.id.recommend_book_img);
        holder.bookName = holder.itemView.findViewById(R.id.recommend_book_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject book = datas.get(position);
        String imgUrl = JsonUtil.getString(book, "iconUrlSmall");
        // Only a path that passes strNotNull and does not start with "http" gets the cover host
        // prepended; full links pass through unchanged.
        if (StringUtil.strNotNull(imgUrl) && !imgUrl.startsWith("http")) {
            imgUrl = "https://b.cover-images.example" + imgUrl;
        }
        // With images off the placeholder is set directly, which also replaces any cover left on a
        // recycled holder.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(imgUrl, holder.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.bookImage.setImageResource(R.drawable.default_cover);
        }
        holder.bookName.setText(JsonUtil.getString(book, "name"));
        // A new listener is attached on each bind and captures this bind's position; the listener
        // field is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
