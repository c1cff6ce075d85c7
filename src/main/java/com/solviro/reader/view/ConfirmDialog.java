/*
 * Shows a centered gift dialog with a title, a coin count and a draw count taken from the
 * constructor. When the dialog is created, init inflates dialog_get_sign_gift, fills in the texts
 * and routes the close view to the caller's ClickListenerInterface.doCancel. setClicklistener must
 * be called before the close view is clicked.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmDialog extends Dialog {
    private Context context;
    private String title;
    private int coinNum, cardNum;

    /**
     * Values are only stored here. The views are filled in later through onCreate, so every value
     * must be passed at construction.
     */
    public ConfirmDialog(Context context, String title, int coinNum, int cardNum) {
        super(context, R.style.sign_dialog);
        this.context = context;
        this.title = title;
        this.coinNum = coinNum;
        this.cardNum = cardNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    TextView tvDialogTitle, tvDialogMoney, tvDialogTurn, tvInstructionCount;
    LinearLayout llDialog;
    View dialogClose;

    /**
     * onCreate runs this, so findViewById searches the content just inflated.
     */
    public void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_get_sign_gift, null));
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogMoney = findViewById(R.id.tv_dialog_money);
        tvDialogTurn = findViewById(R.id.tv_dialog_turn);

        dialogClose = findViewById(R.id.dialog_close);
        tvDialogTitle.setText(title);
        tvDialogMoney.setText("赠币 +" + coinNum);
        // A draw count of zero or less hides the draw line. Its text is still set below.
        if (cardNum <= 0) {
            tvDialogTurn.setVisibility(View.GONE);
        }
        tvDialogTurn.setText("抽奖 +" + cardNum);
        dialogClose.setOnClickListener(new clickListener());
        getWindow().setGravity(Gravity.CENTER);
    }

    private ClickListenerInterface clickListenerInterface;


    /**
     * Only the dialog_close id is handled. Clicks on other views do nothing.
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
     * Click target wired by the ButterKnife binding for the close view. Its body is empty.
     */
    @OnClick(R.id.dialog_close)
    public void onViewClicked() {
    }
}
