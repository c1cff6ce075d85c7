/*
 * Sets the user's reading preferences from two tabbed pages, one per gender, and saves them to the
 * server. onCreate builds two PreferenceFragment pages, told apart only by an isMale argument, and
 * links a tab strip to the ViewPager that shows them. The set button reads the selected sort types
 * from both fragments, merges them into one readingGene array and POSTs it on a StringSyncThread.
 * The reply comes back through handleMessage, which closes the progress dialog, caches the
 * returned gene string under "phone_preference" and finishes on success.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handle 阅读基因设置
 */
public class UserPreferenceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private MagicIndicator indicator;
    ViewPager viewPager;
    /**
     * Message code given to the sync thread, so handleMessage can tell the save reply apart from
     * any other message it receives.
     */
    private static final int WHAT_SET_PREFRENCE = 754254;

    private StringSyncThread syncThread;
    private ProgressDialog pd;
    /**
     * Fixed order: index 0 is the male page and index 1 the female page. onClick casts by these
     * indices, so adding or reordering pages must keep it.
     */
    private List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "阅读基因");
        findViewById(R.id.button_set).setOnClickListener(this);
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator_preference);
        viewPager = (ViewPager) findViewById(R.id.viewPager_preference);
        // Tab titles are matched to pages by position: the navigator asks for title i, and
        // clicking it selects page i. This list must stay in the same order as fragments.
        List<String> titles = new ArrayList<>();
        titles.add("男生");
        titles.add("女生");
        fragments = new ArrayList<>();

        PreferenceFragment maleFragment = new PreferenceFragment();
        PreferenceFragment femaleFragment = new PreferenceFragment();
        // Separate Bundles, so each page gets its own isMale flag; this flag is the only
        // difference between the two fragments.
        Bundle arguments1 = new Bundle();
        arguments1.putBoolean("isMale", true);
        Bundle arguments2 = new Bundle();
        arguments2.putBoolean("isMale", false);
        maleFragment.setArguments(arguments1);
        femaleFragment.setArguments(arguments2);
        fragments.add(maleFragment);
        fragments.add(femaleFragment);

        ViewPagerAdapterRecommend viewPagerAdapter = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count (2), so both fragments stay retained and onClick can
        // read selections from the page that is not on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The coloured title is wrapped in a badge container, and the wrapper is what the
                // navigator shows.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.tab_text_normal));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.tab_text_selected));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final per tab, so each title jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the underline uses the fixed 54dp width set below instead of
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setXOffset(UIUtil.dip2px(context, 10));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_text_selected));
                indicator.setLineWidth(UIUtil.dip2px(context, 54));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        indicator.setForegroundGravity(Gravity.CENTER);
        // Binding keeps the indicator in step with swipes as well as with tab clicks.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reply is parsed before the switch, and message and code are read up front so the
        // failure branch can use them.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        // pd is only set once a save has been sent, hence the null check. It is dismissed for
        // every message, before the reply is examined.
        if (pd != null) {
            pd.dismiss();
        }
        switch (msg.what) {
            case WHAT_SET_PREFRENCE:
                boolean result = JsonUtil.getBoolean(jsonObject, "result");
                if (result) {
                    // On success the server's personality.readingGene is stored locally, not the
                    // array that was sent, and the screen closes.
                    JSONObject personality = JsonUtil.getJSONObject(jsonObject, "personality");
                    String readingGene = JsonUtil.getString(personality, "readingGene");
                    ConfigService.saveValue("phone_preference", readingGene);
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Server code "ac-62" sends the user to login through
                    // forceLogOutAndToLoginKeepBookMark; any other failure shows the server
                    // message in a toast.
                    if ("ac-62".equals(code)) {
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        Toast.makeText(this, "修改失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Every message, handled or not, is also passed to the base activity.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_set) {
            // These casts depend on the order fixed in onCreate.
            PreferenceFragment maleFragment = (PreferenceFragment) fragments.get(0);
            PreferenceFragment femaleFragment = (PreferenceFragment) fragments.get(1);
            List<EnumBookSortType> maleTypes = maleFragment.getSelectedSortTypes();
            List<EnumBookSortType> femaleTypes = femaleFragment.getSelectedSortTypes();
            // Male values come first, then female values, all in one flat array. For example, male
            // [A, B] and female [C] give [A.value, B.value, C.value]. A null list adds nothing, so
            // both null sends an empty array.
            JSONArray jsonArray = new JSONArray();
            if (maleTypes != null) {
                for (EnumBookSortType type : maleTypes) {
                    jsonArray.put(type.getValue());
                }
            }
            if (femaleTypes != null) {
                for (EnumBookSortType type : femaleTypes) {
                    jsonArray.put(type.getValue());
                }
            }
            Map<String, Object> params = new HashMap<>();
            params.put("readingGene", jsonArray);
            syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_SET_PREFRENCE, params);
            syncThread.execute(EnumMethodType.POST);
            // The dialog is shown after the request starts and is cancelable. It is closed in
            // handleMessage.
            pd = ProgressDialog.show(this, getString(R.string.dialog_title), "修改中，请稍后...", true, true);
        }
    }
}
