/*
 * Holds the parsed reply of one ranking page: a status flag, the page count and the ranked
 * readers. Each reader can also serve as a row of a multi-type list.
 */
package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Reply of one author-task ranking page ("/apk/author/mission/rank/{rankType}").
 */
public class AuthorTaskRankResult {
    private boolean status;
    private RankMapBean rankMap;

    public boolean isStatus() {
        return status;
    }

    public RankMapBean getRankMap() {
        return rankMap;
    }

    /**
     * pageCount tells the caller how many pages exist. rankList may be null, so check it before
     * iterating.
     */
    public static class RankMapBean {
        private int pageCount;
        private List<RankListBean> rankList;

        public int getPageCount() {
            return pageCount;
        }

        /**
         * Returns the rankList field, although the getter name has an X suffix that the field does
         * not.
         */
        public List<RankListBean> getRankListX() {
            return rankList;
        }
    }

    /**
     * One ranked reader. viewType is set by the presenter: 1001 for a head entry or the tip row,
     * 1002 for a row of the list.
     */
    public static class RankListBean implements MultiItemEntity {
        private int rank;
        private int userId;
        private String userName;
        private String iconUrlSmall;
        private int num;
        private int viewType;

        public int getRank() {
            return rank;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public int getNum() {
            return num;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * The list picks a row layout from getItemType, so it returns viewType. A row whose type
         * was never set returns 0, which matches neither 1001 nor 1002.
         */
        @Override
        public int getItemType() {
            return viewType;
        }
    }
}
