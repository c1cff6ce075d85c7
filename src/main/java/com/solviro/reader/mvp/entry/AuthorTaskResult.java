/*
 * Models the author-task reply: a status flag, a paged list of tasks, and two rank groups (support
 * and monthly) that share one entry type. Tasks can act as multi-type list rows, while rank
 * entries are plain beans with no view type. The nested types mirror the reply's nesting, so
 * reading a rank list means going through getRank(), then the group, then getRankList(), and any
 * level may be null.
 */
package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Reply of the author task list (SolviRoApi.ANDROID_URL_MISSION): one page of tasks plus the
 * support and monthly-ticket rank lists.
 */
public class AuthorTaskResult {
    private boolean status;
    private DataBean data;
    private RankBean rank;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public RankBean getRank() {
        return rank;
    }

    /**
     * pageCount bounds paging, and items holds only the tasks of the current page.
     */
    public static class DataBean {
        private int pageCount;
        private List<ItemsBean> items;

        public int getPageCount() {
            return pageCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One task. viewType is set by the presenter: 1111 for the head row, 1112 for a task.
         */
        public static class ItemsBean implements MultiItemEntity {
            private int id;
            private String content;
            private int bookId;
            private String bookName;
            private String authorName;
            private String iconUrlSmall;
            /**
             * endTime is kept as the string the reply sends. Nothing here parses it into a date.
             */
            private String endTime;
            private int viewType;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getBookId() {
                return bookId;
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

            public String getEndTime() {
                return endTime;
            }

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            /**
             * Returns viewType, so a task whose type was never set yields 0, which matches neither
             * 1111 nor 1112.
             */
            @Override
            public int getItemType() {
                return viewType;
            }
        }
    }

    /**
     * support and monthly have the same shape, so both use RankGroupBean. Either may be null when
     * the reply lacks it.
     */
    public static class RankBean {
        private RankGroupBean support;
        private RankGroupBean monthly;

        public RankGroupBean getSupport() {
            return support;
        }

        public RankGroupBean getMonthly() {
            return monthly;
        }

        /**
         * Each entry is a SupportItemBean, which carries no rank field and no view type.
         */
        public static class RankGroupBean {
            private List<SupportItemBean> rankList;

            public List<SupportItemBean> getRankList() {
                return rankList;
            }
        }
    }
}
