/*
 * Response shape for hot search words: data is a list of entries, each holding one name. The
 * fields have only getters.
 */
package com.solviro.reader.activity.home.BookStore;

import java.util.List;

/**
 * 搜索框轮播的热搜词
 */
public class SearchTextBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;//热搜词

        public String getName() {
            return name;
        }
    }
}
