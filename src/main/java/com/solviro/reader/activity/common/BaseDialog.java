/*
 * Subclasses that use the (Context, style) constructor can call show() without a fragment manager
 * of their own.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base for the app's fragment dialogs. A dialog made with the no-argument constructor is shown with
 * show(FragmentManager, String); one made with (Context, style) keeps its activity and the dialog
 * theme, and show() puts it on that activity's fragment manager.
 */
public class BaseDialog extends DialogFragment {

    private FragmentActivity activity;

    public BaseDialog() {
    }

    public BaseDialog(Context context, int style) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (FragmentActivity) context;
        // STYLE_NORMAL keeps the standard frame and title, and style is the theme resource applied
        // to the dialog.
        setStyle(STYLE_NORMAL, style);
    }

    public void show() {
        // The simple class name is the tag, so each subclass gets its own tag. activity is set
        // only by the (Context, style) constructor, which this call needs.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
