/*
 * Reads and saves comic reading positions through ComicMarkDao, one record per comic id.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ComicMarkDao;
import com.solviro.reader.model.domain.ComicMark;

public class ComicMarkService {

	/**
	 * 获取漫画的书签(阅读位置)
	 * @param comicId 漫画id
	 * @return 没有书签时返回null
	 */
	public static ComicMark getBookmark(int comicId) {
		return ComicMarkDao.getComicMark(comicId);
	}

	/**
	 * 漫画上次阅读到的位置，每部漫画只保留最后一次保存的书签
	 * @param comicId 漫画id
	 * @return 没有读过该漫画时返回null
	 */
	public static ComicMark lastReadComicMark(int comicId) {
		// Makes the same DAO call as getBookmark, so both methods always return the same record.
		return ComicMarkDao.getComicMark(comicId);
	}

	/**
	 * 保存漫画的阅读位置
	 * @param chapterId 章节id
	 * @param position 章节内的图片序号
	 */
	public static void updateBookmark(int comicId, int chapterId, int position) {
		ComicMarkDao.saveComicMark(comicId, chapterId, position);
	}
}
