/*
 * Maps Comic objects to and from rows of the comic table, keyed by comic_id, through the shared
 * writable database that DBHelper hands out. Writes go through toValues, which copies every
 * persisted field. Reads go through toComic, which copies the same fields back by column name, so
 * checked, recommend and showRecommend always come back false. The two partial updaters each set
 * one column through update, so the rest of the row is kept. Every query closes its cursor in a
 * finally block, so an exception while mapping still releases the cursor.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.Comic;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架漫画表的读写
 */
public class ComicDao {

	/**
	 * Shared selection for every single-comic statement; the placeholder is bound to the id turned
	 * into text with String.valueOf.
	 */
	private static final String WHERE_COMIC_ID = "comic_id = ?";

	public static void addComic(Comic comic) {
		// CONFLICT_REPLACE removes any existing row with the same comic_id and inserts the new
		// one, so re-adding a comic already on the shelf overwrites all its columns instead of
		// failing.
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_COMIC, null,
				toValues(comic), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void updateComic(Comic comic) {
		// Unlike addComic, this changes nothing when no row has the id; it never inserts.
		DBHelper.getDatabase().update(DBHelper.TABLE_COMIC, toValues(comic), WHERE_COMIC_ID,
				new String[]{String.valueOf(comic.getComicId())});
	}

	public static Comic getComic(int comicId) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_COMIC, null, WHERE_COMIC_ID,
				new String[]{String.valueOf(comicId)}, null, null, null);
		try {
			// comic_id is the primary key, so at most one row can match; a comic that is not
			// stored returns null.
			if (cursor.moveToFirst()) {
				return toComic(cursor);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 书架漫画，最近更新的在前
	 */
	public static List<Comic> listComicShelf() {
		return listComic("update_time DESC");
	}

	/**
	 * 书架漫画，按书架中的位置排序，位置值大的在前
	 */
	public static List<Comic> listComicShelfOrderByPosition() {
		return listComic("position_in_shelf DESC");
	}

	private static List<Comic> listComic(String orderBy) {
		List<Comic> comics = new ArrayList<Comic>();
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_COMIC, null, null, null,
				null, null, orderBy);
		try {
			// An empty table yields an empty list, never null.
			while (cursor.moveToNext()) {
				comics.add(toComic(cursor));
			}
		} finally {
			cursor.close();
		}
		return comics;
	}

	public static void delComic(int comicId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_COMIC, WHERE_COMIC_ID,
				new String[]{String.valueOf(comicId)});
	}

	public static void delComicAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_COMIC, null, null);
	}

	public static void updateComicNotifyNum(int comicId, int notifyNum) {
		ContentValues values = new ContentValues();
		values.put("notify_num", notifyNum);
		// Only notify_num is in the values, so the other columns keep their stored values; if the
		// id is absent, no row changes.
		update(comicId, values);
	}

	public static void updateComicPositionInShelf(int comicId, long position) {
		ContentValues values = new ContentValues();
		values.put("position_in_shelf", position);
		update(comicId, values);
	}

	private static void update(int comicId, ContentValues values) {
		DBHelper.getDatabase().update(DBHelper.TABLE_COMIC, values, WHERE_COMIC_ID,
				new String[]{String.valueOf(comicId)});
	}

	private static ContentValues toValues(Comic comic) {
		ContentValues values = new ContentValues();
		values.put("comic_id", comic.getComicId());
		values.put("comic_name", comic.getComicName());
		values.put("author_id", comic.getAuthorId());
		values.put("author_name", comic.getAuthorName());
		values.put("icon_url_small", comic.getIconUrlSmall());
		values.put("introduce", comic.getIntroduce());
		values.put("last_chapter_id", comic.getLastChapterId());
		values.put("last_chapter_name", comic.getLastChapterName());
		values.put("last_read_chapter_id", comic.getLastReadChapterId());
		values.put("update_time", comic.getUpdateTime());
		values.put("notify_num", comic.getNotifyNum());
		values.put("finished", comic.getFinished());
		values.put("book_status", comic.getBookStatus());
		values.put("position_in_shelf", comic.getPositionInShelf());
		return values;
	}

	private static Comic toComic(Cursor cursor) {
		Comic comic = new Comic();
		// These column names must match the ones created in DBHelper.onCreate, and toValues must
		// write the same set.
		comic.setComicId(cursor.getInt(cursor.getColumnIndex("comic_id")));
		comic.setComicName(cursor.getString(cursor.getColumnIndex("comic_name")));
		comic.setAuthorId(cursor.getInt(cursor.getColumnIndex("author_id")));
		comic.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
		comic.setIconUrlSmall(cursor.getString(cursor.getColumnIndex("icon_url_small")));
		comic.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
		comic.setLastChapterId(cursor.getInt(cursor.getColumnIndex("last_chapter_id")));
		comic.setLastChapterName(cursor.getString(cursor.getColumnIndex("last_chapter_name")));
		comic.setLastReadChapterId(cursor.getInt(cursor.getColumnIndex("last_read_chapter_id")));
		comic.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
		comic.setNotifyNum(cursor.getInt(cursor.getColumnIndex("notify_num")));
		comic.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
		comic.setBookStatus(cursor.getInt(cursor.getColumnIndex("book_status")));
		comic.setPositionInShelf(cursor.getLong(cursor.getColumnIndex("position_in_shelf")));
		return comic;
	}
}
