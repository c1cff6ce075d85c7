package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 分类详情里的书籍列表（分页）
 */
public class ClassifyDetailsBean {

    private int totalPage;//总页数
    private List<DataBean> data;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;//书籍id
        private String bookName;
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
