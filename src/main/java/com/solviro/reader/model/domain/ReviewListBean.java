/*
 * A read-only review record; renaming a field changes the key it is parsed from, and missing keys
 * leave null, zero or false. replyList holds nested ReplyListBean objects parsed the same way.
 * replyCount is a separate number, and nothing here ties it to the list's size.
 */
package com.solviro.reader.model.domain;

import java.util.List;

/**
 * 书评列表的一条书评，由 Gson 按服务端的字段名解析
 */
public class ReviewListBean {

	private int reviewId;//书评id
	private String name;//书评标题
	private int authorId;//书评作者的id
	private String author;//书评作者
	private String iconUrlSmall;//作者头像
	private String content;
	private String updateTimeStr;//如 "2019-03-05 12:30:00"
	private int site;//来源站点，见 EnumFromType
	private int good;//点赞数
	private boolean goodCancel;//当前用户已点赞，再点为取消
	private boolean top;//置顶
	private boolean best;//精华
	private boolean vipUser;
	private String fansNewIcon;//粉丝等级图标
	private int replyCount;//回复总数
	/**
	 * Null, not an empty list, when the response omits the key.
	 */
	private List<ReplyListBean> replyList;//最新的几条回复

	public int getReviewId() {
		return reviewId;
	}

	public String getName() {
		return name;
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

	public int getSite() {
		return site;
	}

	public int getGood() {
		return good;
	}

	public boolean isGoodCancel() {
		return goodCancel;
	}

	public boolean isTop() {
		return top;
	}

	public boolean isBest() {
		return best;
	}

	public boolean isVipUser() {
		return vipUser;
	}

	public String getFansNewIcon() {
		return fansNewIcon;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public List<ReplyListBean> getReplyList() {
		return replyList;
	}

	/**
	 * 书评下显示的一条回复
	 */
	public static class ReplyListBean {

		private String author;//回复人
		private String content;

		public String getAuthor() {
			return author;
		}

		public String getContent() {
			return content;
		}
	}
}
