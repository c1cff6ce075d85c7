package com.solviro.reader.activity.home.recommend;

import android.view.View;

import com.solviro.reader.model.domain.Book;

// 书籍点击事件
   public interface BookRecyclerAdapter$OnBookClickListener {
       /**
        * Receives the tapped row view and the Book read from its tag.
        */
       public void onClick(View bookView, Book book);
   }
