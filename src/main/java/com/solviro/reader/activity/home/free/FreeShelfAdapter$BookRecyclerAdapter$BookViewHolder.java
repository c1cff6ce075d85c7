package com.solviro.reader.activity.home.free;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 书籍视图容器
 */
public class FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder extends RecyclerView.ViewHolder {
    final FreeShelfAdapter$BookRecyclerAdapter recyclerAdapter;
    public ImageView imageView;
    public TextView bookName;
    public TextView introduce;
    public TextView bookAuthor;

    public TextView updateTime;
    public ImageView titleIconArrow;
    public ImageView titleIconStatus;
    public TextView rankCountBg; // 排名标识
    public TextView notifyNum;
    public ImageView limitFree;
    public ImageView delText;
    public TextView progressText;

    /**
     * Each id is looked up once; ids absent from the inflated item layout leave their field null.
     * setView reads only imageView, bookName and limitFree, so the item layout must contain those
     * three.
     */
    public FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder(
            FreeShelfAdapter$BookRecyclerAdapter bookRecyclerAdapter, View itemView) {
        super(itemView);
        this.recyclerAdapter = bookRecyclerAdapter;
        imageView = (ImageView) itemView.findViewById(R.id.book_image_iv);
        bookName = (TextView) itemView.findViewById(R.id.book_name_tv);
        introduce = (TextView) itemView.findViewById(R.id.book_introduce_tv);
        bookAuthor = (TextView) itemView.findViewById(R.id.book_author_tv);
        updateTime = (TextView) itemView.findViewById(R.id.book_rank_tv);
        titleIconArrow = (ImageView) itemView.findViewById(R.id.book_image_header);
        titleIconStatus = (ImageView) itemView.findViewById(R.id.iv_title);
        rankCountBg = (TextView) itemView.findViewById(R.id.tv_rank_count_bg);
        notifyNum = (TextView) itemView.findViewById(R.id.tv_header);
        limitFree = (ImageView) itemView.findViewById(R.id.book_product_status_iv);
        delText = (ImageView) itemView.findViewById(R.id.shelf_del);
        progressText = (TextView) itemView.findViewById(R.id.book_product_progress);
    }
}
