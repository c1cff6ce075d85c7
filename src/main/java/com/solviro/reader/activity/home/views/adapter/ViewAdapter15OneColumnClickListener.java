/*
 * Forwards a click on a ViewAdapter15 full-width row to the adapter's shelf listener, passing the
 * Book held in that view's tag. It does nothing when no listener was supplied.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.view.View;

import com.solviro.reader.util.Book;

class ViewAdapter15OneColumnClickListener implements View.OnClickListener{

    final  ViewAdapter15 adapter;
    final  View view;
     ViewAdapter15OneColumnClickListener( final  ViewAdapter15 adapter,final   View view){
        this.adapter=adapter;
        this.view=view;
    }
    @Override
    public void onClick(View v) {
        if(adapter.onShelfViewClickListener!=null){
            adapter.onShelfViewClickListener.onBookViewItemClick((Book)view.getTag());
        }
    }
}
