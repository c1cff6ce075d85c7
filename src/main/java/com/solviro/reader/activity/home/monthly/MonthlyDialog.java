/*
 * Shows a centred dialog in either rule mode or buy mode, chosen by the type passed to the
 * constructor. The constructor sets up the window and the layout before initView shows the
 * matching panel and wires the buttons. In rule mode the confirm button just closes the dialog. In
 * buy mode it calls the SureListener, which must be set beforehand and is left to dismiss the
 * dialog.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class MonthlyDialog extends Dialog {
    private TextView tvSure;
    Context context;
    int mType;
    public static final int RULE = 1;
    public static final int BUY = 2;
    private LinearLayout layoutBuy;
    private LinearLayout layoutRule;
    private TextView tvBuyNotice;
    public MonthlyDialog(@NonNull Context context, int type) {
        super(context);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not close it; only the close icon or the rule-mode confirm does.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dg_mothly);
        this.mType = type;
        initView();

    }

    private void initView() {
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvBuyNotice = (TextView) findViewById(R.id.tv_buy_notice);

        layoutBuy = (LinearLayout) findViewById(R.id.layout_buy);
        layoutRule = (LinearLayout) findViewById(R.id.layout_rule);
        // Both panels start hidden, so a type other than RULE or BUY shows neither of them.
        layoutBuy.setVisibility(View.GONE);
        layoutRule.setVisibility(View.GONE);
        if (mType == RULE) {
            layoutRule.setVisibility(View.VISIBLE);
        } else if (mType == BUY) {
            layoutBuy.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In buy mode the dialog stays open after the tap; if no listener is set, the tap
                // does nothing.
                if (mType == RULE) {
                    dismiss();
                } else {
                    if (sureListener != null) {
                        sureListener.onSure();
                    }
                }
            }
        });
        tvBuyNotice.setText(Html.fromHtml("本次购买仅限<font color='#DFBE96'> 包月频道内 </font> 的书籍免费阅读，无法阅读全部黑岩书籍；"));
    }

    SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onSure();
    }

}
