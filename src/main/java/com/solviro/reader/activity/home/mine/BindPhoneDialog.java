/*
 * Builds the phone-binding form in code: phone, password and code fields, plus a text button that
 * requests an SMS code. The request runs through StringSyncThread with this dialog's handler.
 * handleMessage then turns the reply into button text or an error toast. The OK button only
 * collects the three values and passes them on; nothing is sent to the server from here on OK.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone binding form of the account page: the dialog fetches the SMS code itself, then hands
 * number, new password and code to the target fragment (or the activity) as
 * OnBindPhoneOkClickListener, which sends the binding.
 */
public class BindPhoneDialog extends DialogFragment implements Handler.Callback {

    /**
     * Implemented by the target fragment or else the host activity. If neither implements it, OK
     * does nothing.
     */
    public interface OnBindPhoneOkClickListener {
        void clickBindPhoneOk(String phoneNumber, String newPswWord, String yzCode);
    }

    private TextView fetchPhoneCodeBtn;
    /**
     * Made with the default Handler constructor, so it delivers messages on the looper of the
     * thread that created the dialog, and handleMessage updates views there.
     */
    private final Handler handler = new Handler(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phoneView = field(layout, R.string.bind_phone_number_hint, InputType.TYPE_CLASS_PHONE);
        final EditText passwordView = field(layout, R.string.bind_phone_password_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText codeView = field(layout, R.string.bind_phone_code_hint, InputType.TYPE_CLASS_NUMBER);
        fetchPhoneCodeBtn = new TextView(getActivity());
        fetchPhoneCodeBtn.setPadding(20, 20, 20, 20);
        // Sets the first label and makes the button clickable. It must come after the button is
        // created, because it does nothing while the field is null.
        setFetchPhoneCodeBtnEnable();
        fetchPhoneCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchVerifyCode(phoneView.getText().toString().trim());
            }
        });
        layout.addView(fetchPhoneCodeBtn);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bind_phone_dialog_title)
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target fragment wins over the activity, so a fragment set as target
                        // gets the values even when the activity also implements the interface.
                        Object listener = getTargetFragment() != null ? getTargetFragment() : getActivity();
                        // Phone and code are trimmed, but the password is passed exactly as typed,
                        // spaces included.
                        if (listener instanceof OnBindPhoneOkClickListener) {
                            ((OnBindPhoneOkClickListener) listener).clickBindPhoneOk(
                                    phoneView.getText().toString().trim(), passwordView.getText().toString(),
                                    codeView.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private EditText field(LinearLayout layout, int hint, int inputType) {
        EditText field = new EditText(getActivity());
        field.setSingleLine(true);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    /**
     * The code is sent with the same "sign" purpose as the bind phone screen uses.
     */
    private void fetchVerifyCode(String phone) {
        // An invalid number is rejected locally with a toast, and no request is made.
        if (!Validation.mobileCheck(phone)) {
            Toast.makeText(getActivity(), R.string.please_write_right_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        // initKey is called before encrypt, and the mobile parameter holds only the encrypted
        // number.
        rsaCodeHelper.initKey();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", rsaCodeHelper.encrypt(phone));
        params.put("from", "sign");
        new StringSyncThread(handler, "/mobile/send", params).execute(EnumMethodType.POST);
        // Disabled until the reply arrives so repeated taps don't send several requests. A failure
        // re-enables it, while a success leaves it disabled.
        fetchPhoneCodeBtn.setClickable(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reply can arrive after the dialog is dismissed, and it is then dropped. Returning
        // true marks the message handled either way.
        if (fetchPhoneCodeBtn == null || !isAdded()) {
            return true;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(json, "message");
        if (JsonUtil.getBoolean(json, "result")) {
            fetchPhoneCodeBtn.setText(R.string.please_input_code);
        } else {
            // Falls back to a fixed network-failure text when the reply carries no message.
            Toast.makeText(getActivity(), StringUtil.strIsNull(message) ? "网络连接失败" : message,
                    Toast.LENGTH_SHORT).show();
            setFetchPhoneCodeBtnEnable();
        }
        return true;
    }

    /**
     * Lets the user ask for a code again.
     */
    public void setFetchPhoneCodeBtnEnable() {
        // Does nothing before onCreateDialog has built the button.
        if (fetchPhoneCodeBtn != null) {
            fetchPhoneCodeBtn.setText(R.string.register_get_code);
            fetchPhoneCodeBtn.setClickable(true);
        }
    }
}
