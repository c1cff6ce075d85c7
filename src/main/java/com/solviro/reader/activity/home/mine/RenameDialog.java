/*
 * Single-field nickname editor that passes the trimmed text to a listener on OK and does no
 * validation of its own.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.solviro.reader.R;

/**
 * Nickname editor of the account page. The new name goes to the target fragment (or the activity)
 * as OnRenameOkClickListenr; that listener closes the dialog once the server accepts the name.
 */
public class RenameDialog extends DialogFragment {

    public interface OnRenameOkClickListenr {
        void clickRenameOk(String newName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setHint(R.string.user_name_dialog_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rename_dialog_title)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target fragment is tried first, then the activity. Without an
                        // implementing listener the new name is dropped.
                        Object listener = getTargetFragment() != null ? getTargetFragment() : getActivity();
                        // Trimmed before it is passed on, so an all-space entry arrives as an
                        // empty string and the listener must handle that case.
                        if (listener instanceof OnRenameOkClickListenr) {
                            ((OnRenameOkClickListenr) listener).clickRenameOk(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
