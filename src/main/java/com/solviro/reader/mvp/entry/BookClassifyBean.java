/*
 * Holds the classify page's category list. Each entry has an id, a tab label and a name, all kept
 * as strings.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * 分类页的分类列表
 */
public class BookClassifyBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * id is a String here, unlike the int sortId in BookClassifyData, so code comparing the two
     * must convert.
     */
    public static class ResultBean {
        private String id;//分类id
        private String tab_name;//标签名
        private String name;//分类名

        public String getId() {
            return id;
        }

        public String getTab_name() {
            return tab_name;
        }

        public String getName() {
            return name;
        }
    }
}
