/*
 * Numbers the vote types 1 to 8 in pairs, one pair per site, with support odd and monthly even.
 * Nothing here maps an int back to a constant.
 */
package com.solviro.reader.dic;

/**
 * Vote types sent with a book vote: a support (recommendation) ticket or a monthly (diamond) ticket, per site.
 */
public enum EnumBookVoteType {
	SUPPORT(1),
	MONTHLY(2),
	RUOCHUSUPPORT(3),
	RUOCHUMONTHLY(4),
	RUOXIA_SUPPORT(5),
	RUOXIA_MONTHLY(6),
	SNDREAM_SUPPORT(7),
	SNDREAM_MONTHLY(8);

	private int value;

	private EnumBookVoteType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
