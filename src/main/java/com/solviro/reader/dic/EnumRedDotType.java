/*
 * Lists show and hide commands for the red-dot badges on five screen areas, each with an int code
 * and a Chinese description. getEnum maps a code back to its constant.
 */
package com.solviro.reader.dic;

public enum EnumRedDotType {
	/**
	 * Codes come in pairs: each show command has an even code, and the matching hide command has
	 * the next odd code.
	 */
	STORE_SHOW(0, "显示商城红点"),
	STORE_HIDE(1, "隐藏商城红点"),
	SHELF_SHOW(2, "显示书架红点"),
	SHELF_HIDE(3, "隐藏书架红点"),
	DISCOVER_SHOW(4, "显示发现红点"),
	DISCOVER_HIDE(5, "隐藏发现红点"),
	MINE_SHOW(6, "显示我的红点"),
	MINE_HIDE(7, "隐藏我的红点"),
	MESSAGE_CENTER_SHOW(8, "显示消息中心红点"),
	MESSAGE_CENTER_HIDE(9, "隐藏消息中心红点");
	
	private int value;
	private String desc;
	
	private EnumRedDotType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}	
	
	/**
	 * Codes outside 0 to 9 return null, so callers must check the result.
	 */
	public static EnumRedDotType getEnum(int value) {
		for (int i = 0; i < EnumRedDotType.values().length; i++) {
			if (EnumRedDotType.values()[i].getValue() == value) {
				return EnumRedDotType.values()[i];
			}
		}
		return null;
	}
}
