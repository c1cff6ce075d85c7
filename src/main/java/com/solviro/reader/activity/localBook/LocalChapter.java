/*
 * A chapter's index and title. Its text is kept separately, at the same index, in LocalBook's
 * chapterDataList.
 */
package com.solviro.reader.activity.localBook;

/**
 * 本地书籍的章节，id为章节在书中的序号(从0开始)
 */
public class LocalChapter {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
