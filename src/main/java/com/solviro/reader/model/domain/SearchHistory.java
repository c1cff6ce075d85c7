/*
 * Holds a keyword read back by SearchHistoryDao; the search time only orders the rows and is not
 * kept here.
 */
package com.solviro.reader.model.domain;

/**
 * 一条搜索历史：搜索过的关键字
 */
public class SearchHistory {

	private String searchName;//搜索关键字

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
}
