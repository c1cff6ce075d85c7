/*
 * Shape of a paged monthly-book reply: data holds the page count and that page's books. Only
 * getters exist, and nothing here sets the fields.
 */
package com.solviro.reader.activity.home.monthly;

import java.util.List;

/**
 * 包月书籍列表（分页）
 */
public class MonthlyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int field, so it reads 0 when it is never set.
         */
        private int totalPages;//总页数
        /**
         * May be null when it is never set.
         */
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One book row as MonthlyAdapter shows it; id is not displayed there.
         */
        public static class ContentBean {
            private int id;
            private String name;
            private String authorname;
            private String iconUrlSmall;
            private String introduce;
            private String sortname;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthorname() {
                return authorname;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getSortname() {
                return sortname;
            }
        }
    }
}
