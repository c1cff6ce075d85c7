/*
 * Inflates the recommend-book layout for each row and casts every item to JSONObject. It passes
 * the item to bindRecommend, a protected hook that subclasses can override.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

import org.json.JSONObject;

class RecommendAdapter extends BaseQuickAdapter {
    public RecommendAdapter(@Nullable List data) {
        super(R.layout.item_welfare_recommend_book, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items of any other type fail the cast with ClassCastException.
        bindRecommend(helper, (JSONObject) item);
    }

    protected void bindRecommend(BaseViewHolder h, JSONObject object) {
    }
}
