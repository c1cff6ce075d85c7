/*
 * Lists login account sources, each with a byte code from 1 to 8 and a Chinese label, and getEnum
 * maps a code back to its constant.
 */
package com.solviro.reader.dic;

public enum EnumThirdpartType {	
	/**
	 * Declaration order does not follow the codes: this first constant carries code 8.
	 */
	HUAWEI((byte)8, "华为"),
	SINA((byte)1, "新浪"),
	TENCENT((byte)2, "腾讯"),
	BAIDU((byte)3, "百度"),
	WEIXIN((byte)4, "微信"),
	YOUKE((byte)5, "游客"),
	MOBILE((byte)6, "手机号"),
	MOBILE_NOPASS((byte)7, "手机号-无密码")
	;
	
	private byte value;
	private String desc;
	
	private EnumThirdpartType(byte value, String desc) {
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}

	public byte getValue() {
		return value;
	}
	
	/**
	 * Unmatched codes such as 0 or 9 return null.
	 */
	public static EnumThirdpartType getEnum(byte value) {
		for (int i = 0; i < EnumThirdpartType.values().length; i++) {
			if (EnumThirdpartType.values()[i].getValue() == value) {
				return EnumThirdpartType.values()[i];
			}
		}
		return null;
	}
}
