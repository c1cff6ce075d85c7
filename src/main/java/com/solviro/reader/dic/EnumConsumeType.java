/*
 * Gives each transaction kind its code and label. Under the counting rule above, codes 1 and 2 are
 * 黑豆 kinds, 4 is the gift kind, and 3 is counted in 岩币.
 */
package com.solviro.reader.dic;

/**
 * Kinds of account transactions (field "value" of each pay history entry, also the type asked
 * for in /accounts/pay/history/{value}/detail). 黑豆 kinds are counted in 黑豆, the gift kinds in
 * 赠币, every other kind in 岩币.
 */
public enum EnumConsumeType {
	SHELL_U_MONEY_ADD(1, "获得黑豆"),
	SHELL_U_MONEY_SUB(2, "黑豆转现金"),
	EQUALS_YANBI_CARD(3, "等值岩币卡"),
	SIGN_ZENGBI(4, "签到赠币");

	private int value;
	private String desc;

	private EnumConsumeType(int value, String desc) {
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
