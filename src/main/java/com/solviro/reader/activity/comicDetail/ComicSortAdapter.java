/*
 * Binds each JSON comic in a list to a grid cell showing its name, the name of its last chapter
 * and its cover, and opens ComicDetailActivity with the comic's id when the cell is tapped. The
 * list is held by reference, so the owner's changes appear once it calls notifyDataSetChanged.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicSortAdapter extends RecyclerView.Adapter<ComicSortAdapter.ViewHolder1> {

    Context context;
    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    private List<JSONObject> list = new ArrayList<>();


    public ComicSortAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_23, parent, false);

        return new ViewHolder1(root);

    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, int position) {
        JSONObject object = list.get(position);

        int id = JsonUtil.getInt(object, "id");
        String chapterName = JsonUtil.getString(object, "name");
        String cover = JsonUtil.getString(object, "icon");
        JSONObject jsonObject = JsonUtil.getJSONObject(object, "lastChapter");
        String lastChapterName = JsonUtil.getString(jsonObject, "name");

        holder.nameView.setText(chapterName);
        holder.progressView.setText(lastChapterName);

        // The cover is loaded only when the app's image setting allows it and the cover string is
        // not empty; otherwise the image view is left untouched.
        if (ReaderApplication.getInstance().showImage() && StringUtil.strNotNull(cover)) {
            String coverUrl;
            // Any value containing "http" is used as given, while a relative path such as
            // "/c/1.jpg" is prefixed with the image host.
            if (cover.contains("http")) {
                coverUrl = cover;
            } else {
                coverUrl = "https://b.imagecdn.example" + cover;
            }

            ImageLoader.getInstance().displayImage(coverUrl, holder.coverView);

        }

        // A final copy is needed for the anonymous click listener to capture the id.
        final int temId = id;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComicDetailActivity.class);
                intent.putExtra("comicId", temId);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the cover, name and last-chapter views of one inflated cell so binding does no
     * lookups.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameView;
        TextView progressView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.comic_cover);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            progressView = (TextView) itemView.findViewById(R.id.comic_progress);

        }
    }


}
