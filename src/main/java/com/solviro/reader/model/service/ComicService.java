/*
 * Builds Comic objects from server JSON and keeps the comic shelf through ComicDao, which does the
 * storage, ordering and deletes. addOrUpdateBook decides between insert and update by looking the
 * comic up first.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ComicDao;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ComicService {

	/**
	 * 解析json获取漫画
	 * @param jsonObject 漫画json对象
	 * @return 漫画，jsonObject为null时返回null
	 */
	public static Comic getComic(JSONObject jsonObject) {
		if (jsonObject == null) return null;
		Comic comic = new Comic();
		// user and lastChapter may be absent; their fields go through JsonUtil, while top-level
		// fields use optInt, optString and optLong, which give 0 or an empty string when a key is
		// missing.
		JSONObject user = JsonUtil.getJSONObject(jsonObject, "user");
		JSONObject lastChapter = JsonUtil.getJSONObject(jsonObject, "lastChapter");
		comic.setComicId(jsonObject.optInt("id"));
		comic.setComicName(jsonObject.optString("name"));
		comic.setAuthorId(JsonUtil.getInt(user, "id"));
		comic.setAuthorName(JsonUtil.getString(user, "name"));
		comic.setIconUrlSmall(jsonObject.optString("icon"));
		comic.setIntroduce(jsonObject.optString("introduce"));
		comic.setLastChapterId(JsonUtil.getInt(lastChapter, "id"));
		comic.setLastChapterName(JsonUtil.getString(lastChapter, "name"));
		comic.setLastReadChapterId(jsonObject.optInt("lastReadChapterId"));
		comic.setUpdateTime(jsonObject.optLong("updateTime"));
		comic.setFinished(JsonUtil.getInt(jsonObject, "finished"));
		comic.setBookStatus(jsonObject.optInt("bookStatus"));
		// A parsed comic always starts with no unread updates; the count is never taken from the
		// JSON.
		comic.setNotifyNum(0);
		return comic;
	}

	/**
	 * 获取书架中的漫画
	 * @return 不在书架时返回null
	 */
	public static Comic getComic(int comicId) {
		return ComicDao.getComic(comicId);
	}

	public static void addOrUpdateBook(Comic comic) {
		// comic must not be null; a lookup by id picks insert for a new comic and update for one
		// already on the shelf.
		if (ComicDao.getComic(comic.getComicId()) == null) {
			ComicDao.addComic(comic);
		} else {
			ComicDao.updateComic(comic);
		}
	}

	public static List<Comic> listBookShelf() {
		return ComicDao.listComicShelf();
	}

	public static List<Comic> listBookShelfOrderByPosition() {
		return ComicDao.listComicShelfOrderByPosition();
	}

	public static void updateBookPositionInShelf(int comicId, long position) {
		ComicDao.updateComicPositionInShelf(comicId, position);
	}

	/**
	 * 清除漫画未读更新数
	 */
	public static void clearBookNotifyNum(int comicId) {
		ComicDao.updateComicNotifyNum(comicId, 0);
	}

	public static void delBook(int comicId) {
		ComicDao.delComic(comicId);
	}

	/**
	 * 删除书架中所有漫画
	 * @param toHookTable 与 BookService.delBookAll 的参数相同；这里只删除书架漫画
	 */
	public static void delBookAll(boolean toHookTable) {
		ComicDao.delComicAll();
	}
}
