/*
 * Pairs each message-centre kind with a code from 1 to 3 and a label.
 */
package com.solviro.reader.dic;

/**
 * Kinds of messages in the message center (field "value" of each entry).
 */
public enum EnumMessageType {
	NOTIFICATION(1, "通知"),
	FEEDBACK(2, "意见反馈"),
	REPLY(3, "回复");

	private int value;
	private String desc;

	private EnumMessageType(int value, String desc) {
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
	 * An unknown value returns null; the message center drops such entries.
	 */
	public static EnumMessageType getEnum(int value) {
		// getEnum(3) returns REPLY. A code of 0 or 4 returns null, so the caller has to check
		// before using it.
		for (int i = 0; i < EnumMessageType.values().length; i++) {
			if (EnumMessageType.values()[i].getValue() == value) {
				return EnumMessageType.values()[i];
			}
		}
		return null;
	}
}
