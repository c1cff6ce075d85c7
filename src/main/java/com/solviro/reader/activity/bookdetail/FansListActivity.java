/*
 * Shows a two-tab screen, "关注" (follow) and "粉丝" (fans), for one user. A ViewPager holds one
 * FollowFansFragment per tab and is linked to a MagicIndicator title bar. Leaving by the toolbar
 * back icon or the hardware back key first runs checkUpdataFansCount, then finishes. That check
 * returns RESULT_OK to the caller only when the viewed user is the logged-in user and the follow
 * tab reports a change.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.fragment.FollowFansFragment;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; both fields are null until then.
     */
    @BindView(R.id.magic_indicator_fans)
    MagicIndicator magic_indicator_fans;
    @BindView(R.id.viewPager_fans)
    ViewPager viewPager_fans;
    /**
     * Holds both tab fragments, follow at index 0 and fans at index 1. checkUpdataFansCount reads
     * index 0 later.
     */
    private List<Fragment> fansFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_activity);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "");
        // Binding must come before initFansIndicatorView, which uses viewPager_fans and
        // magic_indicator_fans.
        ButterKnife.bind(this);
        initView();
        initFansIndicatorView();
    }

    @Override
    @OnClick(R.id.img_toolbar_back)
    public void onClick(View v) {
        if (v.getId() == R.id.img_toolbar_back) {
            checkUpdataFansCount();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; any other key or action falls through to the
        // default handling.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        checkUpdataFansCount();
        finish();
        return true;
    }

    private void initFansIndicatorView() {
        final String[] titles = {"关注", "粉丝"};
        this.fansFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FollowFansFragment fansListFragment = new FollowFansFragment();
            Bundle budle = new Bundle();
            // The loop index doubles as the tab position, so each fragment knows whether it shows
            // follows (0) or fans (1).
            budle.putInt("currentPosition", i);
            if (getIntent() != null) {
                // A missing "clickUserId" extra yields 0.
                budle.putInt("clickUserId", getIntent().getIntExtra("clickUserId", 0));
            } else {
                budle.putInt("clickUserId", 15229025);
            }
            fansListFragment.setArguments(budle);
            this.fansFragmentList.add(fansListFragment);
        }
        this.viewPager_fans.setAdapter(new ViewPagerAdapterRecommend(getSupportFragmentManager(), this.fansFragmentList));
        // A limit equal to the page count keeps every fragment alive, so the follow tab's
        // isChangeFollow survives a switch to the fans tab.
        this.viewPager_fans.setOffscreenPageLimit(this.fansFragmentList.size());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a BadgePagerTitleView, which the navigator receives in
                // place of the bare title view.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(FansListActivity.this, R.color.white));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Tapping a title switches the pager to that tab; the indicator then
                        // follows through the ViewPagerHelper binding.
                        FansListActivity.this.viewPager_fans.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0f));
                return indicator;
            }
        });
        this.magic_indicator_fans.setNavigator(commonNavigator);
        int currentPosition = 0;
        // The opening tab comes from the "tabPosition" extra and defaults to 0, the follow tab.
        if (getIntent() != null) {
            currentPosition = getIntent().getIntExtra("tabPosition", 0);
        }
        this.viewPager_fans.setCurrentItem(currentPosition);
        // The indicator is told about the first page directly, because setCurrentItem runs before
        // ViewPagerHelper.bind links the two.
        this.magic_indicator_fans.onPageSelected(currentPosition);
        ViewPagerHelper.bind(this.magic_indicator_fans, this.viewPager_fans);
    }

    private void checkUpdataFansCount() {
        // -1 is RESULT_OK. Example: the logged-in user with id 42 opens their own list and changes
        // a follow, then goes back, so the caller gets RESULT_OK. For another user's list no
        // result is set.
        if (getIntent().getIntExtra("clickUserId", 0) == ConfigService.getIntValue("userId") && this.fansFragmentList.get(0) != null && ((FollowFansFragment) this.fansFragmentList.get(0)).isChangeFollow) {
            setResult(-1);
        }
    }

    private void initView() {
    }
}
