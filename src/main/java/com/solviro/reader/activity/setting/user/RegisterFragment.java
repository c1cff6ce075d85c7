/*
 * Registers an account from the email, password and nickname fields. onClick checks the network
 * and each field, then sign posts the fields to "/accounts/register" on a LoginSyncThread while a
 * progress dialog shows. handleMessage reads the reply as a JSON string. On success it saves the
 * email, applies the login through setNormLogin, fires one-time statistics events and closes the
 * activity. Otherwise it shows a network or server message.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private ProgressDialog progressDialog;
	private TextView emailView;
	private TextView passwordView;
	private TextView nameView;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
	                         Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_sign_register,
		                                   viewGroup, false);
		emailView = (TextView) view.findViewById(R.id.register_email);
		passwordView = (TextView) view.findViewById(R.id.register_password);
		nameView = (TextView) view.findViewById(R.id.register_nickename);

		view.findViewById(R.id.register_button).setOnClickListener(this);

		return view;
	}

	@Override
	public boolean handleMessage(Message message) {
		// The dialog is dismissed before the onDestory check, so it closes even when the fragment
		// is gone and the rest of the reply is ignored.
		progressDialog.dismiss();
		if (onDestory) {
			return false;
		}
		JSONObject object = JsonUtil.getJSONObject((String) message.obj);
		// On failure, the else branch tells two cases apart: a missing JSON object is shown as a
		// network failure, and a server reply has its "message" field shown as it is.
		if (JsonUtil.getBoolean(object, "result")) {
			Toast.makeText(getActivity(), R.string.success_register,
			               Toast.LENGTH_SHORT).show();
			ConfigService.saveValue("email", emailView.getText().toString());
			setNormLogin(object);
			// The config_ss flag makes the sign event fire once. After the first successful
			// registration the flag stays true, and later registrations skip both events. The
			// read_sign event and the config_srs flag follow only when config_sr was already set.
			if (!ConfigService.getBooleanValue("config_ss")) {
				ConfigService.saveValue("config_ss", true);
				StatService.onEvent(getActivity(), "sign", "注册", 1);
				if (ConfigService.getBooleanValue("config_sr")) {
					ConfigService.saveValue("config_srs", true);
					StatService.onEvent(getActivity(), "read_sign", "阅读注册", 1);
				}
			}
			getActivity().finish();
		} else {
			if (object == null) {
				Toast.makeText(getActivity(), R.string.network_fail,
				               Toast.LENGTH_SHORT).show();
			} else {
				String message2 = JsonUtil.getString(object, "message");
				Toast.makeText(getActivity(), message2,
				               Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	public void sign(String email, String password, String name) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);
		params.put("name", name);
		// The dialog is indeterminate and cancelable, so the user can close it while the request
		// keeps running.
		progressDialog = ProgressDialog.show(getActivity(),
		                                     getString(R.string.pre_register),
		                                     getString(R.string.panding_regiseter), true, true);
		syncThread = new LoginSyncThread(handler, "/accounts/register", params);
		syncThread.execute(EnumMethodType.POST);
	}

	@Override
	public void onClick(View view) {
		if (!isNetworkConnected()) {
			Toast.makeText(getActivity(), R.string.network_unavaliable,
			               Toast.LENGTH_SHORT).show();
			return;
		}
		String email = emailView.getText().toString();
		String password = passwordView.getText().toString();
		String name = nameView.getText().toString();
		// The checks run in order: email, password, nickname, then email format. The first failure
		// focuses its field, shows that field's rule toast and stops. For example, an empty
		// password with a filled email never reaches sign.
		if (email == null || "".equals(email)) {
			emailView.requestFocus();
			Toast.makeText(getActivity(), R.string.account_rule,
			               Toast.LENGTH_SHORT).show();
		} else {
			if (password == null || "".equals(password)) {
				passwordView.requestFocus();
				Toast.makeText(getActivity(), R.string.pwd_rule,
				               Toast.LENGTH_SHORT).show();
			} else {
				if (name == null || "".equals(name)) {
					nameView.requestFocus();
					Toast.makeText(getActivity(), R.string.nickname_rule,
					               Toast.LENGTH_SHORT).show();
				} else {
					if (Validation.emailCheck(email)) {
						sign(email, password, name);
					} else {
						emailView.requestFocus();
						Toast.makeText(getActivity(), R.string.account_rule,
						               Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
