/*
 * Gives each book sort an int code from 1 to 15 and a label. The two lookups scan the constants in
 * declaration order, by code or by label.
 */
package com.solviro.reader.dic;

/**
 * Book sorts (genres). The desc is the label shown on the sort buttons, so getEnumByName maps a
 * button's text back to its sort.
 */
public enum EnumBookSortType {
	SHEHUI(1, "社会"),
	XUANYI(2, "悬疑"),
	YOUXI(3, "游戏"),
	XUANHUAN(4, "玄幻"),
	KEHUAN(5, "科幻"),
	GUYAN(6, "古言"),
	QITA(7, "其他"),
	HAOMEN(8, "豪门"),
	HUNNIAN(9, "婚恋"),
	DUSHI(10, "都市"),
	JIAKONG(11, "架空"),
	ZONGCAI(12, "总裁"),
	CHUANYUE(13, "穿越"),
	ZHAIDOU(14, "宅斗"),
	LINGYI(15, "灵异");

	private int value;
	private String desc;

	private EnumBookSortType(int value, String desc) {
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
	 * An unknown value returns null.
	 */
	public static EnumBookSortType getEnum(int value) {
		// values() builds a new array on each call. getEnum(7) returns QITA, and 0 or 16 fall
		// through to null.
		for (int i = 0; i < EnumBookSortType.values().length; i++) {
			if (EnumBookSortType.values()[i].getValue() == value) {
				return EnumBookSortType.values()[i];
			}
		}
		return null;
	}

	/**
	 * Looks a sort up by its label; an unknown label returns null.
	 */
	public static EnumBookSortType getEnumByName(String name) {
		for (int i = 0; i < EnumBookSortType.values().length; i++) {
			// Labels must match exactly: "悬疑" gives XUANYI, but " 悬疑" with a space gives null. A
			// null name also gives null, because desc.equals(null) is false.
			if (EnumBookSortType.values()[i].getDesc().equals(name)) {
				return EnumBookSortType.values()[i];
			}
		}
		return null;
	}
}
