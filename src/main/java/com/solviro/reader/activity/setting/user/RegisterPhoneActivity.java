/*
 * Registers a new account from a mobile number, an SMS verification code and a password. The user
 * first requests a code. The phone number is validated, RSA-encrypted and posted on a
 * StringSyncThread, and each server reply returns through handleMessage, routed by the message's
 * what value. A successful code request sets sendCodeSucceed and starts a 60-second countdown on
 * the code button. The register button is enabled only while that flag and the agreement checkbox
 * are both true. Registering validates all three fields, posts them, and on success calls
 * setNormLogin with the reply, sets result 1001 and closes the screen.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过手机号注册
 */
public class RegisterPhoneActivity extends BaseFragmentActivity implements  DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Message what values that tell handleMessage whether a reply belongs to the code request or
     * to the register request.
     */
    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_REGISTER_SEND = 2;

    private TextView registerSendBtn;
    TextView fetchPhoneCodeBtn;
    private ProgressDialog pd;
    private CheckBox checkBox;
    EditText phoneNumView;
    private EditText codeNumView;
    EditText passView;
    /**
     * Assigned true only in onFetchCodeSuccess and never set back to false here; sendRegister
     * refuses to run while it is false.
     */
    private boolean sendCodeSucceed = false;
    private String phoneNum;
    private String codeNum;
    private String password;
    /**
     * Register requests use this thread, while code requests go through the inherited syncThread.
     */
    private StringSyncThread syncRegisterThread;

    /**
     * Result code returned to the calling activity after a successful registration.
     */
    public final static int RESULT_CODE_REGISTER_PHONE = 1001;
    private TextView textView_agreement;
    private View layout_ageement;
    private TextWatcher et_watcher;
    ImageView iv_display_password;
    ImageView iv_delete_phone;
    ImageView iv_delete_password;
    /**
     * Starts false and is flipped only by the eye icon, which swaps its image at the same time.
     */
    private boolean isPasswordVisible;

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_register_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.register_phone));
        initViews();
    }

    private void initViews() {
        phoneNumView = (EditText) findViewById(R.id.register_phone);
        codeNumView = (EditText) findViewById(R.id.register_verify);
        passView = (EditText) findViewById(R.id.register_pass);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.register_get_code);
        registerSendBtn = (TextView) findViewById(R.id.register_btn);

        iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
        checkBox = (CheckBox) findViewById(R.id.checkbox_agree);
        textView_agreement = (TextView) findViewById(R.id.textView_agreement);
        textView_agreement.getPaint().setAntiAlias(true);//抗锯齿
        textView_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        layout_ageement = findViewById(R.id.layout_agreement);
        iv_display_password = (ImageView) findViewById(R.id.iv_display_password);
        iv_delete_password = (ImageView) findViewById(R.id.iv_delete_password);
        //事件
        fetchPhoneCodeBtn.setOnClickListener(this);
        registerSendBtn.setOnClickListener(this);
        layout_ageement.setOnClickListener(this);
        textView_agreement.setOnClickListener(this);
        iv_display_password.setOnClickListener(this);
        iv_delete_phone.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);


        et_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // The same watcher instance is added to both fields so that onDestroy can remove it from
        // each.
        phoneNumView.addTextChangedListener(et_watcher);
        passView.addTextChangedListener(et_watcher);

        // The button starts disabled because no code has been sent yet.
        setRegisterSendBtnAble(false, "");
    }

    /**
     * A title that StringUtil.strIsNull rejects falls back to the default 注册 label.
     */
    private void setRegisterSendBtnAble(boolean isEnable, String title) {

        registerSendBtn.setEnabled(isEnable);
        registerSendBtn.setText(StringUtil.strIsNull(title) ? "注册" : title);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the request thread held in syncThread when a dialog reports cancellation.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction the reply is dropped and false is returned, so no views or dialogs are
        // touched.
        if (onDestory)
            return false;

        // The reply body arrives as a string in msg.obj; its boolean "result" field picks the
        // success or the failure handler.
        JSONObject j = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_FETCH_CODE:
                if (JsonUtil.getBoolean(j, "result"))
                    onFetchCodeSuccess();
                else
                    onFetchCodeFailed(j);
                break;
            case WHAT_REGISTER_SEND:
                if (JsonUtil.getBoolean(j, "result"))
                    onRegisterSendSuccess(j);
                else
                    onRegisterSendFailed(j);
                break;
            default:
                break;
        }
        // Dismisses the progress dialog opened when the request started, whatever the outcome.
        pd.dismiss();
        return true;
    }

    private void onFetchCodeSuccess() {
        // Register is enabled only if the agreement is already checked when the code arrives;
        // otherwise toggling the agreement row enables it later.
        setRegisterSendBtnAble(checkBox.isChecked(), "");
        sendCodeSucceed = true;
        // While the countdown runs the button ignores taps, so no second code can be requested
        // until it finishes or is cancelled.
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText("60秒");
        // Runs 60000 ms with 1000 ms ticks; integer division gives whole seconds, e.g. 59400 ms
        // left shows 59秒.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fetchPhoneCodeBtn.setText(millisUntilFinished / 1000 + "秒");
                // Unchecking the agreement mid-countdown disables register, restores the code
                // button and stops the timer, so a new code can be requested at once.
                if (!checkBox.isChecked()) {
                    setRegisterSendBtnAble(false, "");
                    setFetchPhoneCodeBtnEnable();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                setFetchPhoneCodeBtnEnable();
            }
        }.start();
        showMessage("验证码已发送，请注意查收");
    }

    /**
     * Restores the label from resources and re-enables taps; used when the countdown ends, when
     * the agreement is unchecked, and after a register request is sent.
     */
    final void setFetchPhoneCodeBtnEnable() {
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }

    private void onFetchCodeFailed(JSONObject j) {
        final String message = JsonUtil.getString(j, "message");
        // Prefers the server's message and falls back to a generic hint about the phone number.
        showError(StringUtil.strIsNull(message) ? "验证码获取失败，请检查手机号是否正确" : message);
    }

    private void onRegisterSendSuccess(JSONObject j) {
        showMessage("注册成功");
        // The reply JSON goes to setNormLogin before the result code is set and the activity
        // finishes.
        setNormLogin(j);
        setResult(RESULT_CODE_REGISTER_PHONE);
        JsonUtil.getString(j, "userId");
        finish();
    }

    private void onRegisterSendFailed(JSONObject j) {
        final String message = JsonUtil.getString(j, "message");
        showError(StringUtil.strIsNull(message) ? "注册失败，请检查验证码、手机号是否正确，密码是否符合要求" : message);
    }

    private void showMessage(String message) {
        // Uses the application context, so the toast can still show after the activity finishes
        // right after success.
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showError(String errorMessage) {
        // A null or empty message falls back to the generic 操作失败 text.
        showMessage(StringUtil.strIsNull(errorMessage) ? "操作失败！" : errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code: {
                fetchVerifyCode();
                break;
            }
            case R.id.register_btn: {
                sendRegister();
                break;
            }
            case R.id.layout_agreement: {//协议
                // The row flips the checkbox. Register becomes enabled only if the box is now
                // checked and a code was sent; for example, checked with no code yet keeps it
                // disabled.
                checkBox.setChecked(!checkBox.isChecked());
                boolean isLblEnable = checkBox.isChecked() && sendCodeSucceed;
                setRegisterSendBtnAble(isLblEnable ? true : false, "");
                break;
            }
            case R.id.textView_agreement://协议详情
                Intent intent = new Intent();
                // Opens the agreement page in LotteryActivity, passing the URL and title as the
                // loadUrl and title extras.
                intent.putExtra("loadUrl", Constants.ANDROID_URL_AGREEMENT);
                intent.putExtra("title", "注册协议");
                intent.setClass(this, LotteryActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_display_password:
                // The visibility toggle does nothing while the password field is empty.
                if (TextUtils.isEmpty(passView.getText().toString())) {
                    return;
                }
                if (isPasswordVisible) {
                    iv_display_password.setImageResource(R.drawable.mine_password_visible);
                    isPasswordVisible = false;
                    // Changing the input type moves the cursor, so the selection is put back at
                    // the end of the text after each switch.
                    passView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passView.setSelection(passView.getText().toString().length());

                } else {
                    iv_display_password.setImageResource(R.drawable.mine_password_gone);
                    isPasswordVisible = true;
                    passView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passView.setSelection(passView.getText().toString().length());

                }
                break;
            case R.id.iv_delete_phone:
                phoneNumView.setText("");
                break;
            case R.id.iv_delete_password:
                passView.setText("");
                break;
            default:
                break;
        }
    }

    private void fetchVerifyCode() {
        // Code requests check the trimmed number with mobileCheck, whereas sendRegister uses
        // telCheck.
        String phone = phoneNumView.getText().toString().trim();
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        // A new helper is created and its key initialised for each request before the number is
        // encrypted; "from" is sent as "sign".
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", rsaCodeHelper.encrypt(phone));
        params.put("from", "sign");
        syncThread = new StringSyncThread(handler, "/mobile/send",
                WHAT_FETCH_CODE, params);
        syncThread.execute(EnumMethodType.POST);
        // The dialog is shown after the request starts, and handleMessage dismisses it when the
        // reply arrives.
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void sendRegister() {
        // Registration needs a successful code request first, even if a code was typed in by hand.
        if (!sendCodeSucceed) {
            showMessage(getString(R.string.please_get_code_first));
            return;
        }
        phoneNum = phoneNumView.getText().toString().trim();
        codeNum = codeNumView.getText().toString().trim();
        // Values are trimmed before validation, so leading or trailing spaces in the password are
        // neither checked nor sent.
        password = passView.getText().toString().trim();
        if (StringUtil.strIsNull(codeNum)) {
            showMessage(getString(R.string.please_input_code));
            return;
        }
        // Checks run in a fixed order (code present, then phone, then password), and only the
        // first failure is reported.
        if (!Validation.telCheck(phoneNum)) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (!Validation.checkInputPassword(password)) {
            showMessage(getString(R.string.check_password_notify));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        // Phone and password are RSA-encrypted with a freshly initialised helper, while the
        // verification code is sent as plain text.
        params.put("mobile", rsaCodeHelper.encrypt(phoneNum));
        params.put("password", rsaCodeHelper.encrypt(password));
        params.put("code", codeNum);
        syncRegisterThread = new StringSyncThread(handler, "/accounts2/register/encode",
                WHAT_REGISTER_SEND, params);
        syncRegisterThread.execute(EnumMethodType.POST);
        // Resets the code button once the register request is sent.
        setFetchPhoneCodeBtnEnable();
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the watcher from both fields it was added to in initViews.
        if (et_watcher != null) {
            phoneNumView.removeTextChangedListener(et_watcher);
            passView.removeTextChangedListener(et_watcher);
        }
    }

}
