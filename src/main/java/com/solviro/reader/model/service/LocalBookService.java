/*
 * Forwards shelf listing, adding and removal of local books to LocalBookDao; removal is keyed by
 * the file path.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.model.dao.LocalBookDao;

import java.util.List;

public class LocalBookService {

	/**
	 * 书架上的本地书籍，书架位置值大的在前
	 */
	public static List<LocalBook> listBookShelf() {
		return LocalBookDao.listBookShelf();
	}

	/**
	 * 把本地书加入书架
	 */
	public static void addBook(LocalBook book) {
		LocalBookDao.addBook(book);
	}

	/**
	 * 把本地书从书架移除(文件不删除)
	 * @param path 文件路径
	 */
	public static void delBook(String path) {
		LocalBookDao.delBook(path);
	}
}
