/*
 * Shows a shelf's books as a single-column vlayout section, one row per book with cover, name,
 * intro, sort text and a coloured latest-chapter line. The constructor and setData both turn the
 * BaseShelf into bookList through BookUtils, and each bind reads that list by position. Binding
 * stores the bookId as the row view's tag, and the click listener attached at creation reads it
 * back, so a click reports the id of the book last bound to that row.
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

/**
 * One section of a vlayout DelegateAdapter; the layout helper it returns decides how its rows are
 * placed inside the shared RecyclerView.
 */
public class ViewAdapter21 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    OnShelfViewClickListener onShelfViewClickListener;
    private BaseShelf baseShelf;
    private Context context;
    /**
     * Parsed book objects indexed by adapter position; getItemCount and onBindViewHolder read it,
     * and setData refills the same list in place.
     */
    private List<JSONObject> bookList;
    public ViewAdapter21(Context context, BaseShelf baseShelf, final OnShelfViewClickListener onShelfViewClickListener){
        this.context=context;
        this.baseShelf=baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList= BookUtils.ParseObjectListFromJsonArray(baseShelf);

    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper=new LinearLayoutHelper();
        // Places a one-pixel divider between consecutive rows.
        layoutHelper.setDividerHeight(1);
        return layoutHelper;
    }

    /**
     * Empties the list first and refills it only if parsing returns a list, then requests a full
     * refresh, so a null parse result leaves the section empty.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_21,parent,false);
        // The listener is attached once per created view, not per bind; it depends on
        // onBindViewHolder having set the integer tag before any click arrives.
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
        // A null entry returns before the tag and texts are set, so a recycled holder keeps the
        // previous book's content and id.
        if(object==null)
            return;
        String name= JsonUtil.getString(object,"bookName");
        String type= JsonUtil.getString(object,"sort");
        String intro= JsonUtil.getString(object,"content");
        String img_url= JsonUtil.getString(object,"iconUrlMedium");
        JSONObject lastChapter= JsonUtil.getJSONObject(object,"lastChapter");
        String latestChapter= JsonUtil.getString(lastChapter,"name");
        // Uses length 0 when the chapter name is missing, so the span below still has a valid end
        // index.
        int chaperNameLen=latestChapter!=null?latestChapter.length():0;

        int bookId=JsonUtil.getInt(object, "bookId");
        ViewHolder1 viewHolder1=(ViewHolder1) holder;
        viewHolder1.itemView.setTag(bookId);

        viewHolder1.bookName.setText(name);
        // The two-character prefix fills indexes 0 and 1, so the chapter name starts at index 2;
        // for a name of length 5 the colour covers 2 to 7, and with no name it is the empty range
        // 2 to 2.
        SpannableString spanStr=new SpannableString("更至"+latestChapter);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue)),2,2+chaperNameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        viewHolder1.latestChapter.setText(spanStr);
        viewHolder1.intro.setText(intro);
        viewHolder1.type.setText(type);

        // ImageLoader fills this holder's cover view asynchronously, using the display options
        // from ImageLoaderOptUtils.
        ImageLoader.getInstance().displayImage(img_url,viewHolder1.cover, ImageLoaderOptUtils.getComicCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A fixed type, distinct from the other shelf adapters' values, keeps holders of another
        // layout away from this bind, where the cast to ViewHolder1 would otherwise fail.
        return 211;
    }

    /**
     * Looks up the row's child views once at creation so each bind skips findViewById; the chapter
     * line is the view with id book_author.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView bookName,latestChapter,intro ,type;
        View divider;

        public ViewHolder1(View itemView) {
            super(itemView);
            cover=(ImageView) itemView.findViewById(R.id.book_img);
            bookName=(TextView) itemView.findViewById(R.id.book_name);
            latestChapter=(TextView)itemView.findViewById(R.id.book_author);
            intro=(TextView) itemView.findViewById(R.id.book_intro);
            type=(TextView) itemView.findViewById(R.id.book_type);
            divider=itemView.findViewById(R.id.layout_divider);
        }
    }

}
