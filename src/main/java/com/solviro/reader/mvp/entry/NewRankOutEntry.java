/*
 * Holds the ranking reply: a list of boards, each with a name, an int type and its books.
 */
package com.solviro.reader.mvp.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：每个榜单带名称、类型和榜上的书
 */
public class NewRankOutEntry {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shelfName;//榜单名
        private int type;//榜单类型
        /**
         * Declared as an ArrayList of a Parcelable type so it can be passed directly to
         * Bundle.putParcelableArrayList.
         */
        private ArrayList<NewRankBeans> list;

        public String getShelfName() {
            return shelfName;
        }

        public int getType() {
            return type;
        }

        public ArrayList<NewRankBeans> getList() {
            return list;
        }
    }
}
