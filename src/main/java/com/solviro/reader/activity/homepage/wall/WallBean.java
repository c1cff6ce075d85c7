/*
 * Holds one page of the medal-wall reply: a result flag, the total medal count, whether another
 * page exists, and that page's entries. Entries with localAdd set are made on the client as filler
 * cells; FansWallAdapter draws them as empty medals.
 */
package com.solviro.reader.activity.homepage.wall;

import java.util.List;

/**
 * 勋章墙（/user/fans/wall/{userId}）：用户在各本书获得的粉丝勋章，分页
 */
public class WallBean {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;//累计获得的勋章数
        /**
         * The server's flag for whether a further page can be requested.
         */
        private boolean haveNextPage;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isHaveNextPage() {
            return haveNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int bookId;
            private String bookName;
            private String bookImgUrl;
            private String iconMedalUrl;
            private boolean localAdd;//本地补齐的空格子，不来自服务器

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookImgUrl() {
                return bookImgUrl;
            }

            public String getIconMedalUrl() {
                return iconMedalUrl;
            }

            public boolean isLocalAdd() {
                return localAdd;
            }

            /**
             * The only setter in these classes. Filler entries made with it keep every other field
             * at its default, 0 or null.
             */
            public void setLocalAdd(boolean localAdd) {
                this.localAdd = localAdd;
            }
        }
    }
}
