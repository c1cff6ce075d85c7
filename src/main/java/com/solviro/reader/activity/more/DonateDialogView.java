/*
 * Read-only dialog for one existing donation record, showing the gift image and name, the message,
 * the count, the total cost, the giver and the time, all taken from the JSON given to setData.
 * setData must be called before the dialog is shown, since onCreateView reads it. Its button asks
 * the listener to start a new donation, which the activity opens with the same gift type.
 */
package com.solviro.reader.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DonateDialogView extends BaseDialog implements OnClickListener {

	private IDonateDialogViewListener listener;

	public interface IDonateDialogViewListener {

		void close();

		void goDonate();
	}

	public DonateDialogView() {
	}

	public DonateDialogView(Context context, int style) {
		super(context, style);
	}

	/**
	 * One donation record with fields type, content, count, userName and createTime; getData lets
	 * the listener read its type back.
	 */
	private JSONObject data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_donate_view, null);
		// The donate button goes through onClick to the listener's goDonate.
		view.findViewById(R.id.donate_view_do).setOnClickListener(this);

		ImageView image = (ImageView) view.findViewById(R.id.donate_img);
		EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(data,
				"type"));
		image.setImageResource(donateType.getLargeResId());
		((TextView) view.findViewById(R.id.donate_name)).setText(donateType
				.getClazz());

		String desc = JsonUtil.getString(data, "content");
		((TextView) view.findViewById(R.id.donate_desc)).setText(desc);

		// The same count feeds both the "x count unit" line and the total; for example a count of
		// 4 of a type priced 20 gives a total of 80 coins.
		int count = JsonUtil.getInt(data, "count");
		((TextView) view.findViewById(R.id.donate_count_text)).setText(Html
				.fromHtml("x "
						+ "<font color='"
						+ getString(R.string.donate_item_text_color) + "'>"
						+ count + "</font>" + donateType.getUnit()));

		((TextView) view.findViewById(R.id.donate_price)).setText(Html
				.fromHtml(count
						+ donateType.getUnit()
						+ donateType.getClazz()
						+ "=<font color='"
						+ getString(R.string.donate_item_text_color) + "'>"
						+ (count * donateType.getPrice()) + "</font>"
						+ getString(R.string.coin)));

		TextView userText = (TextView) view.findViewById(R.id.item_username);
		TextView createText = (TextView) view.findViewById(R.id.donate_time);
		String userName = JsonUtil.getString(data, "userName");
		String createTime = JsonUtil.getString(data, "createTime");
		userText.setText("赠送人：" + userName);
		createText.setText(createTime);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_close) {
			listener.close();
		} else if (view.getId() == R.id.donate_view_do) {
			listener.goDonate();
		}
	}

	public void setListener(IDonateDialogViewListener listener) {
		this.listener = listener;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

}
