/*
 * Dialog for sending one donation of a preset gift type: it shows the gift's image, name, unit
 * price and the user's balance, lets the user pick a count, and recomputes the total cost each
 * time the count text changes. The caller must call setType and setMoney before showing it,
 * because onCreateView reads both. Submitting checks the count and the message text and hands them
 * to the listener's doDonate; the dialog sends no request itself.
 */
package com.solviro.reader.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

public class DonateDialog extends BaseDialog implements TextWatcher,
		OnClickListener {

	/**
	 * Gift type code set through setType; onCreateView resolves it to donateType, which later
	 * price updates depend on.
	 */
	private int type;

	/**
	 * Balance shown in the dialog; it is read only when the view is created, so a later setMoney
	 * call does not change a dialog already shown.
	 */
	private int money;

	private TextView priceText;

	private EnumDonateType donateType;

	private EditText descInput;

	private EditText countInput;

	private IDonateDialogListener listener;

	public interface IDonateDialogListener {

		void doDonate(int type, int count, String content);

		void goPay();
	}

	public DonateDialog() {
	}

	public DonateDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_donate, null);
		ImageView image = (ImageView) view.findViewById(R.id.donate_img);
		// donateType must be resolved before updatePriceText runs below, since that reads its
		// unit, name and price.
		donateType = EnumDonateType.getEnum(type);
		image.setImageResource(donateType.getLargeResId());
		((TextView) view.findViewById(R.id.donate_name)).setText(donateType
				.getClazz());
		view.findViewById(R.id.dialog_add).setOnClickListener(this);
		view.findViewById(R.id.dialog_sub).setOnClickListener(this);
		view.findViewById(R.id.dialog_equal_one).setOnClickListener(this);
		view.findViewById(R.id.dialog_submit).setOnClickListener(this);

		countInput = (EditText) view.findViewById(R.id.dialog_input);
		// Every edit of the count field reruns updatePriceText through afterTextChanged.
		countInput.addTextChangedListener(this);

		descInput = (EditText) view.findViewById(R.id.donate_desc);
		// The type's default text pre-fills the message, so submitting it unchanged passes that
		// text on.
		descInput.setText(donateType.getDesc());
		TextView price = (TextView) view.findViewById(R.id.donate_price);
		price.setText("(" + donateType.getPrice() + getString(R.string.coin)
				+ "/" + donateType.getUnit() + ")");

		priceText = (TextView) view.findViewById(R.id.donate_price_text);
		// Passing null makes the total start at a count of 1 before anything is typed.
		updatePriceText(null);

		TextView moneyText = (TextView) view.findViewById(R.id.donate_money);
		moneyText.setText(Html.fromHtml("我的余额："
				+ "<font color='"
				+ getString(R.string.donate_money_text_color) + "'>" + money
				+ "</font> " + getString(R.string.coin)));

		return view;
	}

	@Override
	public void onClick(View view) {
		// The quick-pick buttons carry their count as their own label; that label is parsed and
		// written into the count field, which in turn triggers the price update.
		if (view.getId() == R.id.dialog_add || view.getId() == R.id.dialog_sub
				|| view.getId() == R.id.dialog_equal_one) {
			int count = StringUtil.str2Int0(((TextView) view).getText()
					.toString());
			countInput.setText("" + count);
		} else if (view.getId() == R.id.dialog_submit) {
			int count = StringUtil.str2Int0(countInput.getText().toString());
			// Zero or negative counts, including text that parses to 0, are rejected with a toast
			// and no callback.
			if (count <= 0) {
				showToast("请输入正确的数量");
			} else {
				String desc = descInput.getText().toString();
				if (StringUtil.strIsNull(desc)) {
					showToast("请输入内容");
				} else {
					// The listener must be set before submit; it receives the type, the count and
					// the message text.
					listener.doDonate(type, count, desc);
				}
			}
		} 
	}

	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void setListener(IDonateDialogListener listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		updatePriceText(s.toString());
	}

	/**
	 * Blank text counts as 1, otherwise the parsed count is used; for example a count of 3 of a
	 * type priced 10 shows 3, the unit and the gift name, then a colored total of 30 followed by
	 * the coin label.
	 */
	private void updatePriceText(String text) {
		int count = 1;
		if (!StringUtil.strIsNull(text)) {
			count = StringUtil.str2Int0(text);
		}

		priceText.setText(Html.fromHtml(count + donateType.getUnit()
				+ donateType.getClazz() + "=<font color='"
				+ getString(R.string.donate_item_text_color) + "'>"
				+ (count * donateType.getPrice()) + "</font>"
				+ getString(R.string.coin)));
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
