/*
 * Read-only bean for one support-list entry. Unlike RankListBean, it has no rank field and no view
 * type.
 */
package com.solviro.reader.mvp.entry;

/**
 * One reader in an author-task support list: who, and how many votes or tickets they gave.
 */
public class SupportItemBean {
    private int userId;
    private String userName;
    private String iconUrlSmall;
    private int num;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public int getNum() {
        return num;
    }
}
