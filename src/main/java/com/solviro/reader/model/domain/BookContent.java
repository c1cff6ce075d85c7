/*
 * Pairs a book id with the raw bytes of its table of contents, matching the book_content table's
 * BLOB column.
 */
package com.solviro.reader.model.domain;

/**
 * 书籍的章节目录，content 为 ChapterProto 编码后的字节
 */
public class BookContent {

	private int bookId;
	private byte[] content;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
