/*
 * ButterKnife binding for FansWallFragment. The constructor, run by ButterKnife.bind, finds the
 * four annotated views in the inflated layout, assigns them to the fragment's fields and wires the
 * back button's click to onViewClicked. unbind reverses this by clearing those fields and the
 * click listener, and it may be called only once.
 */
package com.solviro.reader.activity.homepage.wall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FansWallFragment_ViewBinding implements Unbinder {
    private FansWallFragment target;
    private View view2131231599;

    @UiThread
    public FansWallFragment_ViewBinding(FansWallFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from the layout. The view is kept in a field
        // so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
        target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
        this.view2131231599 = view;
        view.setOnClickListener(new ImgToolbarBackClickListener(this, target));
        target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlTop'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansWallFragment target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgToolbarBack = null;
        target.textToolbarTitle = null;
        target.tvNum = null;
        target.rlTop = null;
        this.view2131231599.setOnClickListener(null);
        this.view2131231599 = null;
    }

    /**
     * A debounced click listener that forwards back-button clicks to the fragment's onViewClicked,
     * which finishes the host activity.
     */
    static class ImgToolbarBackClickListener extends DebouncingOnClickListener {
        final FansWallFragment_ViewBinding binding;

        final FansWallFragment target;

        ImgToolbarBackClickListener(FansWallFragment_ViewBinding binding, FansWallFragment target) {
            super();
            this.binding = binding;
            this.target = target;
        }

        @Override
        public void doClick(View p0) {
            target.onViewClicked();
        }
    }
}
