/*
 * Gives each local notification a code from 0 to 16 and a label, and getEnum turns a received code
 * back into a constant. The shelf and comic constants form parallel sets; for example,
 * RELOAD_SHELF_FROM_DB is 3 and RELOAD_COMIC_FROM_DB is 10.
 */
package com.solviro.reader.dic;

/**
 * Types of the local broadcast "local_notify", sent as the int extra "type".
 */
public enum EnumLocalTType {
	NONE(0, "无"),
	LOGIN(1, "登录"),
	LOGOUT(2, "注销"),
	RELOAD_SHELF_FROM_DB(3, "从数据库刷新书架"),
	RELOAD_SHELF_FROM_NET(4, "从网络刷新书架"),
	RELOAD_SHELF_NO_NEED(5, "书架无需刷新"),
	SHELF_SHOW_ADD(6, "书架添加一本书"),
	SHELF_SHOW_ADD_END(7, "书架添加书籍完毕"),
	SHELF_SHOW_EMPTY(8, "书架为空"),
	SHELF_SHOW_NO_UPDATE(9, "书架无更新内容"),
	RELOAD_COMIC_FROM_DB(10, "从数据库刷新漫画书架"),
	RELOAD_COMIC_NO_NEED(11, "漫画书架无需刷新"),
	COMIC_SHOW_ADD(12, "漫画书架添加一本漫画"),
	COMIC_SHOW_ADD_END(13, "漫画书架添加漫画完毕"),
	COMIC_SHOW_EMPTY(14, "漫画书架为空"),
	COMIC_SHOW_NO_UPDATE(15, "漫画书架无更新内容"),
	DOUBLE_ELE_ACTIVITY(16, "双十一活动");
	
	private int value;
	private String desc;
	
	private EnumLocalTType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}	
	
	public static EnumLocalTType getEnum(int value) {
		// A linear scan over the 17 constants. getEnum(16) returns DOUBLE_ELE_ACTIVITY, while 17
		// or -1 reach the NONE fallback below.
		for (int i = 0; i < EnumLocalTType.values().length; i++) {
			if (EnumLocalTType.values()[i].getValue() == value) {
				return EnumLocalTType.values()[i];
			}
		}
		// An unknown or missing value gives NONE, so receivers can switch on the result directly.
		return NONE;
	}
}
