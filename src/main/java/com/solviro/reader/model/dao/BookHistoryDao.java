/*
 * Records the books a user has read, one row per book. saveHistory stores five book fields and the
 * current time, and listHistory returns them newest first.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史表的读写，每本书一条
 */
public class BookHistoryDao {

	public static void saveHistory(Book book) {
		ContentValues values = new ContentValues();
		values.put("book_id", book.getBookId());
		values.put("book_name", book.getBookName());
		values.put("author_name", book.getAuthorName());
		values.put("icon_url_small", book.getIconUrlSmall());
		values.put("book_type", book.getBookType());
		// Set to the time of saving, so reading a book again moves it back to the top of
		// listHistory.
		values.put("read_time", System.currentTimeMillis());
		// Replace applies only when a unique column such as book_id clashes; in that case the old
		// read_time is overwritten.
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_BOOK_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 阅读历史，最近读的在前
	 */
	public static List<Book> listHistory() {
		List<Book> books = new ArrayList<Book>();
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_BOOK_HISTORY, null, null, null,
				null, null, "read_time DESC");
		try {
			while (cursor.moveToNext()) {
				// Only id, name, author, cover and type are filled in, and every other Book field
				// keeps its default. An empty table gives an empty list.
				Book book = new Book();
				book.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
				book.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
				book.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
				book.setIconUrlSmall(cursor.getString(cursor.getColumnIndex("icon_url_small")));
				book.setBookType(cursor.getInt(cursor.getColumnIndex("book_type")));
				books.add(book);
			}
		} finally {
			cursor.close();
		}
		return books;
	}
}
