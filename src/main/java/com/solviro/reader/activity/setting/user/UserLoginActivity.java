/*
 * Login screen with three routes that share one flow: password login posts the RSA-encrypted
 * account and password, visitor login posts an empty form, and QQ login posts the openid and
 * access token from QQ authorization. Each stores its request in syncThread and shows the progress
 * dialog pd; the answer comes to handleMessage, which dismisses the dialog, checks the "result"
 * flag, stores the login through setNormLogin or setVisitorLogin, returns RESULT_CODE_LOGIN and
 * finishes. E-mail sign-up is shown in place as a fragment instead of the form, and the back key
 * returns to the form; phone sign-up runs as its own activity and its success also ends this
 * screen.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录: account (phone or e-mail) and password, QQ or WeChat, or visitor login. Phone sign-up,
 * e-mail sign-up and password reset start from here. A successful login answers the caller with result code 1.
 * Opened from teen mode ("key_from_young") only a real account may log in.
 */
public class UserLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * what codes tell handleMessage which login the response belongs to; QQ and password logins
     * are stored the same way.
     */
    private static final int WHAT_LOGIN = 1;
    private static final int WHAT_VISITOR_LOGIN = 2;
    private static final int WHAT_THIRDPART_LOGIN = 3;
    /**
     * Lets onActivityResult recognise the return from the phone sign-up screen.
     */
    private static final int REQUEST_CODE_REGISTER_PHONE = 100;

    /**
     * Result code the caller receives after any successful login, including one through phone
     * sign-up.
     */
    public static final int RESULT_CODE_LOGIN = 1;

    private EditText accountView;
    private EditText passwordView;
    private View formLayout;
    private View registerLayout;
    /**
     * One dialog field shared by all three routes; handleMessage dismisses whichever was shown
     * last.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), getString(R.string.login));

        accountView = (EditText) findViewById(R.id.et_login_account);
        passwordView = (EditText) findViewById(R.id.et_login_password);
        formLayout = findViewById(R.id.layout_login_form);
        registerLayout = findViewById(R.id.layout_login_register);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        findViewById(R.id.tv_login_register_phone).setOnClickListener(this);
        findViewById(R.id.tv_login_register_email).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_weixin).setOnClickListener(this);
        View visitorView = findViewById(R.id.tv_login_visitor);
        // Opened from teen mode, the visitor button is hidden and gets no listener, so only an
        // account can log in.
        if (getIntent().getBooleanExtra("key_from_young", false)) {
            visitorView.setVisibility(View.GONE);
        } else {
            visitorView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_submit:
                login();
                break;
            case R.id.tv_login_register_phone:
                startActivityForResult(new Intent(this, RegisterPhoneActivity.class), REQUEST_CODE_REGISTER_PHONE);
                break;
            case R.id.tv_login_register_email:
                // E-mail sign-up stays inside this activity instead of opening a new screen.
                showRegister();
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, PasswordForgetActivity.class));
                break;
            case R.id.tv_login_visitor:
                visitorLogin();
                break;
            case R.id.tv_login_qq:
                qqLogin();
                break;
            case R.id.tv_login_weixin:
                // 微信登录需要装有微信
                if (!new WeiXinUtil(this).isWXAppInstalledAndSupported()) {
                    Toast.makeText(this, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void login() {
        // The network check comes before any input is read, so no field is marked while offline.
        if (!isNetworkConnected()) {
            Toast.makeText(this, R.string.network_unavaliable, Toast.LENGTH_SHORT).show();
            return;
        }
        String account = accountView.getText().toString().trim();
        // Both values are trimmed, so a password of only spaces counts as empty and surrounding
        // spaces are never sent.
        String password = passwordView.getText().toString().trim();
        if (StringUtil.strIsNull(account)) {
            accountView.requestFocus();
            Toast.makeText(this, R.string.account_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.strIsNull(password)) {
            passwordView.requestFocus();
            Toast.makeText(this, R.string.pwd_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // Like the sign-up, the account and password travel RSA-encrypted.
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        // A fresh helper is set up per login, with initKey called before any encrypt.
        rsaCodeHelper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("name", rsaCodeHelper.encrypt(account));
        params.put("password", rsaCodeHelper.encrypt(password));
        // Any request still held in syncThread is cancelled before the field is reused for this
        // one.
        cancelThread(syncThread);
        syncThread = new LoginSyncThread(handler, "/accounts/login/encode", WHAT_LOGIN, params);
        syncThread.execute(EnumMethodType.POST);
        // The dialog is cancelable, but nothing here ties its dismissal to the request, so
        // handleMessage still runs when the answer comes.
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.loading_wait), true, true);
    }

    private void visitorLogin() {
        if (!isNetworkConnected()) {
            Toast.makeText(this, R.string.network_unavaliable, Toast.LENGTH_SHORT).show();
            return;
        }
        cancelThread(syncThread);
        // The device is known to the server by the "inf" cookie that every request carries.
        syncThread = new LoginSyncThread(handler, "/accounts/visitor/login", WHAT_VISITOR_LOGIN, new HashMap<String, Object>());
        syncThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.loading_wait), true, true);
    }

    /**
     * QQ 授权后，用 openid 和 access_token 登录（没有账号的 QQ 用户由服务器建号）
     */
    private void qqLogin() {
        if (!isNetworkConnected()) {
            Toast.makeText(this, R.string.network_unavaliable, Toast.LENGTH_SHORT).show();
            return;
        }
        new TencentUtil(this).login(this, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Only openid and access_token are taken from the QQ response, with "from" naming
                // the TENCENT third party.
                JSONObject json = (JSONObject) response;
                Map<String, Object> params = new HashMap<>();
                params.put("from", EnumThirdpartType.TENCENT.getValue());
                params.put("openid", JsonUtil.getString(json, "openid"));
                params.put("accessToken", JsonUtil.getString(json, "access_token"));
                // Same cancel-then-replace order as the other routes, so all three share
                // syncThread.
                cancelThread(syncThread);
                syncThread = new LoginSyncThread(handler, "/accounts/login/thirdpart", WHAT_THIRDPART_LOGIN, params);
                syncThread.execute(EnumMethodType.POST);
                pd = ProgressDialog.show(UserLoginActivity.this, getString(R.string.dialog_title), getString(R.string.loading_wait), true, true);
            }

            @Override
            public void onError(UiError error) {
                // QQ errors and cancels only show a toast; no request is sent and no dialog is
                // shown.
                Toast.makeText(UserLoginActivity.this, "QQ授权失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(UserLoginActivity.this, "已取消QQ登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRegister() {
        // RegisterFragment is added only the first time; later calls just swap visibility, so what
        // was typed stays.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_login_register);
        if (fragment == null) {
            // commitAllowingStateLoss lets the add go through even after the state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_login_register, new RegisterFragment())
                    .commitAllowingStateLoss();
        }
        formLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is dismissed before the destroy check, so it is closed even when the response
        // is dropped.
        if (pd != null) {
            pd.dismiss();
        }
        if (onDestory) {
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // A body that cannot be read as JSON is reported as a network failure.
        if (json == null) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Success here is the boolean "result" key; on failure the server message is shown, or
        // "登录失败" when it is empty.
        if (!JsonUtil.getBoolean(json, "result")) {
            String message = JsonUtil.getString(json, "message");
            Toast.makeText(this, StringUtil.strIsNull(message) ? "登录失败" : message, Toast.LENGTH_SHORT).show();
            return true;
        }
        switch (msg.what) {
            case WHAT_LOGIN:
            case WHAT_THIRDPART_LOGIN:
                setNormLogin(json);
                break;
            case WHAT_VISITOR_LOGIN:
                setVisitorLogin(json);
                break;
        }
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // The result is set before finish so the caller sees RESULT_CODE_LOGIN.
        setResult(RESULT_CODE_LOGIN);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A phone sign-up logs the new user in, so the login is done as well.
        if (requestCode == REQUEST_CODE_REGISTER_PHONE && resultCode == RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE) {
            setResult(RESULT_CODE_LOGIN);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the sign-up fragment is shown, back returns to the login form instead of closing
        // the screen.
        if (registerLayout.getVisibility() == View.VISIBLE) {
            registerLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }
}
