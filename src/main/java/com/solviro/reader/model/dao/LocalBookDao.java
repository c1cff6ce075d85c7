/*
 * Lists, adds and removes local book files on the shelf in the local_book table, whose primary key
 * is path. Reads build LocalBook objects with only the path, name and shelf position filled in.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.activity.localBook.LocalBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架上的本地书籍表的读写，以文件路径区分
 */
public class LocalBookDao {

	/**
	 * 书架上的本地书籍，位置值大的在前
	 */
	public static List<LocalBook> listBookShelf() {
		List<LocalBook> books = new ArrayList<LocalBook>();
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_LOCAL_BOOK, null, null, null,
				null, null, "position_in_shelf DESC");
		try {
			// Rows arrive with the largest position_in_shelf first; an empty table returns an
			// empty list.
			while (cursor.moveToNext()) {
				LocalBook book = new LocalBook();
				book.setPath(cursor.getString(cursor.getColumnIndex("path")));
				book.setName(cursor.getString(cursor.getColumnIndex("name")));
				book.setPositionInShelf(cursor.getLong(cursor.getColumnIndex("position_in_shelf")));
				books.add(book);
			}
		} finally {
			cursor.close();
		}
		return books;
	}

	/**
	 * 加入书架，已有的同一文件更新书名和位置
	 */
	public static void addBook(LocalBook book) {
		ContentValues values = new ContentValues();
		values.put("path", book.getPath());
		values.put("name", book.getName());
		values.put("position_in_shelf", book.getPositionInShelf());
		// CONFLICT_REPLACE drops the old row with the same path before inserting, so adding the
		// same file twice keeps one entry.
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_LOCAL_BOOK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delBook(String path) {
		// Deletes nothing if the path is not on the shelf.
		DBHelper.getDatabase().delete(DBHelper.TABLE_LOCAL_BOOK, "path = ?", new String[]{path});
	}
}
