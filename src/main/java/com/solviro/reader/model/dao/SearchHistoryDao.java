/*
 * Keeps searched keywords in search_history, one row per keyword because search_name is the
 * primary key. Saving stamps the current time and replaces any earlier row, and listing sorts by
 * that time, so a repeated search moves to the top.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史表的读写，每个关键字一条
 */
public class SearchHistoryDao {

	/**
	 * 保存关键字，已有的记录更新为最近搜索
	 */
	public static void saveSearchHistory(String searchName) {
		ContentValues values = new ContentValues();
		values.put("search_name", searchName);
		values.put("search_time", System.currentTimeMillis());
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_SEARCH_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 搜索历史，最近搜的在前
	 */
	public static List<SearchHistory> listSearchHistory() {
		List<SearchHistory> list = new ArrayList<SearchHistory>();
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_SEARCH_HISTORY, null, null, null,
				null, null, "search_time DESC");
		try {
			// Only the keyword is read; the time is used solely for ordering.
			while (cursor.moveToNext()) {
				SearchHistory searchHistory = new SearchHistory();
				searchHistory.setSearchName(cursor.getString(cursor.getColumnIndex("search_name")));
				list.add(searchHistory);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void delAll() {
		// Empties the whole table in one statement.
		DBHelper.getDatabase().delete(DBHelper.TABLE_SEARCH_HISTORY, null, null);
	}
}
