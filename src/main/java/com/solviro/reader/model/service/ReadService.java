/*
 * Both methods walk the pages while holding the list's monitor, so code that changes the list must
 * lock the same object.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.page.Page;

import java.util.List;

/**
 * 阅读位置与页码的换算。位置是章节内的字数偏移，与字号、行距无关，
 * 所以重新分页后仍能找回同一处。
 */
public class ReadService {

	/**
	 * 第 index 页第一个字在章节中的位置，即前面各页的字数之和
	 */
	public static int getPositionByIndex(List<Page> pageList, int index) {
		int position = 0;
		synchronized (pageList) {
			// Example: with page lengths 100, 120 and 80, index 2 gives 220; an index past the end
			// gives the whole chapter length.
			for (int i = 0; i < index && i < pageList.size(); i++) {
				position += pageList.get(i).getTextLength();
			}
		}
		return position;
	}

	/**
	 * 包含位置 position 的页码；超出本章时返回最后一页
	 */
	public static int getIndexByPosition(List<Page> pageList, int position) {
		int count = 0;
		synchronized (pageList) {
			for (int i = 0; i < pageList.size(); i++) {
				count += pageList.get(i).getTextLength();
				// The comparison is strict, so position 220 falls on page 2, which starts there; a
				// negative position gives page 0.
				if (position < count) {
					return i;
				}
			}
			return pageList.size() > 0 ? pageList.size() - 1 : 0;
		}
	}
}
