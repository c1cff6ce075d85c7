/*
 * Forwards a click on one of ViewAdapter17's full-width rows to the adapter's shelf listener,
 * passing the Book stored in that row's tag. It does nothing when no listener was supplied.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.view.View;

import com.solviro.reader.util.Book;

class ViewAdapter17OneColumnClickListener implements View.OnClickListener{

    final  ViewAdapter17 adapter;
    final  View view;
     ViewAdapter17OneColumnClickListener( final  ViewAdapter17 adapter,final   View view){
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
