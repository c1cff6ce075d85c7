/*
 * Binds a list of recommended books, each a JSONObject, to cover-and-name cells in a RecyclerView.
 * Covers are loaded with ImageLoader when ReaderApplication allows images, and otherwise a default
 * cover is shown. The click callback is optional and is attached per cell during binding.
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

public class BookRecomRecyclerAdapter extends RecyclerView.Adapter<BookRecomRecyclerAdapter.ViewHolder> {

    RecomItemClickListener recomItemClickListener;
    /**
     * The list reference is shared with the caller, not copied; setDisplayList swaps it but does
     * not notify the RecyclerView itself.
     */
    List<JSONObject> displayList;
    private LayoutInflater mInflater;

    public List<JSONObject> getDisplayList() {
        return this.displayList;
    }

    public void setDisplayList(List<JSONObject> displayList) {
        this.displayList = displayList;
    }

    public BookRecomRecyclerAdapter(Context context, List<JSONObject> displayList) {
        this.mInflater = LayoutInflater.from(context);
        this.displayList = displayList;
    }

    public void setRecomItemClickListener(RecomItemClickListener recomItemClickListener) {
        this.recomItemClickListener = recomItemClickListener;
    }

    @Override
    public BookRecomRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BookRecomRecyclerAdapter.ViewHolder holder = new BookRecomRecyclerAdapter.ViewHolder(this.mInflater.inflate(R.layout.list_item_book_detail_recommend2_item, parent, false));
        // Both child views are looked up once per holder and cached, so binding does no view
        // searches.
        holder.bookImage = holder.itemView.findViewById(R.id.recommend_book_img);
        holder.bookName = holder.itemView.findViewById(R.id.recommend_book_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(BookRecomRecyclerAdapter.ViewHolder holder, final int position) {
        String imgUrl = JsonUtil.getString(this.displayList.get(position), "iconUrlSmall");
        // Relative cover paths are resolved against the image host
        if (StringUtil.strNotNull(imgUrl) && !imgUrl.startsWith("http")) {
            imgUrl = "https://b.cover-images.example" + imgUrl;
        }
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(imgUrl, holder.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.bookImage.setImageResource(R.drawable.default_cover);
        }
        holder.bookName.setText(JsonUtil.getString(this.displayList.get(position), "name"));
        // The listener is only set if one was registered before this cell was bound; cells bound
        // earlier keep no listener.
        if (this.recomItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // position is captured at bind time, so the check stops an out-of-range get if
                    // the list shrank before the click.
                    if (position >= BookRecomRecyclerAdapter.this.displayList.size()) {
                        return;
                    }
                    BookRecomRecyclerAdapter.this.recomItemClickListener.RecomItemClick((JSONObject) BookRecomRecyclerAdapter.this.displayList.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the count is read from it directly.
        return this.displayList.size();
    }

    public interface RecomItemClickListener {
        void RecomItemClick(JSONObject item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
