/*
 * Minimal reply bean for calls that return only a status code and a message, both kept as strings.
 */
package com.solviro.reader.mvp.entry;

/**
 * 只带 code 和 message 的返回
 */
public class MsgCodeStatus {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
