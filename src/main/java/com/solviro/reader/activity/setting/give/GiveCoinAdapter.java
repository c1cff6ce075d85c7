/*
 * Renders one gift-coin voucher per row with BaseQuickAdapter, showing the amount, the description
 * plus status text, the validity length in days and the expiry time. Row styling depends on two
 * facts: whether the status value equals the usable code, and whether the voucher is client-only.
 * Together these pick one of four backgrounds. The text colour of all five text views depends only
 * on usability: white when usable, coin_guoqi_color otherwise.
 */
package com.solviro.reader.activity.setting.give;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

import java.util.List;

public class GiveCoinAdapter extends BaseQuickAdapter<GiveCoinBean.ResultBean.RfBean.ItemsBean, BaseViewHolder> {
	GiveCoinAdapter(@Nullable List<GiveCoinBean.ResultBean.RfBean.ItemsBean> data) {
		super(R.layout.solviro_coin_layout, data);
	}

	/**
	 * This is the status value for a usable voucher; any other value, including unknown ones, gets
	 * the unusable styling.
	 */
	private static final String STATUS_VALUE_CAN = "ces-1";// 正常可用

	@Override
	protected void convert(BaseViewHolder helper, GiveCoinBean.ResultBean.RfBean.ItemsBean item) {
		// Concatenating with "" hands the amount to setText as text.
		helper.setText(R.id.tv_count, "" + item.getAmount());
		helper.setText(R.id.tv_des, item.getDescription() + " | " + item.getStatusDesc());
		helper.setText(R.id.term_of_validity, "书券有效期：" + item.getEffectDays() + "天");
		helper.setText(R.id.tv_date, "到期时间" + item.getExpiresTime());
		//在这里设置背景色
		//只当前端可用
		int backGroundDrawable = R.drawable.zeng_coin_overdue_not_one;
		// The starting drawable already matches the usable client-only case, and the four branches
		// cover every combination; for example, a non-usable voucher valid on all clients gets
		// zeng_coin_overdue_two.
		if (STATUS_VALUE_CAN.equals(item.getStatusValue()) && item.isOnlyClient()) {
			backGroundDrawable = R.drawable.zeng_coin_overdue_not_one;
			//全部端可用
		} else if (STATUS_VALUE_CAN.equals(item.getStatusValue()) && !item.isOnlyClient()) {
			backGroundDrawable = R.drawable.zeng_coin_overdue_not_two;
			//只当前端不可用
		} else if (!STATUS_VALUE_CAN.equals(item.getStatusValue()) && item.isOnlyClient()) {
			backGroundDrawable = R.drawable.zeng_coin_overdue_one;
			//全部端不可用
		} else if (!STATUS_VALUE_CAN.equals(item.getStatusValue()) && !item.isOnlyClient()) {
			backGroundDrawable = R.drawable.zeng_coin_overdue_two;
		}

		//设置背景颜色
		helper.getView(R.id.rl_root).setBackgroundResource(backGroundDrawable);
		//设置字体颜色
		helper.setTextColor(R.id.tv_count, ReaderApplication.getContext().getResources().getColor(item.getStatusValue().equals(STATUS_VALUE_CAN) ? R.color.white : R.color.coin_guoqi_color));
		//设置字体颜色
		helper.setTextColor(R.id.tv_des, ReaderApplication.getContext().getResources().getColor(item.getStatusValue().equals(STATUS_VALUE_CAN) ? R.color.white : R.color.coin_guoqi_color));
		//设置字体颜色
		helper.setTextColor(R.id.term_of_validity, ReaderApplication.getContext().getResources().getColor(item.getStatusValue().equals(STATUS_VALUE_CAN) ? R.color.white : R.color.coin_guoqi_color));
		//设置字体颜色
		helper.setTextColor(R.id.tv_date, ReaderApplication.getContext().getResources().getColor(item.getStatusValue().equals(STATUS_VALUE_CAN) ? R.color.white : R.color.coin_guoqi_color));
		//设置字体颜色
		helper.setTextColor(R.id.tv_danwei, ReaderApplication.getContext().getResources().getColor(item.getStatusValue().equals(STATUS_VALUE_CAN) ? R.color.white : R.color.coin_guoqi_color));
	}
}
