/*
 * A single-row vlayout section that shows a vertically scrolling notice line and an icon, both
 * taken from a BaseShelf. setData swaps the shelf and asks for a rebind. onBindViewHolder then
 * hides the row if there is no list. Otherwise it turns each JSON entry into one line of text,
 * hands the lines to VerticalTextView and loads the icon through ImageLoader.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.view.VerticalTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAdapter9 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    String[] sampleNotices = {"1分钟前 xxx抽中了吹风机",
            "1分钟前 xxx抽中了iphoneXS", "1分钟前 xxx抽中了IPAD",
            "1分钟前 xxx抽中了500万"};
    private Context context;
    private BaseShelf itemData;

    public ViewAdapter9(Context context, BaseShelf itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The single item is laid out as a plain vertical linear block within the DelegateAdapter.
        return new LinearLayoutHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_9,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder h = (MyViewHolder) holder;
            // When there is no data the whole row is hidden. It is set back to VISIBLE on any
            // bind where setData has supplied a list.
            if (itemData == null || itemData.list == null) {
                h.itemLayout.setVisibility(View.GONE);
                return;
            }
            h.itemLayout.setVisibility(View.VISIBLE);
            String iconUrl = itemData.iconUrl;
            JSONArray array = itemData.list;
            if (array == null) {
                return;
            }
            List<String> contentList = new ArrayList<>();
            // One string is built per array entry, in array order, and an empty array gives an
            // empty list. For example, showTime "1分钟前", userName "a" and giftName "b" give "1分钟前
            // a抽中b", with two spaces after the time.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtil.getJSONObject(array, i);
                String content = JsonUtil.getString(object,"showTime") + "  " +
                        JsonUtil.getString(object,"userName") + "抽中" +
                        JsonUtil.getString(object,"giftName");
                contentList.add(content);
            }
            h.noticeTextView.setTextList(contentList);
            h.noticeTextView.setText(15, 0, Color.parseColor("#333333"));//设置属性
            h.noticeTextView.setAnimTime(600);//设置动画时间
            // Scrolling is started only after the list, text style and animation time have been
            // set, and it is started again on every rebind.
            h.noticeTextView.startAutoScroll();
            ImageLoader.getInstance().displayImage(iconUrl, h.noticeIcon, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    /**
     * Passing null, or a shelf whose list is null, makes the next bind hide the row instead of
     * removing it.
     */
    public void setData(BaseShelf data) {
        itemData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is always 1, even with no data, because empty data is shown as a GONE row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type per delegate keeps this row's holders apart from other sections' holders
        // when views are recycled.
        return 9;
    }

    /**
     * Looks up the three views once per inflated layout, so each rebind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        VerticalTextView noticeTextView;
        ImageView noticeIcon;
        LinearLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            noticeTextView = itemView.findViewById(R.id.notice_text_view);
            noticeIcon = itemView.findViewById(R.id.iv_notice);
            itemLayout = itemView.findViewById(R.id.item_view);
        }
    }
}
