/*
 * Reply of a follow or unfollow request; UserHomePageFragment reads result, the new follow state
 * and, on failure, message.
 */
package com.solviro.reader.activity.homepage;

/**
 * 关注/取消关注（/set/concern）的结果：isConcore 为操作后的关注状态
 */
public class AddFollowBean {

    private boolean result;
    private boolean isConcore;
    private String message;

    public boolean isResult() {
        return result;
    }

    public boolean isIsConcore() {
        return isConcore;
    }

    public String getMessage() {
        return message;
    }
}
