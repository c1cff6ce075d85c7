/*
 * A mutable holder that the chapter reader fills with a state code and, for a readable chapter,
 * its text; nothing here checks that the two agree.
 */
package com.solviro.reader.model.domain;

/**
 * 读取缓存章节的结果
 * state：1 正常章节；2 文件已损坏；3 无缓存内容；4 无读取存储权限
 */
public class ChapterResult {

	private int state;
	private String data;//章节正文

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
}
