/*
 * Shows a comic's detail list, where each JSON object becomes either a chapter row or a
 * recommendation row depending on its boolean "chapter" field. getItemViewType maps that field to
 * view type 0 or 1, and onCreateViewHolder inflates the matching layout for that type.
 * onBindViewHolder fills chapter rows and forwards their clicks to the listener registered through
 * setOnDetailItemListener. The list given to the constructor is kept by reference, so the caller
 * changes that same list and then notifies the adapter.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicDetailRecycleAdapter extends RecyclerView.Adapter {

    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setOnDetailItemListener is called, and clicks are ignored while it is null.
     */
    OnDetailRecycleItemListener recycListener;

    public ComicDetailRecycleAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: 0 inflates the chapter layout, and any other
        // value inflates the recommendation layout.
        if (viewType == 0) {// 章节
            View view = inflater.inflate(R.layout.comic_detail_chapter_item, parent, false);
            return new ViewHolder1(view);
        } else { //推荐同类型漫画

            View view = inflater.inflate(R.layout.layout_23, parent, false);
            return new ViewHolder2(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject jsonObj = list.get(position);

        if (holder instanceof ViewHolder1) {
            // The id is held in a final local so the anonymous listener can capture it. Each bind
            // installs a new listener, so a recycled row reports the chapter it currently shows.
            final int item_id = JsonUtil.getInt(jsonObj, "id");
            String title = JsonUtil.getString(jsonObj, "name");
            ((ViewHolder1) holder).titleView.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recycListener != null) {
                        recycListener.OnChapterItemClick(item_id);
                    }
                }
            });

        } else if (holder instanceof ViewHolder2) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an object with "chapter" true gives type 0 and a chapter row, and any other
        // result gives type 1.
        boolean isChapter = JsonUtil.getBoolean(list.get(position), "chapter");
        if (isChapter)// 章节
            return 0;
        else  //推荐同类型漫画
            return 1;
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView titleView;

        public ViewHolder1(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.item_comic_detail_chapter);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public void setOnDetailItemListener(OnDetailRecycleItemListener listener) {
        this.recycListener = listener;
    }

    /**
     * Implemented by the hosting screen to receive the id of a tapped chapter row.
     */
    public interface OnDetailRecycleItemListener {
        void OnChapterItemClick(int item_id);
        void OnRecomComicItemClick();
    }
}
