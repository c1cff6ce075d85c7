/*
 * Builds and shows an IOSDialog with a title, a message and two buttons. The short overload fills
 * in 确定/取消 as the button text and makes the dialog cancelable.
 */
package com.solviro.reader.util;

import android.app.Activity;

import com.solviro.reader.widget.IOSDialog;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * 带"确定"和"取消"的提示框，按钮的处理由调用方决定(包括关闭对话框)
     */
    public static IOSDialog showAlertDialog(Activity activity, IOSDialog.onOkClick okClick,
                                            IOSDialog.onCancelClick cancelClick, String message, String title) {
        return showAlertDialog(activity, okClick, cancelClick, message, title, "确定", "取消", true);
    }

    /**
     * 提示框，按钮文字和能否取消由调用方指定
     */
    public static IOSDialog showAlertDialog(Activity activity, IOSDialog.onOkClick okClick,
                                            IOSDialog.onCancelClick cancelClick, String message, String title,
                                            String okText, String cancelText, boolean cancelable) {
        IOSDialog dialog = new IOSDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkButton(okText, okClick);
        dialog.setCancelButton(cancelText, cancelClick);
        dialog.setCancelable(cancelable);
        // Showing is skipped on a finishing activity. The configured dialog is still returned
        // unshown, so callers always get a non-null object.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
