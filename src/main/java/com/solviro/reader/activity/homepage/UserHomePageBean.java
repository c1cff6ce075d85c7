/*
 * Holds the parsed profile reply that UserHomePageFragment renders. result gates everything,
 * userVO and personality fill the header, and the counts fill the stat row. bookFans feeds the
 * medal grid and readingRF the shelf grid. Every field is private with only a getter, so instances
 * come from parsing, not from setters.
 */
package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * 用户/作者主页（/accounts/info/{userId}）：资料、个性签名、写过的书、粉丝勋章、书架和关注状态
 */
public class UserHomePageBean {

    /**
     * When false, the fragment shows its error view and ignores the rest of the reply.
     */
    private boolean result;
    private UserVOBean userVO;
    private PersonalityBean personality;
    /**
     * Drives the monthly badge in the header: visible when true, invisible otherwise.
     */
    private boolean isMonthlyUser;
    private boolean concern;//当前用户是否已关注
    private int days;//加入天数
    private String writeWords;//作者写作字数
    private int fansCount;
    /**
     * Number of users this user follows. It is shown next to fansCount, and the two counts are
     * refreshed on their own after a follow change.
     */
    private int concernCount;
    private List<WriteBooksBean> writeBooks;
    private BookFansBean bookFans;
    private ReadingRFBean readingRF;

    public boolean isResult() {
        return result;
    }

    public UserVOBean getUserVO() {
        return userVO;
    }

    public PersonalityBean getPersonality() {
        return personality;
    }

    public boolean isIsMonthlyUser() {
        return isMonthlyUser;
    }

    public boolean isConcern() {
        return concern;
    }

    public int getDays() {
        return days;
    }

    public String getWriteWords() {
        return writeWords;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getConcernCount() {
        return concernCount;
    }

    public List<WriteBooksBean> getWriteBooks() {
        return writeBooks;
    }

    public BookFansBean getBookFans() {
        return bookFans;
    }

    public ReadingRFBean getReadingRF() {
        return readingRF;
    }

    /**
     * Header data. name is cut to nine characters plus an ellipsis when longer, vipUser shows the
     * recharge badge, and writer picks both the writer logo and the default signature.
     */
    public static class UserVOBean {
        private String name;
        private String iconUrlDefault;
        private boolean vipUser;
        private boolean writer;

        public String getName() {
            return name;
        }

        public String getIconUrlDefault() {
            return iconUrlDefault;
        }

        public boolean isVipUser() {
            return vipUser;
        }

        public boolean isWriter() {
            return writer;
        }
    }

    public static class PersonalityBean {
        private String signature;
        private int sex;//0 未设置，1 男，2 女

        public String getSignature() {
            return signature;
        }

        public int getSex() {
            return sex;
        }
    }

    /**
     * 作者的作品，由 AuthorHomeViewPager 按 bookId、name、iconUrlSmall、introduce 展示
     */
    public static class WriteBooksBean {
        private int bookId;
        private String name;
        private String iconUrlSmall;
        private String introduce;
    }

    /**
     * Fan medals. totalCount, not the number of items, decides the more link: above 6 shows it.
     */
    public static class BookFansBean {
        private int totalCount;
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int bookId;
            private String bookImgUrl;
            private String iconMedalUrl;

            public int getBookId() {
                return bookId;
            }

            public String getBookImgUrl() {
                return bookImgUrl;
            }

            public String getIconMedalUrl() {
                return iconMedalUrl;
            }
        }
    }

    /**
     * Bookshelf. Every item goes to the four-column grid, and a totalCount above 4 shows the more
     * link. totalCount is also shown in brackets beside the title.
     */
    public static class ReadingRFBean {
        private int totalCount;
        private List<ItemsBeanX> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public static class ItemsBeanX {
            private int bookId;
            private String bookName;
            private String iconUrlSmall;

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }
        }
    }
}
