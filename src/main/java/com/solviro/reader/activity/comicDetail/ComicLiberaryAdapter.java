/*
 * Binds category JSON objects to grid cells, each showing its "desc" text and, when images are
 * enabled app-wide, a picture from "imgUrl". A tap reports the category's integer "value" and its
 * "desc" to the ComicLibItemClickListener. The hosting activity registers that listener through
 * setComicLibItemListener.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ComicLiberaryAdapter extends RecyclerView.Adapter<ComicLiberaryAdapter.ViewHolder1>{
    /**
     * Replaced by the caller's list, which is kept by reference and filled by the caller.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private Context context;
    /**
     * Stays null until set, and taps are ignored while it is null.
     */
    ComicLibItemClickListener libItemListener;

    public ComicLiberaryAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_comic_liberary_item, null);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder1 holder, int position) {
        // desc and sort are final so the click listener below can capture them. Each bind installs
        // a new listener for the current position.
        final String desc = JsonUtil.getString(list.get(position), "desc");
        String imgUrl = JsonUtil.getString(list.get(position), "imgUrl");
        final int sort = JsonUtil.getInt(list.get(position), "value");
        holder.textView.setText(desc);
        // Images load only when ReaderApplication.showImage() allows it. A URL that does not
        // contain "http" is treated as a path and gets the image host prefixed.
        if (ReaderApplication.getInstance().showImage()) {
            if (!imgUrl.contains("http")) {
                imgUrl = "https://images.example" + imgUrl;
            }
            ImageLoader.getInstance().displayImage(imgUrl, holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (libItemListener != null) {
                    libItemListener.libItemClick(sort, desc);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        public ViewHolder1(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.comic_liberary_txt);
            imageView = (ImageView) itemView.findViewById(R.id.comic_liberary_img);
        }
    }

    /**
     * Usually called by the hosting activity right after the adapter is attached.
     */
    public void setComicLibItemListener(ComicLibItemClickListener libItemListener) {
        this.libItemListener = libItemListener;
    }

    /**
     * Receives the tapped category's sort value and display name.
     */
    public interface ComicLibItemClickListener {
        void libItemClick(int sortType, String sortName);
    }
}
