/*
 * A plain holder with public fields, and tip is an int code fixed at construction.
 */
package com.solviro.reader.activity.home.BookStore;

/**
 * 书城顶部的一个标签：标题和角标类型（2 为"热"角标）
 */
public class TabBean {

    public String title;
    public int tip;

    public TabBean(String title, int tip) {
        this.title = title;
        this.tip = tip;
    }
}
