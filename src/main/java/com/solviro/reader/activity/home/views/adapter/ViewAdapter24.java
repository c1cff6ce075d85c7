/*
 * Shows a shelf's books as a single-column vlayout list, each row with cover, name, intro, sort
 * text and a latest-chapter line whose chapter name is coloured. Books are parsed from the
 * BaseShelf into bookList at construction and again by setData, and each bind reads that list by
 * position. Binding stores the bookId as the row's tag, and the click listener attached at
 * creation passes that tag to OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ViewAdapter24 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    OnShelfViewClickListener onShelfViewClickListener;
    private BaseShelf baseShelf;
    private Context context;
    /**
     * Parsed book objects indexed by adapter position, shared by getItemCount and
     * onBindViewHolder.
     */
    private List<JSONObject> bookList;
    public ViewAdapter24(Context context, BaseShelf baseShelf, final OnShelfViewClickListener onShelfViewClickListener){
        this.context=context;
        this.baseShelf=baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList= BookUtils.ParseObjectListFromJsonArray(baseShelf);

    }

    /**
     * Empties the list first and refills only when parsing returns a list, so a null result shows
     * no rows; notifyDataSetChanged then rebinds everything.
     */
    public void setData(BaseShelf baseShelf) {
        this.baseShelf=baseShelf;
        bookList.clear();
        List<JSONObject> tList=BookUtils.ParseObjectListFromJsonArray(baseShelf);
        if(tList!=null)
            bookList.addAll(tList);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper=new LinearLayoutHelper();
        // One-pixel divider between consecutive rows.
        layoutHelper.setDividerHeight(1);
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_24,parent,false);
        // Attached once per created row; it assumes a bind has already stored an integer tag on
        // this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShelfViewClickListener!=null)
                    onShelfViewClickListener.onComicViewItemClick((int)view.getTag());
            }
        });
        return  new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object=bookList.get(position);
        // A null entry skips binding, leaving a recycled row with the previous book's content and
        // id.
        if(object==null)
            return;
        String name= JsonUtil.getString(object,"bookName");
        String type= JsonUtil.getString(object,"sort");
        String intro= JsonUtil.getString(object,"content");
        // The cover URL is read from the imageUrl key, and the image is shown with the
        // getComicCoverOptH display options.
        String img_url= JsonUtil.getString(object,"imageUrl");

        JSONObject lastChapter= JsonUtil.getJSONObject(object,"lastChapter");
        String latestChapter= JsonUtil.getString(lastChapter,"name");

        int bookId=JsonUtil.getInt(object, "bookId");
        ViewHolder1 viewHolder1=(ViewHolder1) holder;
        viewHolder1.itemView.setTag(bookId);

        viewHolder1.bookName.setText(name);
        viewHolder1.intro.setText(intro);
        viewHolder1.type.setText(type);
        // The two-character prefix takes indexes 0 and 1, so the colour span starts at 2; a
        // 6-character chapter name gives the range 2 to 8, and a missing name gives the empty
        // range 2 to 2.
        SpannableString spanStr=new SpannableString("更至"+latestChapter);
        int chaperNameLen=latestChapter!=null?latestChapter.length():0;
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue)),2,chaperNameLen+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        viewHolder1.latestChapter.setText(spanStr);
        ImageLoader.getInstance().displayImage(img_url,viewHolder1.cover, ImageLoaderOptUtils.getComicCoverOptH());
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Constant type distinct from the other shelf adapters, so only holders built here reach
        // the ViewHolder1 cast.
        return 24;
    }

    /**
     * Caches the row's child views once; the latest-chapter text lives in the view with id
     * comic_progress.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView bookName,intro,type,latestChapter ;

        public ViewHolder1(View itemView) {
            super(itemView);
            cover=(ImageView) itemView.findViewById(R.id.comic_cover);
            bookName=(TextView) itemView.findViewById(R.id.book_name);
            intro=(TextView)itemView.findViewById(R.id.book_intro);
            type=(TextView)itemView.findViewById(R.id.comic_type);
            latestChapter=(TextView)itemView.findViewById(R.id.comic_progress);
        }
    }

}
