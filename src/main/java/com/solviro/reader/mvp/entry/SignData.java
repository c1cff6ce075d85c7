/*
 * Holds the sign-in reply: a code, a message, and the award count in result.
 */
package com.solviro.reader.mvp.entry;

/**
 * 签到返回；code 为 "sign-2" 时签到成功
 */
public class SignData {

    /**
     * Test success with "sign-2".equals(code), which compares content without throwing on a null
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
        private int awardShellNum;//签到奖励的黑豆数

        public int getAwardShellNum() {
            return awardShellNum;
        }
    }
}
