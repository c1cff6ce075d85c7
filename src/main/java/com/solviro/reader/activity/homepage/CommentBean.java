/*
 * Holds a page of a user's book reviews as parsed by JsonUtil.JsonToBean in UserHomePageFragment,
 * which shows the first two items and totalCount.
 */
package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * 用户的书评列表（分页，是否有下一页见 haveNextPage）
 */
public class CommentBean {

    private boolean result;
    private int totalCount;//书评总数
    private List<ItemsBean> items;

    public boolean isResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One review: the book it belongs to (bookId, bookName, cover iconUrlSmall) plus its title,
     * its text and its creation time as a string. bookId is what a click opens.
     */
    public static class ItemsBean {
        private int bookId;
        private String bookName;
        private String iconUrlSmall;
        private String title;
        private String content;
        private String createTime;

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
