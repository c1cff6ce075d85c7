/*
 * Gift-coin screen that hosts GiveCoinFragment for the coin list and offers a help page and a
 * redeem-code dialog. The fragment reports through OnModelBackListener whether code exchange is
 * open, and showExchange then shows or hides the exchange entry. Tapping that entry opens the
 * dialog. Its confirm button checks the code length and calls exchangeCommand. The dialog is kept
 * in a field so the network callback can dismiss it after a successful redemption.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.web.WebBrowserActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.ModelCallback;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.NetConst;

import java.util.HashMap;
import java.util.Map;

public class GiveCoinActivity extends BaseFragmentActivity implements GiveCoinFragment.OnModelBackListener {

	GiveCoinFragment giveCoinFragment;
	/**
	 * Holds the dialog most recently shown by showInputCommandDialog, and exchangeCommand's
	 * success path dismisses whatever is stored here.
	 */
	AlertDialog inputCommandDialog;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, GiveCoinActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_give_coin);
		View rootView = findViewById(R.id.root);
		setToolBarHeight(rootView, findViewById(R.id.toolbar), "我的赠币");

		if (savedInstanceState == null) {
			giveCoinFragment = new GiveCoinFragment();
			// The listener is attached before the fragment is added, so the fragment's first
			// search reply can already toggle the exchange entry.
			giveCoinFragment.setOnModelBackListener(this);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content, giveCoinFragment)
					.commitAllowingStateLoss();
		}
		View viewHelp = rootView.findViewById(R.id.img_help);
		// img_help may be absent from the layout, and the null check lets the screen work without
		// it.
		if (viewHelp != null) {
			viewHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebBrowserActivity.start(GiveCoinActivity.this,
							NetConst.HOST + "/html/zb/index.html", null, null);

				}
			});
		}
		rootView.findViewById(R.id.tv_zengbi_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInputCommandDialog();

			}
		});
	}

	/**
	 * 输入兑换口令弹窗
	 */
	final void showInputCommandDialog() {
		View exchangeCommand = View.inflate(this, R.layout.dialog_exchange_command, null);

		ImageView imageView_close = (ImageView) exchangeCommand.findViewById(R.id.iv_close);
		LinearLayout layout_input_text = (LinearLayout) exchangeCommand.findViewById(R.id.ll_input);
		final EditText editText_input = (EditText) exchangeCommand.findViewById(R.id.et_input_command);
		TextView textView_real = (TextView) exchangeCommand.findViewById(R.id.tv_btn_done);
		TextView textView_where_get = (TextView) exchangeCommand.findViewById(R.id.tv_exchange_intro);

		layout_input_text.setVisibility(View.VISIBLE);
		textView_where_get.setVisibility(View.VISIBLE);

		// The dialog is built non-cancelable, so back presses and outside taps leave it open; only
		// the close icon or a successful redemption dismisses it.
		inputCommandDialog = new AlertDialog.Builder(this).setCancelable(false).setView(exchangeCommand).show();

		// With a transparent window background, the inflated layout's own drawable forms the
		// visible dialog frame.
		inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

		imageView_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCommandDialog.dismiss();
			}
		});

		textView_real.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed first, so "abc" padded with spaces still fails the 4-character
				// minimum; it only shows a toast and sends no request.
				String commandValue = editText_input.getText().toString().trim();
				if (commandValue.length() < 4) {
					Toast.makeText(GiveCoinActivity.this, "请输入正确的兑换口令", Toast.LENGTH_SHORT).show();
					return;
				}

				exchangeCommand(commandValue);

			}
		});

		textView_where_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebBrowserActivity.start(GiveCoinActivity.this,
						NetConst.HOST + "/html/actv/zb/exchange.html?deviceId=" + ReaderApplication.getInstance().getImei(""), null, null);
			}
		});

	}

	/**
	 * 兑换口令
	 *
	 * @param commandValue 口令
	 */
	final void exchangeCommand(String commandValue) {
		final NetModel netModel = new NetModel();
		Map<String, String> params = new HashMap<>(16);
		params.put("commandName", commandValue);
		params.put("deviceId", ReaderApplication.getInstance().getImei(""));
		params.put("version", "duihuankouling");
		// The emulator check is sent as the text "true" or "false".
		params.put("isModelDevice", "" + new CheckSimulatorUtils().isEmulator(this));
		// The sign is the MD5 of the user id, the device id and a constant suffix joined by
		// underscores; for example, user 42 on device D hashes "42_D_" followed by that suffix.
		params.put("sign", MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_"
				+ ReaderApplication.getInstance().getImei("") + "_" + "<SIGN_SALT>"));

		final Gson gson = new Gson();
		netModel.doPost("/command/exchange", params, new ModelCallback() {
			@Override
			public void onSuccess(String responseString) {
				// An empty body is ignored: no toast appears and the dialog stays open.
				if (!TextUtils.isEmpty(responseString)) {
					CommandResultModelBean exchangeSuccessBean = gson.fromJson(responseString, CommandResultModelBean.class);
					// Gson yields null for a body that is JSON null, and that case is reported as
					// a wrong code.
					if (exchangeSuccessBean == null) {
						Toast.makeText(GiveCoinActivity.this, "此兑换口令错误\n请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
					// On success only the dialog closes and the coin list is not reloaded here; on
					// refusal the server's prompt is shown and the dialog stays open for another
					// try.
					if (exchangeSuccessBean.getResult().isIsRedeemSuccess()) {
						inputCommandDialog.dismiss();

					} else {
						Toast.makeText(GiveCoinActivity.this, exchangeSuccessBean.getResult().getPrompt(), Toast.LENGTH_SHORT).show();
					}


				}

			}

			@Override
			public void onFailed(String errorString) {
				Toast.makeText(GiveCoinActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});

	}


	/**
	 * Called by GiveCoinFragment after each parsed search reply, with the server's flag saying
	 * whether command exchange is open.
	 */
	@Override
	public void showExchange(boolean isShow) {
		findViewById(R.id.tv_zengbi_change).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
