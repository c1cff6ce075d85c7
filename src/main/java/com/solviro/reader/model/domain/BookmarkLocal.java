/*
 * Carries a local book's reading position between LocalBookmarkDao and its callers; getBookmark
 * fills all three fields, and saveBookmark writes them while adding the current time itself.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

/**
 * 本地书籍的书签(阅读位置)，以书的 uri 区分
 */
public class BookmarkLocal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bookUri;//本地书的 uri
	private int chapterId;//章节id
	private int position;//章节内的阅读位置

	public String getBookUri() {
		return bookUri;
	}

	public void setBookUri(String bookUri) {
		this.bookUri = bookUri;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
