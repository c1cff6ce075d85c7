/*
 * Shows a non-cancelable sheet, anchored to the bottom of the screen, with an amount and a number
 * supplied by the caller, and reports a confirm click through SureListener. The constructor stores
 * both values and sizes the window before initView binds the views, because initView reads the
 * values immediately. Unlike ConfirmChangeDialog, submit has no amount check, and the dialog does
 * not dismiss itself.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;

public class ForwardDialog extends Dialog {


    private Context context;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private SureListener listener;

    int money;
    String number;
    /**
     * money is shown as plain decimal digits, so 50 displays as 50; number is shown unchanged, and
     * a null number leaves the text empty.
     */
    public ForwardDialog(@NonNull Context context,int money,String number) {
        super(context, R.style.res_dialog_bottom_style);
        setCancelable(false);
        this.context = context;
        this.money=money;
        this.number=number;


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
        setContentView(R.layout.dg_forward);
        ButterKnife.bind(this);

        tvMoney.setText(String.valueOf(money));
        tvNumber.setText(number);


    }


    @OnClick({R.id.iv_finish, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.tv_submit:
                // Without a listener, the submit click has no effect.
                if (listener != null) {
                    listener.onSure();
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
