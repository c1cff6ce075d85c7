/*
 * Holds one hooked bookmark as a chapter, a position and a percentage; hooked_bookmark keys rows
 * by book and chapter, so a book can have one bookmark per chapter.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

public class HookedBookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private int chapterId;//章节id
	private int position;//读到的对话序号
	private int progress;//章节阅读进度，百分比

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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
