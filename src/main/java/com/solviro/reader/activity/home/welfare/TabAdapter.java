/*
 * Binds a list of JSON tab entries to the head-tab layout. For each item, convert casts it to
 * JSONObject and calls bindTab, which sets the tab name and loads the background image from the
 * entry's URL.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

class TabAdapter extends BaseQuickAdapter {
    public TabAdapter(@Nullable List data) {
        super(R.layout.item_welfare_head_tab, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindTab(helper, (JSONObject) item);
    }

    protected void bindTab(BaseViewHolder h, JSONObject object) {
        // The text and image URL are read through JsonUtil by key, so an entry missing a key gets
        // whatever JsonUtil returns for that key.
        h.setText(R.id.tv_tab_name, JsonUtil.getString(object,"name"));
        String imgUrl = JsonUtil.getString(object,"imgUrl");
        ImageView iv = h.getView(R.id.iv_tab_bg);
        // No display options are passed, so the image loader's globally configured defaults apply.
        ImageLoader.getInstance().displayImage(imgUrl, iv);
    }
}
