/*
 * Builds the welfare screen from data supplied by WelfarePresenter. The fragment binds its views,
 * attaches the presenter and asks it for the welfare list. The presenter then calls back through
 * the IWelfareView methods to fill the notice bar, top icons, tab grid, daily picks, recommended
 * books, activity tasks, a paged carousel and the sign-in award card. Every reload goes through
 * loadData, whether from first creation, pull-to-refresh, the error view's retry, a sign page
 * result, an EventRefresh post or a login or logout broadcast. A Timer thread advances the
 * carousel index and hands each page change to a Handler, which moves the ViewPager.
 */
package com.solviro.reader.activity.home.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.SolviroBookList.SolviroBookListSquareActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyActivity;
import com.solviro.reader.activity.home.sign.MoreSelectedBooksActivity;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.welfare.mvp.IWelfareView;
import com.solviro.reader.activity.home.welfare.mvp.WelfarePresenter;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.AlwaysMarqueeTextView;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description:福利 fragment
 */
public class WelfareFragment extends BaseFragment implements IWelfareView, ErrorView.IErrorViewListener,
        OnRefreshListener {
    /**
     * Request code for SignIndexActivity; onActivityResult reacts only to this code.
     */
    private static final int GO_SIGN_ACTIVITY = 111;
    private static final int LOGIN_REQUEST_CODE = 112;
    /**
     * Each array holds three slots, and the list callbacks write entry i of a list into slot i.
     */
    @BindViews({R.id.iv_top_btn1, R.id.iv_top_btn2, R.id.iv_top_btn3})
    ImageView[] ivTopIcons;
    @BindViews({R.id.tv_top_text1, R.id.tv_top_text2, R.id.tv_top_text3})
    TextView[] tvTopTexts;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindViews({R.id.book_img1, R.id.book_img2, R.id.book_img3})
    ImageView[] ivDayBookImgs;
    @BindViews({R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3})
    TextView[] tvDayBooksNames;
    @BindViews({R.id.tv_book_des1, R.id.tv_book_des2, R.id.tv_book_des3})
    TextView[] tvDayBooksDes;
    @BindView(R.id.rc_welfare_tab)
    RecyclerView recyclerViewTab;
    /**
     * Despite the rc prefix this is a ViewPager, which holds the carousel pages built in
     * initBookCommend.
     */
    @BindView(R.id.rc_book_commend)
    ViewPager recyclerViewCommend;
    @BindView(R.id.rc_recommend_books)
    RecyclerView recyclerRecommend;
    @BindView(R.id.recycler_activity_task)
    RecyclerView recycler_activity_task;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.text_toolbar_sign)
    TextView textToolbarSign;
    @BindView(R.id.tv_task_login_title)
    TextView tvTaskLoginTitle;
    @BindView(R.id.tv_task_read_title)
    TextView tvTaskReadTitle;
    @BindView(R.id.tv_task_comment_title)
    TextView tvTaskCommentTitle;
    @BindView(R.id.tv_message)
    AlwaysMarqueeTextView noticeTv;
    @BindView(R.id.ll_countdown)
    LinearLayout llCountdown;
    @BindView(R.id.tv_sign_more)
    TextView tvSignMore;
    @BindView(R.id.tv_meal_more)
    TextView tvMealMore;
    @BindView(R.id.book_img1)
    ImageView bookImg1;
    @BindView(R.id.book_img2)
    ImageView bookImg2;
    @BindView(R.id.book_img3)
    ImageView bookImg3;
    @BindView(R.id.tv_books_today_more)
    TextView tvBooksTodayMore;
    @BindView(R.id.fl_recommend_books_layout)
    View fl_recommend_books_layout;
    @BindView(R.id.ll_recommend_books_more)
    View ll_recommend_books_more;
    @BindView(R.id.tv_books_recommend_more)
    TextView tvBooksRecommendMore;
    @BindView(R.id.ll_sort_icon)
    View ll_sort_icon;
    @BindView(R.id.ll_sort_text)
    View ll_sort_text;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private View rootView;
    WelfarePresenter presenter;
    TabAdapter tabAdapter;
    RecommendAdapter recommendAdapter;
    /**
     * Drives the carousel; it is replaced on each initBookCommend and cancelled in onDestroyView.
     */
    Timer timer;
    /**
     * Page count from the last initBookCommend; autoScrollTask wraps currentPage to 0 once it
     * passes bookCount - 1.
     */
    int bookCount;
    /**
     * Award code saved by initSignLayout and sent with presenter.receiveGift; it stays null until
     * a non-null sign layout arrives.
     */
    private String conditionValue;

    /**
     * Binding must come before setToolBarHeight and initView, which use bound views. initData runs
     * last because presenter callbacks write into those views. The receiver and EventBus
     * registrations made here are undone in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welfare, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setToolBarHeight(rootView, toolbar);
        getActivity().registerReceiver(notifyReceiver, new IntentFilter("local_notify"));
        EventBus.getDefault().register(this);
        initView();
        initData();
        return rootView;
    }

    /**
     * Cancelling the timer stops further scroll ticks, and removing pending message 200 keeps the
     * handler from moving the ViewPager after the views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        scrollHandler.removeMessages(200);
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Load-more is disabled, so the refresh layout only offers pull-to-refresh. The error view is
     * looked up here and given this fragment as its listener.
     */
    private void initView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        tvReceive.setSelected(true);
    }

    /**
     * A new presenter is created each time the view is built. attachView must come before
     * loadData, because loadData calls the presenter immediately.
     */
    private void initData() {
        presenter = new WelfarePresenter();
        presenter.attachView(this);
        loadData(true);
    }

    /**
     * 核心内容数据加载方法
     */
    final void loadData(boolean isFirst) {
        // With isFirst true the full loading view is shown; with false it is left alone. The error
        // view is hidden before each request. Results come back through the IWelfareView
        // callbacks, and setLoadingViewVisibility ends the loading state.
        if (isFirst)
            loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        presenter.getSolviroWelfareListdata();
    }

    /**
     * Runs on the main thread, so loadData may touch views directly. Only events whose getRefresh
     * returns true cause a reload, and that reload skips the loading overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh event) {

        if (event.getRefresh()) {
            loadData(false);
        }

    }

    /**
     * tv_gift_more and tv_receive check login first and otherwise open the login screen with 0.
     * tv_receive posts the TO_BOOK_STORE_SELECTER click event after either branch.
     */
    @OnClick({R.id.toolbar_sign, R.id.tv_sign_more, R.id.tv_gift_more, R.id.tv_meal_more, R.id.tv_books_today_more,
            R.id.tv_books_recommend_more,R.id.tv_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_sign:// 签到
                ActivityUtils.goSignIndexActivity(getActivity());
                break;
            case R.id.tv_sign_more:// 每日签到
                Intent signIntent = new Intent(getActivity(), SignIndexActivity.class);
                // Started for a result so that onActivityResult can reload the page after signing.
                startActivityForResult(signIntent, GO_SIGN_ACTIVITY);
                break;
            case R.id.tv_gift_more:// 签到礼

                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(getActivity(), SignGiftsActivity.class));
                } else {
                    ActivityUtils.goLoginActivity(getActivity(),0);
                }
                break;
            case R.id.tv_books_today_more:// 每日推荐-更多
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_SELECTER, null));
                break;
            case R.id.tv_books_recommend_more:// 推书有礼-更多
                Intent intent = new Intent(getActivity(), MoreSelectedBooksActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_receive:

                if (ReaderApplication.getInstance().userIsLogin()) {
                    // Sends the code saved by the last initSignLayout; the server reply arrives in
                    // receiveGift.
                    presenter.receiveGift(conditionValue);
                } else {
                    ActivityUtils.goLoginActivity(getActivity(),0);
                }
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_SELECTER, null));
                break;

        }
    }

    /**
     * Null or empty content hides the whole notice row. Selecting the text view lets its marquee
     * scroll.
     */
    @Override
    public void initNotice(String content) {

        if (TextUtils.isEmpty(content)) {
            rootView.findViewById(R.id.ll_notice_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_notice_layout).setVisibility(View.VISIBLE);

            noticeTv.setText(content);
            noticeTv.setSelected(true);
        }

    }

    /**
     * An empty list hides both the icon row and the text row. Each icon's click uses the type
     * captured for it: 1 opens LotteryActivity on the coin shop URL when logged in (otherwise the
     * login screen), 2 opens MonthlyActivity, 3 opens DiscountActivity, and any other type does
     * nothing.
     */
    @Override
    public void initTopIcon(List<JSONObject> list) {

        if (list.size() == 0) {
            ll_sort_icon.setVisibility(View.GONE);
            ll_sort_text.setVisibility(View.GONE);
        } else {
            ll_sort_icon.setVisibility(View.VISIBLE);
            ll_sort_text.setVisibility(View.VISIBLE);
        }

        // Entry i goes into slot i of the three-slot arrays, so the list may hold at most three
        // entries.
        for (int i = 0; i < list.size(); i++) {
            final JSONObject jsonObject = list.get(i);

            final int action = JsonUtil.getInt(jsonObject, "type");
            tvTopTexts[i].setText(JsonUtil.getString(jsonObject, "name"));
            String imgUrl = JsonUtil.getString(jsonObject, "imgUrl");

            ImageLoader.getInstance().displayImage(imgUrl, ivTopIcons[i], ImageLoaderOptUtils.getBookCoverOpt());

            ivTopIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (action) {
                        case 1:
                            if (ReaderApplication.getInstance().userIsLogin()) {
                                Intent intent = new Intent(getActivity(), LotteryActivity.class);
                                intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN);
                                intent.putExtra("title", "兑换商城");
                                startActivity(intent);
                            } else {
                                ActivityUtils.goLoginActivity(getActivity(),0);
                            }
                            break;
                        case 2:// 月票榜
                            startActivity(new Intent(getActivity(), MonthlyActivity.class));
                            break;
                        case 3:// 特价书
                            startActivity(new Intent(getActivity(), DiscountActivity.class));
                            break;
                    }
                }
            });
        }


    }

    /**
     * An empty list hides the grid and returns without creating an adapter. Otherwise a two-column
     * grid is built, and a click reads the type at that position from this list. Type 1 opens the
     * book list square, type 2 opens AuthorTaskActivityNew, and other types are ignored.
     */
    @Override
    public void initTabList(final List<JSONObject> list) {
        if (list.size() == 0) {
            recyclerViewTab.setVisibility(View.GONE);
            return;
        } else {
            recyclerViewTab.setVisibility(View.VISIBLE);
        }
        tabAdapter = new TabAdapter(list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerViewTab.setLayoutManager(layoutManager);
        recyclerViewTab.setNestedScrollingEnabled(false);
        recyclerViewTab.setHasFixedSize(true);
        recyclerViewTab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject jsonObject = list.get(position);
                int type = JsonUtil.getInt(jsonObject, "type");
                switch (type) {
                    case 1:// 书单广场
                        Intent intent = new Intent(getActivity(), SolviroBookListSquareActivity.class);
                        startActivity(intent);
                        break;
                    case 2:// 赚钱
                        startActivity(new Intent(getActivity(), AuthorTaskActivityNew.class));
                        break;
                }
            }
        });
    }

    /**
     * Fills the three daily slots from the list in order. The cover URL is built by prefixing a
     * fixed host to imageUrl, and each cover opens the detail page for its captured bookId. Slots
     * past the end of the list keep whatever they showed before.
     */
    @Override
    public void initDayRecommend(List<JSONObject> list) {
        for (int i = 0; i < list.size(); i++) {
            final JSONObject jsonObject = list.get(i);
            final int bookId = JsonUtil.getInt(jsonObject, "bookId");
            tvDayBooksNames[i].setText(JsonUtil.getString(jsonObject, "bookName"));
            tvDayBooksDes[i].setText(JsonUtil.getString(jsonObject, "content"));

            String imageUrl = JsonUtil.getString(jsonObject, "imageUrl");

            ImageLoader.getInstance().displayImage("https://img.cdn.example" + imageUrl, ivDayBookImgs[i],
                    ImageLoaderOptUtils.getBookCoverOpt());


            ivDayBookImgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.goBookDetailActivity(getActivity(), bookId);
                }
            });
        }
    }

    /**
     * An empty list hides both the section and its more link. Otherwise a new adapter replaces the
     * previous one on every call.
     */
    @Override
    public void initRecommendList(List<JSONObject> list) {

        if (list.size() == 0) {
            fl_recommend_books_layout.setVisibility(View.GONE);
            ll_recommend_books_more.setVisibility(View.GONE);
            return;
        } else {
            fl_recommend_books_layout.setVisibility(View.VISIBLE);
            ll_recommend_books_more.setVisibility(View.VISIBLE);
        }

        recommendAdapter = new RecommendAdapter(list);

        recyclerRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerRecommend.setNestedScrollingEnabled(false);
        recyclerRecommend.setHasFixedSize(true);


        recyclerRecommend.setAdapter(recommendAdapter);
    }

    /**
     * bookCount is set before the timer starts, so autoScrollTask wraps using the new count. Each
     * entry inflates one page from the same layout. The first tick comes after 3000 ms and then
     * every 3000 ms. With 3 pages, currentPage runs 1, 2, 0, 1 and so on; with an empty list
     * bookCount is 0, so every tick resets currentPage to 0.
     */
    @Override
    public void initBookCommend(List<JSONObject> list) {

        bookCount = list.size();
        List<View> listViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            View view = View.inflate(getActivity(), R.layout.itea_welfare_meal, null);
            listViews.add(view);
        }
        CommendViewpageAdapter adapter = new CommendViewpageAdapter(listViews);
        recyclerViewCommend.setAdapter(adapter);
        recyclerViewCommend.setCurrentItem(0);

        // Each call cancels the previous Timer and schedules a fresh task that delegates to
        // autoScrollTask, because a TimerTask can be scheduled only once.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                autoScrollTask.run();
            }
        }, 3000, 3000);


    }

    /**
     * Builds a new adapter on every call and does not hide the list when it is empty.
     */
    @Override
    public void initActiviyTask(List<JSONObject> list) {
        ActivityTaskAdapter activityTaskAdapter = new ActivityTaskAdapter(list);
        recycler_activity_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_activity_task.setAdapter(activityTaskAdapter);
        recycler_activity_task.setNestedScrollingEnabled(false);
    }

    /**
     * The receive button is disabled first, so null data leaves it disabled. The JSON is mapped to
     * a LateAwardBean, and its code is kept as a string in conditionValue. The obtain value
     * selects the state: -1 gives a grey, disabled button; 0 gives light orange and disabled; 1
     * gives orange and clickable. Any other value leaves the label empty, the button disabled and
     * the old background in place.
     */
    @Override
    public void initSignLayout(JSONObject jsonObject) {
        tvReceive.setClickable(false);
        if (jsonObject == null) {
            return;
        }
        GetSignInfoData.ResultBean.LateAwardBean lateAwardBean =
                (GetSignInfoData.ResultBean.LateAwardBean) JsonUtil.JsonToBean(jsonObject.toString(), GetSignInfoData.ResultBean.LateAwardBean.class);

        conditionValue = "" + lateAwardBean.getCode();
        tvCountdown.setText(lateAwardBean.getLateDays() + "");

        tvSignedDays.setText(lateAwardBean.getDesc());

        tvMoney.setText(lateAwardBean.getDescription());
        String description = "";
        if (lateAwardBean.getObtain() == -1) {
            description = "已领取";
            tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
            tvReceive.setClickable(false);
        } else if (lateAwardBean.getObtain() == 0) {
            description = "未领取";
            tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
            tvReceive.setClickable(false);
        } else if (lateAwardBean.getObtain() == 1) {
            description = "可领取";
            tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
            tvReceive.setClickable(true);

        }

        tvReceive.setText(description);
    }

    /**
     * A null reply is ignored. Otherwise the label switches to the claimed text before the reply
     * is parsed with Gson. Code sign-4 shows a ConfirmDialog with the description, coin count and
     * card count, and its cancel action dismisses it. Any other code shows the server message as a
     * toast.
     */
    @Override
    public void receiveGift(String jsonObject) {
        if (jsonObject != null) {
            tvReceive.setText("已领取");
            Gson gson = new Gson();
            ReceiveSignGift signGift = gson.fromJson(jsonObject, ReceiveSignGift.class);

            if ("sign-4".equals(signGift.getCode())) {
                final ReceiveSignGift.ResultBean resultBean = signGift.getResult();
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), resultBean.getDesc(), resultBean.getCoinNum(), resultBean.getCardNum());
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }

                });
            } else {
                SolviRoToast.showToast(signGift.getMessage());
            }

        }

    }

    /**
     * Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so only a positive custom result code
     * from the sign page triggers a full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GO_SIGN_ACTIVITY) {


            //刷新页面
            if (resultCode > 0) {
                loadData(true);
            }


        }

    }

    /**
     * Besides setting the overlay, this finishes the pull-to-refresh header, so a load ends the
     * same way however it started.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Retry from the error view reloads with the full loading overlay.
     */
    @Override
    public void clickRefresh() {
        loadData(true);
    }

    /**
     * A pull-to-refresh reload shows only the refresh header, not the overlay.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData(false);
    }

    /**
     * Serves a fixed list of prebuilt page views, and each page object is the view itself.
     */
    class CommendViewpageAdapter extends PagerAdapter {


        private List<View> mListViews;

        public CommendViewpageAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // getCount equals the list size, so the modulo leaves positions unchanged; for
            // example, with 3 pages position 2 gives 2 % 3 = 2.
            container.removeView(mListViews.get(position % mListViews.size()));
        }


        /**
         * 这个方法用来初始化仿ViewPager里面的各个item对象
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // The same view is added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(mListViews.get(position % mListViews.size()));
            return mListViews.get(position % mListViews.size());
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


    }

    /**
     * Written on the Timer thread in autoScrollTask and read on the main thread by scrollHandler.
     */
    int currentPage = 0;
    /**
     * This task is never scheduled directly. Each Timer created in initBookCommend calls its run
     * method, and the page index survives across timer restarts.
     */
    TimerTask autoScrollTask = new TimerTask() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage > bookCount - 1) {
                currentPage = 0;
            }
            // The ViewPager must be changed on the main thread, so the tick only posts message 200
            // instead of calling setCurrentItem.
            scrollHandler.sendEmptyMessage(200);
        }
    };

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment, and
     * handleMessage scrolls to currentPage with animation.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                recyclerViewCommend.setCurrentItem(currentPage, true);

            }
        }
    };

    /**
     * Reads the type extra with NONE as the default and maps it through EnumLocalTType.getEnum.
     * LOGIN and LOGOUT both reload the page with the overlay; every other type is ignored.
     */
    BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", EnumLocalTType.NONE.getValue()));
            switch (type) {
                case LOGIN:// 登录
                case LOGOUT:// 注销
                    loadData(true);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Undoes the receiver and EventBus registrations made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(notifyReceiver);
        EventBus.getDefault().unregister(this);
    }

}
