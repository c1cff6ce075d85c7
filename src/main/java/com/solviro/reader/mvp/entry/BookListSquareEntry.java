/*
 * Wraps only a row type so a multi-type list can mix the hot block with book-list rows. The type
 * is fixed when the entry is constructed.
 */
package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the book-list square: 1001 the hot (recommended today) block, 1002 a row of book
 * lists.
 */
public class BookListSquareEntry implements MultiItemEntity {
    private int itemType;

    public BookListSquareEntry(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
