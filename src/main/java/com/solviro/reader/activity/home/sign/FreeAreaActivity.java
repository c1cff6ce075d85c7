/*
 * Screen with a toolbar and a back button that hosts LimitFreeFragment in its fragment container.
 * onCreate binds the views through ButterKnife, sets up the toolbar with its title and then adds
 * the fragment. onDestroy releases the bindings.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.free.LimitFreeFragment;

public class FreeAreaActivity extends BaseFragmentActivity {


    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_area);
        // Binding must happen before setToolBarHeight, which receives the bound rlRootView and
        // toolbar.
        unbinder = ButterKnife.bind(this);

        setToolBarHeight(rlRootView, toolbar, "免费专区");

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment, so a new one is
        // added only when the container is empty; this avoids stacking a duplicate.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new LimitFreeFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Clears the bound view fields once the activity is destroyed.
            unbinder.unbind();
        }
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
