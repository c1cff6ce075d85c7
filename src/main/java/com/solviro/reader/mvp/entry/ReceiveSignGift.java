/*
 * Holds the gift-claim reply: a status code and message, plus the gift's description and its coin
 * and card counts.
 */
package com.solviro.reader.mvp.entry;

/**
 * 领取签到礼包的返回；code 为 "sign-4" 时领取成功
 */
public class ReceiveSignGift {

    /**
     * Test success with "sign-4".equals(code), which compares content and also copes with a null
     * code.
     */
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String desc;
        private int coinNum;//赠币
        private int cardNum;//卡片

        public String getDesc() {
            return desc;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public int getCardNum() {
            return cardNum;
        }
    }
}
