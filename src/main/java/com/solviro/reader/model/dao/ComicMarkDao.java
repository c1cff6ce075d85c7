/*
 * Reads and saves one reading position per comic in comic_mark, whose primary key is comic_id.
 * Saving replaces the whole row, so only the latest chapter and image position are kept, stamped
 * with the current time.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.ComicMark;

/**
 * 漫画书签表(每部漫画一个阅读位置)的读写
 */
public class ComicMarkDao {

	public static ComicMark getComicMark(int comicId) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_COMIC_MARK, null, "comic_id = ?",
				new String[]{String.valueOf(comicId)}, null, null, null);
		try {
			// Returns null when the comic has no saved mark; update_time is stored but not read
			// back.
			if (cursor.moveToFirst()) {
				ComicMark comicMark = new ComicMark();
				comicMark.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				comicMark.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
				return comicMark;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public static void saveComicMark(int comicId, int chapterId, int position) {
		ContentValues values = new ContentValues();
		values.put("comic_id", comicId);
		values.put("chapter_id", chapterId);
		values.put("position", position);
		values.put("update_time", System.currentTimeMillis());
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_COMIC_MARK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
