package com.solviro.reader.activity.home.recommend;

import android.view.View;

import com.solviro.reader.model.domain.Book;

// 书籍长按事件
	public interface BookRecyclerAdapter$onBookLongClickListener{
		/**
		 * Called on a long press. The adapter then consumes the event.
		 */
		public void onLongClick(View v,Book book);
	}
