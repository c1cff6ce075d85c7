/*
 * Runs the forgot-password screen, which offers two channels chosen with a radio group. The email
 * channel submits an address and a captcha. The phone channel first requests an SMS code, then
 * submits that code with a new password. Each submit encrypts the address, phone number or
 * password with a freshly initialised RSACodeHelper, posts the parameters through a
 * StringSyncThread and shows a progress dialog. The reply reaches handleMessage as a JSON string
 * tagged with a WHATE_ code, which picks the success or failure handler before the dialog is
 * dismissed. The phone submit is refused until a code request has succeeded, as tracked by
 * changePassBtnEnable.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordForgetActivity extends BaseFragmentActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener{

	/**
	 * Created anew by each of the three request methods and dismissed in handleMessage once their
	 * reply has been routed.
	 */
	private ProgressDialog progressDialog;
	EditText newPassView,phoneView;
	TextView fetchPhoneCodeBtn;
	ImageView iv_delete_phone,iv_delete_password,iv_delete_email;
	ImageView iv_visible_password;
	/**
	 * Tracks whether newPassView shows plain text. It starts false to match the masked field and
	 * is flipped only by the eye icon in onClick.
	 */
	private boolean isPasswordVisible;
	
	
	/**
	 * Message codes given to StringSyncThread and read back from msg.what in handleMessage, so
	 * each reply reaches the handler for the request that produced it.
	 */
	public static final int WHATE_FETCH_PHONE_CODE=1;
	public static final int WHATE_SEND_EMIAL=2;
	public static final int WHATE_CHANG_PASS_BY_PHONE=3;
	
	
	private View successView;
	private View contentView;
	private EditText verifyCodeEditText;
	private EditText phoneCodeView;
	private ImageView verifyImageView;
	EditText emailEditText;
	private View emailTab;
	private View phoneTab;
	private RadioGroup verifyChannelRG;

	/**
	 * One watcher with empty callbacks, shared by the email, phone and new-password fields;
	 * onDestroy removes it from all three.
	 */
	private TextWatcher et_watcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_forget);
		
		setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar), "忘记密码");
		
		initViews();

	}
	
	private void initViews() {
		successView = findViewById(R.id.layout_success);
		contentView = findViewById(R.id.layout_content);

		verifyChannelRG = (RadioGroup) findViewById(R.id.select_verify_channel);
		emailTab = findViewById(R.id.layout_forget_pass_email);
		phoneTab = findViewById(R.id.layout_forget_pass_phone);
		verifyChannelRG.clearCheck();
		// The screen always opens on the phone channel, checked in code rather than by a click.
		showPhoneTab();
		findViewById(R.id.radio_btn_verify_email).setOnClickListener(this);
		findViewById(R.id.radio_btn_verify_phone).setOnClickListener(this);
		
		verifyImageView = (ImageView) findViewById(R.id.img_verify);
		verifyCodeEditText = (EditText) findViewById(R.id.edit_verify);
		emailEditText=(EditText) findViewById(R.id.edit_email);
		findViewById(R.id.btn_send).setOnClickListener(this);
		verifyImageView.setOnClickListener(this);
		
		iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
		iv_delete_password = (ImageView) findViewById(R.id.iv_delete_password);
		iv_visible_password = (ImageView) findViewById(R.id.iv_visible_password);
		iv_delete_email=(ImageView) findViewById(R.id.iv_delete_email);
		phoneView = (EditText) findViewById(R.id.ver_text_phone);
		phoneCodeView = (EditText) findViewById(R.id.ver_text_code);
		newPassView = (EditText) findViewById(R.id.ver_text_pass);
		fetchPhoneCodeBtn = (TextView) findViewById(R.id.ver_text_get_code);
		findViewById(R.id.ver_btn_send).setOnClickListener(this);
		fetchPhoneCodeBtn.setOnClickListener(this);
		iv_delete_phone.setOnClickListener(this);
		iv_delete_password.setOnClickListener(this);
		iv_visible_password.setOnClickListener(this);
		iv_delete_email.setOnClickListener(this);
		et_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		emailEditText.addTextChangedListener(et_watcher);
		phoneView.addTextChangedListener(et_watcher);
		newPassView.addTextChangedListener(et_watcher);
		// Loads the first captcha, which also sets verifyTime before any email request can be
		// sent.
		refreshVerifyImage();
	}
	

	/**
	 * Timestamp of the captcha image most recently requested; changePassByEmail sends it as t
	 * together with the typed captcha code.
	 */
	private long verifyTime;
	private void refreshVerifyImage() {
		verifyTime = System.currentTimeMillis();
		// Putting the current time in the query gives each refresh a distinct URL, so ImageLoader
		// does not reuse an image cached under an earlier URL.
		String imgUrl = "http://captcha.example/ajax/auth/code?t="+verifyTime;
		LogUtil.logd("refreshVerifyImage", "refreshVerifyImage imgUrl=" + imgUrl);
		ImageLoader.getInstance().displayImage(imgUrl, verifyImageView);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelThread(syncThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the activity is being destroyed, the reply is dropped and false is returned,
		// leaving the views and the progress dialog untouched.
		if (onDestory) {
			return false;
		}
		
		// msg.obj carries the raw response text. Each branch reads its boolean result field, and
		// the failure handlers read an optional message field.
		JSONObject jsonObject=JsonUtil.getJSONObject((String)msg.obj);
		
		switch (msg.what) {
		case WHATE_FETCH_PHONE_CODE:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				onFetchCodeSuccess();
			}else {
				onFetchCodeFailed(jsonObject);
			}
			
			break;
		case WHATE_SEND_EMIAL:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				onSendSuccess();
			}else {
				onFailed(jsonObject);
			}
			
			break;
		case WHATE_CHANG_PASS_BY_PHONE:
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				onChangePassSuccess();
			}else {
				onChangePassFailed(jsonObject);
			}
			break;

		default:break;
		}
		
		// Runs after every branch, including unknown codes, so the dialog closes whatever the
		// outcome.
		progressDialog.dismiss();
		return true;
	}
	//发送邮件成功
	private void onSendSuccess() {
		// Swaps the form for the success panel; the email flow ends here without finishing the
		// activity.
		successView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		String str="邮件已发送,请尽快登录您的邮箱完成密码重置。";
		showMessage(str);
	}
	
	/**
	 * On an email-reset failure a new captcha is loaded and the typed captcha cleared. This only
	 * happens when StringUtil.strNotNull accepts the reply's message; otherwise the failure shows
	 * nothing.
	 */
	private void onFailed(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		if (StringUtil.strNotNull(message)) {
			showMessage(message);
			refreshVerifyImage();
			resetVerifyCodeEditText();
		}
	}
	
	/**
	 * Clears the captcha field, not the SMS code field. It leaves changePassBtnEnable as
	 * fetchPhoneCode set it, which is false.
	 */
	private void onFetchCodeFailed(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		if (StringUtil.strNotNull(message)) {
			showMessage(message);
			resetVerifyCodeEditText();
		}
	}
	
	//获取验证码成功
	private void onFetchCodeSuccess(){
		// Unlocks changePassByPhone. The flag stays true after the countdown ends, until the next
		// code request clears it.
		changePassBtnEnable = true;
		fetchPhoneCodeBtn.setClickable(false);
		fetchPhoneCodeBtn.setText("60秒");
		// Ticks every second for 60 seconds and shows the whole seconds left, truncated; for
		// example, 59400 ms left shows 59.
		new CountDownTimer(1000*60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 1000 == 1) {
                	fetchPhoneCodeBtn.setText(1 + "秒");
                } else {
                	fetchPhoneCodeBtn.setText((millisUntilFinished / 1000) + "秒");
                }
            }

            @Override
            public void onFinish() {
            	// Restores the label and makes the button clickable again, so a new code can be
            	// requested.
            	setFetchPhoneCodeBtnEnable();
            }
        }.start();
	}
	
    final void setFetchPhoneCodeBtnEnable() {
    	fetchPhoneCodeBtn.setText(R.string.register_get_code);
    	fetchPhoneCodeBtn.setClickable(true);
    }
    
    private void onChangePassFailed(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		if (StringUtil.strNotNull(message)) {
			showMessage(message);
			// Only the SMS code is cleared; the phone number and the new password stay as typed
			// for a retry.
			resetVerifyPhoneCodeEditText();
		}
	}
    
    private void onChangePassSuccess(){
    	this.showMessage("密码已修改成功，请重新登录");
    	this.finish();
    }
	
	private void showMessage(String str ){
		// Uses the application context rather than this activity, so the toast still shows after
		// finish() in onChangePassSuccess.
		Toast.makeText(ReaderApplication.getContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	private void resetVerifyCodeEditText() {
		if (verifyCodeEditText != null) {
			verifyCodeEditText.setText("");
		}
	}
	private void resetVerifyPhoneCodeEditText() {
		if (phoneCodeView != null) {
			phoneCodeView.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btn_send:
			changePassByEmail();
			break;
		case R.id.img_verify:
			refreshVerifyImage();
			break;
		case R.id.iv_delete_email:
			emailEditText.setText("");
			break;
		case R.id.iv_delete_password:
			newPassView.setText("");
			break;
		case R.id.iv_delete_phone:
			phoneView.setText("");
			break;
		case R.id.iv_visible_password:
			// With an empty field the toggle does nothing, so the icon and isPasswordVisible stay
			// as they were.
			if (TextUtils.isEmpty(newPassView.getText().toString())) { //密码输入框为空
				return;
			}
			if (isPasswordVisible) {
				iv_visible_password.setImageResource(R.drawable.mine_password_visible);
				isPasswordVisible = false;
				// Masking again sets the text class together with the password variation.
				// setSelection then puts the caret back at the end of the text.
				newPassView.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPassView.setSelection(newPassView.getText().toString().length());
			} else {
				iv_visible_password.setImageResource(R.drawable.mine_password_gone);
				isPasswordVisible = true;
				newPassView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				newPassView.setSelection(newPassView.getText().toString().length());
			}
			break;
		case R.id.radio_btn_verify_email:
			showEmailTab();
			break;
			
		case R.id.radio_btn_verify_phone:
			showPhoneTab();
			break;
			
		case R.id.ver_btn_send:
			changePassByPhone();
			break;
			
		case R.id.ver_text_get_code:
			fetchPhoneCode();
			break;
		default:
			break;
		}

	}

	private void showPhoneTab() {
		verifyChannelRG.clearCheck();
		verifyChannelRG.check(R.id.radio_btn_verify_phone);
		emailTab.setVisibility(View.GONE);
		phoneTab.setVisibility(View.VISIBLE);
	}
	
	private void showEmailTab() {
		verifyChannelRG.clearCheck();
		verifyChannelRG.check(R.id.radio_btn_verify_email);
		emailTab.setVisibility(View.VISIBLE);
		phoneTab.setVisibility(View.GONE);
	}
	
	
	/**
	 * Validates the email first, then the captcha, and stops at the first failure with focus on
	 * that field. Only the email is encrypted; the captcha code and verifyTime are sent as they
	 * are.
	 */
	private void changePassByEmail() {

		String emailStr = emailEditText.getText().toString().trim();
		if (!Validation.emailCheck(emailStr)) {
			emailEditText.requestFocus();
			showMessage(getString(R.string.please_input_email_error));
			return;
		}

		String verifyCode=verifyCodeEditText.getText().toString().trim();
		if (!Validation.verifyForgetCheck(verifyCode)) {
			verifyCodeEditText.requestFocus();
			showMessage(getString(R.string.please_input_verify_error));
			return;
		}

		// 提交数据
		RSACodeHelper helper=new RSACodeHelper();
		// initKey runs before encrypt. Each request builds its own helper, and no key state is
		// kept between requests.
		helper.initKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email",helper.encrypt(emailStr));
		params.put("code",verifyCode);
		params.put("t",verifyTime);
		// The reply returns to handleMessage through handler under WHATE_SEND_EMIAL.
		syncThread=new StringSyncThread(handler, "/accounts/forgot/encode", WHATE_SEND_EMIAL, params);
		syncThread.execute(EnumMethodType.POST);
		progressDialog=ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	private void changePassByPhone() {
		// Refuses the submit until a code request has succeeded since the last request was sent.
		if(!changePassBtnEnable){
			showMessage(getString(R.string.please_input_code));
			return;
		}
		String newPass= newPassView.getText().toString().trim();
		// Only the new password is validated here; the phone number and SMS code go out trimmed
		// but unchecked.
		if (!Validation.checkInputPassword(newPass)) {
			showMessage(getString(R.string.check_password_notify));
			return;
		}

		String phoneStr= phoneView.getText().toString().trim();
		String verifyPhoneCode= phoneCodeView.getText().toString().trim();
		RSACodeHelper helper=new RSACodeHelper();
		helper.initKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile",helper.encrypt(phoneStr));
		params.put("code",verifyPhoneCode);
		params.put("password",helper.encrypt(newPass));
		syncThread=new StringSyncThread(handler, "/mobile/modifypass", WHATE_CHANG_PASS_BY_PHONE, params);
		syncThread.execute(EnumMethodType.POST);
		progressDialog=ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}
	
	/**
	 * Validates the number with Validation.mobileCheck, then posts it encrypted with from set to
	 * forget. The success reply starts the 60-second countdown.
	 */
	private void fetchPhoneCode() {
		String phoneStr= phoneView.getText().toString().trim();
		if (!Validation.mobileCheck(phoneStr)) {
			showMessage(getString(R.string.please_write_right_phone_num));
			return;
		}
		RSACodeHelper helper = new RSACodeHelper();
		helper.initKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", helper.encrypt(phoneStr));
		params.put("from", "forget");
		syncThread=new StringSyncThread(handler, "/mobile/send", WHATE_FETCH_PHONE_CODE, params);
		syncThread.execute(EnumMethodType.POST);
		// Cleared before the reply arrives, so a phone submit is refused while a code request is
		// pending or after one fails.
		changePassBtnEnable = false;
		progressDialog=ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}
	
	private boolean changePassBtnEnable = false;
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the shared watcher from the three fields it was added to in initViews.
		if (et_watcher != null) {
			phoneView.removeTextChangedListener(et_watcher);
			newPassView.removeTextChangedListener(et_watcher);
			emailEditText.removeTextChangedListener(et_watcher);
		}
	}

}
