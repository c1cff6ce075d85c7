/*
 * Lets the user unbind a phone number in two server steps. Tapping the get-code button checks the
 * typed number and posts it RSA-encrypted to /mobile/send with from=unbind. Once the server
 * accepts, the unbind button is enabled and a 60-second countdown blocks repeat requests. The
 * unbind button posts the encrypted number and the typed code to /mobile/update?type=2. Both
 * requests run on StringSyncThread and answer through handleMessage, keyed by the message what,
 * which also closes the progress dialog opened when the request started.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
 * Acts as its own click and dialog-cancel listener; handler, syncThread, cancelThread and the
 * onDestory flag it uses come from BaseFragmentActivity.
 */
public class UnBindPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener,View.OnClickListener {

    private ProgressDialog pd;
    private EditText phoneNumView;
    private EditText codeNumView;

    private TextView registerSendBtn;
    TextView fetchPhoneCodeBtn;

    private String phoneNum;
    private String codeNum;
    /**
     * Gate checked by sendUnbindPhone; it stays false until a code request has been made, so
     * unbind is refused before any code was asked for.
     */
    private boolean sendBtnEnable = false;

    /**
     * The two what values route replies in handleMessage: 1 for the code request, 2 for the unbind
     * request.
     */
    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_UNBIND_SEND = 2;

    private CountDownTimer countDownTimer;
    /**
     * Kept apart from the inherited syncThread, which holds the code request, so onDestroy can
     * cancel the unbind request.
     */
    private StringSyncThread syncRegisterThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone);
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar),getString(R.string.text_unbind_phone));
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending unbind request when the screen goes away; handleMessage also drops
        // replies once onDestory is set.
        cancelThread(syncRegisterThread);
    }

    private void initViews(){
        phoneNumView = (EditText) findViewById(R.id.update_phone);
        codeNumView = (EditText) findViewById(R.id.update_phone_verify);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.update_phone_get_code);
        registerSendBtn = (TextView) findViewById(R.id.update_phone_btn);

        fetchPhoneCodeBtn.setOnClickListener(this);
        registerSendBtn.setOnClickListener(this);

        // Unbind starts disabled with its default label and is enabled only after the server
        // accepts a code request.
        setRegisterSendBtnAble(false, "");

    }

    private void setRegisterSendBtnAble(boolean enable,String text){
        registerSendBtn.setEnabled(enable);
        // A null or empty text falls back to the default label "解绑" (unbind).
        registerSendBtn.setText(StringUtil.strIsNull(text)?"解绑":text);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Backing out of the progress dialog cancels syncThread, which in this class only ever
        // carries the code request.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is torn down are dropped without touching views
        // or the dialog.
        if(onDestory){
            return false;
        }
        boolean isSuccess = false;
        // msg.obj is the raw response text; both request types report success in its boolean
        // "result" field.
        JSONObject response = JsonUtil.getJSONObject((String)msg.obj);
        switch (msg.what){
            case WHAT_FETCH_CODE:
                isSuccess = JsonUtil.getBoolean(response,"result");
                if(isSuccess){
                    onFetchCodeSuccess();
                }else{
                    onFetchCodeFailed(response);
                }
                break;
            case WHAT_UNBIND_SEND:
                isSuccess = JsonUtil.getBoolean(response,"result");
                if(isSuccess){
                    onUnbindSendSuccess(response);
                }else{
                    onRegisterSendFailed(response);
                }
                break;
        }
        // The dialog is dismissed after both success and failure, so every request must have
        // opened pd before its reply can arrive.
        pd.dismiss();
        return true;
    }

    private void onFetchCodeSuccess(){
        setRegisterSendBtnAble(true,"");
        sendBtnEnable = true;
        // Making the button unclickable blocks repeat code requests while the countdown label is
        // shown.
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText("60秒");
        // Any earlier countdown is cancelled first, so two timers never write the label at once.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to whole seconds, e.g. 59,987 ms left gives 59.987, which rounds to 60
                // and shows "60秒".
                int interval = (int)Math.round(millisUntilFinished / 1000.0D);
                fetchPhoneCodeBtn.setText(interval+"秒");
            }

            @Override
            public void onFinish() {
                // After 60 s the default label returns and the button can request a new code.
                setFetchPhoneCodeBtnEnable();
            }
        };
        countDownTimer.start();
    }

    final void setFetchPhoneCodeBtnEnable(){
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }
    private void onFetchCodeFailed(JSONObject jo){
        showError(jo);
    }

    private void onUnbindSendSuccess(JSONObject jo){
        showMessage(getString(R.string.unbind_phone_success));
        // Visitor state is cleared both in stored config and in the running application object.
        ConfigService.saveValue("visiterLogin",false);
        ReaderApplication.getInstance().setVisitor(false);

        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        ConfigService.saveValue("phoneNum",false);
        finish();
    }

    private void onRegisterSendFailed(JSONObject jo){
        showError(jo);
    }

    private void showMessage(String message){
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(int res){
        Toast.makeText(ReaderApplication.getContext(), res, Toast.LENGTH_SHORT).show();
    }

    private void showError(JSONObject jo){
        String msg = JsonUtil.getString(jo,"message");
        String code = JsonUtil.getString(jo,"code");
        // Server code "ac-62" shows a login prompt and logs out; any other failure shows the
        // server message, or "网络连接失败" (network connection failed) when it has none.
        if("ac-62".equals(code)){
            showMessage(R.string.login_before_unbind_phone);
            ReaderApplication.getInstance().logout(true);

        }else{
            showMessage(StringUtil.strIsNull(msg) ? "网络连接失败" : msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_phone_btn:
                sendUnbindPhone();
                break;
            case R.id.update_phone_get_code:
                fetchVerifyCode();
                break;
        }
    }

    private void fetchVerifyCode(){
        String phoneNum = phoneNumView.getText().toString().trim();

        // The number is checked locally before any request is sent.
        if(!Validation.mobileCheck(phoneNum)){
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        // A fresh helper is prepared with initKey before encrypt; only the phone number is
        // encrypted.
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();

        String url = "/mobile/send";
        Map<String,Object> params = new HashMap<>();
        params.put("mobile", helper.encrypt(phoneNum));
        params.put("from","unbind");
        syncThread = new StringSyncThread(handler,url, WHAT_FETCH_CODE,params);
        syncThread.execute(EnumMethodType.POST);

        // The flag opens as soon as the request starts, so the unbind check in sendUnbindPhone
        // does not wait for the server reply.
        sendBtnEnable = true;

        pd= ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    private void sendUnbindPhone(){
        // The checks run in order: a code was requested, a code was typed, then the number passes
        // telCheck.
        if(!sendBtnEnable){
            showMessage(getString(R.string.please_get_code_first));
            return;
        }

        phoneNum = phoneNumView.getText().toString().trim();
        codeNum = codeNumView.getText().toString().trim();
        if(StringUtil.strIsNull(codeNum)){
            showMessage(getString(R.string.please_input_code));
            return;
        }
        if(!Validation.telCheck(phoneNum)){
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }

        String url = "/mobile/update?type=2";
        Map<String,Object> params = new HashMap<>();

        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();

        params.put("mobile", helper.encrypt(phoneNum));
        // The verification code is sent as typed, unencrypted.
        params.put("code",codeNum);

        // Kept in its own field so onDestroy can cancel it.
        syncRegisterThread = new StringSyncThread(handler,url, WHAT_UNBIND_SEND,params);
        syncRegisterThread.execute(EnumMethodType.POST);
        pd= ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

}
