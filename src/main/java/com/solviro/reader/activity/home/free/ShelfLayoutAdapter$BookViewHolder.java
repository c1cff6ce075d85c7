package com.solviro.reader.activity.home.free;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class ShelfLayoutAdapter$BookViewHolder extends RecyclerView.ViewHolder {
    final ShelfLayoutAdapter shelfAdapter;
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
     * Same lookups as the recycler holder, except limitFree, which is never assigned here and
     * stays null. Ids absent from the item layout leave their fields null.
     */
    public ShelfLayoutAdapter$BookViewHolder(ShelfLayoutAdapter shelfLayoutAdapter, View itemView) {
        super(itemView);
        this.shelfAdapter = shelfLayoutAdapter;
        imageView = (ImageView) itemView.findViewById(R.id.book_image_iv);
        bookName = (TextView) itemView.findViewById(R.id.book_name_tv);
        introduce = (TextView) itemView.findViewById(R.id.book_introduce_tv);
        bookAuthor = (TextView) itemView.findViewById(R.id.book_author_tv);
        updateTime = (TextView) itemView.findViewById(R.id.book_rank_tv);
        titleIconArrow = (ImageView) itemView.findViewById(R.id.book_image_header);
        titleIconStatus = (ImageView) itemView.findViewById(R.id.iv_title);
        rankCountBg = (TextView) itemView.findViewById(R.id.tv_rank_count_bg);
        notifyNum = (TextView) itemView.findViewById(R.id.tv_header);
        delText = (ImageView) itemView.findViewById(R.id.shelf_del);
        progressText = (TextView) itemView.findViewById(R.id.book_product_progress);
    }
}
