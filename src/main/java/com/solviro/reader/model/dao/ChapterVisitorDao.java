/*
 * Deletes chapter-visit rows from the shared database, either every row for one book id or the
 * whole table.
 */
package com.solviro.reader.model.dao;

/**
 * 章节访问记录表的读写
 */
public class ChapterVisitorDao {

	public static void delBook(int bookId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_CHAPTER_VISITOR, "book_id = ?",
				new String[]{String.valueOf(bookId)});
	}

	public static void delAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_CHAPTER_VISITOR, null, null);
	}
}
