/*
 * Plain holder for one chat row; its fields match the chat table columns that ChatMsgDao writes
 * and reads.
 */
package com.solviro.reader.activity.home.mine.chat;

/**
 * 一条聊天消息；isComing 为 1 是用户发出的，0 是收到的回复
 */
public class Msg {

    /**
     * The row id read from the table. ChatMsgDao.insert doesn't write it, so a new Msg keeps 0
     * until it is read back.
     */
    private long msgId;
    private String fromUser;
    private String toUser;
    private String type;//消息类型，如 "msg_type_text"
    private String content;
    /**
     * ChatAdapter treats 0 as received and any other value as sent.
     */
    private int isComing;
    /**
     * Held as text, and ChatAdapter shows it unchanged.
     */
    private String date;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
