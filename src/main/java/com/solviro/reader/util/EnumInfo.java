/*
 * Maps server error code strings to their user-facing messages. getEnum finds a code by a linear
 * scan over the constants.
 */
package com.solviro.reader.util;

/**
 * 服务端返回的错误码(code)及其提示
 */
public enum EnumInfo {
	ACCOUNTS_NO_LOGIN("ac-62", "请先登录"),
	PAY_MONEY_INSUFFICIENT("pay-1", "您余额不足，请充值"),
	PAY_FAIL("pay-2", "购买失败，请重试"),
	PAYED_NEED("pay-3", "本章为收费章节，购买后阅读"),
	PAY_FAIL_SHORT_BOOK("pay-4", "购买全本失败，请重试"),
	PAY_FAIL_FINISH_SALE("pay-5", "购买完本打折作品失败"),
	OBJECT_NOT_EXIST("ob-1", "章节不存在");

	private String code;
	private String desc;

	private EnumInfo(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * @return 没有对应的错误码时返回null
	 */
	public static EnumInfo getEnum(String code) {
		for (EnumInfo info : values()) {
			// The constant's code is the receiver, so a null argument simply fails to match and
			// the method returns null.
			if (info.code.equals(code)) {
				return info;
			}
		}
		return null;
	}
}
