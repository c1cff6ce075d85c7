/*
 * Builds a three-field password form in code and forwards the raw text of all three fields on OK.
 * It does no comparison or length check itself, so matching the two new entries and any other
 * rules are left to the listener.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

/**
 * Password change form of the account page: old password and the new one twice, handed to the
 * target fragment (or the activity) as OnChangePasswordOkClickListener, which checks and sends
 * them.
 */
public class ChangePassWordDialog extends DialogFragment {

    /**
     * Looked up on the target fragment first, then on the host activity. If neither implements it,
     * OK does nothing.
     */
    public interface OnChangePasswordOkClickListener {
        void clickChangePasswordOk(String oldPassword, String newPassword1, String newPassword2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText oldView = passwordField(layout, R.string.change_password_old_hint);
        final EditText newView1 = passwordField(layout, R.string.change_password_new_hint);
        final EditText newView2 = passwordField(layout, R.string.change_password_repeat_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.change_password_dialog_title)
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object listener = getTargetFragment() != null ? getTargetFragment() : getActivity();
                        // None of the values is trimmed, so leading or trailing spaces reach the
                        // listener as typed.
                        if (listener instanceof OnChangePasswordOkClickListener) {
                            ((OnChangePasswordOkClickListener) listener).clickChangePasswordOk(
                                    oldView.getText().toString(), newView1.getText().toString(),
                                    newView2.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private EditText passwordField(LinearLayout layout, int hint) {
        EditText field = new EditText(getActivity());
        field.setSingleLine(true);
        field.setHint(hint);
        // The password variation masks the input. All three fields get it through this helper,
        // which also appends each field in call order, giving old, new and repeat from top to
        // bottom.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(field);
        return field;
    }
}
