/*
 * A simple input dialog that shows a message, a text field and commit and cancel buttons. Cancel
 * always dismisses the dialog. Commit passes the typed text to the listener set through
 * setOnClickListener. Commit does not close the dialog on its own, so the listener decides whether
 * to call dismiss().
 */
package com.solviro.reader.activity.young;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.R;

public class EditDialog extends Dialog {
    private Button btnCommit;
    private TextView tvMessage;
    EditText etInput;
    Context context;
    /**
     * Null until setOnClickListener is called. While it is null, a commit tap does nothing.
     */
    CommitClickListener commitListener;

    public EditDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Clears the window background so that only the drawable of the inflated layout shows
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_edit, null);
        // A tap outside the dialog does not cancel it. The back key still can, because Dialog
        // stays cancelable by default.
        setCanceledOnTouchOutside(false);
        setContentView(view);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        etInput = (EditText) view.findViewById(R.id.et_input);
        btnCommit = (Button) view.findViewById(R.id.btn_commit);
        // Puts the button in its selected state, which a selector drawable in the layout can pick
        // up.
        btnCommit.setSelected(true);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitListener != null) {
                    // The text is read at tap time. An untouched field gives "" rather than null.
                    String msg = etInput.getText().toString();
                    commitListener.onClick(v, msg);
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String msg) {
        if (tvMessage != null)
            tvMessage.setText(msg);
    }

    public void setHint(String hint) {
        if (etInput != null) {
            etInput.setHint(hint);

        }
    }

    /**
     * A null or empty string leaves the label from the layout unchanged.
     */
    public void setBtnText(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            if (btnCommit != null) {
                btnCommit.setText(btnText);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns commit taps back into no-ops.
     */
    public void setOnClickListener(CommitClickListener commitListener) {
        this.commitListener = commitListener;
    }

    public interface CommitClickListener {
        void onClick(View v, String value);
    }
}
