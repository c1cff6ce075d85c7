/*
 * Unwraps a paged book reply for the category details list. The nested page object stays private,
 * and two getters lift out its total and its books.
 */
package com.solviro.reader.mvp.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分类详情里的书籍列表（分页）：与书库排序同一个搜索地址 "all" 的回复，data 为 {totalPages, content}
 */
public class ClassifyDetailsBean {

    private PageBean data;

    /**
     * Returns 0 when data is null, so a reply without a page object reads as having no pages.
     */
    public int getTotalPage() {
        return data == null ? 0 : data.totalPages;
    }

    /**
     * Unlike getTotalPage, this returns null rather than an empty list when data is null, so
     * callers must check for null.
     */
    public List<DataBean> getData() {
        return data == null ? null : data.content;
    }

    private static class PageBean {
        private int totalPages;//总页数
        private List<DataBean> content;
    }

    public static class DataBean {
        /**
         * SerializedName maps the reply's keys onto differently named fields. For example, the key
         * book_id fills _id, kept as a String.
         */
        @SerializedName("book_id")
        private String _id;//书籍id
        @SerializedName("name")
        private String bookName;
        @SerializedName("authorname")
        private String authorName;
        private String iconUrlSmall;
        private String introduce;

        public String get_id() {
            return _id;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
