/*
 * Connects SignIndexActivity's annotated fields to views found under a source view, and sends
 * clicks on eleven of them to the activity's onViewClicked. The constructors do the lookups and
 * set the listeners. unbind then clears every field and removes every listener, and it may run
 * only once per binding.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SignIndexActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
     */
    private SignIndexActivity target;

    /**
     * Each of these fields keeps one view that got a click listener, so unbind can remove exactly
     * those listeners.
     */
    private View view2131231554;
    private View view2131231130;
    private View view2131231940;
    private View view2131232971;
    private View view2131233138;
    private View view2131233064;
    private View view2131232972;
    private View view2131233091;
    private View view2131233086;
    private View view2131232692;
    private View view2131231276;

    @UiThread
    public SignIndexActivity_ViewBinding(SignIndexActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignIndexActivity_ViewBinding(final SignIndexActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // and method in that error. castView then checks the type is ImageView.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131231554 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // re-enabled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one call.
        target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
        target.signRemindButton = Utils.findRequiredViewAsType(source, R.id.sign_remind_button, "field 'signRemindButton'", SwitchButton.class);
        // Stored as a plain View, so no cast is needed; taps here toggle the reminder.
        view = Utils.findRequiredView(source, R.id.click_remind_btn, "field 'viewClickRemind' and method 'onViewClicked'");
        target.viewClickRemind = view;
        view2131231130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
        target.tvSignNow = Utils.findRequiredViewAsType(source, R.id.tv_sign_now, "field 'tvSignNow'", TextView.class);
        target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift, "field 'tvReceiveGift'", TextView.class);
        // Sign area: opens the calendar or signs in, depending on IS_SIGN.
        view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
        target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        view2131231940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        // More gifts opens the gift list for a result.
        view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
        target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
        view2131232972 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        // setOnClickListener makes the view clickable, so the activity's later setClickable calls
        // in setSignInfo decide whether taps arrive.
        view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
        target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
        view2131233064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Turntable link.
        view = Utils.findRequiredView(source, R.id.tv_turntable, "field 'tvTurntable' and method 'onViewClicked'");
        target.tvTurntable = Utils.castView(view, R.id.tv_turntable, "field 'tvTurntable'", TextView.class);
        view2131233138 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Free area link.
        view = Utils.findRequiredView(source, R.id.tv_free_area, "field 'tvFreeArea' and method 'onViewClicked'");
        target.tvFreeArea = Utils.castView(view, R.id.tv_free_area, "field 'tvFreeArea'", TextView.class);
        view2131232971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Exchange shop link.
        view = Utils.findRequiredView(source, R.id.tv_shop_area, "field 'tvShopArea' and method 'onViewClicked'");
        target.tvShopArea = Utils.castView(view, R.id.tv_shop_area, "field 'tvShopArea'", TextView.class);
        view2131233091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // More selected books link.
        view = Utils.findRequiredView(source, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore' and method 'onViewClicked'");
        target.tvSelectedBooksMore = Utils.castView(view, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore'", TextView.class);
        view2131233086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound to tvTitleRight although the id reads text_toolbar_save; the activity shows rules
        // text here and opens the rules screen.
        view = Utils.findRequiredView(source, R.id.text_toolbar_save, "field 'tvTitleRight' and method 'onViewClicked'");
        target.tvTitleRight = Utils.castView(view, R.id.text_toolbar_save, "field 'tvTitleRight'", TextView.class);
        view2131232692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
        target.rvRecommenBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommenBooks'", RecyclerView.class);
        // Tapping the error view retries loadData.
        view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onViewClicked'");
        target.error_view = view;
        view2131231276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only looked up, with no listener; the presenter toggles its visibility through the
        // activity.
        target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SignIndexActivity target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above fails on a repeat call.
        this.target = null;

        target.imgBack = null;
        target.textToolbarTitle = null;
        target.signRemindButton = null;
        target.viewClickRemind = null;
        target.tvRemindTime = null;
        target.tvSignNow = null;
        target.tvReceiveGift = null;
        target.llSign = null;
        target.tvCountdown = null;
        target.tvGiftMore = null;
        target.tvSignedDays = null;
        target.tvMoney = null;
        target.tvReceive = null;
        target.tvTurntable = null;
        target.tvFreeArea = null;
        target.tvShopArea = null;
        target.tvSelectedBooksMore = null;
        target.tvTitleRight = null;
        target.rvSelectedBooks = null;
        target.rvRecommenBooks = null;
        target.error_view = null;
        target.loading_view = null;

        // Removing each listener drops the anonymous classes that hold target, so the views no
        // longer reach the activity.
        view2131231554.setOnClickListener(null);
        view2131231554 = null;
        view2131231130.setOnClickListener(null);
        view2131231130 = null;
        view2131231940.setOnClickListener(null);
        view2131231940 = null;
        view2131232972.setOnClickListener(null);
        view2131232972 = null;
        view2131233064.setOnClickListener(null);
        view2131233064 = null;
        view2131233138.setOnClickListener(null);
        view2131233138 = null;
        view2131232971.setOnClickListener(null);
        view2131232971 = null;
        view2131233091.setOnClickListener(null);
        view2131233091 = null;
        view2131233086.setOnClickListener(null);
        view2131233086 = null;
        view2131232692.setOnClickListener(null);
        view2131232692 = null;
        view2131231276.setOnClickListener(null);
        view2131231276 = null;
    }
}
