/*
 * Holds one .txt file found on the device and, once it is parsed, its chapters. A media scan fills
 * the id, name, path, date and size. positionInShelf is set when the book is added to the shelf.
 * The chapter list and chapter text list pair up by index.
 */
package com.solviro.reader.activity.localBook;

import java.util.List;

/**
 * 本地书籍(手机中的txt文件)
 */
public class LocalBook {

	private int id;//媒体库中的文件id
	private String name;//书名(文件名去掉扩展名)
	private String path;//文件路径
	private long date;//文件修改时间
	private long size;//文件大小
	private long positionInShelf;//书架中的排序位置，大的在前
	private List<LocalChapter> chapterList;//章节目录
	private List<String> chapterDataList;//与目录对应的章节正文

	/**
	 * Several fields, such as id, date and size, have setters but no getters here.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getPositionInShelf() {
		return positionInShelf;
	}

	public void setPositionInShelf(long positionInShelf) {
		this.positionInShelf = positionInShelf;
	}

	public List<LocalChapter> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<LocalChapter> chapterList) {
		this.chapterList = chapterList;
	}

	public List<String> getChapterDataList() {
		return chapterDataList;
	}

	public void setChapterDataList(List<String> chapterDataList) {
		this.chapterDataList = chapterDataList;
	}

	/**
	 * 没有解析出任何章节
	 */
	public boolean isEmpty() {
		// True both before parsing, when the list is still null, and when parsing found no
		// chapters.
		return chapterList == null || chapterList.isEmpty();
	}
}
