/*
 * Gives the follow state as 0 or 1. BookDao.updateBookFollowStatus writes getValue() to the
 * follow_status column.
 */
package com.solviro.reader.dic;

/**
 * 书籍的追更状态，值保存在书架书籍的 followStatus 中
 */
public enum EnumFollowStatus {
	UNFOLLOW(0),//未追更
	FOLLOW(1)//追更
	;

	private int value;

	private EnumFollowStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
