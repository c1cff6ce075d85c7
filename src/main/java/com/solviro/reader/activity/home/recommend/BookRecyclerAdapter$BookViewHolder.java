package com.solviro.reader.activity.home.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * Looks up the book row's child views once per inflated row instead of on every bind.
 */
public class BookRecyclerAdapter$BookViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView bookName;
    public TextView introduce;
    public TextView bookAuthor;
    public TextView updateTime;
    public ImageView titleIconArrow;
    public ImageView limitFree;
    public ImageView titleIconStatus;
    public TextView rankCountBg;
    public TextView notifyNum;
    public ImageView delText;
    public TextView progressText;

    public BookRecyclerAdapter$BookViewHolder(View convertView){
        super(convertView);
        // Each id is looked up in the row passed in. An id absent from that layout leaves its
        // field null.
        imageView = (ImageView) convertView.findViewById(R.id.book_img_icon);
        bookName = (TextView) convertView.findViewById(R.id.book_name);
        introduce = (TextView) convertView.findViewById(R.id.introduce);
        bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
        updateTime = (TextView) convertView.findViewById(R.id.updatetime);
        titleIconArrow = (ImageView) convertView.findViewById(R.id.title_icon_arrow);
        titleIconStatus = (ImageView) convertView.findViewById(R.id.title_icon_status);
        rankCountBg = (TextView) convertView.findViewById(R.id.rank_count_bg);
        notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
        delText = (ImageView) convertView.findViewById(R.id.del_text);
        progressText = (TextView) convertView.findViewById(R.id.progress_text);

    }
}
