/*
 * Shows a floating "add idea" bar fixed at 45 dp high, whose background and top padding switch
 * between two styles, and passes taps on the bar to an IdeaViewClickListener.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

/**
 * 想法布局视图
 */

public class IdeaView extends FrameLayout {

    LinearLayout floatLayout;
    TextView addIdeaView;
    IdeaViewClickListener ideaViewClickListener;

    public IdeaView(Context context) {
        super(context);
    }

    public IdeaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only once inflation finishes, so the lookups, the listener and the
        // fixed height are all set here.
        super.onFinishInflate();

        floatLayout = (LinearLayout) findViewById(R.id.ll_float_layout);
        addIdeaView = (TextView) findViewById(R.id.tv_add_idea);
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setIdeaViewClickListener must run before the
                // first tap.
                ideaViewClickListener.addIdeaClick();
            }
        });
        floatLayout.getLayoutParams().height = DensityUtil.dip2px(45);

    }

    /**
     * Uses the "down" background with 8 dp of top padding, while setFloatDown uses the other
     * background with 18 dp; which position each one suits is left to the caller.
     */
    public void setFloatUp() {
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg_down);
        floatLayout.setPadding(0, DensityUtil.dip2px(8), 0, 0);
    }

    public void setFloatDown() {
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg);
        floatLayout.setPadding(0, DensityUtil.dip2px(18), 0, 0);

    }

    public void setIdeaViewClickListener(IdeaViewClickListener ideaViewClickListener) {
        this.ideaViewClickListener = ideaViewClickListener;
    }


    public interface IdeaViewClickListener {
        public void addIdeaClick();
    }
}
