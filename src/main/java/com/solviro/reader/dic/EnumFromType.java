/*
 * Pairs each source of a review with a code from 0 to 3 and a label.
 */
package com.solviro.reader.dic;

/**
 * Where a review or reply was written (field "site").
 */
public enum EnumFromType {
	WEB(0, "网站"),
	WAP(1, "手机网页"),
	ANDROID(2, "Android客户端"),
	IOS(3, "iPhone客户端");

	private int value;
	private String desc;

	private EnumFromType(int value, String desc) {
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
	 * An unknown value gives WEB, since callers show getDesc() without a null check.
	 */
	public static EnumFromType getEnum(int value) {
		// getEnum(2) returns ANDROID. getEnum(9) returns WEB, so an unknown source is labelled
		// "网站".
		for (int i = 0; i < EnumFromType.values().length; i++) {
			if (EnumFromType.values()[i].getValue() == value) {
				return EnumFromType.values()[i];
			}
		}
		return WEB;
	}
}
