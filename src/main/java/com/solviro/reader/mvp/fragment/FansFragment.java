/*
 * Shows a book's fan ranking: a list of fans plus a header card with the current user's own
 * standing. onCreateView binds the views, sets up the list and pull-to-refresh, then creates the
 * presenter and asks it for the list at the fans list URL with the bookId argument appended. The
 * presenter answers through bindAdapter, bindHeadInfo, upDataEmptyView and
 * setLoadingViewVisibility. The bookId argument has to be a String holding an integer, since taps
 * on a row or on the header parse it. onDestroyView unbinds the views and detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.activity.FansLeadBoardActivity;
import com.solviro.reader.mvp.activity.OtherCentreActivity;
import com.solviro.reader.mvp.activity.ReadRankingActivity;
import com.solviro.reader.mvp.adapter.BookFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.icontract.IBookFansContact;
import com.solviro.reader.mvp.presenter.BookFansPersenter;
import com.solviro.reader.util.CustomBundle;
import com.solviro.reader.util.HdStartActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝榜
 */

public class FansFragment extends BaseFragment implements IBookFansContact.IFansView {
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    @BindView(R.id.iv_user_icon)
    ImageView iv_user_icon;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.tv_fans_des)
    TextView tv_fans_des;
    @BindView(R.id.tv_top_num)
    TextView tv_top_num;
    @BindView(R.id.iv_grand)
    ImageView iv_grand;
    @BindView(R.id.empty_fans)
    View empty_fans;
    @BindView(R.id.error_fans)
    View error_fans;

    /**
     * Created in initData; if the factory returns null, no load is ever requested, because
     * loadData checks for it.
     */
    private BookFansPersenter bookFansPersenter;
    private Unbinder unbinder;
    /**
     * Starts with an empty list; bindAdapter replaces its data on every load.
     */
    BookFansAdapter bookFansAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fans_charts_fragment, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // initView has to run first because it sets loadingView, which the presenter's
        // setLoadingViewVisibility calls use once initData starts a load.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        bookFansPersenter = (BookFansPersenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKFANSPRESENTER);
        if (bookFansPersenter != null) {
            bookFansPersenter.attachView(this);
            loadData();
        }
        List<BookFansData.ListBean> beanList = new ArrayList<>();
        bookFansAdapter = new BookFansAdapter(beanList);
        recycler_view.setAdapter(bookFansAdapter);
        bookFansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookFansData.ListBean listBean = (BookFansData.ListBean) adapter.getItem(position);
                if (listBean != null) {
                    // bookId is stored as a String, as loadData reads it, and is passed on as an
                    // int.
                    HdStartActivityUtils.startOthersActivity(CustomBundle.getInstance().setEntityClass(OtherCentreActivity.class)
                            .putInt("clickUserId", listBean.getUserId())
                            .putInt("bookId", Integer.parseInt(getArguments().getString("bookId"))));
                }
            }
        });
        // The header opens one of two screens depending on iv_grand, which bindHeadInfo shows only
        // when the user has a non-zero rank. With a rank it opens FansLeadBoardActivity with
        // bookId as a String; without one it opens ReadRankingActivity at tab 0 with bookId parsed
        // to an int.
        fl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_grand.getVisibility() != View.VISIBLE) {
                    HdStartActivityUtils.startActivity(CustomBundle.getInstance()
                            .setEntityClass(ReadRankingActivity.class)
                            .putInt("bookId", Integer.parseInt(getArguments().getString("bookId"))).putInt("tabIndex", 0));
                }else {
                    HdStartActivityUtils.startActivity(CustomBundle.getInstance().setEntityClass(FansLeadBoardActivity.class)
                            .putString("bookId", getArguments().getString("bookId")));
                }
            }
        });
    }

    private void initView(View view) {
        text_empty_notice.setText("一条记录也没有");
        // loadingView is not a bound field, so it is looked up here; setLoadingViewVisibility
        // depends on it being set.
        loadingView = view.findViewById(R.id.book_fans_loading_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping the error view retries the same load.
        error_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The cast assumes the layout's refresh header is a MaterialHeader; the null check covers
        // a layout that has no header.
        MaterialHeader header = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (header != null) {
            header.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        // Only a refresh is answered: it loads the list again.
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, final float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmoreReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }
        });
    }

    /**
     * Offline, it shows the error view and ends any running refresh so the spinner doesn't stay
     * up. Online, it hides the error view and asks the presenter for the fans list prefix with
     * bookId appended; bookId "123" gives the prefix followed by 123.
     */
    final void loadData(){
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_fans.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
            return;
        }
        error_fans.setVisibility(View.GONE);

        if (bookFansPersenter != null) {
            bookFansPersenter.loadData(Constants.FANS_LIST_URl +getArguments().getString("bookId"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only if onCreateView never got as far as binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (bookFansPersenter != null) {
            bookFansPersenter.detachView();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Showing is skipped while pull-to-refresh is running, so that its spinner is the only
        // indicator; hiding is always applied.
        if(visibility == View.VISIBLE && smartRefreshLayout.isRefreshing()){
            return;
        }
        loadingView.setVisibility(visibility);
    }


    @Override
    public void upDataEmptyView(boolean show) {
        // The header card and the empty view swap, so an empty list also hides the user's own
        // standing.
        empty_fans.setVisibility(show ? View.VISIBLE : View.GONE);
        fl_head.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    @Override
    public void bindAdapter(List<BookFansData.ListBean> beanList) {
        // The refresh spinner and the load-more state are ended first, so they stop whatever the
        // result. A null or empty list is still passed to setNewData before the empty view is
        // shown.
        smartRefreshLayout.finishRefresh();
        bookFansAdapter.loadMoreComplete();
        if (beanList == null || beanList.size() == 0) {
            bookFansAdapter.setNewData(beanList);
            upDataEmptyView(true);
        }else {
            bookFansAdapter.setNewData(beanList);
            upDataEmptyView(false);
        }

    }

    @Override
    public void bindHeadInfo(BookFansData.MyFansBean bfb) {
        // Nothing changes when bfb is null. A missing name puts fixed placeholder text in the
        // title and hides the fan description.
        if (bfb != null) {
            ImageLoader.getInstance().displayImage(bfb.getImgUrl(),iv_user_icon, ImageLoaderOptUtils.getHeaderOpt());
            tv_title.setText(TextUtils.isEmpty(bfb.getName()) ? "未登录" : bfb.getName());
            if(TextUtils.isEmpty(bfb.getName())){
                tv_fans_des.setVisibility(View.INVISIBLE);
            }
            // A rank counts only when it is present and not "0"; only then is the grade badge
            // shown, and that badge is what the header click checks.
            if(bfb.getRankIndex() != null && !bfb.getRankIndex().equals("0")) {
                iv_grand.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("https://img.example"+bfb.getIconNewUrl(),iv_grand, ImageLoaderOptUtils.getBookCoverOpt());

                // The "+" test comes before parseInt, so "500+" goes straight to the capped text
                // without being parsed. "37" parses to 37, which is not over 500, so the text is
                // 37 followed by the rank suffix; "612" becomes "500+".
                if(!TextUtils.isEmpty(bfb.getRankIndex().trim()) && (bfb.getRankIndex().contains("+") || Integer.parseInt(bfb.getRankIndex()) > 500)) {
                    tv_top_num.setText("500+");
                }else {
                    tv_top_num.setText(bfb.getRankIndex()+"位");
                }
                // At 1,000,000 fans or more the top-grade text is shown; below that, fans_grade is
                // filled with getDiffValue and the next rank's name.
                if(bfb.getFans() >= 1000000){
                    tv_fans_des.setText(getResources().getString(R.string.fans_max_grade));
                }else {
                    tv_fans_des.setText(String.format(getResources().getString(R.string.fans_grade), String.valueOf(bfb.getDiffValue()), bfb.getNextRank()));
                }
                tv_fans_count.setText(String.valueOf(bfb.getFans()));
            }else {
                // Without a rank the header shows zero fans, a fixed unranked label and no badge,
                // and fans_grade is filled with 1 and a fixed rank name.
                tv_fans_count.setText("0");
                tv_top_num.setText("未上榜");
                iv_grand.setVisibility(View.GONE);
                tv_fans_des.setText(String.format(getResources().getString(R.string.fans_grade), String.valueOf(1), "见习"));
            }

        }
    }
}
