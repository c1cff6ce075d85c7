/*
 * Binds one JSON transaction record per row: description, signed amount and unit label. The
 * record's "value" type code picks the unit: two codes get one label, two others a second, and the
 * rest keep the default. The sign of "price" picks the text and color: positive gets a leading
 * plus in orange, negative keeps its minus in green, and zero shows "0" in gray.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DealCheckAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Package-private constructor. The list becomes the row data, and deal_check_item_view is the
     * layout for each row.
     */
    DealCheckAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.deal_check_item_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        String unit = "岩币";
        if (JsonUtil.getInt(item, "value") == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()||JsonUtil.getInt(item, "value") == EnumConsumeType.SHELL_U_MONEY_ADD.getValue()) {
            unit = "黑豆";
        } else if (JsonUtil.getInt(item, "value") == EnumConsumeType.EQUALS_YANBI_CARD.getValue()||JsonUtil.getInt(item, "value") == EnumConsumeType.SIGN_ZENGBI.getValue()) {
            unit = "赠币";
        }


        String text_deal_count = "0";
        int priceInt=JsonUtil.getInt(item, "price");
        int imageId=R.color.order_text_gray;
        // For example, price 5 shows "+5" in orange, price -5 shows "-5" in green, and 0 keeps the
        // gray "0".
        if (priceInt>0){
            imageId=R.color.order_text_orange;
            text_deal_count=String.format("+%d", priceInt);
        }else if (priceInt<0){
            imageId=R.color.order_text_green;
            text_deal_count=String.format("%d", priceInt);
        }
        helper.setText(R.id.text_deal_type,JsonUtil.getString(item, "desc"))
                .setText(R.id.text_deal_count,text_deal_count)
                .setTextColor(R.id.text_deal_count, ContextCompat.getColor(mContext, imageId ))
                .setText(R.id.unit,unit);
    }


}
