/*
 * Binds a phone number and password to a visitor account through a two-step SMS flow. The user
 * first asks for a verification code: the phone number is checked, RSA-encrypted and POSTed, and a
 * successful reply starts a 60-second countdown on the fetch button and enables the bind button.
 * The bind request sends the encrypted phone and password with the plain code. On success it
 * clears the visitor flags in ConfigService and ReaderApplication and returns RESULT_OK. Both
 * replies arrive in handleMessage, keyed by WHAT_FETCH_CODE or WHAT_REGISTER_SEND. Errors go
 * through showError, which logs out on server code "ac-62".
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游客用户绑定手机号码
 */
public class BindPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    private EditText phoneNumView;
    private EditText codeNumView;
    private EditText passView;
    private TextView registerSendBtn;
    /**
     * Gate checked by sendRegister. It becomes true when a code request is sent and again when the
     * code reply succeeds.
     */
    private boolean sendBtnEnable = false;
    /**
     * The bind request runs on this thread. The code request uses the syncThread field of the base
     * class.
     */
    private StringSyncThread syncRegisterThread;

    private ProgressDialog pd;
    private String phoneNum;
    private String codeNum;
    private String password;
    TextView fetchPhoneCodeBtn;
    private CountDownTimer countDownTimer;
    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_REGISTER_SEND = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_bind_phone));
        initViews();
    }

    private void initViews() {
        phoneNumView = (EditText) findViewById(R.id.register_phone);
        codeNumView = (EditText) findViewById(R.id.register_verify);
        passView = (EditText) findViewById(R.id.register_pass);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.register_get_code);
        registerSendBtn = (TextView) findViewById(R.id.register_btn);
        fetchPhoneCodeBtn.setOnClickListener(this);
        registerSendBtn.setOnClickListener(this);
        // The bind button starts disabled with the default label and is enabled only by
        // onFetchCodeSuccess.
        setRegisterSendBtnAble(false, "");
    }

    /**
     * able sets both the enabled state and the background colour. An empty or null btnText falls
     * back to the default label.
     */
    private void setRegisterSendBtnAble(boolean able, String btnText) {
        registerSendBtn.setEnabled(able);
        registerSendBtn.setBackgroundColor(ContextCompat.getColor(this, able ? R.color.login_bg_normal : R.color.brown_btn_disabled_bg));
        registerSendBtn.setText(StringUtil.strIsNull(btnText) ? "绑定" : btnText);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog stops the thread held in syncThread, which is the one
        // fetchVerifyCode assigns.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // onDestory is a flag of the base activity. Replies that arrive after destruction are
        // ignored, before any view or dialog is touched.
        if (onDestory) {
            return false;
        }
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_FETCH_CODE:
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {
                    onFetchCodeSuccess();
                } else {
                    onFetchCodeFailed(jsonObject);
                }
                break;
            case WHAT_REGISTER_SEND:
                result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {
                    onRegisterSendSuccess(jsonObject);
                } else {
                    onRegisterSendFailed(jsonObject);
                }
                break;
        }
        // The progress dialog is dismissed after either reply has been handled.
        pd.dismiss();
        return true;
    }

    /**
     * 验证码发送成功，开始倒计时
     */
    private void onFetchCodeSuccess() {
        // Enables binding and locks the fetch button so that no second code can be requested until
        // the timer ends.
        setRegisterSendBtnAble(true, "");
        sendBtnEnable = true;
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText("60秒");
        String text = "%d秒";
        // Cancels any earlier timer so two countdowns cannot write the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks each second for 60 s. For example, with 45,300 ms left the label shows "45秒",
        // because the integer division drops the remainder.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The timer can outlive the activity, so each callback checks onDestory before
                // touching views.
                if (onDestory) {
                    cancel();
                    return;
                }
                fetchPhoneCodeBtn.setText(String.format(text, millisUntilFinished / 1000));
            }

            public void onFinish() {
                if (!onDestory) {
                    // When the countdown ends, the fetch button gets its original text back and
                    // becomes clickable again.
                    setFetchPhoneCodeBtnEnable();
                }
            }
        };
        countDownTimer.start();
    }

    final void setFetchPhoneCodeBtnEnable() {
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }

    private void onFetchCodeFailed(JSONObject jsonObject) {
        showError(jsonObject);
    }

    private void onRegisterSendSuccess(JSONObject jsonObject) {
        showMessage(getString(R.string.bind_phone_success));
        // Marks the account as no longer a visitor, both in stored config and in the application
        // singleton, so other screens see the change.
        ConfigService.saveValue("visiterLogin", false);
        ConfigService.saveValueAsync("phone_number", phoneNumView.getText().toString());
        ConfigService.saveValue("phoneNum", true);
        ReaderApplication.getInstance().setVisitor(false);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onRegisterSendFailed(JSONObject jsonObject) {
        showError(jsonObject);
    }

    private void showMessage(String message) {
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(int messageRes) {
        Toast.makeText(ReaderApplication.getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

    private void showError(JSONObject jsonObject) {
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        // "ac-62" shows the login-first message and logs out with true. Otherwise the server
        // message is shown, or a fixed network-failure text when it is empty.
        if ("ac-62".equals(code)) {
            showMessage(R.string.login_before_bind_phone);
            ReaderApplication.getInstance().logout(true);
        } else {
            showMessage(StringUtil.strIsNull(message) ? "网络连接是失败" : message);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.register_btn:
                sendRegister();
                break;
            case R.id.register_get_code:
                fetchVerifyCode();
                break;
        }
    }

    private void fetchVerifyCode() {
        String phone = phoneNumView.getText().toString().trim();
        // The fetch step uses mobileCheck, while sendRegister validates with telCheck.
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        // 加密电话号码
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        // initKey must run before encrypt on each new helper.
        rsaCodeHelper.initKey();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", rsaCodeHelper.encrypt(phone));
        params.put("from", "sign");
        syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
        syncThread.execute(EnumMethodType.POST);
        // Sets the gate as soon as the request is sent, not only when it succeeds.
        sendBtnEnable = true;
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void sendRegister() {
        // Binding without a code request in this session only shows a prompt.
        if (!sendBtnEnable) {
            showMessage(getString(R.string.please_get_code_first));
            return;
        }
        phoneNum = phoneNumView.getText().toString().trim();
        codeNum = codeNumView.getText().toString().trim();
        password = passView.getText().toString().trim();
        // Checks run in this order: code present, phone valid, password valid. Only the first
        // failure is shown.
        if (StringUtil.strIsNull(codeNum)) {
            showMessage(getString(R.string.please_input_code));
            return;
        }
        if (!Validation.telCheck(phoneNum)) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (!Validation.pwdCheck(password)) {
            showMessage(getString(R.string.validate_pwd_failed));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        // Phone and password are RSA-encrypted. The verification code is sent as entered.
        params.put("mobile", rsaCodeHelper.encrypt(phoneNum));
        params.put("password", rsaCodeHelper.encrypt(password));
        params.put("code", codeNum);
        syncRegisterThread = new StringSyncThread(handler, "/mobile/bind", WHAT_REGISTER_SEND, params);
        syncRegisterThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

}
