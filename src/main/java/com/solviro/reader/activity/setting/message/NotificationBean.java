/*
 * Read-only model of one page of a message list: a status flag plus a result that holds the total
 * count and the items of this page, each with a title, content and creation time.
 */
package com.solviro.reader.activity.setting.message;

import java.util.List;

/**
 * 某一类消息的列表（分页）
 */
public class NotificationBean {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Total across all pages, while items holds only the current page, so the two sizes
         * usually differ.
         */
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String title;
            private String content;
            /**
             * Kept as the raw string; nothing here parses it into a date.
             */
            private String createTime;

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
}
