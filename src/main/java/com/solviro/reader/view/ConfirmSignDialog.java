/*
 * Shows a centered sign-in success dialog with a title, a "+coins" line and a description, all
 * passed to the constructor. When the dialog is created, init inflates dialog_sign_success, fills
 * in the texts and sends close clicks to the caller's ClickListenerInterface.doCancel. Set the
 * listener before the close view can be clicked.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmSignDialog extends Dialog {
    private Context context;
    private String title, des;
    private int coinNum;

    /**
     * Values are only stored here. init applies them when onCreate runs.
     */
    public ConfirmSignDialog(Context context, String title, int coinNum, String des) {
        super(context, R.style.sign_dialog);
        this.context = context;
        this.title = title;
        this.coinNum = coinNum;
        this.des = des;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    TextView tvDialogTitle, tvDialogMoney, tvDes;
    View dialogClose;

    /**
     * Runs from onCreate, after setContentView provides the views that findViewById returns.
     */
    public void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null));
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogMoney = findViewById(R.id.tv_dialog_money);
        dialogClose = findViewById(R.id.dialog_close);
        tvDes = findViewById(R.id.tv_des);
        tvDes.setText(des);
        tvDialogTitle.setText(title);
        // The coin line shows only a plus sign and the number, e.g. 20 becomes "+20".
        tvDialogMoney.setText("+" + coinNum);
        dialogClose.setOnClickListener(new clickListener());
        getWindow().setGravity(Gravity.CENTER);
    }

    private ClickListenerInterface clickListenerInterface;


    /**
     * Handles only dialog_close and ignores other ids.
     */
    class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_close:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public interface ClickListenerInterface {

        public void doCancel();
    }

    /**
     * Click target of the ButterKnife binding for the close view. Its body is empty.
     */
    @OnClick(R.id.dialog_close)
    public void onViewClicked() {
    }
}
