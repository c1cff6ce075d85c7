/*
 * Lists the reasons a chapter load can fail, each carrying only a user-facing label. NONE,
 * labelled as an unknown error, is the general case, and code branches on the constant itself.
 */
package com.solviro.reader.dic;

/**
 * 阅读页加载章节的错误类型，desc 为显示给用户的说明
 */
public enum EnumErrorCodeType {
	NONE("未知错误"),
	NO_LOGIN("账号未登录"),
	NO_OBJECT("章节不存在"),
	CAN_NOT_READ_SDCARD("无法读取存储卡"),
	DOWNLOAD_CHAPTER_CONTENT_ERROR("章节下载失败"),
	CHECK_CHAPTER_CONTENT_ERROR("章节校验失败"),
	PAY_NEED("需要购买"),
	PAY_NEED_SHORT_BOOK("需要购买全本"),
	PAY_NEED_FINISH_SALE("需要购买完本打折"),
	PAY_NO_MONEY("余额不足"),
	PAY_NO_MONEY_SHORT_BOOK("余额不足，无法购买全本"),
	PAY_FAIL("购买失败"),
	PAY_FAIL_SHORT_BOOK("购买全本失败")
	;

	private String desc;

	private EnumErrorCodeType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
