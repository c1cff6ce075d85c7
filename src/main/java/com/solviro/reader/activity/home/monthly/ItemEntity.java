/*
 * Pairs any payload with an integer view type so a multi-type adapter can choose each row's
 * layout.
 */
package com.solviro.reader.activity.home.monthly;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemEntity implements MultiItemEntity {

    public Object data;
    private int type;

    public ItemEntity(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
