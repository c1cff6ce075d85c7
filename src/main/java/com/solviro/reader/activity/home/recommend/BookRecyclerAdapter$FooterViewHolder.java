package com.solviro.reader.activity.home.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Wraps the footer row. onBindViewHolder binds no data to it.
 */
public class BookRecyclerAdapter$FooterViewHolder
        extends RecyclerView.ViewHolder {
    public TextView footerTextView;

    public BookRecyclerAdapter$FooterViewHolder(View view) {
        super(view);
    }
}
