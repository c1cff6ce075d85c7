package com.solviro.reader.model.dao;

/**
 * 书籍目录表(每本书保存一份章节目录)的读写
 */
public class BookContentDao {

	public static void delBookContent(int bookId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK_CONTENT, "book_id = ?",
				new String[]{String.valueOf(bookId)});
	}

	public static void delBookContentAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK_CONTENT, null, null);
	}
}
