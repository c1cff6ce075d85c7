/*
 * Stores shelf books in one table keyed by book_id. toValues turns a Book into a row and toBook
 * turns a row back; both list the same sixteen columns, so a column added to one must be added to
 * the other. addBook (insert or replace) and updateBook write a whole book, while the update*
 * helpers change one column for one id. Each query closes its cursor in finally, and the lists
 * come back in the order the caller names.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架书籍表的读写
 */
public class BookDao {

	/**
	 * A shared selection. The book id is bound to the ? as a string, so 42 becomes "42".
	 */
	private static final String WHERE_BOOK_ID = "book_id = ?";

	/**
	 * 打开数据库，首次打开时建表
	 */
	public static void init() {
		// The returned database is discarded; the call only opens the database ahead of the first
		// query.
		DBHelper.getDatabase();
	}

	public static void addBook(Book book) {
		// With CONFLICT_REPLACE, a clash on a unique column replaces the old row. Every column is
		// then rewritten from the Book, including notify_num and position_in_shelf.
		DBHelper.getDatabase().insertWithOnConflict(DBHelper.TABLE_BOOK, null,
				toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void updateBook(Book book) {
		// Changes only rows that already match the id. A book not on the shelf gets no row, unlike
		// with addBook.
		DBHelper.getDatabase().update(DBHelper.TABLE_BOOK, toValues(book), WHERE_BOOK_ID,
				new String[]{String.valueOf(book.getBookId())});
	}

	public static Book getBook(int bookId) {
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_BOOK, null, WHERE_BOOK_ID,
				new String[]{String.valueOf(bookId)}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return toBook(cursor);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 书架书籍，最近更新的在前
	 */
	public static List<Book> listBookShelf() {
		// Ties in update_time come back in no set order.
		return listBook("update_time DESC");
	}

	/**
	 * 书架书籍，按书架中的位置排序，位置值大的在前
	 */
	public static List<Book> listBookShelfOrderByPosition() {
		// Larger position values come first, so positions 2, 9 and 5 are listed as 9, 5, 2.
		return listBook("position_in_shelf DESC");
	}

	private static List<Book> listBook(String orderBy) {
		List<Book> books = new ArrayList<Book>();
		Cursor cursor = DBHelper.getDatabase().query(DBHelper.TABLE_BOOK, null, null, null,
				null, null, orderBy);
		try {
			// An empty table gives an empty list, never null.
			while (cursor.moveToNext()) {
				books.add(toBook(cursor));
			}
		} finally {
			cursor.close();
		}
		return books;
	}

	public static void delBook(int bookId) {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK, WHERE_BOOK_ID,
				new String[]{String.valueOf(bookId)});
	}

	public static void delBookAll() {
		DBHelper.getDatabase().delete(DBHelper.TABLE_BOOK, null, null);
	}

	public static void updateBookNotifyNum(int bookId, int notifyNum) {
		ContentValues values = new ContentValues();
		values.put("notify_num", notifyNum);
		// Only notify_num changes; the other columns keep their values.
		update(bookId, values);
	}

	public static void updateBookFollowStatus(int bookId, EnumFollowStatus followStatus) {
		ContentValues values = new ContentValues();
		// followStatus must not be null, because getValue() is called on it. FOLLOW writes 1.
		values.put("follow_status", followStatus.getValue());
		update(bookId, values);
	}

	public static void updateBookPositionInShelf(int bookId, long position) {
		ContentValues values = new ContentValues();
		values.put("position_in_shelf", position);
		update(bookId, values);
	}

	public static void updateBookStatus(int bookId, int bookStatus) {
		ContentValues values = new ContentValues();
		values.put("book_status", bookStatus);
		update(bookId, values);
	}

	private static void update(int bookId, ContentValues values) {
		// If no row has this book id, nothing is written and no error is raised.
		DBHelper.getDatabase().update(DBHelper.TABLE_BOOK, values, WHERE_BOOK_ID,
				new String[]{String.valueOf(bookId)});
	}

	private static ContentValues toValues(Book book) {
		ContentValues values = new ContentValues();
		values.put("book_id", book.getBookId());
		values.put("book_name", book.getBookName());
		values.put("author_id", book.getAuthorId());
		values.put("author_name", book.getAuthorName());
		values.put("icon_url_small", book.getIconUrlSmall());
		values.put("introduce", book.getIntroduce());
		values.put("last_chapter_id", book.getLastChapterId());
		values.put("last_chapter_name", book.getLastChapterName());
		values.put("update_time", book.getUpdateTime());
		values.put("notify_num", book.getNotifyNum());
		values.put("finished", book.getFinished());
		values.put("follow_status", book.getFollowStatus());
		values.put("book_status", book.getBookStatus());
		values.put("book_type", book.getBookType());
		values.put("book_url", book.getBookUrl());
		// position_in_shelf is a long and is read back with getLong, so large ordering values keep
		// their full range.
		values.put("position_in_shelf", book.getPositionInShelf());
		return values;
	}

	private static Book toBook(Cursor cursor) {
		Book book = new Book();
		book.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
		book.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
		book.setAuthorId(cursor.getInt(cursor.getColumnIndex("author_id")));
		book.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
		book.setIconUrlSmall(cursor.getString(cursor.getColumnIndex("icon_url_small")));
		book.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
		book.setLastChapterId(cursor.getInt(cursor.getColumnIndex("last_chapter_id")));
		book.setLastChapterName(cursor.getString(cursor.getColumnIndex("last_chapter_name")));
		book.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
		book.setNotifyNum(cursor.getInt(cursor.getColumnIndex("notify_num")));
		book.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
		book.setFollowStatus(cursor.getInt(cursor.getColumnIndex("follow_status")));
		book.setBookStatus(cursor.getInt(cursor.getColumnIndex("book_status")));
		book.setBookType(cursor.getInt(cursor.getColumnIndex("book_type")));
		book.setBookUrl(cursor.getString(cursor.getColumnIndex("book_url")));
		book.setPositionInShelf(cursor.getLong(cursor.getColumnIndex("position_in_shelf")));
		return book;
	}
}
