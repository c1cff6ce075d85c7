/*
 * A mutable holder for one chapter read from a local book: the state code, the text and the
 * chapter name, plus the index of the book's last chapter, which is set by the reader.
 */
package com.solviro.reader.model.domain;

/**
 * 读取本地书籍章节的结果
 * state：1 正常章节；3 无此章节
 */
public class ChapterResultLocal {

	private int state;
	private String data;//章节正文
	private String name;//章节名称
	private int lastChapterId;//最后一章的序号

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLastChapterId(int lastChapterId) {
		this.lastChapterId = lastChapterId;
	}
}
