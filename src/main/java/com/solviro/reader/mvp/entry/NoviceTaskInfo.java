/*
 * Models a novice-task reply: a status flag and one result holding the task's type and state, the
 * gift level and amount, two timers, the popup and next-level flags, a book, and the share texts.
 * Only the top-level fields and missionType have setters, so a caller can adjust those locally
 * while the rest stay as received.
 */
package com.solviro.reader.mvp.entry;

/**
 * 新手任务信息（/mission/info、领取、开奖的返回）
 */
public class NoviceTaskInfo {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int missionType;//任务类型
        private int missionStatus;//任务状态
        private int level;//第几份礼包
        private int amount;//黑豆数
        /**
         * timeLength counts minutes and remainTime counts seconds, so convert before comparing.
         * For example, a timeLength of 5 equals a remainTime of 300.
         */
        private int timeLength;//距下一份礼包的分钟数
        private long remainTime;//剩余秒数
        private boolean popup;//是否弹窗
        private boolean hasNextLevel;//是否还有下一份礼包
        private int bookId;
        private String bookName;
        private String topic;
        private String title;
        private String tooltip;
        private String s_title;//分享标题
        private String desc;//分享描述

        public int getMissionType() {
            return missionType;
        }

        /**
         * This is the only setter in ResultBean. missionStatus and every other field keep their
         * parsed values.
         */
        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }

        public int getMissionStatus() {
            return missionStatus;
        }

        public int getLevel() {
            return level;
        }

        public int getAmount() {
            return amount;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public boolean isPopup() {
            return popup;
        }

        public boolean isHasNextLevel() {
            return hasNextLevel;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getTopic() {
            return topic;
        }

        public String getTitle() {
            return title;
        }

        public String getTooltip() {
            return tooltip;
        }

        public String getS_title() {
            return s_title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
