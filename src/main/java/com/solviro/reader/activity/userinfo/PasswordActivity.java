/*
 * Changes the logged-in user's password. Three EditTexts hold the old, new and repeat passwords.
 * One shared TextWatcher shows or hides each field's clear and show-password icons depending on
 * whether the field is empty. ButterKnife binds the six icons into two arrays and routes their
 * clicks to onClick, while the submit button is wired by hand. changePassword validates the input,
 * RSA-encrypts all three values and POSTs them on a LoginSyncThread. handleMessage treats any
 * reply as the result of that request.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handle 密码修改
 */
public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    EditText passwordText;
    EditText passwordNewText;
    EditText passwordRepeatText;
    private ProgressDialog pd;
    private TextWatcher textWatcher;
    @BindViews({R.id.iv_delete_old_password, R.id.iv_delete_new_password, R.id.iv_delete_sure_password})
    ImageView[] deleteImages = new ImageView[3];      //新旧密码的删除按钮
    @BindViews({R.id.iv_display_old_password, R.id.iv_display_new_password, R.id.iv_display_sure_password})
    ImageView[] displayImages = new ImageView[3];     //新旧密码的可视按钮
    /**
     * true means the matching field currently shows its text in the clear. All three start false.
     */
    private boolean oldDisplay, newDisplay, repeatDisplay;  //新旧密码的可视与否

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password);
        // Must follow setContentView, because the bindings look up the icons in the window's
        // views.
        ButterKnife.bind(this);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.user_info_password));
        // The submit button is not among the @OnClick ids, so it is wired here and reaches the
        // same onClick.
        findViewById(R.id.button).setOnClickListener(this);
        passwordText = (EditText) findViewById(R.id.password);
        passwordNewText = (EditText) findViewById(R.id.password_new);
        passwordRepeatText = (EditText) findViewById(R.id.password_repeat);
        initListener();
    }

    private void initListener() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field shows its two icons and an empty one hides them, so clearing a
                // field also hides its buttons.
                if (s.length() != 0) {
                    // The Editable passed in is the field's own text object, so identity tells
                    // which field changed. Anything that matches neither the old nor the new field
                    // is treated as the repeat field.
                    if (s == passwordText.getText()) {
                        deleteImages[0].setVisibility(View.VISIBLE);
                        displayImages[0].setVisibility(View.VISIBLE);
                    } else if (s == passwordNewText.getText()) {
                        deleteImages[1].setVisibility(View.VISIBLE);
                        displayImages[1].setVisibility(View.VISIBLE);
                    } else {
                        deleteImages[2].setVisibility(View.VISIBLE);
                        displayImages[2].setVisibility(View.VISIBLE);
                    }
                } else {
                    if (s == passwordText.getText()) {
                        deleteImages[0].setVisibility(View.GONE);
                        displayImages[0].setVisibility(View.GONE);
                    } else if (s == passwordNewText.getText()) {
                        deleteImages[1].setVisibility(View.GONE);
                        displayImages[1].setVisibility(View.GONE);
                    } else {
                        deleteImages[2].setVisibility(View.GONE);
                        displayImages[2].setVisibility(View.GONE);
                    }
                }
            }
        };
        // One watcher serves all three fields, and onDestroy removes it from each.
        passwordText.addTextChangedListener(textWatcher);
        passwordNewText.addTextChangedListener(textWatcher);
        passwordRepeatText.addTextChangedListener(textWatcher);
    }

    @Override
    @OnClick({R.id.iv_display_old_password, R.id.iv_display_new_password, R.id.iv_display_sure_password
            , R.id.iv_delete_old_password, R.id.iv_delete_new_password, R.id.iv_delete_sure_password})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button:
                changePassword();
                break;
            case R.id.iv_display_old_password:
                // Toggling an empty field does nothing, which also keeps its flag unchanged.
                if (TextUtils.isEmpty(passwordText.getText().toString())) {
                    return;
                }
                changeNotify(oldDisplay, passwordText, displayImages[0], 0);
                break;
            case R.id.iv_display_new_password:
                if (TextUtils.isEmpty(passwordNewText.getText().toString())) {
                    return;
                }
                changeNotify(newDisplay, passwordNewText, displayImages[1], 1);
                break;
            case R.id.iv_display_sure_password:
                if (TextUtils.isEmpty(passwordRepeatText.getText().toString())) {
                    return;
                }
                changeNotify(repeatDisplay, passwordRepeatText, displayImages[2], 2);
                break;
            case R.id.iv_delete_old_password:
                // Setting empty text triggers the watcher, which then hides this field's icons.
                passwordText.setText("");
                break;
            case R.id.iv_delete_new_password:
                passwordNewText.setText("");
                break;
            case R.id.iv_delete_sure_password:
                passwordRepeatText.setText("");
                break;
        }
    }

    /**
     * display is the field's current state. true masks the text again, and false shows it. For
     * example, first click on the old field: oldDisplay is false, so the text becomes visible, the
     * icon changes to the "gone" image, and oldDisplay flips to true.
     */
    private void changeNotify(boolean display, EditText editText, ImageView imageView, int id) {
        if (display) {
            imageView.setImageResource(R.drawable.mine_password_visible);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type resets the cursor, so it is moved back to the end of the
            // text.
            editText.setSelection(editText.getText().toString().length()); // 移动光标到末尾
        } else {
            imageView.setImageResource(R.drawable.mine_password_gone);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setSelection(editText.getText().toString().length()); // 移动光标到末尾
        }
        // The flag arrived by value, so the matching field is flipped here by index. The index
        // must match the one used in onClick.
        switch (id) {
            case 0:
                oldDisplay = !oldDisplay;
                break;
            case 1:
                newDisplay = !newDisplay;
                break;
            case 2:
                repeatDisplay = !repeatDisplay;
                break;
        }
    }

    private void changePassword() {
        // Checks run in this order: network, old, new and repeat non-empty, new equals repeat,
        // then login. Each failure shows one message and stops.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            showError(getString(R.string.network_fail));
            return;
        }
        String old = passwordText.getText().toString();
        if (StringUtil.strIsNull(old)) {
            passwordText.requestFocus();
            showError("请输入旧密码");
            return;
        }
        String pwd1 = passwordNewText.getText().toString();
        if (StringUtil.strIsNull(pwd1)) {
            showError("请输入新密码");
            passwordNewText.requestFocus();
            return;
        }
        String pwd2 = passwordRepeatText.getText().toString();
        if (StringUtil.strIsNull(pwd2)) {
            passwordRepeatText.requestFocus();
            showError("请输入确认密码");
            return;
        }
        // Only the two new entries are compared. The old password is checked by the server.
        if (!pwd1.equals(pwd2)) {
            showError("两次新密码输入不一致");
            return;
        }
        // Without a login, the user is told and logged out before any request is made.
        if (!isLogin()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_LONG).show();
            ReaderApplication.getInstance().logout(true);
            return;
        }

        //加密发送的密码
        RSACodeHelper rsaCode = new RSACodeHelper();
        rsaCode.initKey();

        Map<String, Object> params = new HashMap<>();
        params.put("password", rsaCode.encrypt(old));
        params.put("password_new", rsaCode.encrypt(pwd1));
        params.put("password_repeat", rsaCode.encrypt(pwd2));
        // This thread is created without a message code, and handleMessage does not switch on
        // msg.what.
        syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", params);
        syncThread.execute(EnumMethodType.POST);
        // Cancelable progress dialog, closed in handleMessage.
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.loading_wait), true, true);
    }

    private void showError(String message) {
        if (message != null) {
            Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        if (pd != null) {
            pd.dismiss();
        }
        // result decides the branch. On failure, server code "ac-62" forces a logout, and
        // otherwise the server message is shown, or a fixed failure text when it is empty.
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            Toast.makeText(ReaderApplication.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if ("ac-62".equals(code)) {
                Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_LONG).show();
                ReaderApplication.getInstance().logout(true);
            } else {
                message = StringUtil.strIsNull(message) ? "密码修改失败" : message;
                Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared watcher from all three fields when the activity is destroyed.
        if (textWatcher != null) {
            passwordText.removeTextChangedListener(textWatcher);
            passwordNewText.removeTextChangedListener(textWatcher);
            passwordRepeatText.removeTextChangedListener(textWatcher);
        }
    }
}
