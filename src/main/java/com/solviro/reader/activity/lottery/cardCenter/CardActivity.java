/*
 * Runs the card center: a ViewPager of six CardFragment pages under a MagicIndicator tab bar, an
 * expiry notice the pages update through initCardExplain, and a prize panel for scratch cards.
 * Card rows report use clicks to this activity through CardValidAdapter's listener. A scratch-card
 * click is posted to the server on a StringSyncThread, and the reply comes back through
 * handleMessage, which fills the panel and reloads every page. The panel is dismissed by its own
 * buttons, or by Back before the activity itself closes.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.util.JsonUtil;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券中心: one CardFragment page per card type, the expiry notice with the card rules, and the
 * scratch-card panel.
 */
public class CardActivity extends BaseFragmentActivity implements CardValidAdapter.CardUseClickListener {

    /**
     * Message what that ties the scratch request to its reply in handleMessage.
     */
    private static final int WHAT_SCRATCH = 1;

    /**
     * The page index is the "currentPosition" of CardFragment, which maps it to the card type.
     */
    private static final String[] TITLES = {"全部", "刮刮卡", "VIP折扣卡", "抽奖卡", "折扣卡", "补签卡"};

    RelativeLayout cardGiftLayout;
    ImageView cardCloseBtn;
    GuaGuaKa guaguakaView;
    TextView cardResult;
    TextView cardToTask;
    TextView cardToLog;
    MagicIndicator magicIndicator;
    ViewPager card_viewPager;
    LinearLayout ll_explain;
    TextView tv_expiry;
    RelativeLayout rl_explain;
    LinearLayout trueLayout;
    LinearLayout falseLayout;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_center);
        // Binding comes right after setContentView and before any field below is used; onDestroy
        // releases it.
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "卡券中心", false);
        loadingView = findViewById(R.id.loading_view);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            CardFragment fragment = new CardFragment();
            Bundle bundle = new Bundle();
            // The page index goes in as "currentPosition"; index 1, for example, is the 刮刮卡 tab.
            bundle.putInt("currentPosition", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        card_viewPager.setAdapter(new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all six pages alive, so the reload after a scratch
        // reaches each of them.
        card_viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(CardActivity.this, R.color.book_store_tab_normal));
                titleView.setSelectedColor(ContextCompat.getColor(CardActivity.this, R.color.book_store_tab_pressed));
                titleView.setText(TITLES[index]);
                titleView.setLRPaddingDP(12);
                titleView.setTextSizeDP(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped title switches the pager; ViewPagerHelper.bind below makes
                        // swipes move the indicator.
                        card_viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(CardActivity.this, R.color.book_store_tab_pressed));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, card_viewPager);
        // Registers this activity, through CardValidAdapter's static setter, as the receiver of
        // its card clicks.
        CardValidAdapter.setOnCardUseClickListener(this);
    }

    /**
     * 补签卡 goes to the sign-in page, 组合满减券 to the bundles.
     */
    @Override
    public void clickCardUse(int position, int cardType, int price) {
        // Only types 3 and 2 lead anywhere; any other card type is ignored here.
        if (cardType == 3) {
            ActivityUtils.goSignIndexActivity(this);
        } else if (cardType == 2) {
            startActivity(new Intent(this, DiscountActivity.class));
        }
    }

    /**
     * 包月体验券 is for the monthly books.
     */
    @Override
    public void clickUseVipCard(int cardId, int cardType, int days) {
        // Opens the monthly page whatever the card id, type or days.
        startActivity(new Intent(this, MonthlyDetailActivity.class));
    }

    /**
     * 刮刮卡: the server scratches the card and answers its prize, which the panel shows under the coat.
     */
    @Override
    public void clickCardOther(int lotteryId, int cardId) {
        // The request carries both ids: the lottery and the card being scratched.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("lotteryId", lotteryId);
        params.put("cardId", cardId);
        // The loading view stays up until the reply arrives in handleMessage.
        loading();
        new StringSyncThread(handler, "/author/card/scratch", WHAT_SCRATCH, params).execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply that arrives after the activity is destroyed is dropped without touching any
        // view.
        if (onDestory) {
            return false;
        }
        if (msg.what == WHAT_SCRATCH) {
            // The loading view is cleared for every scratch reply, success or failure.
            disLoading();
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(json, "status")) {
                // A prize above 0 shows trueLayout and 0 or less shows falseLayout. For example,
                // prize 5 sets the text to "5" and shows trueLayout.
                int prize = JsonUtil.getInt(json, "prize");
                cardResult.setText(String.valueOf(prize));
                trueLayout.setVisibility(prize > 0 ? View.VISIBLE : View.GONE);
                falseLayout.setVisibility(prize > 0 ? View.GONE : View.VISIBLE);
                cardGiftLayout.setVisibility(View.VISIBLE);
                // Every card page is marked created and reloaded, so the scratched card's new
                // state shows on every tab.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof CardFragment) {
                        ((CardFragment) fragment).isCreated = true;
                        ((CardFragment) fragment).loadData();
                    }
                }
            } else {
                String message = JsonUtil.getString(json, "message");
                // The server's message is shown when present; an empty or missing one falls back
                // to a fixed text.
                Toast.makeText(this, TextUtils.isEmpty(message) ? "刮卡失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Any other message goes to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 即将过期的卡券数; the notice is hidden when none expire soon.
     */
    public void initCardExplain(int expiry) {
        // Does nothing while rl_explain is null, so a call from a page before binding or after
        // unbinding has no effect.
        if (rl_explain == null) {
            return;
        }
        if (expiry > 0) {
            // For expiry 3 the notice reads "您有3张卡券即将过期".
            tv_expiry.setText("您有" + expiry + "张卡券即将过期");
            rl_explain.setVisibility(View.VISIBLE);
        } else {
            rl_explain.setVisibility(View.GONE);
        }
    }

    @Override
    public void loading() {
        super.loading();
    }

    @Override
    public void disLoading() {
        super.disLoading();
    }

    /**
     * Each of the prize panel's buttons closes the panel first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_close:
                cardGiftLayout.setVisibility(View.GONE);
                break;
            case R.id.card_result_task:
                cardGiftLayout.setVisibility(View.GONE);
                startActivity(new Intent(this, AuthorTaskActivityNew.class));
                break;
            case R.id.card_result_log:
                cardGiftLayout.setVisibility(View.GONE);
                // Page 1 is the 刮刮卡 tab.
                card_viewPager.setCurrentItem(1);
                break;
            case R.id.ll_explain:
                ActivityUtils.goCardDes(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the prize panel is open, Back only closes the panel.
        if (cardGiftLayout != null && cardGiftLayout.getVisibility() == View.VISIBLE) {
            cardGiftLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
