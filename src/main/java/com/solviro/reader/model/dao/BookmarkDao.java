/*
 * Works on two tables: a plain bookmark read by book id, and hooked bookmarks saved with a
 * progress value and read back newest first by book or by chapter. Both save methods stamp
 * update_time with the current time and insert with replace. The plain and hooked tables are
 * deleted separately.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

/**
 * 书签表(每本书一个阅读位置)和勾挂书签表(每个章节一个阅读进度)的读写
 */
public class BookmarkDao {

	public static Bookmark getBookmark(int bookId) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_BOOKMARK, null, "book_id = ?",
				new String[]{String.valueOf(bookId)}, null, null, null);
		try {
			// Only chapter and position are filled in, from the first matching row. A book with no
			// saved bookmark gives null.
			if (cursor.moveToFirst()) {
				Bookmark bookmark = new Bookmark();
				bookmark.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				bookmark.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
				return bookmark;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public static void saveBookmark(int bookId, int chapterId, int position) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("chapter_id", chapterId);
		values.put("position", position);
		// Stamped with the time of saving. If book_id is unique in this table, the new row
		// replaces the old one.
		values.put("update_time", System.currentTimeMillis());
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_BOOKMARK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delBookmark(int bookId) {
		// Removes only the plain bookmark; hooked bookmarks for the book stay.
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOKMARK, "book_id = ?",
				new String[]{String.valueOf(bookId)});
	}

	public static void delBookmarkAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOKMARK, null, null);
	}

	public static HookedBookmark getHookedBookmarkByChapter(int chapterId) {
		return getHookedBookmark("chapter_id = ?", String.valueOf(chapterId));
	}

	/**
	 * 该书最近一次更新的勾挂书签
	 */
	public static HookedBookmark getLastHookedBookmark(int bookId) {
		return getHookedBookmark("book_id = ?", String.valueOf(bookId));
	}

	private static HookedBookmark getHookedBookmark(String selection, String arg) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_HOOKED_BOOKMARK, null, selection,
				new String[]{arg}, null, null, "update_time DESC", "1");
		try {
			if (cursor.moveToFirst()) {
				HookedBookmark bookmark = new HookedBookmark();
				bookmark.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				bookmark.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
				bookmark.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
				return bookmark;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public static void saveHookedBookmark(int bookId, int chapterId, int position, int progress) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("chapter_id", chapterId);
		values.put("position", position);
		values.put("progress", progress);
		// This timestamp is the value getHookedBookmark sorts on, so the most recent save is the
		// one read back.
		values.put("update_time", System.currentTimeMillis());
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_HOOKED_BOOKMARK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delHookedBookmarkAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_HOOKED_BOOKMARK, null, null);
	}
}
