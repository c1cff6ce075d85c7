/*
 * Pairs each offer wall with a code from 1 to 4 and a label, and getEnum maps a code back to its
 * wall.
 */
package com.solviro.reader.dic;

/**
 * Offer walls, listed by value in the "offer" config (e.g. "1,3"); OfferWallsActivity enables one
 * button per listed wall.
 */
public enum EnumPayItem {
	OFFER_WALL_ONE(1, "积分墙一"),
	OFFER_WALL_TWO(2, "积分墙二"),
	OFFER_WALL_THREE(3, "积分墙三"),
	OFFER_WALL_FOUR(4, "积分墙四");

	private int value;
	private String desc;

	private EnumPayItem(int value, String desc) {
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
	 * The item with this value, or null for an unknown one.
	 */
	public static EnumPayItem getEnum(int value) {
		// getEnum(3) returns OFFER_WALL_THREE. A code of 5 or 0 returns null, so a bad config
		// entry has to be checked for.
		for (EnumPayItem item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
