/*
 * Builds a user's home page from three independent requests: the profile through a
 * StringSyncThread tagged REQUEST_SEARCH, the latest reviews tagged REQUEST_COMMENT, and, only on
 * one's own page, the idea list through NetModel. The two thread replies come back as strings in
 * handleMessage, which picks its branch by message.what and parses them into UserHomePageBean or
 * CommentBean. Each grid or list is an adapter over a field list that is cleared, refilled and
 * then notified. Following goes through addFollow under add_lock. A successful follow reloads the
 * profile with isUpDataFansCount set, so only the counts change.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.FitObservableScrollView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户主页：资料头、加入天数/粉丝/关注、粉丝勋章、书架和最新评论，由 "userId" 参数加载。
 * "isMaster" 为 true 时是自己的主页：不能关注自己，标题改为"我的"，并多出我的想法。
 */
public class UserHomePageFragment extends BaseFragment implements FitObservableScrollView.OnScrollChangedListener, ErrorView.IErrorViewListener {
    /**
     * Codes for the three StringSyncThread requests. handleMessage tells the replies apart by
     * these codes, so the values must stay distinct.
     */
    private final int REQUEST_SEARCH = 2048;
    private final int REQUEST_COMMENT = 2049;
    private final int REQUEST_ADD = 2050;

    /**
     * Non-null only while the views are bound. handleMessage drops replies once it is null.
     */
    Unbinder unbinder;
    @BindView(R.id.mine_header)
    RelativeLayout mineHeader;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.sv_layout)
    FitObservableScrollView svLayout;
    @BindView(R.id.tv_bao_yue)
    TextView tvBaoYue;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_chong_zhi)
    TextView tvChongZhi;
    @BindView(R.id.tv_zuan_shi)
    TextView tvZuanShi;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.mine_head_icon)
    ImageView mineHeadIcon;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.cv_add)
    CardView cvAdd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.att_text)
    TextView attText;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_care)
    TextView tvCare;
    @BindView(R.id.ll_care)
    LinearLayout llCare;
    @BindView(R.id.rv_medal)
    RecyclerView rvMedal;
    @BindView(R.id.tv_more_medal)
    TextView tvMoreMedal;
    @BindView(R.id.tv_shelf_num)
    TextView tvShelfNum;
    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf;
    @BindView(R.id.tv_more_shelf)
    TextView tvMoreShelf;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_more_comment)
    TextView tvMoreComment;
    @BindView(R.id.book_lable)
    TextView bookLable;
    @BindView(R.id.comment_lable)
    TextView commentLable;
    @BindView(R.id.tv_book_em)
    TextView tvBookEm;
    @BindView(R.id.tv_comment_em)
    TextView tvCommentEm;
    @BindView(R.id.tv_medal_em)
    TextView tvMedalEm;
    @BindView(R.id.tv_comment_error)
    TextView tvCommentError;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_idea)
    RecyclerView recyclerView_idea;
    @BindView(R.id.ll_idea_num)
    View ll_idea_num;
    @BindView(R.id.tv_idea_num)
    TextView tvIdeaNum;
    @BindView(R.id.tv_idea_footer)
    TextView tvIdeaFooter;

    /**
     * Captured in onAttach and used as the Context for the layout managers and the toasts.
     */
    Activity activity;
    BookShelfAdapter bookShelfAdapter;
    MedalAdapter medalAdapter;
    CommentAdapter commentAdapter;
    IdeaAdapter ideaAdapter;
    /**
     * These lists back the adapters directly. They are cleared and refilled in place rather than
     * replaced, so each adapter keeps seeing the same list.
     */
    List<UserHomePageBean.ReadingRFBean.ItemsBeanX> bookShelfList = new ArrayList<>();
    List<UserHomePageBean.BookFansBean.ItemsBean> medalList = new ArrayList<>();
    List<CommentBean.ItemsBean> commentList = new ArrayList<>();
    List<JSONObject> ideaList = new ArrayList<>();
    private View toolBarBg;
    private TextView textView_title;
    private int userId;
    private boolean isMaster;
    /**
     * Label prefix chosen once in onCreateView from isMaster. It is used in the title, in the
     * section labels and in the titles passed to the more pages.
     */
    private String who;
    /**
     * True only between a successful follow change and the next profile reply. While it is set,
     * getPageData keeps the page visible and handleMessage updates just the two counts.
     */
    private boolean isUpDataFansCount;
    /**
     * add_b is the value sent as isConcern on the next click and is set by setFollowButton.
     * add_lock is true while a follow request is in flight, so repeated taps send only one
     * request.
     */
    private boolean add_b = false;
    private boolean add_lock = false;
    /**
     * Kept only so onDestroyView can destroy it. It stays null when isMaster is false.
     */
    private NetModel netModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_user_home_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must be set. A missing "userId" reads as 0 and a missing "isMaster" reads
        // as false.
        userId = getArguments().getInt("userId");
        isMaster = getArguments().getBoolean("isMaster");
        who = isMaster ? "我" : "TA";
        // Views and adapters are set up before any request starts, because the replies write
        // straight into them.
        initView(view);
        initAdapter();
        svLayout.setOnScrollListener(this);
        // Profile and comments load in parallel. Their replies may arrive in either order, since
        // each one touches its own views.
        getPageData();
        getCommentData(false);
        // The idea request carries no userId, so it is made only on one's own page.
        if (isMaster) {
            getIdeaData();
        }
        return view;
    }

    private void initView(View v) {
        loadingView = v.findViewById(R.id.loading_view);
        View toolBar = v.findViewById(R.id.toolbar);
        // The toolbar itself stays transparent. toolBarBg and the title start at alpha 0, and
        // onScrollChanged fades them in.
        toolBar.setBackgroundColor(Color.TRANSPARENT);
        toolBarBg = v.findViewById(R.id.toolbar_bg);
        toolBarBg.setAlpha(0);
        textView_title = (TextView) v.findViewById(R.id.text_toolbar_title);
        textView_title.setText(who + "的主页");
        textView_title.setAlpha(0);
        errorView = (ErrorView) v.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        bookLable.setText(who + "的书架");
        commentLable.setText(who + "的评论");
        // 自己的主页不能关注自己
        cvAdd.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        // 自己的主页可以编辑资料
        tvEdit.setVisibility(isMaster ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        // Item sizes come from the screen width: four book covers per row after 60dp of margins,
        // each 1.39 times as high as wide, and three medals per row after 40dp. Example: a 720px
        // screen at density 2 gives books (720 - 120) / 4 = 150 wide and 208 high. The same screen
        // gives medals 213 wide and 149 high, with an inner width of 81 and a name height of 44.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int bookWidth = (int) ((displayMetrics.widthPixels - displayMetrics.density * 60) / 4);
        int bookHeight = (int) (bookWidth * 1.39);
        int medalWidth = (int) ((displayMetrics.widthPixels - displayMetrics.density * 40) / 3);
        int medalHeight = (int) (medalWidth * 0.7);
        int medalInnerWidth = (int) (medalHeight * 0.55);
        int medalNameHeight = (int) (medalHeight * 0.3);

        commentAdapter = new CommentAdapter(commentList);
        // Clicks on comments, shelf books and medals all open the book's detail page by its
        // bookId. position indexes the same list the adapter shows.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openBook(commentList.get(position).getBookId());
            }
        });
        rvComment.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is off for each list, so the lists move with the outer
        // FitObservableScrollView instead of scrolling on their own.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setAdapter(commentAdapter);

        bookShelfAdapter = new BookShelfAdapter(bookShelfList, bookHeight, bookWidth);
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openBook(bookShelfList.get(position).getBookId());
            }
        });
        rvBookshelf.setLayoutManager(new GridLayoutManager(activity, 4));
        rvBookshelf.setNestedScrollingEnabled(false);
        rvBookshelf.setAdapter(bookShelfAdapter);

        medalAdapter = new MedalAdapter(medalList, medalHeight, medalWidth, medalInnerWidth, medalNameHeight);
        medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openBook(medalList.get(position).getBookId());
            }
        });
        rvMedal.setLayoutManager(new GridLayoutManager(activity, 3));
        rvMedal.setNestedScrollingEnabled(false);
        rvMedal.setAdapter(medalAdapter);

        ideaAdapter = new IdeaAdapter(ideaList);
        ideaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject idea = ideaList.get(position);
                ActivityUtils.goIdeaDetailActivity(getActivity(), JsonUtil.getInt(idea, "bookId"), JsonUtil.getString(idea, "bookName"));
            }
        });
        recyclerView_idea.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView_idea.setNestedScrollingEnabled(false);
        recyclerView_idea.setAdapter(ideaAdapter);
    }

    /**
     * 获取主页数据
     */
    private void getPageData() {
        // On a first load the content is hidden until the reply arrives. On a refresh after
        // following, it stays visible so only the counts change in place.
        if (!isUpDataFansCount)
            svLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // This thread is kept in syncThread, unlike the comment and follow threads, which are
        // started and not kept.
        syncThread = new StringSyncThread(handler, "/accounts/info/" + userId, REQUEST_SEARCH);
        syncThread.execute();
    }

    private void getCommentData(boolean showLoading) {
        // Only a retry tap shows the loading view and clears the old error text; the first load
        // passes false.
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
            tvCommentError.setText("");
        }
        // Asks for page 1 with 10 items, of which only two are shown. The size of this page
        // decides whether the more link appears.
        new StringSyncThread(handler, SolviRoApi.ANDROID_URL_COMMENT + "/" + userId + "?page=1&pageSize=10", REQUEST_COMMENT).execute();
    }

    /**
     * 我的想法（只有自己的主页有）：前两本有想法的书
     */
    private void getIdeaData() {
        // Only the first two ideas are listed. The bracketed number and the footer both come from
        // the length of the returned page (pageSize 10), not from a server total. Example: 5 items
        // show two rows, "(5)" and the footer.
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("pageSize", "10");
        netModel = new NetModel();
        netModel.doGet(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Replies that arrive after the view is destroyed are dropped, because the bound
                // views would no longer exist.
                if (onDestory || recyclerView_idea == null) return;
                JSONArray items = JsonUtil.getJSONArray(JsonUtil.getJSONObject(jsonObject, "result"), "items");
                ideaList.clear();
                if (items == null || items.length() == 0) {
                    return;
                }
                for (int i = 0; i < items.length() && i < 2; i++) {
                    ideaList.add(JsonUtil.getJSONObject(items, i));
                }
                ideaAdapter.notifyDataSetChanged();
                tvIdeaNum.setText("(" + items.length() + ")");
                ll_idea_num.setVisibility(View.VISIBLE);
                recyclerView_idea.setVisibility(View.VISIBLE);
                tvIdeaFooter.setVisibility(items.length() > 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void addFollow(int userId, boolean isAdd) {
        // isAdd goes to the server as isConcern. The reply arrives in handleMessage as
        // REQUEST_ADD, which also releases add_lock.
        loadingView.setVisibility(View.VISIBLE);
        new StringSyncThread(handler, "/set/concern?concernId=" + userId + "&isConcern=" + isAdd, REQUEST_ADD).execute();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Replies that arrive after onDestroyView are ignored, because unbinder is null by then
        // and the bound views are released.
        if (onDestory || unbinder == null) return false;
        String result = (String) message.obj;
        // An empty string means the request failed, and each code gets its own failure state. The
        // profile shows the error view, comments show a tap-to-retry line, and a follow just
        // unlocks the button.
        if (TextUtils.isEmpty(result)) {
            loadingView.setVisibility(View.INVISIBLE);
            if (message.what == REQUEST_SEARCH) {
                errorView.setVisibility(View.VISIBLE);
                svLayout.setVisibility(View.INVISIBLE);
            } else if (message.what == REQUEST_COMMENT) {
                tvCommentError.setVisibility(View.VISIBLE);
                tvCommentError.setText("加载失败，点击重新获取");
            } else if (message.what == REQUEST_ADD) {
                add_lock = false;
            }
            return true;
        }
        loadingView.setVisibility(View.INVISIBLE);
        switch (message.what) {
            case REQUEST_SEARCH:
                // A reply that does not parse, or has result false, also shows the error view and
                // hides the content with GONE.
                UserHomePageBean bean = (UserHomePageBean) JsonUtil.JsonToBean(result, UserHomePageBean.class);
                if (bean == null || !bean.isResult()) {
                    errorView.setVisibility(View.VISIBLE);
                    svLayout.setVisibility(View.GONE);
                    break;
                }
                errorView.setVisibility(View.INVISIBLE);
                svLayout.setVisibility(View.VISIBLE);
                // After a follow change only the fans and following counts are rewritten; the rest
                // of the page keeps what the first load showed.
                if (isUpDataFansCount) {
                    tvFans.setText(bean.getFansCount() + "人");
                    tvCare.setText(bean.getConcernCount() + "人");
                    isUpDataFansCount = false;
                    break;
                }
                setUserInfo(bean);
                // 提示气泡只在第一次打开主页时出现
                if (TextUtils.isEmpty(ConfigService.getStringValue("persion_page_pop"))) {
                    ivNotice.setVisibility(View.VISIBLE);
                    ConfigService.saveValue("persion_page_pop", "noticed");
                } else {
                    ivNotice.setVisibility(View.GONE);
                }
                setMedals(bean.getBookFans());
                setShelf(bean.getReadingRF());
                break;
            case REQUEST_COMMENT:
                tvCommentError.setVisibility(View.GONE);
                CommentBean commentBean = (CommentBean) JsonUtil.JsonToBean(result, CommentBean.class);
                if (commentBean == null || !commentBean.isResult()) {
                    tvCommentError.setVisibility(View.VISIBLE);
                    tvCommentError.setText("加载失败，点击重新获取");
                    break;
                }
                // The list is rebuilt each time, so a retry does not add duplicates.
                commentList.clear();
                if (commentBean.getItems() != null && commentBean.getItems().size() > 0) {
                    tvCommentEm.setVisibility(View.GONE);
                    // The bracketed count is the server's totalCount, while the more link depends
                    // on the items in this page of 10. Example: 3 items give two rows and the
                    // link; 1 item gives one row and no link.
                    tvCommentNum.setText("(" + commentBean.getTotalCount() + ")");
                    // 只显示前两条，多于两条时出现"更多"
                    commentList.addAll(commentBean.getItems().subList(0, Math.min(2, commentBean.getItems().size())));
                    tvMoreComment.setVisibility(commentBean.getItems().size() > 2 ? View.VISIBLE : View.GONE);
                } else {
                    tvCommentEm.setVisibility(View.VISIBLE);
                    tvMoreComment.setVisibility(View.GONE);
                    tvCommentNum.setText("");
                }
                commentAdapter.notifyDataSetChanged();
                break;
            case REQUEST_ADD:
                // The lock is released before parsing, so even a reply that fails to parse lets
                // the user tap again.
                add_lock = false;
                AddFollowBean followBean = (AddFollowBean) JsonUtil.JsonToBean(result, AddFollowBean.class);
                if (followBean != null && followBean.isResult()) {
                    // The button shows the state the server reports, not the one requested, and
                    // add_b flips to match it.
                    setFollowButton(followBean.isIsConcore());
                    // 关注后粉丝数变了，只刷新计数
                    isUpDataFansCount = true;
                    getPageData();
                } else if (followBean != null) {
                    Toast.makeText(activity, followBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    private void setUserInfo(UserHomePageBean bean) {
        // userVO is dereferenced right away, so a successful reply must carry it.
        UserHomePageBean.UserVOBean vo = bean.getUserVO();
        boolean isWriter = vo.isWriter();
        tvBaoYue.setVisibility(bean.isIsMonthlyUser() ? View.VISIBLE : View.INVISIBLE);
        tvChongZhi.setVisibility(vo.isVipUser() ? View.VISIBLE : View.GONE);
        ivLogo.setImageResource(isWriter ? R.drawable.dec_writer : R.drawable.dec_user);
        ImageLoader.getInstance().displayImage("https://images.example" + vo.getIconUrlDefault(), mineHeadIcon, ImageLoaderOptUtils.getHeaderOpt());
        String name = vo.getName() == null ? "" : vo.getName();
        // Names longer than nine characters keep the first nine plus "...". Example: a
        // 12-character name shows 9 characters and the dots, and a null name shows as empty.
        mineUserName.setText(name.length() <= 9 ? name : name.substring(0, 9) + "...");

        // A missing personality or an empty signature falls back to a default line, chosen by
        // whether the user is a writer.
        String signature = bean.getPersonality() == null ? null : bean.getPersonality().getSignature();
        if (!TextUtils.isEmpty(signature)) {
            tvSign.setText(signature);
        } else {
            tvSign.setText(isWriter ? "Ta忙着写书，什么都没有说~" : "Ta忙着看书，什么都没有说~");
        }
        // Gender icon: hidden when there is no personality, the male or female image for sex 1 or
        // 2, and INVISIBLE, which still takes its space, for any other value.
        if (bean.getPersonality() == null) {
            ivGender.setVisibility(View.GONE);
        } else if (bean.getPersonality().getSex() == 1) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.male_bg);
        } else if (bean.getPersonality().getSex() == 2) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.famale_bg);
        } else {
            ivGender.setVisibility(View.INVISIBLE);
        }
        setFollowButton(bean.isConcern());
        tvTime.setText(bean.getDays() + "天");
        tvFans.setText(bean.getFansCount() + "人");
        tvCare.setText(bean.getConcernCount() + "人");
    }

    /**
     * add_b 为下一次点击要做的操作：true 关注，false 取消关注
     */
    private void setFollowButton(boolean concern) {
        if (concern) {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.search_hot_normal_bg));
            ivAdd.setImageResource(R.drawable.add_check);
            attText.setText("已关注");
        } else {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.center_fillet_button));
            ivAdd.setImageResource(R.drawable.add_plus);
            attText.setText("关注");
        }
        add_b = !concern;
    }

    private void setMedals(UserHomePageBean.BookFansBean bookFans) {
        medalList.clear();
        // Every medal item is shown, and only totalCount decides the more link. Example:
        // totalCount 8 with 6 items shows 6 medals and the link.
        if (bookFans != null && bookFans.getItems() != null && bookFans.getItems().size() > 0) {
            medalList.addAll(bookFans.getItems());
            tvMedalEm.setVisibility(View.GONE);
            tvMoreMedal.setVisibility(bookFans.getTotalCount() > 6 ? View.VISIBLE : View.GONE);
        } else {
            tvMedalEm.setVisibility(View.VISIBLE);
            tvMoreMedal.setVisibility(View.GONE);
        }
        medalAdapter.notifyDataSetChanged();
    }

    private void setShelf(UserHomePageBean.ReadingRFBean readingRF) {
        bookShelfList.clear();
        // Same pattern for the shelf with a threshold of 4, one grid row. Example: totalCount 10
        // with 4 items shows "(10)", one row and the more link.
        if (readingRF != null && readingRF.getItems() != null && readingRF.getItems().size() > 0) {
            bookShelfList.addAll(readingRF.getItems());
            tvShelfNum.setText("(" + readingRF.getTotalCount() + ")");
            tvBookEm.setVisibility(View.GONE);
            tvMoreShelf.setVisibility(readingRF.getTotalCount() > 4 ? View.VISIBLE : View.GONE);
        } else {
            tvShelfNum.setText("");
            tvBookEm.setVisibility(View.VISIBLE);
            tvMoreShelf.setVisibility(View.GONE);
        }
        bookShelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChanged(FitObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 滑过头部一半后标题栏逐渐显示，滑过整个头部时完全不透明
        int range = mineHeader.getHeight() - toolBarBg.getHeight();
        float ratio = range > 0 ? y * 1.0f / range : 1;
        float alpha = ratio < 0.5f ? 0 : Math.min(1, (ratio - 0.5f) * 2);
        textView_title.setAlpha(alpha);
        toolBarBg.setAlpha(alpha);
    }

    @OnClick({R.id.img_toolbar_back, R.id.cv_add, R.id.ll_fans, R.id.ll_care, R.id.tv_more_medal, R.id.tv_more_shelf, R.id.tv_more_comment, R.id.tv_medal_em, R.id.tv_comment_error, R.id.iv_notice, R.id.tv_edit, R.id.tv_idea_footer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            case R.id.cv_add:
                // Only a signed-in user may follow. While add_lock is set, further taps are
                // ignored until handleMessage gets the REQUEST_ADD reply.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if (!add_lock) {
                        add_lock = true;
                        addFollow(userId, add_b);
                    }
                } else {
                    Toast.makeText(activity, "请您登录后再来关注吧", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_fans:
                ActivityUtils.goFansFollowActivity(getActivity(), userId, 1);
                break;
            case R.id.ll_care:
                ActivityUtils.goFansFollowActivity(getActivity(), userId, 0);
                break;
            case R.id.tv_more_medal:
            case R.id.tv_medal_em:
                // Both the more link and the empty hint open the wall, and the last flag passes
                // whether this page had no medals.
                FansWallActivity.start(getActivity(), userId, who + "的勋章墙", medalList.isEmpty());
                break;
            case R.id.tv_more_shelf:
                BookShelfActivity.start(getActivity(), userId, who + "的书架");
                break;
            case R.id.tv_more_comment:
                ActivityUtils.goUserCommentActivity(getActivity(), userId, who + "的评论");
                break;
            case R.id.tv_comment_error:
                // Retry reloads only the comments, with the loading view shown.
                getCommentData(true);
                break;
            case R.id.iv_notice:
                ivNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_edit:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.tv_idea_footer:
                ActivityUtils.goMineIdeaListAcitivty(getActivity());
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // The error view's retry reloads the profile and comments, not the ideas.
        getPageData();
        getCommentData(false);
    }

    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // netModel exists only when ideas were requested, hence the null check.
        if (netModel != null) {
            netModel.destroy();
        }
        // Nulling unbinder is what handleMessage checks before touching any view.
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * 我的想法：书名、作者、想法数
     */
    class IdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Uses layout item_mine_idea. data is the fragment's ideaList, so clearing that list
         * changes what the adapter shows.
         */
        IdeaAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_mine_idea, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_book_name, JsonUtil.getString(item, "bookName"));
            helper.setText(R.id.tv_auther_name, JsonUtil.getString(item, "bookAuthorName"));
            // lastUpdateTimeStr is shown as the server formats it, after a fixed prefix, and the
            // cover path is appended to a fixed host.
            helper.setText(R.id.tv_update_day, "最新更新时间：" + JsonUtil.getString(item, "lastUpdateTimeStr"));
            helper.setText(R.id.tv_comment_num, "" + JsonUtil.getInt(item, "count"));
            ImageLoader.getInstance().displayImage("https://img.example" + JsonUtil.getString(item, "iconUrlSmall"),
                    (ImageView) helper.getView(R.id.iv_book_img), ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}
