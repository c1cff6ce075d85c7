/*
 * Holds the parsed reply for one page of spending records: a status flag, whether another page
 * follows, and the records, each with its book, chapter count, time and price. The classes have
 * getters but no setters, so their fields are filled directly by the reply parser.
 */
package com.solviro.reader.activity.setting.detail;

import java.util.List;

/**
 * Reply of /accounts/pay/history/{type}/detail: one page of spending records of a consume type.
 */
public class BookConsumeBean {
    private boolean status;
    private DatasBean datas;

    public boolean isStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * True when the server has more records after this page; paging stops once it is false.
         */
        private boolean haveNextPage;
        private List<ItemsBean> items;

        public boolean isHaveNextPage() {
            return haveNextPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One record: the book, how many chapters were bought, when (epoch milliseconds) and the
         * price paid.
         */
        public static class ItemsBean {
            private String bookName;
            private int count;
            private long createTime;
            /**
             * Kept as text, so the row shows the price exactly as the server formats it.
             */
            private String price;

            public String getBookName() {
                return bookName;
            }

            public int getCount() {
                return count;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
