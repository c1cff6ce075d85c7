/*
 * Holds one book list and its books for Gson to fill from JSON and for an Intent to carry as a
 * Serializable extra. Only the add flag on each book can change after parsing.
 */
package com.solviro.reader.activity.home.sign;

import java.io.Serializable;
import java.util.List;

/**
 * 书单（精选书单/精选限免书籍），随 Intent 序列化传递
 */
public class ShelfListBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String shelfName;//书单名
    private String bookName;
    private String intro;//书单简介
    private List<String> allTags;//标签
    /**
     * Gson fills this list by name from the JSON list field, and it is null when that field is
     * absent.
     */
    private List<ListBeanX> list;//书单里的书

    public String getId() {
        return id;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getAllTags() {
        return allTags;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * Must also be Serializable, since it travels inside the list when the whole bean is put in an
     * Intent.
     */
    public static class ListBeanX implements Serializable {

        private static final long serialVersionUID = 1L;

        private int bookId;
        private String bookName;
        private String authorName;
        private String iconUrlSmall;
        private String introduce;
        /**
         * A primitive boolean, so it reads false when the JSON has no add field.
         */
        private boolean add;//是否已加入书架

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public String getIntroduce() {
            return introduce;
        }

        public boolean isAdd() {
            return add;
        }

        /**
         * The one setter, letting a screen mark a book as added without parsing the list again.
         */
        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}
