/*
 * Builds a single-line EditText dialog from the name given by setUsername and reports button
 * clicks to the listener from setListener, both of which are set before showing. OK passes the
 * trimmed text to ok only when StringUtil.strNotNull accepts it, and Cancel calls cancel. Without
 * a listener, both buttons only close the dialog.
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
 * Nickname editor, filled with the current name; ok(name) hands the trimmed new name to the
 * listener, which sends it and closes the dialog once the server accepts it.
 */
public class UserNameDialog extends DialogFragment {

    public interface IUserNameDialogListener {
        void ok(String username);

        void cancel();
    }

    private IUserNameDialogListener listener;
    private String username;

    public void setListener(IUserNameDialogListener listener) {
        this.listener = listener;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        // A single line keeps Enter from putting a newline into the name.
        input.setSingleLine(true);
        input.setHint(R.string.user_name_dialog_hint);
        if (StringUtil.strNotNull(username)) {
            input.setText(username);
            // Places the cursor at the end of the current name.
            input.setSelection(username.length());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.user_name_dialog_title)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, "  Tom " is sent as "Tom", while "   " trims to "" and the
                        // check below keeps it from being sent.
                        String name = input.getText().toString().trim();
                        // An empty name is not sent.
                        if (listener != null && StringUtil.strNotNull(name)) {
                            listener.ok(name);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                })
                .create();
    }
}
