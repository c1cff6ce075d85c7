/*
 * Binds each subject JSON object to one row: the title comes from "shelfName", and the description
 * and image come from the first element of its "datas" array.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistorySubjectAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {


    public HistorySubjectAdapter(List<JSONObject> data) {
        super(R.layout.layout_view_adapter20, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JSONObject item) {
        // Passing false to setGone makes the button GONE, so it is hidden in every row.
        helper.setGone(R.id.tv_subject_button, false);
        ImageView imageView = helper.getView(R.id.iv_subject_image);


        helper.setText(R.id.tv_subject_name, JsonUtil.getString(item, "shelfName"));//专题标题
        JSONArray jsonArray = JsonUtil.getJSONArray(item, "datas");
        // When "datas" is missing or empty, the description and image are left unset, so a reused
        // row still shows what it held before.
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject object = JsonUtil.getJSONObject(jsonArray, 0);
            String des = JsonUtil.getString(object, "content");//专题content
            String iconUrl = JsonUtil.getString(object, "imgUrl");//专题图片


            helper.setText(R.id.tv_subject_des, des);
            ImageLoader.getInstance().displayImage(iconUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt());

        }
    }

}
