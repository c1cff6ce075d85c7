/*
 * Shows each withdrawal amount as a price chip and highlights the one at selectItem, an index into
 * the data list, not into the adapter's layout positions.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

/**
 * 提现金额选项：横向排开，选中的一项高亮
 */
public class ChoosePriceAdapter extends BaseQuickAdapter<ForwardBean.ResultBean.TypesBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first amount is highlighted until a caller picks another. The setter
     * only stores the index, so rows change once the caller refreshes the adapter.
     */
    private int selectItem;

    public ChoosePriceAdapter(@Nullable List<ForwardBean.ResultBean.TypesBean> data) {
        super(R.layout.item_choose_price, data);
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForwardBean.ResultBean.TypesBean item) {
        // Layout positions count header rows, so those are subtracted: with one header, layout
        // position 3 is data index 2.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectItem;
        // The cast drops the fraction, so 10.9 shows as "10元".
        helper.setText(R.id.tv_price, (int) item.getMoney() + "元")
                .setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, selected ? R.color.choose_price_selected : R.color.choose_price_normal))
                .setBackgroundRes(R.id.tv_price, selected ? R.drawable.shape_choose_price_selected : R.drawable.shape_choose_price_normal);
    }
}
