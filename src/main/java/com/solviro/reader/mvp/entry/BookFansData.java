/*
 * Holds a book's fan-ranking reply: the ranked fans in list order, plus the current user's own
 * entry. The two are separate types, and only the user's entry carries rank text and progress
 * toward the next level. Either part may be null, so check it before use.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书籍粉丝榜：榜单列表和当前用户的粉丝信息
 */
public class BookFansData {

    private List<ListBean> list;
    private MyFansBean myFans;

    public List<ListBean> getList() {
        return list;
    }

    public MyFansBean getMyFans() {
        return myFans;
    }

    public static class ListBean {
        private int userId;
        private String name;
        private String imgUrl;//头像
        private String iconNewUrl;//粉丝等级图标
        /**
         * fans is a long, so values beyond the int range are kept whole.
         */
        private long fans;//粉丝值

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }

        public long getFans() {
            return fans;
        }
    }

    public static class MyFansBean {
        private String name;
        private String imgUrl;//头像
        private String iconNewUrl;//粉丝等级图标
        /**
         * rankIndex is text, so callers must handle "0", an empty value and a trailing "+" before
         * any numeric use. For example, "99+" does not parse as an int.
         */
        private String rankIndex;//排名，"0" 或空为未上榜，可带 "+"
        private long fans;//粉丝值
        private long diffValue;//距下一等级的差值
        private String nextRank;//下一等级名

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }

        public String getRankIndex() {
            return rankIndex;
        }

        public long getFans() {
            return fans;
        }

        public long getDiffValue() {
            return diffValue;
        }

        public String getNextRank() {
            return nextRank;
        }
    }
}
