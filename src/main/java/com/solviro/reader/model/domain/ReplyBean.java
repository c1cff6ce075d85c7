/*
 * A read-only reply record with getters only; its private fields are filled by reflection, so
 * field names must match the server's keys, and absent keys stay null, zero or false.
 */
package com.solviro.reader.model.domain;

/**
 * 书评的一条回复
 */
public class ReplyBean {

	private int replyId;//回复id
	private int authorId;//回复人的id
	private String author;//回复人
	private String iconUrlSmall;//回复人头像
	private String content;
	/**
	 * Kept as the text received; nothing here parses it into a date.
	 */
	private String updateTimeStr;
	private int good;//点赞数
	private boolean goodCancel;//当前用户已点赞，再点为取消
	private boolean vipUser;
	private int site;//来源站点，见 EnumFromType
	private String fansNewIcon;//粉丝等级图标

	public int getReplyId() {
		return replyId;
	}

	public int getAuthorId() {
		return authorId;
	}

	public String getAuthor() {
		return author;
	}

	public String getIconUrlSmall() {
		return iconUrlSmall;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public int getGood() {
		return good;
	}

	public boolean isGoodCancel() {
		return goodCancel;
	}

	public boolean isVipUser() {
		return vipUser;
	}

	public int getSite() {
		return site;
	}

	public String getFansNewIcon() {
		return fansNewIcon;
	}
}
