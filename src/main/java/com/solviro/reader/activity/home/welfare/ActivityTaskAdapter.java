/*
 * A BaseQuickAdapter over a raw list that inflates the task layout for each row. It casts each
 * item to JSONObject and passes it to bindTask, a protected hook that subclasses can override.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

import org.json.JSONObject;

class ActivityTaskAdapter extends BaseQuickAdapter {
    public ActivityTaskAdapter(@Nullable List data) {
        super(R.layout.item_welfare_activity_task, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a JSONObject throws ClassCastException here.
        bindTask(helper, (JSONObject) item);
    }

    protected void bindTask(BaseViewHolder h, JSONObject object) {
    }
}
