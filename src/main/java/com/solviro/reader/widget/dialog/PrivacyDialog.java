/*
 * Shows a privacy notice that can't be closed by the back key or an outside touch, only by one of
 * its buttons. onCreate loads the layout, dims the background, finds the views, builds the notice
 * text with three tappable document links and wires the buttons to the
 * OnPrivacyDialogClickListener. The confirm button reports onSureClick; the cancel button and the
 * close icon report onCancelClick. setClickListener must be called before any button is tapped,
 * because the handlers call the listener without a null check.
 */
package com.solviro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BrowseUtil;
import com.solviro.reader.util.constant.URLConstant;

public class PrivacyDialog extends Dialog{
    private ImageView closex;
    private View dialog_item_divider;
    private TextView mDialogBtnCancelMsgTv, mDialogBtnSureMsgTv, mDialogTitleTv,tv_des;
    /**
     * Used for reading resources and for opening the linked documents with BrowseUtil.
     */
    Context mContext;
    OnPrivacyDialogClickListener onPrivacyDialogClickListener;

    public void setClickListener(OnPrivacyDialogClickListener onPrivacyDialogClickListener) {
        this.onPrivacyDialogClickListener = onPrivacyDialogClickListener;
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        WindowManager.LayoutParams mWindowParams = getWindow().getAttributes();
        mWindowParams.dimAmount     = 0.7f;
        getWindow().setAttributes(mWindowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title);
        mDialogTitleTv.setText("隐私保护提示");
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider  = (View) findViewById(R.id.dialog_item_divider);
        closex  = (ImageView) findViewById(R.id.closex);
        tv_des  = (TextView) findViewById(R.id.tv_des);
        // Together these leave the three buttons as the only way out, and each of them reports a
        // choice to the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        setNormalListener();
    }

    /**
     * Builds the description by appending to the text set from the string resource: three
     * bracketed document titles, each a ClickableSpan that opens its URL through BrowseUtil, then
     * a fixed paragraph on the app's functions and the device data that bundled third-party SDKs
     * may collect.
     */
    private void initView() {
        tv_des.setText(mContext.getResources().getString(R.string.message_privacy));
        SpannableString mSpan = new SpannableString("《用户协议》");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new BrowseUtil(mContext).normalBrowse(URLConstant.USER_PROTOCOL);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.linkColor = mContext.getResources().getColor(R.color.light_blue_3f7);    //设置超链接颜色
                ds.setUnderlineText(false);     //取消超链接的下划线
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link to exactly the bracketed title, so text appended
        // after it is not pulled into the clickable region.
        mSpan.setSpan(span,0,mSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(mSpan);


        SpannableString mSpan2 = new SpannableString("《隐私政策》");
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new BrowseUtil(mContext).normalBrowse(URLConstant.USER_PRIVACY_POLICY);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.linkColor = mContext.getResources().getColor(R.color.light_blue_3f7);    //设置超链接颜色
                ds.setUnderlineText(false);     //取消超链接的下划线
            }
        };
        mSpan2.setSpan(span2,0,mSpan2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(mSpan2);

        SpannableString mSpan3 = new SpannableString("《未成年个人信息保护规则》");
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new BrowseUtil(mContext).normalBrowse(URLConstant.USER_PRIVACY_RULES);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.linkColor = mContext.getResources().getColor(R.color.light_blue_3f7);    //设置超链接颜色
                ds.setUnderlineText(false);     //取消超链接的下划线
            }
        };
        mSpan3.setSpan(span3,0,mSpan3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(mSpan3);
        SpannableString mSpanx= new SpannableString("根据有关法律法规规定，本软件属于电子图书类型，基本业务功能为图书搜索、阅读、听书，拓展功能包括支付、社区。\n\n在您同意 App 隐私政策后，我们将在用户场景中初始化集成的第三方 SDK，可能会收集您的 Mac、IMEI、AndroidID、OAID、ICCID、IP 地址、传感器列表、剪切板数据、读写文件等信息，以实现 App 数据统计与安全防护，确保应用正常稳定运行。");
        tv_des.append(mSpanx);
        // Without LinkMovementMethod the ClickableSpans are drawn but taps on them never reach
        // their onClick.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setNormalListener() {
        // Confirm notifies the listener first and then dismisses, while the close icon and the
        // cancel button dismiss first and then notify.
        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyDialogClickListener.onSureClick();
                dismiss();
            }
        });

        closex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPrivacyDialogClickListener.onCancelClick();
            }
        });
        mDialogBtnCancelMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPrivacyDialogClickListener.onCancelClick();
            }
        });
    }

    /**
     * onSureClick reports agreement from the confirm button; onCancelClick reports refusal from
     * either the cancel button or the close icon.
     */
    public interface OnPrivacyDialogClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
