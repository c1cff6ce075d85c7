/*
 * Builds a one-field dialog for editing the signature. The caller passes the current text with
 * setSign and a listener with setListener before showing it, and onCreateDialog fills an EditText
 * from that text. OK reports the trimmed text, Cancel reports cancelSign, and both are skipped
 * when no listener is set.
 */
package com.solviro.reader.activity.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

/**
 * Signature editor, filled with the stored signature; okSign hands the new text to the listener.
 */
public class SignDialog extends DialogFragment {

    public interface ISignDialogListener {
        void okSign(String sign);

        void cancelSign();
    }

    /**
     * Read at click time; when null, both buttons only close the dialog.
     */
    private ISignDialogListener listener;
    /**
     * Read once in onCreateDialog, so a change after the view is built does not reach the shown
     * text.
     */
    private String sign;

    public void setListener(ISignDialogListener listener) {
        this.listener = listener;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setHint(R.string.sign_dialog_hint);
        if (StringUtil.strNotNull(sign)) {
            input.setText(sign);
            // Puts the cursor after the last character so typing continues the old text.
            input.setSelection(sign.length());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sign_dialog_title)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Unlike UserNameDialog, an empty result is passed on too: input "  "
                            // reaches okSign as "".
                            listener.okSign(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancelSign();
                        }
                    }
                })
                .create();
    }
}
