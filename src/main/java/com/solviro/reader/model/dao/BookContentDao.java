/*
 * Keeps one table of chapter-list blobs keyed by book_id. Saving inserts with replace, reading
 * returns the first matching row as a BookContent, and the delete methods remove one book's row or
 * every row.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.BookContent;

/**
 * 书籍目录表(每本书保存一份章节目录)的读写
 */
public class BookContentDao {

	public static void delBookContent(int bookId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK_CONTENT, "book_id = ?",
				new String[]{String.valueOf(bookId)});
	}

	public static void delBookContentAll() {
		// A null where clause makes SQLite delete every row in the table.
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK_CONTENT, null, null);
	}

	public static BookContent getBookContent(int bookId) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_BOOK_CONTENT, null, "book_id = ?",
				new String[]{String.valueOf(bookId)}, null, null, null);
		try {
			// Only the first matching row is read. The book id is set from the argument rather
			// than read from the cursor. finally closes the cursor on both the found and the
			// not-found path.
			if (cursor.moveToFirst()) {
				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
				return bookContent;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public static void saveBookContent(BookContent bookContent) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookContent.getBookId());
		values.put("content", bookContent.getContent());
		// If book_id is the table's key or a unique column, saving the same book again replaces
		// its earlier row instead of adding a second one.
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_BOOK_CONTENT, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
