/*
 * Builds an alert from the widget_ios_dialog layout and fills its title, message and buttons
 * through setters that may be called in any order after construction. The constructor sets the
 * defaults: no title, an OK button with the system text that just dismisses, and no cancel button.
 * Calling a button setter again replaces that button's click handler, and a non-null listener
 * takes over dismissing.
 */
package com.solviro.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * iOS-style alert: a title, a message and a cancel / ok button pair. Each button calls its
 * listener with this dialog, and the listener decides whether to dismiss it.
 */
public class IOSDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;
    private View buttonDivider;

    public interface onOkClick {
        void onOkClick(IOSDialog iosDialog);
    }

    public interface onCancelClick {
        void onCancelClick(IOSDialog iosDialog);
    }

    public IOSDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, so these two lines
        // cannot be swapped; the layout's own title view takes the window title's place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_ios_dialog);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own background visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = (TextView) findViewById(R.id.ios_dialog_title);
        messageView = (TextView) findViewById(R.id.ios_dialog_message);
        okView = (TextView) findViewById(R.id.ios_dialog_ok);
        cancelView = (TextView) findViewById(R.id.ios_dialog_cancel);
        buttonDivider = findViewById(R.id.ios_dialog_button_divider);
        titleView.setVisibility(View.GONE);
        setOkButton(context.getString(android.R.string.ok), null);
        // Null text hides the cancel button and its divider, so a new dialog shows the OK button
        // alone.
        setCancelButton(null, null);
    }

    /**
     * An empty title hides the title line.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // The window has no title bar, so the title is written into the layout's view;
        // TextUtils.isEmpty also treats null as empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * A null listener makes the button just close the dialog.
     */
    public void setOkButton(CharSequence text, final onOkClick listener) {
        okView.setText(text);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed when a listener is given; the listener must call
                // dismiss on the dialog it receives to close it.
                if (listener != null) {
                    listener.onOkClick(IOSDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * An empty text hides the cancel button; a null listener makes it just close the dialog.
     */
    public void setCancelButton(CharSequence text, final onCancelClick listener) {
        boolean show = !TextUtils.isEmpty(text);
        cancelView.setText(text);
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The divider follows the cancel button, so a lone OK button has no divider beside it.
        buttonDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(IOSDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }
}
