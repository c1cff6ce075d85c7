/*
 * Asks the user to confirm withdrawing privacy consent, warning that the app can't be used
 * normally until consent is given again. onCreate loads the layout, dims the background, finds the
 * views and wires the three buttons to the OnPrivacyDialogClickListener. Confirm reports
 * onSureClick; cancel and the close icon report onCancelClick. The listener must be set before any
 * tap.
 */
package com.solviro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class PrivacyReturnDialog extends Dialog{
    private ImageView closex;
    private View dialog_item_divider;
    private TextView mDialogBtnCancelMsgTv, mDialogBtnSureMsgTv, mDialogTitleTv,tv_des;
    OnPrivacyDialogClickListener onPrivacyDialogClickListener;
    private Context mContext;

    public void setClickListener(OnPrivacyDialogClickListener onPrivacyDialogClickListener){
        this.onPrivacyDialogClickListener = onPrivacyDialogClickListener;
    }
    public PrivacyReturnDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_return_dialog);
        WindowManager.LayoutParams mWindowParams = getWindow().getAttributes();
        mWindowParams.dimAmount     = 0.7f;
        getWindow().setAttributes(mWindowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title);
        mDialogTitleTv.setText("隐私政策撤回提示");
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider  = (View) findViewById(R.id.dialog_item_divider);
        // This layout's close icon has the id close, not closex as in PrivacyDialog.
        closex  = (ImageView) findViewById(R.id.close);
        tv_des  = (TextView) findViewById(R.id.tv_des);
        // Outside touches are ignored, but unlike PrivacyDialog this dialog stays cancelable, so
        // the back key closes it without calling either listener method.
        setCanceledOnTouchOutside(false);
        initView();
        setNormalListener();
    }
    private void initView() {
        tv_des.setText("撤回后需要重新同意隐私政策，才能正常使用APP");
    }
    private void setNormalListener() {

        // All three handlers notify the listener before dismissing, so the callback runs while the
        // dialog is still showing.
        closex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyDialogClickListener.onCancelClick();
                dismiss();
            }
        });
        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyDialogClickListener.onSureClick();
                dismiss();
            }
        });
        mDialogBtnCancelMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyDialogClickListener.onCancelClick();
                dismiss();
            }
        });
    }

    /**
     * onSureClick confirms the withdrawal; onCancelClick covers both the cancel button and the
     * close icon.
     */
    public interface OnPrivacyDialogClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
