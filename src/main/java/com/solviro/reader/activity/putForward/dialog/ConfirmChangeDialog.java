/*
 * Shows a non-cancelable confirmation sheet, anchored to the bottom of the screen, for converting
 * a bean balance into money, with the figures taken from the result of a ForwardBean. The
 * constructor sets up the window and then calls initView, so the bean must be stored before
 * initView runs. Clicking submit passes control to a SureListener set through setSureListener, but
 * only when the transfer amount is above zero; otherwise a short toast is shown. The dialog never
 * dismisses itself on submit and leaves that to the listener.
 */
package com.solviro.reader.activity.putForward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.putForward.ForwardBean;

public class ConfirmChangeDialog extends Dialog {


    private Context context;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_beans)
    TextView tvBeans;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    private SureListener listener;

    ForwardBean forwardBean;

    /**
     * With setCancelable(false), back presses and taps outside the sheet do not close it, so only
     * the close icon or the caller can dismiss it.
     */
    public ConfirmChangeDialog(@NonNull Context context, ForwardBean forwardBean) {
        super(context, R.style.res_dialog_bottom_style);
        setCancelable(false);
        this.context = context;
        this.forwardBean=forwardBean;


        // The window settings are applied before setContentView so the sheet spans the full screen
        // width, sits on the bottom edge with no decor padding, and is only as tall as its
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();

    }


    private void initView() {
        setContentView(R.layout.dg_confirm_change);
        ButterKnife.bind(this);
        // With a null bean, the text views keep whatever the layout declares and the submit
        // background is left unchanged. The ratio gets a fixed unit suffix, so a ratio of 100
        // reads 100黑豆=1元.
        if (forwardBean!=null){
            tvBeans.setText(String.valueOf(forwardBean.getResult().getTotalShell()));
            tvChange.setText(String.valueOf(forwardBean.getResult().getRatio())+"黑豆=1元");
            tvMoney.setText(String.valueOf("￥"+forwardBean.getResult().getTransMoney()));
            tvBalance.setText(String.valueOf("剩余黑豆：" + forwardBean.getResult().getLeftShell()));

            // Orange marks an amount that can be converted, and gray marks zero or less;
            // onViewClicked repeats this same test on every click.
            if (forwardBean.getResult().getTransMoney()>0){
                tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_orange_p));
            }else {
                tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_bg_conner));
            }
        }
    }


    @OnClick({R.id.iv_finish, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.tv_submit:
                // If no listener has been set, the click does nothing even when the amount is
                // positive.
                if (forwardBean.getResult().getTransMoney()>0){
                    if (listener != null) {
                        tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_orange_p));

                        listener.onSure();
                    }
                }else{
                    tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_bg_conner));
                    Toast.makeText(context, "转换金额不足", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    public void setSureListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        void onSure();
    }


}
