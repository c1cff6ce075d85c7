/*
 * Pairs each download state with a code from 0 to 2 and a label. With no lookup by code, a
 * received int is matched by comparing it with getValue().
 */
package com.solviro.reader.dic;

/**
 * States that ChapterDownloadService broadcasts (extra "type") while downloading chapters.
 */
public enum EnumChapterDownloadStatus {
	STATE_STARTED(0, "开始下载"),
	STATE_PROGRESS_CHANGED(1, "下载进度变化"),
	STATE_COMPLETE(2, "下载完成");

	private int value;
	private String desc;

	private EnumChapterDownloadStatus(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
