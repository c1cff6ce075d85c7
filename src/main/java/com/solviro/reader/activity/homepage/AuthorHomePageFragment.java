/*
 * Shows another user's home page: a header with avatar, name, signature and counts, their written
 * books in a pager, a shelf grid, a medal grid, their latest comments and a follow button.
 * onCreateView binds the views, sizes the header from the screen width, builds the three grid
 * adapters and starts two background requests. Each StringSyncThread posts its string result to
 * the shared handler, and handleMessage tells the replies apart by message.what. The lists behind
 * the adapters are cleared and refilled in place, so every adapter keeps the same list reference.
 * A follow press sends a request whose reply restyles the button and starts a page reload that
 * only refreshes the fan and follow counts.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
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
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.AuthorHomeViewPager;
import com.solviro.reader.view.FitObservableScrollView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives book taps from the writer pager, scroll changes that fade in the toolbar, and retry
 * taps from the error view.
 */
public class AuthorHomePageFragment
        extends BaseFragment implements AuthorHomeViewPager.OnBookClickListener, FitObservableScrollView.OnScrollChangedListener, ErrorView.IErrorViewListener {
    Unbinder unbinder;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf;
    @BindView(R.id.rv_medal)
    RecyclerView rvMedal;
    View loadingView;
    @BindView(R.id.sv_layout)
    FitObservableScrollView svLayout;
    /**
     * Header height in pixels, 41% of the screen width, computed in setTopLayoutheight.
     */
    int topLayoutHeight;
    BookShelfAdapter bookShelfAdapter;
    MedalAdapter medalAdapter;
    CommentAdapter commentAdapter;
    /**
     * Backing lists handed to the adapters in initAdapter. handleMessage clears and refills them
     * instead of replacing them, because the adapters hold these same instances.
     */
    List<UserHomePageBean.ReadingRFBean.ItemsBeanX> bookShelfList = new ArrayList<>();
    List<UserHomePageBean.BookFansBean.ItemsBean> medalList = new ArrayList<>();
    List<CommentBean.ItemsBean> commentList = new ArrayList<>();
    @BindView(R.id.tv_words)
    TextView tvWords;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_care)
    TextView tvCare;
    Activity activity;
    @BindView(R.id.tv_more_medal)
    TextView tvMoreMedal;
    @BindView(R.id.tv_more_shelf)
    TextView tvMoreShelf;
    @BindView(R.id.tv_more_comment)
    TextView tvMoreComment;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.oneBookViewPager_other)
    AuthorHomeViewPager oneBookViewPagerOther;
    @BindView(R.id.mine_header)
    RelativeLayout mineHeader;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.mine_head_icon)
    ImageView mineHeadIcon;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_days_text)
    TextView tv_days_text;
    @BindView(R.id.tv_bao_yue)
    TextView tv_bao_yue;
    @BindView(R.id.tv_chong_zhi)
    TextView tv_chong_zhi;

    @BindView(R.id.tv_word_text)
    TextView tv_word_text;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_work_num)
    TextView tvWorkNum;
    @BindView(R.id.tv_shelf_num)
    TextView tvShelfNum;
    @BindView(R.id.tv_comment_error)
    TextView tvCommentError;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_comment_em)
    TextView tvCommentEm;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.divice_work)
    View divice_work;
    @BindView(R.id.divice_shelf)
    View divice_shelf;
    @BindView(R.id.divice_meal)
    View divice_meal;

    @BindView(R.id.cv_add)
    CardView cvAdd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.att_text)
    TextView attText;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.ll_work_tip)
    LinearLayout ll_work_tip;
    @BindView(R.id.ll_shelf_tip)
    View ll_shelf_tip;
    @BindView(R.id.tv_meal_tip)
    View tv_meal_tip;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    private StringSyncThread searchSyncThread;
    private StringSyncThread commentSyncThread;
    private TextView textView_title;
    private View toolBar;
    private View toolBarBg;
    private int statusHeight;
    private float toolbar_height;
    /**
     * Scroll distance used for the toolbar fade: header height minus the vote area, plus the
     * status bar height on KitKat and later.
     */
    private float cover_bg_height;
    /**
     * Request codes passed to StringSyncThread and read back as message.what in handleMessage to
     * tell the three replies apart.
     */
    private final int REQUEST_SEARCH = 2048;
    private final int REQUEST_COMMENT = 2049;
    private final int REQUEST_ADD = 2050;
    private StringSyncThread addSyncThread;
    /**
     * Id of the user whose page is shown. It is read from the arguments in onCreateView and goes
     * into every request URL.
     */
    private int userId;
    /**
     * Set when a follow request succeeds. The next page reply then only refreshes the counts, and
     * getPageData keeps the content visible while it loads.
     */
    private boolean isUpDataFansCount;
    /**
     * Value sent as isConcern on the next follow press. It is true while not following and false
     * once following, so each press toggles the state.
     */
    private boolean add_b = false;

    @BindView(R.id.ll_care)
    LinearLayout llCare;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;

    /**
     * Runs on the handler for all three requests. A non-empty string is parsed according to its
     * request code. An empty or null string counts as a failure: the page request shows the error
     * view and the comment request shows a retry prompt. Returns false without touching any view
     * once onDestory is set.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (onDestory) return false;
        String result = (String) message.obj;
        if (!TextUtils.isEmpty(result)) {
            // Any non-empty reply hides the shared loading view, whichever request it belongs to.
            loadingView.setVisibility(View.INVISIBLE);
            switch (message.what) {
                case REQUEST_SEARCH:
                    errorView.setVisibility(View.INVISIBLE);
                    svLayout.setVisibility(View.VISIBLE);
                    UserHomePageBean bean = (UserHomePageBean) JsonUtil.JsonToBean(result, UserHomePageBean.class);
                    if (bean.isResult()) {
                        setUserInfo(bean);
                        // The notice icon shows only while this config key is empty. Saving a
                        // value here makes every later successful load hide it.
                        if (TextUtils.isEmpty(ConfigService.getStringValue("persion_page_pop"))) {
                            ivNotice.setVisibility(View.VISIBLE);
                            ConfigService.saveValue("persion_page_pop", "noticed");
                        } else {
                            ivNotice.setVisibility(View.GONE);
                        }

                        // A refresh after a follow change only needs new counts. The break skips
                        // the writer, medal and shelf sections and leaves them as they were.
                        if (isUpDataFansCount) {
                            tvFans.setText(bean.getFansCount() + "人");
                            tvCare.setText(bean.getConcernCount() + "人");
                            isUpDataFansCount = false;
                            break;
                        }

                        // The writer section shows only when books are returned, and the bracketed
                        // count is the number of books in the reply.
                        if (bean.getWriteBooks() != null && bean.getWriteBooks().size() > 0) {
                            divice_work.setVisibility(View.VISIBLE);
                            ll_work_tip.setVisibility(View.VISIBLE);
                            oneBookViewPagerOther.setVisibility(View.VISIBLE);
                            oneBookViewPagerOther.setData(bean.getWriteBooks());
                            tvWorkNum.setText("(" + bean.getWriteBooks().size() + ")");
                        } else {
                            divice_work.setVisibility(View.GONE);
                            oneBookViewPagerOther.setVisibility(View.GONE);
                            ll_work_tip.setVisibility(View.GONE);
                        }
                        // The medal grid shows whatever items the reply holds. The more link
                        // appears only when the total count exceeds 6: a total of 7 shows it, a
                        // total of 6 hides it.
                        medalList.clear();
                        if (bean.getBookFans() != null && bean.getBookFans().getItems() != null && bean.getBookFans().getItems().size() > 0) {
                            divice_meal.setVisibility(View.VISIBLE);
                            tv_meal_tip.setVisibility(View.VISIBLE);
                            medalList.addAll(bean.getBookFans().getItems());
                            medalAdapter.notifyDataSetChanged();
                            if (bean.getBookFans().getTotalCount() > 6) {
                                tvMoreMedal.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreMedal.setVisibility(View.GONE);
                            }
                        } else {
                            tv_meal_tip.setVisibility(View.GONE);
                            divice_meal.setVisibility(View.GONE);
                            tvMoreMedal.setVisibility(View.GONE);
                        }

                        // The shelf heading shows the server total, not the item count. The more
                        // link appears when that total exceeds 4, one full row of the four-column
                        // grid.
                        bookShelfList.clear();
                        if (bean.getReadingRF() != null && bean.getReadingRF().getItems() != null && bean.getReadingRF().getItems().size() > 0) {
                            bookShelfList.addAll(bean.getReadingRF().getItems());
                            bookShelfAdapter.notifyDataSetChanged();
                            tvShelfNum.setText("(" + bean.getReadingRF().getTotalCount() + ")");
                            divice_shelf.setVisibility(View.VISIBLE);
                            ll_shelf_tip.setVisibility(View.VISIBLE);
                            if (bean.getReadingRF().getTotalCount() > 4) {
                                tvMoreShelf.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreShelf.setVisibility(View.GONE);
                            }
                        } else {
                            tvMoreShelf.setVisibility(View.GONE);
                            ll_shelf_tip.setVisibility(View.GONE);
                            divice_shelf.setVisibility(View.GONE);
                        }

                    } else {
                        // A reply whose result flag is false swaps the scroll content for the
                        // error view.
                        divice_shelf.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        svLayout.setVisibility(View.GONE);
                    }
                    break;
                case REQUEST_COMMENT:
                    tvCommentError.setVisibility(View.GONE);
                    // At most the first two comments are kept. For example, 5 items keeps items 0
                    // and 1 and shows the more link, while 2 items keeps both and hides it. The
                    // bracketed count is the server total.
                    CommentBean bean1 = (CommentBean) JsonUtil.JsonToBean(result, CommentBean.class);
                    if (bean1.isResult()) {
                        commentList.clear();
                        if (bean1.getItems() != null && bean1.getItems().size() > 0) {
                            tvCommentEm.setVisibility(View.GONE);
                            tvCommentNum.setText("(" + bean1.getTotalCount() + ")");
                            if (bean1.getItems().size() > 2) {
                                commentList.add(bean1.getItems().get(0));
                                commentList.add(bean1.getItems().get(1));
                            } else {
                                commentList.addAll(bean1.getItems());
                            }
                            commentAdapter.notifyDataSetChanged();
                            if (bean1.getItems().size() > 2) {
                                tvMoreComment.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreComment.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty comment list shows the empty-state text and clears the
                            // count.
                            tvCommentEm.setVisibility(View.VISIBLE);
                            tvMoreComment.setVisibility(View.GONE);
                            tvCommentNum.setText("");
                        }

                    } else {
                        // The prompt is clickable: onViewClicked routes it to
                        // getCommentData(true).
                        tvCommentError.setVisibility(View.VISIBLE);
                        tvCommentError.setText("加载失败，点击重新获取");
                    }
                    break;
                case REQUEST_ADD:
                    // Releasing the lock here lets the follow button be pressed again once a
                    // response arrives. An empty response clears it in the else branch below.
                    add_lock = false;
                    AddFollowBean bean2 = (AddFollowBean) JsonUtil.JsonToBean(result, AddFollowBean.class);
                    // On success, the button style and add_b follow the server's isIsConcore flag
                    // rather than the value that was sent. A reload with isUpDataFansCount set
                    // then refreshes the counts.
                    if (bean2.isResult()) {
                        Toast.makeText(activity, bean2.getMessage(), Toast.LENGTH_SHORT).show();
                        if (bean2.isIsConcore()) {
                            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.search_hot_normal_bg));
                            ivAdd.setImageResource(R.drawable.add_check);
                            attText.setText("已关注");
                            add_b = false;
                        } else {
                            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.center_fillet_button));
                            ivAdd.setImageResource(R.drawable.add_plus);
                            attText.setText("关注");
                            add_b = true;
                        }
                        isUpDataFansCount = true;
                        getPageData();

                    } else {
                        // On failure the server message is shown and the button keeps its previous
                        // state.
                        Toast.makeText(activity, bean2.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        } else {
            // Empty reply: only the page request swaps in the error view; a comment failure shows
            // its own retry prompt below.
            if (message.what == REQUEST_SEARCH) {
                errorView.setVisibility(View.VISIBLE);
                svLayout.setVisibility(View.INVISIBLE);
            }
            loadingView.setVisibility(View.INVISIBLE);
            if (message.what == REQUEST_ADD) {
                add_lock = false;
            }
            if (message.what == REQUEST_COMMENT) {
                tvCommentError.setVisibility(View.VISIBLE);
                tvCommentError.setText("加载失败，点击重新获取");
            }
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity for toasts and the grid layout managers.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fg_author_home_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        setTopLayoutheight();
        textView_title.setAlpha(0);
        svLayout.setOnScrollListener(this);
        userId = getArguments().getInt("userId");
        initAdapter();
        getPageData();
        getCommentData(false);
        return view;
    }

    /**
     * Fills the header from the page reply, choosing labels and badges by whether the user is a
     * writer and setting the follow button from isConcern.
     */
    private void setUserInfo(UserHomePageBean bean) {
        UserHomePageBean.UserVOBean vo = bean.getUserVO();
        boolean isVip = vo.isVipUser();
        boolean isMonthUser = bean.isIsMonthlyUser();
        boolean isWriter = vo.isWriter();

        // Writers show the words label and readers the days label. tvWords is filled to match at
        // the end of this method.
        tv_days_text.setVisibility(isWriter ? View.GONE : View.VISIBLE);
        tv_word_text.setVisibility(isWriter ? View.VISIBLE : View.GONE);

        if (isWriter) {
            tv_author.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(R.drawable.dec_writer);
        } else {
            // A non-monthly user's badge uses INVISIBLE, which keeps its space; the VIP badge uses
            // GONE, which removes it.
            tv_bao_yue.setVisibility(isMonthUser ? View.VISIBLE : View.INVISIBLE);
            tv_chong_zhi.setVisibility(isVip ? View.VISIBLE : View.GONE);
            ivLogo.setImageResource(R.drawable.dec_user);
        }


        String image = "https://images.example" + vo.getIconUrlDefault();

        String name = vo.getName();
        ImageLoader.getInstance().displayImage(image, mineHeadIcon, ImageLoaderOptUtils.getHeaderOpt());


        // Names longer than nine characters are cut. A 12-character name becomes its first 9
        // characters plus "...", while a 9-character name is shown whole.
        if (name.length() <= 9) {
            mineUserName.setText(name);
        } else {
            String show_name = name.substring(0, 9) + "...";
            mineUserName.setText(show_name);
        }


        // With no signature, the fallback text depends on whether the user is a writer. The same
        // fallback is used when personality is null.
        if (bean.getPersonality() != null) {
            if (!TextUtils.isEmpty(bean.getPersonality().getSignature())) {
                tvSign.setText(bean.getPersonality().getSignature());
            } else {
                if (isWriter) {
                    tvSign.setText("Ta忙着写书，什么都没有说~");
                } else {
                    tvSign.setText("Ta忙着看书，什么都没有说~");
                }
            }
            // A sex value of 0 hides the icon but keeps its space, and 1 and 2 pick an icon. Any
            // other value leaves the icon as it was.
            switch (bean.getPersonality().getSex()) {
                case 0:
                    ivGender.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.male_bg);
                    break;
                case 2:
                    ivGender.setVisibility(View.VISIBLE);
                    ivGender.setImageResource(R.drawable.famale_bg);
                    break;
            }
        } else {
            ivGender.setVisibility(View.GONE);
            if (isWriter) {
                tvSign.setText("Ta忙着写书，什么都没有说~");
            } else {
                tvSign.setText("Ta忙着看书，什么都没有说~");
            }
        }
        // add_b is set to the opposite of the current state, so the next press sends the reverse
        // request.
        if (bean.isConcern()) {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.search_hot_normal_bg));
            ivAdd.setImageResource(R.drawable.add_check);
            attText.setText("已关注");
            add_b = false;
        } else {
            cvAdd.setCardBackgroundColor(getResources().getColor(R.color.center_fillet_button));
            ivAdd.setImageResource(R.drawable.add_plus);
            attText.setText("关注");
            add_b = true;
        }

        // Writers show the write-words string; other users show their day count with a suffix.
        tvWords.setText(isWriter ? bean.getWriteWords() : bean.getDays() + "天");
        tvFans.setText(bean.getFansCount() + "人");
        tvCare.setText(bean.getConcernCount() + "人");

    }

    /**
     * Cell sizes come from the screen width. For example, at 1080 px and density 3, book width is
     * (1080 − 180) / 4 = 225 with height 312, and medal width is (1080 − 120) / 3 = 320 with
     * height 224, inner 123 and name height 67.
     */
    private void initAdapter() {
        oneBookViewPagerOther.setOnBookClickListener(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int BookWidth = (int) ((displayMetrics.widthPixels - displayMetrics.density * 60) / 4);
        int BookHeight = (int) (BookWidth * 1.39);
        int medalWidth = (int) ((displayMetrics.widthPixels - displayMetrics.density * 40) / 3);
        int medalHeight = (int) (medalWidth * 0.7);
        int medalInnerWidth = (int) (medalHeight * 0.55);
        int medalNameHeight = (int) (medalHeight * 0.3);

        commentAdapter = new CommentAdapter(commentList);
        commentAdapter.notifyDataSetChanged();
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                int bookId;
                // A comment tap opens the detail page of the book that comment belongs to.
                bookId = commentList.get(position).getBookId();
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            }
        });
        rvComment.setLayoutManager(new GridLayoutManager(activity, 1));
        // With nested scrolling off, the grids scroll together with the outer scroll view instead
        // of on their own.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setAdapter(commentAdapter);


        bookShelfAdapter = new BookShelfAdapter(bookShelfList, BookHeight, BookWidth);
        bookShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookShelfList.get(position).getBookId());
                startActivity(intent);
            }
        });
        // Four columns match the book width, which was computed by dividing by 4.
        rvBookshelf.setLayoutManager(new GridLayoutManager(activity, 4));
        rvBookshelf.setAdapter(bookShelfAdapter);
        rvBookshelf.setNestedScrollingEnabled(false);

        medalAdapter = new MedalAdapter(medalList, medalHeight, medalWidth, medalInnerWidth, medalNameHeight);
        medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserHomePageBean.BookFansBean.ItemsBean item = medalList.get(position);
                int bookId = item.getBookId();
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            }
        });
        // Three columns match the medal width, which was computed by dividing by 3.
        rvMedal.setLayoutManager(new GridLayoutManager(activity, 3));
        rvMedal.setAdapter(medalAdapter);
        rvMedal.setNestedScrollingEnabled(false);
    }

    private void initView(View v) {
        // Looks up the views not bound by ButterKnife. Retry taps on the error view reach
        // clickRefresh through this listener.
        loadingView = v.findViewById(R.id.loading_view);
        toolBar = v.findViewById(R.id.toolbar);
        setToolBarHeight(v, toolBar);
        toolBarBg = v.findViewById(R.id.toolbar_bg);
        textView_title = (TextView) v.findViewById(R.id.text_toolbar_title);
        statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
        errorView = (ErrorView) v.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        textView_title.setText("作者主页");
    }

    /**
     * 设置封面区域适配
     */
    private void setTopLayoutheight() {
        // For a 1080 px wide screen, the cover is 442, the center block is 265 tall with a 70
        // bottom margin, and the photo area is made 265 wide.
        double cover_height;
        cover_height = getResources().getDisplayMetrics().widthPixels * 0.41;
        topLayoutHeight = (int) cover_height;
        int centerLayoutHeight = (int) (topLayoutHeight * 0.6);
        int topBottomMargin = (int) (topLayoutHeight * 0.16);
        //设置Cover层高度
        ViewGroup.LayoutParams params = mineHeader.getLayoutParams();
        params.height = topLayoutHeight;
        mineHeader.setLayoutParams(params);
        //设置内容层高度
        RelativeLayout.LayoutParams params_rlCenter = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();
        params_rlCenter.height = centerLayoutHeight;
        params_rlCenter.setMargins(0, 0, 0, topBottomMargin);
        rlCenter.setLayoutParams(params_rlCenter);
        RelativeLayout.LayoutParams params_rlPhoto = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        params_rlPhoto.width = centerLayoutHeight;
        rlPhoto.setLayoutParams(params_rlPhoto);
        //滑动停止距离
        int vote_height = ((int) getResources().getDimension(R.dimen.book_detail_vote_height));
        cover_bg_height = topLayoutHeight - vote_height;

        // On KitKat and later, the toolbar background is stretched to cover the status bar, and
        // the fade distance grows by the same height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int toolBarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams toolParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight + statusHeight);
            toolBarBg.setLayoutParams(toolParams);
            //滑动距离，状态栏一起隐藏
            cover_bg_height = cover_bg_height + statusHeight;
        }
    }

    /**
     * 获取作者主页数据
     */
    private void getPageData() {
        // When only the counts are being refreshed, the content stays visible behind the loading
        // view.
        if (!isUpDataFansCount)
            svLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        searchSyncThread = new StringSyncThread(handler, "/accounts/info/" + userId, REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    /**
     * is is true for a manual retry, which shows the loading view and clears the prompt text. Both
     * calls fetch the first page of 10 comments.
     */
    private void getCommentData(boolean is) {
        if (is) {
            loadingView.setVisibility(View.VISIBLE);
            tvCommentError.setText("");
        }
        commentSyncThread = new StringSyncThread(handler, SolviRoApi.ANDROID_URL_COMMENT + "/" + userId + "?page=1&pageSize=10", REQUEST_COMMENT);
        commentSyncThread.execute();
    }

    /**
     * isAdd goes out as isConcern; onViewClicked passes add_b here.
     */
    private void addFollow(int userId, boolean isAdd) {
        loadingView.setVisibility(View.VISIBLE);
        addSyncThread = new StringSyncThread(handler, "/set/concern?concernId=" + userId + "&isConcern=" + isAdd, REQUEST_ADD);
        addSyncThread.execute();
    }

    @Override
    public void onScrollChanged(FitObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The fade starts halfway through the distance. For example, with a denominator of 400 px,
        // y = 300 gives ratio 0.75 and alpha 0.5. Any y below 200 stays at 0, and 400 or more is
        // clamped to 1.
        float ratio = y * 1.0f / (cover_bg_height - toolbar_height);
        float ratio2;
        if (ratio < 0.5) {
            ratio2 = 0;
        } else {
            ratio2 = (ratio - 0.5f) * 2;
        }
        if (ratio2 > 1) ratio2 = 1;
        if (toolBarBg != null) {
            textView_title.setAlpha(ratio2);
            toolBarBg.setAlpha(ratio2);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings once the view hierarchy is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_fans, R.id.ll_care, R.id.img_toolbar_back, R.id.iv_notice, R.id.cv_add, R.id.tv_more_comment, R.id.tv_more_shelf, R.id.tv_more_medal, R.id.tv_comment_error})
    public void onViewClicked(View view) {
        // Routes taps from the views listed in the annotation.
        switch (view.getId()) {
            case R.id.tv_more_comment:
                ActivityUtils.goUserCommentActivity(getActivity(), userId, "TA的评论");
                break;
            case R.id.ll_fans:
                // The fans entry passes 1 and the followed entry passes 0 as the list type.
                ActivityUtils.goFansFollowActivity(getActivity(), userId, 1);
                break;
            case R.id.ll_care:
                ActivityUtils.goFansFollowActivity(getActivity(), userId, 0);
                break;
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            case R.id.iv_notice:
                ivNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_more_shelf:
                BookShelfActivity.start(getActivity(), userId, "TA的书架");
                break;
            case R.id.tv_more_medal:
                FansWallActivity.start(getActivity(), userId, "TA的勋章墙", false);
                break;
            case R.id.tv_comment_error:
                getCommentData(true);
                break;
            case R.id.cv_add:
                // add_lock blocks repeat presses while a follow request is in flight. It is set
                // after the request starts, and the handler clears it when any response arrives.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if (!add_lock) {
                        addFollow(userId, add_b);
                        add_lock = true;
                    }
                } else {
                    Toast.makeText(activity, "请您登录后再来关注吧", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Guard checked and set in onViewClicked and cleared in handleMessage for both empty and
     * non-empty follow replies.
     */
    private boolean add_lock = false;

    @Override
    public void clickBook(int bookId) {
        openBook(bookId);
    }

    @Override
    public void clickRefresh() {
        getPageData();
        getCommentData(false);
    }

    public void openBook(int bookId) {
        // Uses the same "bookId" extra as the grid click listeners in initAdapter.
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
}
