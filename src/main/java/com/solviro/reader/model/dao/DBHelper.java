/*
 * Owns the app's single SQLite database file and creates all thirteen tables that the DAO classes
 * read and write. Callers never construct it: getInstance lazily builds one helper from the
 * application context, and getDatabase returns that helper's writable database, so every DAO
 * shares it. The table-name constants link the DAOs to the schema, and the column names spelled in
 * onCreate must match the strings the DAOs use.
 */
package com.solviro.reader.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviro.reader.application.ReaderApplication;

/**
 * 应用的本地数据库：书架书籍、漫画、书签、漫画书签、勾挂书签、书籍目录、章节访问记录、本地消息、
 * 阅读历史、本地书籍及其书签、聊天消息和搜索历史
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "reader.db";
	/**
	 * SQLiteOpenHelper calls onCreate only for a new database file and calls onUpgrade when this
	 * number exceeds the stored version, so editing onCreate alone leaves existing databases
	 * unchanged.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_BOOK = "book";
	public static final String TABLE_COMIC = "comic";
	public static final String TABLE_BOOKMARK = "bookmark";
	public static final String TABLE_COMIC_MARK = "comic_mark";
	public static final String TABLE_HOOKED_BOOKMARK = "hooked_bookmark";
	public static final String TABLE_BOOK_CONTENT = "book_content";
	public static final String TABLE_CHAPTER_VISITOR = "chapter_visitor";
	public static final String TABLE_LOCAL_MSG = "local_msg";
	public static final String TABLE_BOOK_HISTORY = "book_history";
	public static final String TABLE_LOCAL_BOOK = "local_book";
	public static final String TABLE_LOCAL_BOOKMARK = "local_bookmark";
	public static final String TABLE_CHAT_MSG = "chat_msg";
	public static final String TABLE_SEARCH_HISTORY = "search_history";

	/**
	 * Lazily created single helper; getInstance is synchronized, so two threads cannot each build
	 * one.
	 */
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			// Built on the first call only; every later call returns this same helper.
			instance = new DBHelper(ReaderApplication.getContext());
		}
		return instance;
	}

	public static SQLiteDatabase getDatabase() {
		// getWritableDatabase opens the file on first use, running onCreate if the file is new,
		// and later returns the same open database.
		return getInstance().getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_BOOK + " ("
				+ "book_id INTEGER PRIMARY KEY, book_name TEXT, author_id INTEGER, author_name TEXT,"
				+ " icon_url_small TEXT, introduce TEXT, last_chapter_id INTEGER, last_chapter_name TEXT,"
				+ " update_time INTEGER, notify_num INTEGER, finished INTEGER, follow_status INTEGER,"
				+ " book_status INTEGER, book_type INTEGER, book_url TEXT, position_in_shelf INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_COMIC + " ("
				+ "comic_id INTEGER PRIMARY KEY, comic_name TEXT, author_id INTEGER, author_name TEXT,"
				+ " icon_url_small TEXT, introduce TEXT, last_chapter_id INTEGER, last_chapter_name TEXT,"
				+ " last_read_chapter_id INTEGER, update_time INTEGER, notify_num INTEGER, finished INTEGER,"
				+ " book_status INTEGER, position_in_shelf INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " ("
				+ "book_id INTEGER PRIMARY KEY, chapter_id INTEGER, position INTEGER, update_time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_COMIC_MARK + " ("
				+ "comic_id INTEGER PRIMARY KEY, chapter_id INTEGER, position INTEGER, update_time INTEGER)");
		// Composite key: one row per chapter of a book, so a book can hold several hooked
		// bookmarks.
		db.execSQL("CREATE TABLE " + TABLE_HOOKED_BOOKMARK + " ("
				+ "book_id INTEGER, chapter_id INTEGER, position INTEGER, progress INTEGER, update_time INTEGER,"
				+ " PRIMARY KEY (book_id, chapter_id))");
		db.execSQL("CREATE TABLE " + TABLE_BOOK_CONTENT + " ("
				+ "book_id INTEGER PRIMARY KEY, content BLOB)");
		// Composite key: inserting the same book and chapter pair twice conflicts instead of
		// adding a duplicate row.
		db.execSQL("CREATE TABLE " + TABLE_CHAPTER_VISITOR + " ("
				+ "book_id INTEGER, chapter_id INTEGER, PRIMARY KEY (book_id, chapter_id))");
		// AUTOINCREMENT ids are never reused, even after rows are deleted.
		db.execSQL("CREATE TABLE " + TABLE_LOCAL_MSG + " ("
				+ "msg_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_BOOK_HISTORY + " ("
				+ "book_id INTEGER PRIMARY KEY, book_name TEXT, author_name TEXT, icon_url_small TEXT,"
				+ " book_type INTEGER, read_time INTEGER)");
		// Local books are keyed by their file path text, so LocalBookDao's replace insert keeps
		// one row per path.
		db.execSQL("CREATE TABLE " + TABLE_LOCAL_BOOK + " ("
				+ "path TEXT PRIMARY KEY, name TEXT, position_in_shelf INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_LOCAL_BOOKMARK + " ("
				+ "book_uri TEXT PRIMARY KEY, chapter_id INTEGER, position INTEGER, update_time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_CHAT_MSG + " ("
				+ "msg_id INTEGER PRIMARY KEY AUTOINCREMENT, from_user TEXT, to_user TEXT, type TEXT,"
				+ " content TEXT, is_coming INTEGER, date TEXT)");
		// With search_name as the primary key, each keyword is a single row that
		// SearchHistoryDao's replace insert overwrites.
		db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY + " ("
				+ "search_name TEXT PRIMARY KEY, search_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
