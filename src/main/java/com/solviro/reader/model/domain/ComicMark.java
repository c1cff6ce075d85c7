/*
 * A value pair that ComicMarkDao fills from a comic_mark row; the comic id and update time are not
 * carried, so the caller keeps the comic id itself.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

/**
 * 漫画书签：漫画读到的章节和章节内的图片序号
 */
public class ComicMark implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chapterId;//章节id
	private int position;//章节内的图片序号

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
