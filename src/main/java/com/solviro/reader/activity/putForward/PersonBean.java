/*
 * Data holder for one page of shell records; RorwardRecFragment appends each page's result list to
 * its adapter.
 */
package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * 黑豆记录（/beans/forward/list）：每条记录的类型（1 获取奖励，2 成功提现，3 黑豆转现金）、金额、完成时间和用户
 */
public class PersonBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * RecordAdapter turns 1, 2 and 3 into labels and shows an empty label for any other value.
         */
        private int type;
        private double money;//金额（元）
        /**
         * RecordAdapter passes this to new Date, so it counts milliseconds from the epoch.
         */
        private long finishTime;//完成时间（毫秒）
        private UserVOBean userVO;

        public int getType() {
            return type;
        }

        public double getMoney() {
            return money;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public UserVOBean getUserVO() {
            return userVO;
        }

        public static class UserVOBean {
            private String iconUrl;//头像相对路径

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
