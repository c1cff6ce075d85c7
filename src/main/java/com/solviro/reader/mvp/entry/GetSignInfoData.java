/*
 * Models the sign-in page reply under one result object: sign state, reminder settings, the streak
 * award, all gift packs and two book lists. Several states arrive as text or small int codes
 * rather than booleans, so readers compare values: isSign against "true", and obtain against -1, 0
 * or 1. The selected free books reuse ShelfListBean from the sign package, while recommended books
 * use a local nested type.
 */
package com.solviro.reader.mvp.entry;

import com.solviro.reader.activity.home.sign.ShelfListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到页信息：签到状态、提醒、连签奖励、推荐书籍和精选限免书籍
 */
public class GetSignInfoData {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private SignBean sign;
        private boolean remind;//是否提醒
        private String remindTime;//提醒时间
        /**
         * Compare with "true".equals(isSign). A missing value is null and must not be
         * dereferenced.
         */
        private String isSign;//"true"已签到，"false"未签到
        private LateAwardBean lateAward;
        private List<AllAwardBean> allAward;
        private ShelfBean shelf;//推荐书籍
        private List<ShelfListBean> shelfList;//精选限免书籍

        public SignBean getSign() {
            return sign;
        }

        public boolean isRemind() {
            return remind;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public String getIsSign() {
            return isSign;
        }

        public LateAwardBean getLateAward() {
            return lateAward;
        }

        public List<AllAwardBean> getAllAward() {
            return allAward;
        }

        public ShelfBean getShelf() {
            return shelf;
        }

        public List<ShelfListBean> getShelfList() {
            return shelfList;
        }

        public static class SignBean {
            /**
             * Both dates fields are raw strings. Nothing here splits them into days.
             */
            private String detail;//当月已签到的日期
            private String repairDetail;//当月已补签的日期

            public String getDetail() {
                return detail;
            }

            public String getRepairDetail() {
                return repairDetail;
            }
        }

        /**
         * 连签奖励；obtain：-1已领取，0未领取，1可领取
         */
        public static class LateAwardBean {
            private int code;//目标条件
            private int lateDays;//倒计时天数
            private String desc;
            private String description;
            /**
             * Compare obtain against the exact codes. An unset value stays 0, which reads as not
             * yet claimed.
             */
            private int obtain;

            public int getCode() {
                return code;
            }

            public int getLateDays() {
                return lateDays;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getObtain() {
                return obtain;
            }
        }

        /**
         * 礼包；obtain：-1已领取，0未领取，1可领取
         */
        public static class AllAwardBean implements Serializable {
            /**
             * A fixed serialVersionUID keeps serialized awards readable across compatible field
             * changes. Unlike LateAwardBean, this type can go into a Bundle as Serializable.
             */
            private static final long serialVersionUID = 1L;
            private int code;
            private String desc;
            private String description;
            private int obtain;

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getObtain() {
                return obtain;
            }
        }

        /**
         * Recommended books sit one level deeper than shelfList, so they are read through
         * getShelf().getList(), and either level may be null.
         */
        public static class ShelfBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int bookId;
                private String bookName;
                private String authorName;
                private String iconUrlSmall;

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
            }
        }
    }
}
