/*
 * Holds one page of library search or sort results: the total page count and the books on that
 * page, each with ids, display text and two flags.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书库分类/搜索结果（分页）
 */
public class BookLibrarySortResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int totalPages;//总页数
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * id and book_id are separate fields and are not kept in sync here.
             */
            private int id;
            private int book_id;
            private String name;
            private String authorname;
            private String iconUrlSmall;
            private String introduce;
            private String sortname;
            /**
             * updatetime stays a string. Nothing here parses or formats it.
             */
            private String updatetime;
            private String url;
            /**
             * Booleans left unset stay false, so a missing flag reads as an unfinished book with
             * no discount.
             */
            private boolean finished;
            private boolean sale;//是否打折

            public int getId() {
                return id;
            }

            public int getBook_id() {
                return book_id;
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

            public String getUpdatetime() {
                return updatetime;
            }

            public String getUrl() {
                return url;
            }

            public boolean isFinished() {
                return finished;
            }

            public boolean isSale() {
                return sale;
            }
        }
    }
}
