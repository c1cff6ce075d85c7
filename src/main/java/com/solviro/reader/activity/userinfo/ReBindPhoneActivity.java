/*
 * Changes the bound phone number in two requests that share handleMessage. fetchVerifyCode posts
 * the encrypted number with from=update, and success starts a 60-second countdown that locks the
 * code button. sendRebindPhone posts the encrypted number and the code; success saves the number
 * under "phone_number" in ConfigService, returns RESULT_OK and closes. Failures of both go to
 * showError, which logs the user out for code ac-62.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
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
 * Screen for changing the bound phone number: fetch an SMS code for the new number, then post the
 * number and code; on success the new number is stored for the user info screen.
 */
public class ReBindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_REBIND_SEND = 2;

    private ProgressDialog pd;
    private EditText phoneNumView;
    private EditText codeNumView;
    private TextView fetchPhoneCodeBtn;

    /**
     * Set when the rebind request is sent and read when it succeeds, so the saved number is the
     * one posted even if the field changes meanwhile.
     */
    private String phoneNum;
    private CountDownTimer countDownTimer;
    /**
     * The rebind request has its own field so onDestroy can cancel it; the code request uses the
     * inherited syncThread.
     */
    private StringSyncThread syncRebindThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_rebind_phone));
        phoneNumView = (EditText) findViewById(R.id.rebind_phone);
        codeNumView = (EditText) findViewById(R.id.rebind_phone_code);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.rebind_phone_get_code);
        fetchPhoneCodeBtn.setOnClickListener(this);
        findViewById(R.id.rebind_phone_btn).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled too, since it would otherwise keep updating the button after the
        // screen is gone.
        cancelThread(syncRebindThread);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rebind_phone_get_code:
                fetchVerifyCode();
                break;
            case R.id.rebind_phone_btn:
                sendRebindPhone();
                break;
        }
    }

    private void fetchVerifyCode() {
        String phone = phoneNumView.getText().toString().trim();
        // The code request checks the number with mobileCheck, while the rebind request uses
        // telCheck.
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", helper.encrypt(phone));
        params.put("from", "update");
        syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
        syncThread.execute(EnumMethodType.POST);
        // The three-argument show gives a dialog that cannot be cancelled, so it stays until
        // handleMessage dismisses it.
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void sendRebindPhone() {
        phoneNum = phoneNumView.getText().toString().trim();
        String codeNum = codeNumView.getText().toString().trim();
        if (!Validation.telCheck(phoneNum)) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (StringUtil.strIsNull(codeNum)) {
            showMessage(getString(R.string.please_input_code));
            return;
        }
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", helper.encrypt(phoneNum));
        params.put("code", codeNum);
        // type=1 travels in the query string while the number and code go in the form.
        syncRebindThread = new StringSyncThread(handler, "/mobile/update?type=1", WHAT_REBIND_SEND, params);
        syncRebindThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destroy the response is dropped before the dialog is touched.
        if (onDestory) {
            return false;
        }
        if (pd != null) {
            pd.dismiss();
        }
        JSONObject response = JsonUtil.getJSONObject((String) msg.obj);
        // Success is the boolean "result" key for both requests.
        boolean isSuccess = JsonUtil.getBoolean(response, "result");
        switch (msg.what) {
            case WHAT_FETCH_CODE:
                if (isSuccess) {
                    startCountDown();
                } else {
                    showError(response);
                }
                break;
            case WHAT_REBIND_SEND:
                if (isSuccess) {
                    // The number is saved before finishing, so the user info screen can read the
                    // new value.
                    ConfigService.saveValue("phone_number", phoneNum);
                    showMessage(getString(R.string.rebind_phone_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(response);
                }
                break;
        }
        return true;
    }

    private void startCountDown() {
        // Blocks further code requests until onFinish makes the button clickable again.
        fetchPhoneCodeBtn.setClickable(false);
        // Any running countdown is replaced, never run twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding instead of truncating makes the first tick show 60: about 59990 ms left
                // gives 59.99, rounded to "60秒".
                fetchPhoneCodeBtn.setText(Math.round(millisUntilFinished / 1000.0D) + "秒");
            }

            @Override
            public void onFinish() {
                fetchPhoneCodeBtn.setText(R.string.register_get_code);
                fetchPhoneCodeBtn.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    private void showMessage(String message) {
        // The application context lets the toast outlive this activity, which may finish right
        // after.
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showError(JSONObject jo) {
        String msg = JsonUtil.getString(jo, "message");
        // Code ac-62 shows the log-in-first message and logs the user out; other failures show the
        // server message, or "网络连接失败" when it is empty.
        if ("ac-62".equals(JsonUtil.getString(jo, "code"))) {
            showMessage(getString(R.string.login_before_update_phone));
            ReaderApplication.getInstance().logout(true);
        } else {
            showMessage(StringUtil.strIsNull(msg) ? "网络连接失败" : msg);
        }
    }
}
