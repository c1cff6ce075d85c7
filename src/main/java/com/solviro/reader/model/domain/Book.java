/*
 * Holds one shelf book; its stored fields mirror the columns of the book table created in
 * DBHelper. checked, recommend and showRecommend have no column there, so they live only on the
 * object. Every accessor is a plain field read or write; getShowTime is the only derived value,
 * formatting updateTime for display.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class Book implements Serializable {

	/**
	 * Fixed at 1; changing it makes Book data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int bookId;//书籍id
	private String bookName;//书名
	private int authorId;//作者id
	private String authorName;//作者
	private String iconUrlSmall;//封面
	private String introduce;//简介
	private int lastChapterId;//最新章节id
	private String lastChapterName;//最新章节名称
	/**
	 * Treated as milliseconds since the epoch, because getShowTime passes it to new Date(long).
	 */
	private long updateTime;//更新时间
	private int notifyNum;//未读更新数
	/**
	 * These flags and states are plain ints, so nothing here rejects a value outside the commented
	 * ones.
	 */
	private int finished;//1:完结
	private int followStatus;//追更状态
	private int bookStatus;//-1:删除中
	private int bookType;//书籍类型，见EnumBookType
	private String bookUrl;//本地书籍的文件地址
	/**
	 * A long, matching the INTEGER position_in_shelf column, so large position values are not
	 * truncated.
	 */
	private long positionInShelf;//书架中的排序位置，大的在前
	/**
	 * This flag and the two below have no column in the book table, unlike every field above them.
	 */
	private boolean checked;//编辑时是否选中
	private boolean recommend;//是否推荐书籍
	private boolean showRecommend;//是否显示推荐标识

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getIconUrlSmall() {
		return iconUrlSmall;
	}

	public void setIconUrlSmall(String iconUrlSmall) {
		this.iconUrlSmall = iconUrlSmall;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getLastChapterId() {
		return lastChapterId;
	}

	public void setLastChapterId(int lastChapterId) {
		this.lastChapterId = lastChapterId;
	}

	public String getLastChapterName() {
		return lastChapterName;
	}

	public void setLastChapterName(String lastChapterName) {
		this.lastChapterName = lastChapterName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getNotifyNum() {
		return notifyNum;
	}

	public void setNotifyNum(int notifyNum) {
		this.notifyNum = notifyNum;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public int getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public long getPositionInShelf() {
		return positionInShelf;
	}

	public void setPositionInShelf(long positionInShelf) {
		this.positionInShelf = positionInShelf;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public boolean isShowRecommend() {
		return showRecommend;
	}

	public void setShowRecommend(boolean showRecommend) {
		this.showRecommend = showRecommend;
	}

	/**
	 * 书架上显示的更新时间
	 */
	public String getShowTime() {
		// For example, updateTime 0 becomes new Date(0), the epoch start, and the result is that
		// formatted date followed by 更新.
		return DateUtils.convertToShowStr(new Date(updateTime)) + "更新";
	}
}
