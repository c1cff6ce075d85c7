/*
 * A two-button confirmation dialog that shows a title and a message. Out of the box, cancel
 * dismisses the dialog and commit has no handler. Callers set texts through the setters and attach
 * behaviour with setOnClickListener, which can replace either button's handler.
 */
package com.solviro.reader.activity.young;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;

public class SolviroDialog extends Dialog {
    private TextView tvCommit;
    private TextView tvCancel;
    private TextView tvTitle, tvMessage;
    Context context;

    public SolviroDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_solviro, null);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.dialog_message);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // This default dismiss handler stays in place unless setOnClickListener supplies a cancel
        // listener. A replacement listener must call dismiss() itself if the dialog should close.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        // Selected state, so the layout's selector can style commit differently from cancel.
        tvCommit.setSelected(true);
    }

    public void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setMessage(String msg) {
        if (tvMessage != null)
            tvMessage.setText(msg);
    }

    /**
     * Each label is changed only when its text is non-empty. For example, ("", "OK") keeps the
     * cancel label and renames commit.
     */
    public void setBtnText(String cancelText, String commitText) {
        if (!TextUtils.isEmpty(cancelText)) {
            if (tvCancel != null) {
                tvCancel.setText(cancelText);
            }
        }
        if (!TextUtils.isEmpty(commitText)) {
            if (tvCommit != null) {
                tvCommit.setText(commitText);
            }
        }
    }

    /**
     * A null argument keeps that button's current handler. Passing a null cancel listener
     * therefore keeps the default dismiss.
     */
    public void setOnClickListener(View.OnClickListener cancelListener, View.OnClickListener commitListener) {
        if (cancelListener != null && tvCancel != null) {
            tvCancel.setOnClickListener(cancelListener);
        }
        if (commitListener != null && tvCommit != null) {
            tvCommit.setOnClickListener(commitListener);
        }
    }
}
