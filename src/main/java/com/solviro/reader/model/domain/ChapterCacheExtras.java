/*
 * Exposes chapter extras through getters only; with no setters, the fields are filled by
 * reflection, and JSON keys that are absent leave null strings or zero ids.
 */
package com.solviro.reader.model.domain;

/**
 * 章节缓存的附加信息，由服务端返回的章节JSON直接转换(Gson)，保存在 章节id_extras.hy 中
 */
public class ChapterCacheExtras {

	private String key;//章节正文MD5的前16位，用于校验缓存
	private String additional;//附加内容(图片列表)
	private String title;//章节标题
	private int preChapterId;//上一章节id，第一章为0
	private int nextChapterId;//下一章节id，最后一章为0

	public String getKey() {
		return key;
	}

	public String getAdditional() {
		return additional;
	}

	public String getTitle() {
		return title;
	}

	public int getPreChapterId() {
		return preChapterId;
	}

	public int getNextChapterId() {
		return nextChapterId;
	}
}
