/*
 * A non-cancelable, centered dialog that shows one picture sized from the screen width, with a
 * close control and a confirm control. The constructor accepts the picture either as a URL String,
 * loaded with Picasso, or as an Integer drawable resource. The size is computed before the layout
 * is set. initView runs last, so the picture view exists when its source and size are applied.
 * Confirm dismisses the dialog first and then calls the optional SureListener.
 */
package com.solviro.reader.activity.home.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.squareup.picasso.Picasso;

public class HomeShelfDialog extends Dialog  {

    private Context context;
    private String imageUrl;
    private int imageRes;
    SureListener  sureListener;
    int picWidth,picHeight;
    ImageView picView;
    public HomeShelfDialog(@NonNull Context context, Object objUrl) {
        super(context, R.style.res_dialog_bottom_style);
        this.context = context;
        getPicSize( context);
        // The back key and outside touches do not close the dialog; only the two controls in
        // initView do.
        this.setCancelable(false);
        // Any other object type, or null, sets neither field, so the picture stays blank.
        if (objUrl instanceof String)
            imageUrl = (String) objUrl;
        else if (objUrl instanceof Integer)
            imageRes = (Integer) objUrl;

        Window window = this.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dg_invate_friends);

        initView();
    }

    private void initView() {
        picView = (ImageView) findViewById(R.id.iv_pic);
        // A null or empty URL falls through to the resource. A resource of 0 means none, so
        // nothing is loaded.
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(context).load(imageUrl).into(picView);
        else if (imageRes != 0)
            picView.setImageResource(imageRes);
        setIvSize();
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) sureListener.onSure();
            }
        });
    }

    private void setIvSize() {
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.height = picHeight;
        layoutParams.width = picWidth;
        picView.setLayoutParams(layoutParams);
    }

    /**
     * Worked example: a 1080 px wide screen gives picWidth (int) 561.6 = 561, then picHeight (int)
     * (1.34 × 561 = 751.74) = 751.
     */
    private void getPicSize(Context context) {
        int width =  context.getResources().getDisplayMetrics().widthPixels;
        picWidth = (int) (0.52 * width);
        picHeight = (int) (1.34  * picWidth);

    }

    /**
     * The listener is read only when confirm is clicked, so it may be set after construction or
     * after show().
     */
    public void setSureListener(SureListener sureListener){
        this.sureListener = sureListener;
    }



    public interface SureListener {
        void onSure();
    }

}
