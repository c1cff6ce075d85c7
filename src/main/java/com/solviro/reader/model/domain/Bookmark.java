/*
 * Holds a reading position as a chapter id plus a position inside that chapter, matching the
 * bookmark table without book_id and update_time.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

public class Bookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chapterId;//章节id
	private int position;//章节内的阅读位置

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
