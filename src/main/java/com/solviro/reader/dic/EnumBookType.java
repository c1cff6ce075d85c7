/*
 * Holds the int codes for the non-online shelf kinds. There is no lookup from a code back to a
 * constant.
 */
package com.solviro.reader.dic;

/**
 * Kinds of shelf entries. An online book keeps the default book type 0, which has no constant here.
 */
public enum EnumBookType {
	LOCAL(1),	//本地书籍
	COMIC(2);	//漫画
	
	private int value;
	
	private EnumBookType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
