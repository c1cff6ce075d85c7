/*
 * Binds each monthly plan, given as a JSON object, to one list row. The price, the struck-through
 * original price, the savings and the plan name come from the money, originalPrice, discount and
 * desc fields. A non-empty discountDes shows the sale tag and switches the row to the on-sale
 * background. The flag field sets whether the row is selected.
 */
package com.solviro.reader.activity.home.monthly;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心 的包月书库的适配器
 */

public class ListAdapterMonthly extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    private OnMonthlyChickListener onMonthlyChickListener;
    private List<JSONObject> list;
    public ListAdapterMonthly(List<JSONObject> data) {
        super(R.layout.list_item_monthly, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        View minutesView = helper.getView(R.id.rl_month_item);
        TextView minutesOriginalCostView = helper.getView(R.id.textView_monthly_desc);
        TextView minutesCostView = helper.getView(R.id.textView_monthly_buy);
        TextView minutesDiscountCostView = helper.getView(R.id.textView_monthly_recommend);

        TextView minutesDescView = helper.getView(R.id.textView_monthly_name);
        // Prices are read as ints, so only whole numbers are shown; an original price or discount
        // of 0 hides its text further down.
        final int cost = JsonUtil.getInt(item, "money");
        final int originalCost = JsonUtil.getInt(item, "originalPrice");
        final int discountCost = JsonUtil.getInt(item, "discount");
        String desc = "包月书库" + JsonUtil.getString(item, "desc");
        String discountDes = JsonUtil.getString(item, "discountDes");
        minutesCostView.setText(cost + "岩币");
        minutesOriginalCostView.setText("原价：" + originalCost + "岩币");
        // setFlags replaces all paint flags with strike-through alone, dropping any others the
        // view had.
        minutesOriginalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        minutesDiscountCostView.setText("立省" + discountCost + "岩币");
        minutesDescView.setText(desc);
        helper.setText(R.id.tv_on_sale, discountDes);
        // setGone shows the view when its condition is true and removes it from the layout
        // otherwise, so the sale tag appears only when discountDes is non-empty.
        helper.setGone(R.id.tv_on_sale, !TextUtils.isEmpty(discountDes));
        // 根据 优惠 设置 背景
        helper.setGone(R.id.textView_monthly_desc, originalCost != 0);
        helper.setGone(R.id.textView_monthly_recommend, discountCost != 0);
        helper.setBackgroundRes(R.id.rl_month_item, TextUtils.isEmpty(discountDes) ?
                R.drawable.selector_month_item_bg : R.drawable.selector_month_item_bg_on_sale);
        minutesView.setSelected(JsonUtil.getBoolean(item, "flag"));
    }

    public void setOnMonthlyChickListener(OnMonthlyChickListener listener) {
        this.onMonthlyChickListener = listener;
    }

    public interface OnMonthlyChickListener{
        void onMonthlyClick(JSONObject userPayInfoBean);
    }
}
