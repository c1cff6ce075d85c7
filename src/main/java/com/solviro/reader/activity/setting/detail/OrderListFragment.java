/*
 * Reuses DealCheckFragment's paging, error handling and empty handling for charge orders, swapping
 * in its own row adapter, empty text and list path.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值订单查询：逐页列出充值订单（订单号、金额、时间、状态），滑到底加载下一页。
 */
public class OrderListFragment extends DealCheckFragment {

    @Override
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> createAdapter() {
        return new OrderAdapter(new ArrayList<JSONObject>());
    }

    @Override
    protected String emptyText() {
        return "还没有充值订单";
    }

    @Override
    protected String listPath() {
        // Requested with the same pageNo and pageSize parameters that the parent appends.
        return "/accounts/order/list";
    }

    /**
     * 一条订单：订单号和时间，右边金额和状态（已支付/未支付）
     */
    class OrderAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        OrderAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_order_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // Each field is read from the row's JSON object: amount is shown as a whole number
            // followed by 元, and paid chooses between the two status texts.
            helper.setText(R.id.tv_order_id, "订单号：" + JsonUtil.getString(item, "orderId"))
                    .setText(R.id.tv_order_time, JsonUtil.getString(item, "createTime"))
                    .setText(R.id.tv_order_amount, JsonUtil.getInt(item, "amount") + "元")
                    .setText(R.id.tv_order_status, JsonUtil.getBoolean(item, "paid") ? "已支付" : "未支付");
        }
    }
}
