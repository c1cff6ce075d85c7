/*
 * Holds the two ids in public fields that the constructor fills; nothing checks their values.
 */
package com.solviro.reader.application;

/**
 * One queued download of DownloadAllManager: a chapter of a book, or the whole book when chapterId
 * is 0.
 */
public class Downloader {
	public int bookId;
	public int chapterId;

	public Downloader(int bookId, int chapterId) {
		this.bookId = bookId;
		this.chapterId = chapterId;
	}
}
