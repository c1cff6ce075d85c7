/*
 * Holds the library's category list. Each entry pairs a category id with a channel and a display
 * name.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 书库分类列表
 */
public class BookClassifyData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only sortId and name have setters, so an entry built or changed locally keeps sexId at its
     * default of 0.
     */
    public static class DataBean {
        private int sortId;//分类id，-1 为"全部"
        private int sexId;//频道
        private String name;//分类名

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public int getSexId() {
            return sexId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
