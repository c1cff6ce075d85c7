/*
 * Holds the codes of pushed server messages. The codes are 0, 3 and 4, with a gap where 1 and 2
 * would be.
 */
package com.solviro.reader.dic;

/**
 * Kinds of server messages pushed to the shelf (broadcast "mqtt_notify", extra "serverMsg").
 */
public enum EnumMQTTType {
	OTHER(0, "其它消息"),
	SHELF_DEL(3, "从APP上删除书籍"),
	LOGOUT(4, "登出");

	private int value;
	private String desc;

	private EnumMQTTType(int value, String desc) {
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
	 * An unknown value gives OTHER, so a switch over the result never sees null.
	 */
	public static EnumMQTTType getEnum(int value) {
		// getEnum(3) returns SHELF_DEL. Codes 1 and 2 fall in the gap and, like any other unknown
		// code, give OTHER.
		for (int i = 0; i < EnumMQTTType.values().length; i++) {
			if (EnumMQTTType.values()[i].getValue() == value) {
				return EnumMQTTType.values()[i];
			}
		}
		return OTHER;
	}
}
