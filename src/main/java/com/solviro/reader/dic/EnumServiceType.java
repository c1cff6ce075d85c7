/*
 * Gives codes 0 to 3 for the check commands. NONE (0) is a real constant, distinct from the null
 * that an unknown code returns.
 */
package com.solviro.reader.dic;

/**
 * Commands for the shelf check service, sent as the int extra "type" of its broadcast.
 */
public enum EnumServiceType {
	NONE(0),	//无操作
	START(1),	//开始检查
	STOP(2),	//停止检查
	RESTART(3);	//重新开始检查
	
	private int value;
	
	private EnumServiceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	public static EnumServiceType getEnum(int value) {
		// getEnum(3) returns RESTART. getEnum(4) finds no match.
		for (int i = 0; i < EnumServiceType.values().length; i++) {
			if (EnumServiceType.values()[i].getValue() == value) {
				return EnumServiceType.values()[i];
			}
		}
		// An unknown value returns null, so callers must check for it.
		return null;
	}
}
