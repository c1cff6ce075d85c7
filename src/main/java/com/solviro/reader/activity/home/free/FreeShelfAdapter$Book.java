package com.solviro.reader.activity.home.free;

import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class FreeShelfAdapter$Book {
	final FreeShelfAdapter shelfAdapter;
	public int bookId;
	public String bookName;
	public String content;
	public String sort;
	public String updateTime;
	public String iconUrlSmall;
	public String iconUrlLarge;
	public boolean xianMian;
	public boolean finished;
	public String imageUrl;
	public String authorName;

	/**
	 * Parses one book object from a shelf's bookArray, logging the whole object first. Any key
	 * absent from the object gets whatever JsonUtil returns for it.
	 */
	public FreeShelfAdapter$Book(FreeShelfAdapter freeShelfAdapter, JSONObject object) {
		shelfAdapter = freeShelfAdapter;
		LogUtil.logd("jsonBook", object.toString());
		bookId = JsonUtil.getInt(object, "bookId");
		bookName = JsonUtil.getString(object, "bookName");
		content = JsonUtil.getString(object, "content");
		sort = JsonUtil.getString(object, "sort");
		updateTime = JsonUtil.getString(object, "updateTime");
		iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
		iconUrlLarge = JsonUtil.getString(object, "iconUrlSmall");
		imageUrl = JsonUtil.getString(object, "imageUrl");
		authorName = JsonUtil.getString(object, "authorName");
		xianMian = JsonUtil.getBoolean(object, "xianMian");
		finished = JsonUtil.getBoolean(object, "finished");
	}
}
