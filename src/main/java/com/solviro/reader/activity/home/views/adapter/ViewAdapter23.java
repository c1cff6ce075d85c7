/*
 * Shows a shelf's books as a three-column vlayout grid of cover cards with book name and
 * latest-chapter text. Books are parsed from the BaseShelf into bookList at construction and by
 * setData, and each bind reads that list by position and stores the bookId as the card's tag. A
 * click reads that tag and reports it to OnShelfViewClickListener and then to an optional
 * ComicBookItemClickListener set through setComicItemClickListener, each only when present.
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

public class ViewAdapter23 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    OnShelfViewClickListener onShelfViewClickListener;
    private BaseShelf baseShelf;
    private Context context;
    /**
     * Parsed book objects indexed by adapter position; getItemCount and onBindViewHolder both read
     * it.
     */
    private List<JSONObject> bookList;
    public ViewAdapter23(Context context, BaseShelf baseShelf, final OnShelfViewClickListener onShelfViewClickListener){
        this.context=context;
        this.baseShelf=baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList= BookUtils.ParseObjectListFromJsonArray(baseShelf);

    }

    /**
     * Clears the current list before parsing, so a null parse result leaves the grid empty; the
     * full refresh then rebinds every visible card.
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
        // Three cards per row, with margins in dp converted to pixels: 18 left, 9 right and 18
        // below.
        GridLayoutHelper layoutHelper=new GridLayoutHelper(3);
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context,18));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context,9));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context,18.0F));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_23,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both receivers get the same bookId from the tag, shelf listener first, then the
                // one set by setComicItemClickListener; either may be null and is then skipped.
                if(onShelfViewClickListener!=null)
                    onShelfViewClickListener.onComicViewItemClick((int)view.getTag());
                if(comicListener!=null)
                    comicListener.onComicViewItemClick((int)view.getTag());
            }
        });
        return  new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object=bookList.get(position);
        // A null entry returns before the tag is set, so a recycled card keeps its previous text,
        // cover and id.
        if(object==null)
            return;
        String name= JsonUtil.getString(object,"bookName");
        String img_url= JsonUtil.getString(object,"iconUrlMedium");
        int bookId=JsonUtil.getInt(object, "bookId");
        JSONObject lastChapter=JsonUtil.getJSONObject(object,"lastChapter");
        String latestChapter=JsonUtil.getString(lastChapter,"name");
        ViewHolder1 viewHolder1=(ViewHolder1) holder;
        // The tag written here is what the click handler casts back to int.
        viewHolder1.itemView.setTag(bookId);

        viewHolder1.bookName.setText(name);

        viewHolder1.progress.setText("更新至"+latestChapter);
        ImageLoader.getInstance().displayImage(img_url,viewHolder1.cover, ImageLoaderOptUtils.getComicCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }

    /**
     * Caches the card's cover, name and progress views once at creation.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView bookName,progress ;

        public ViewHolder1(View itemView) {
            super(itemView);
            cover=(ImageView) itemView.findViewById(R.id.comic_cover);
            bookName=(TextView) itemView.findViewById(R.id.book_name);
            progress=(TextView) itemView.findViewById(R.id.comic_progress);
        }
    }
    /**
     * Second click receiver, null until setComicItemClickListener runs; the click handler reads
     * this field at click time, so setting it after cards exist still takes effect.
     */
    ComicBookItemClickListener comicListener;
    public void setComicItemClickListener(ComicBookItemClickListener comicListener){
        this.comicListener=comicListener;
    }
    /**
     * Callback receiving the bookId of a clicked card.
     */
    public interface ComicBookItemClickListener{
        void onComicViewItemClick(int bookId);
    }

    @Override
    public int getItemViewType(int position) {
        // Constant type distinct from the other shelf adapters, keeping foreign holders away from
        // the ViewHolder1 cast.
        return 23;
    }
}
