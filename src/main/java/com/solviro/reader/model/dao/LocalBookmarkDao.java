/*
 * Reads and stores one reading position per local book in local_bookmark, keyed by the book_uri
 * string. Saving replaces the existing row, so the latest chapter and position win.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.BookmarkLocal;

/**
 * 本地书籍书签表的读写(每本本地书一个阅读位置，以书的 uri 区分)
 */
public class LocalBookmarkDao {

	public static BookmarkLocal getBookmark(String bookUri) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_LOCAL_BOOKMARK, null, "book_uri = ?",
				new String[]{bookUri}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				BookmarkLocal bookmark = new BookmarkLocal();
				// The uri comes from the argument, not the row; the two are equal because the
				// query matched on it.
				bookmark.setBookUri(bookUri);
				bookmark.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				bookmark.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
				return bookmark;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存书签，同一本书只保留最新的一个
	 */
	public static void saveBookmark(BookmarkLocal bookmark) {
		ContentValues values = new ContentValues();
		values.put("book_uri", bookmark.getBookUri());
		values.put("chapter_id", bookmark.getChapterId());
		values.put("position", bookmark.getPosition());
		// The current time is written here, but getBookmark never reads it back.
		values.put("update_time", System.currentTimeMillis());
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_LOCAL_BOOKMARK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
