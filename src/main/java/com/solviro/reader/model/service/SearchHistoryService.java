/*
 * Forwards keyword saves and the clear-all to SearchHistoryDao; no trimming or empty check is done
 * here.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.SearchHistoryDao;

public class SearchHistoryService {

	/**
	 * 记录一次搜索，已有的关键字更新为最近搜索
	 */
	public static void addOrUpdateSearchHistory(String searchName) {
		SearchHistoryDao.saveSearchHistory(searchName);
	}

	/**
	 * 清空搜索历史
	 */
	public static void delSearchHistoryAll() {
		SearchHistoryDao.delAll();
	}
}
