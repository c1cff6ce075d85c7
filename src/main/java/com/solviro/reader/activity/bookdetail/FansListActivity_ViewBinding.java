/*
 * Binds FansListActivity's views: the constructor finds the indicator and pager by id, stores them
 * in the activity's fields and routes toolbar back-icon clicks to target.onClick. unbind undoes
 * all of this once and fails if called again.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class FansListActivity_ViewBinding implements Unbinder {
    private FansListActivity target;
    private View toolbarBackView;

    @UiThread
    public FansListActivity_ViewBinding(FansListActivity target) {
        // With no source given, views are searched from the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansListActivity_ViewBinding(final FansListActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType raises an error naming the field when the id is absent or the
        // view has another type.
        target.magic_indicator_fans = Utils.findRequiredViewAsType(source, R.id.magic_indicator_fans, "field 'magic_indicator_fans'", MagicIndicator.class);
        target.viewPager_fans = Utils.findRequiredViewAsType(source, R.id.viewPager_fans, "field 'viewPager_fans'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onClick'");
        this.toolbarBackView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so one tap
        // cannot finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FansListActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.magic_indicator_fans = null;
        target.viewPager_fans = null;
        // Clearing the listener drops the click handler, which captures the activity, from the
        // back view.
        this.toolbarBackView.setOnClickListener(null);
        this.toolbarBackView = null;
    }
}
