/*
 * Holds a code and a label for each card kind. There is no lookup by code, and the built-in
 * valueOf turns a name into a constant but throws on an unknown name.
 */
package com.solviro.reader.dic;

/**
 * Kinds of cards in the card center. The server names a card's kind by the constant's name
 * (field "enumCardType"); the value is the type asked for when listing cards.
 */
public enum EnumCardType {
	AUTHOR_LOTTERY(1, "刮刮卡"),
	VIP_DISCOUNT(2, "包月优惠券"),
	LOTTERY(3, "抽奖券"),
	DISCOUNT(4, "组合满减券"),
	REPLENISH(5, "补签卡");

	private int value;
	private String desc;

	private EnumCardType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
