/*
 * Shows one book's detail page from a cached JSON response: a header with the book's stats, a
 * paged strip of recommended books, and list rows for the author's other books and reader reviews.
 * onCreate resolves the book id, author id and name, either from a Book passed in the Intent or
 * from the cached JSON. onCreateView inflates and wires the views. onActivityCreated fills the
 * inherited jsonList and then calls renderView. Follow, unfollow and vote clicks start
 * StringSyncThread requests, whose replies come back through handleMessage; it updates the local
 * shelf database, broadcasts a shelf reload and refreshes the follow button. Scrolling the list
 * fades in the toolbar background as the header cover moves out of view.
 */
package com.solviro.reader.activity.bookdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.EditReviewActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.FitListViewViewPager;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen fragment that also serves as the click handler for its buttons, the listener for
 * the recommendation pages' loading start and end, and the scroll listener that drives the toolbar
 * fade.
 */
@SuppressLint("NewApi")
public class SNDreamBookDetailFragment extends BaseNetListFragment implements DialogInterface.OnCancelListener, View.OnClickListener, BaseOpenBookFragment.OnLoadingNetDataCompleteListener, BaseOpenBookFragment.OnLoadingNetDataStartListener,ObservableListView.OnScrollChangedListener {
    private static final String TAG = "BookDetailFragment";

    private static final int WHAT_SHOW_PROGRESS = 10;
    /**
     * For this code handleMessage only dismisses the progress dialog and returns false, without
     * reading msg.obj.
     */
    private static final int WHAT_HIDE_PROGRESS = 11;
    /**
     * These three codes are passed to StringSyncThread with each request, and handleMessage
     * switches on them to decide how to read the JSON reply.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    private static final int WHAT_BOOK_VOTE = 2;
    private static final int WHAT_BOOK_DEL_FOLLOW = 3;
    //作品定义属性
    private String bookName;
    /**
     * Set in onCreate from the Intent Book or from the cached "book" object, used by getUrl when
     * there is no Intent Book and by setFollowStatus to look the book up in the local shelf.
     */
    private int bookId;
    /**
     * A review counts as the author's when its userVO.id equals this value; it is also handed to
     * the list adapter and to the review list screen.
     */
    private int authorId;
    /**
     * The whole cached detail response; onActivityCreated reads its "book", "others", "data" and
     * "reviewRF" entries.
     */
    private JSONObject bookJson;
    /**
     * Book from the Intent extra "book"; onClick returns at once while this is null, so none of
     * the buttons react without it.
     */
    private Book book;
    private View footerView;

    private BookDetailAdapter bookDetailAdapter;


    //bookinfo 定义属性
    private ImageView pic;
    private View toolBar;
    /**
     * Small cover URL read from "iconUrlSmall" in renderView and loaded into pic.
     */
    private String s_picUrl;
    //简介
    private final int MAX_INTRO_LINE_COUNT = 4;
    private int introTotalLine;
    private boolean introHasMesure = false;

    private TextView textViewFooter;
    private View rootView;

    private LinearLayout layout_dots;
    /**
     * One indicator per recommendation page; only the dot whose index matches the selected page
     * stays enabled.
     */
    List<ImageView> dots;

    /**
     * Paging counts for the recommendation strip: with 14 recommendations, groupSize is 2 full
     * pages of 6, lastGroupItems is 2, and realGroupSize is 3.
     */
    private int realGroupSize; //获取推荐分为几页
    private int groupSize;//除最后一页的个数
    private int lastGroupItems;//最后一页的个数
    private ViewPagerAdapterRecommend adapterRecommend;
    /**
     * Filled in onActivityCreated from "data" and read by renderView, so it has to be filled
     * before renderView runs.
     */
    private List<JSONObject> recommendJsonList = new ArrayList<>();//推荐作品的json
    private FitListViewViewPager viewPager_recommend;
    private View recommendView;
    private View bookHeader;

    private PopupWindow sharePopupWindow;

    /**
     * Becomes true when onCancel runs; from then on handleMessage dismisses the dialog but ignores
     * the reply.
     */
    private boolean cancel;
    /**
     * Progress dialog for follow, unfollow and vote requests; handleMessage dismisses it before
     * checking cancel, so it closes even for ignored replies.
     */
    private ProgressDialog pd;
    private ObservableListView listView;
    private BaseAdapter listAdapter;
    private View recommendTitle;
    /**
     * Recorded in bookFollow before the unfollow request, so that a successful reply deletes this
     * id from the local database.
     */
    private int bookIdToBeRemoved;

    /**
     * otherJsonList and commentJsonList hold the same JSON objects that are added to jsonList for
     * these two sections.
     */
    private List<JSONObject> otherJsonList = new ArrayList<>();//作者其他作品的json
    private List<JSONObject> commentJsonList = new ArrayList<>();//读者评论的json
    private DisplayImageOptions imageLoaderOption;
    /**
     * All three request threads are cancelled in onDestroy, so no reply is posted after the
     * fragment is gone.
     */
    private StringSyncThread followSyncThread;
    private StringSyncThread voteSyncThread;
    private StringSyncThread delFollowSyncThread;

    /**
     * Measured heights for onScrollChanged; each stays 0 until its posted runnable runs after
     * layout.
     */
    View bgView;
    View toolBarBg;
    float cover_bg_height;
    float toolbar_height;
    int statusHeight;

    /**
     * Chooses whether the footer link opens the full review list or the review editor.
     */
    private boolean hasReview = true;  //没有review时，设置为false

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The book may be passed in the Intent. The cache URL is built from it through getUrl(),
        // or from the stored bookId when no book was passed.
        book = (Book) getActivity().getIntent().getSerializableExtra(
                "book");
        String url = getUrl();
        // The detail JSON comes from the local string cache, keyed by the path getUrl builds.
        String bookJsonStr = StringHelper.loadCacheString(url, false);
        bookJson = JsonUtil.getJSONObject(bookJsonStr);
        // The Intent Book takes priority: its id, author and name are used even when cached JSON
        // is present.
        if (book != null) {
            bookId = book.getBookId();
            authorId = book.getAuthorId();
            bookName = book.getBookName();
        } else {
            // This local variable hides the field and holds only the "book" sub-object of the
            // cached response.
            JSONObject bookJson = JsonUtil.getJSONObject(this.bookJson, "book");
            bookId = JsonUtil.getInt(bookJson, "id");
            authorId = JsonUtil.getInt(bookJson, "authorId");
            bookName = JsonUtil.getString(bookJson, "name");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout holds the list, the toolbar and the bottom buttons; the book header and the
        // review footer are inflated separately and attached to the list.
        rootView = inflater.inflate(R.layout.fragment_book_detail_sn, container,
                false);
        listView = (ObservableListView) rootView.findViewById(R.id.list_view);

        rootView.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        rootView.findViewById(R.id.detail_share_btn).setOnClickListener(this);
        rootView.findViewById(R.id.read_button).setOnClickListener(this);
        rootView.findViewById(R.id.follow_button).setOnClickListener(this);

        // Footer with a link to the reviews; onActivityCreated switches its text to a
        // write-a-review prompt when there are no reviews.
        footerView = inflater.inflate(R.layout.layout_comment_bottom, null);
        textViewFooter = (TextView) footerView.findViewById(R.id.layout_more);
        footerView.findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
        textViewFooter.setText("查看全部评论>>");
        // textViewFooter is itself the layout_more view, and View.findViewById returns the view
        // itself when the id matches, so this sets the listener on textViewFooter.
        textViewFooter.findViewById(R.id.layout_more).setOnClickListener(this);
        // Added as not selectable, so it never reaches onItemClick; taps reach onClick through its
        // own listener instead.
        listView.addFooterView(footerView, null, false);

        //添加头部view
        bookHeader = inflater.inflate(R.layout.book_detail_header, null);
        bookHeader.findViewById(R.id.book_chapter_list).setOnClickListener(
                this);
        bgView = bookHeader.findViewById(R.id.img_header_bg);
        toolBarBg = rootView.findViewById(R.id.toolbar_bg);
        if (toolBarBg != null) {
            // Posting defers the read until after layout, when getHeight returns the measured
            // height.
            toolBarBg.post(new Runnable() {
                @Override
                public void run() {
                    toolbar_height = toolBarBg.getHeight();
                }
            });
        }

        bookHeader.findViewById(R.id.diamond_1).setOnClickListener(this);
        bookHeader.findViewById(R.id.support_1).setOnClickListener(this);
        bookHeader.findViewById(R.id.donate_1).setOnClickListener(this);


        // Header and footer are added before setAdapter, which list views before API 19 require.
        listView.addHeaderView(bookHeader, null, false);
        // ObservableListView reports the scroll offset to onScrollChanged, which sets the toolbar
        // background's alpha.
        listView.setOnScrollListener(this);

        // The adapter wraps the inherited jsonList, so rows added later in onActivityCreated
        // appear after notifyDataSetChanged.
        bookDetailAdapter = new BookDetailAdapter(getActivity(), jsonList,authorId);
        listView.setAdapter(bookDetailAdapter);
        listView.setOnItemClickListener(this);

        // The share panel gets the cached "book" object; a BitmapDrawable background together with
        // outside-touchable and focusable lets a tap outside the popup dismiss it.
        ShareBookView shareBookView = new ShareBookView(getActivity());
        shareBookView.setListener(new ShareBookListener(getActivity(), JsonUtil.getJSONObject(bookJson, "book")));
        sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        // The panel's cancel button is routed to onClick, which dismisses the popup.
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);

        setLoadingView(rootView);

        // This runnable is queued on bgView before the one in setToolBarHeight, so it records the
        // cover height before the status bar height is added to it.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                cover_bg_height = bgView.getHeight();
            }
        });

        setToolBarHeight();

        return rootView;
    }

    /**
     * On API 19 and later, makes toolBarBg tall enough to cover the status bar plus the toolbar,
     * pushes the toolbar down by the status bar height, and grows the cover background by the same
     * amount. Example: a 24 px status bar and a 56 px toolbar give toolBarBg a height of 80 px,
     * with the toolbar starting at y = 24.
     */
    private void setToolBarHeight() {

        //如果系统版本高于或等于4.4，调整状态栏和ToolBar的布局
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBar = rootView.findViewById(R.id.toolbar_book_detail);
            //设置使system的uifragments不生效
            rootView.setFitsSystemWindows(false);
            //获取到状态栏的高度
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            //获取到ToolBar的高度
            int toolbarHeight = (int)getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarHeight);
            toolBarBg.setLayoutParams(params1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
            params.setMargins(0, statusHeight, 0, 0);//这里的statusBarHeight就是上面获取到的状态栏高度了
            toolBar.setLayoutParams(params);
            if (bgView == null) {
                System.out.println("--------->setToolBarHeight     bgView为 空");
                return;
            }
            // Runs after layout, so the measured cover height is known; the status bar height is
            // then added so the image reaches up under the status bar.
            bgView.post(new Runnable() {
                @Override
                public void run() {
                    int height = bgView.getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + height);
                    bgView.setLayoutParams(params);
                }
            });
        }

    }

    //数据可用了，运用数据渲染页面，包括作品信息、作者其他作品、精品推荐、读者评论
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the list, header, footer and adapter all exist when the rows
        // are added.
        super.onActivityCreated(savedInstanceState);
        listView.setVisibility(View.VISIBLE);

        //加载作者其他作品
        JSONArray other = JsonUtil.getJSONArray(bookJson, "others");
        // Each list section starts with a made-up row carrying "name" and "header" set to true,
        // placed in jsonList just before that section's items.
        if (other != null && other.length() > 0) {
            JSONObject itemHeader = new JSONObject();
            JsonUtil.put(itemHeader, "name", "作者其他作品");
            JsonUtil.put(itemHeader, "header", true);
            jsonList.add(itemHeader);
            for (int i = 0; i < other.length(); i++) {
                JSONObject book = JsonUtil.getJSONObject(other, i);
                jsonList.add(book);
                otherJsonList.add(book);
            }
            bookDetailAdapter.notifyDataSetChanged();
        }

        //加载精品推荐
        JSONArray data = JsonUtil.getJSONArray(bookJson, "data");
        // Recommendations are only collected into recommendJsonList for the header pager; none of
        // them are added to jsonList.
        if (data != null && data.length() > 0) {
            JSONObject itemHeader = new JSONObject();
            JsonUtil.put(itemHeader, "name", "精品推荐");
            JsonUtil.put(itemHeader, "header", true);

            for (int i = 0; i < data.length(); i++) {
                JSONObject book = JsonUtil.getJSONObject(data, i);
                recommendJsonList.add(book);
            }
        }

        //加载读者评论
        JSONObject reviewRF = JsonUtil.getJSONObject(bookJson, "reviewRF");
        JSONArray comments = JsonUtil.getJSONArray(reviewRF, "items");
        if (comments != null && comments.length() > 0) {
            JSONObject itemHeader = new JSONObject();
            JsonUtil.put(itemHeader, "name", "评论列表");
            JsonUtil.put(itemHeader, "header", true);
            jsonList.add(itemHeader);

            for (int i = 0; i < comments.length(); i++) {
                JSONObject book = JsonUtil.getJSONObject(comments, i);
                JsonUtil.put(book, "comment", true);
                jsonList.add(book);
                commentJsonList.add(book);
            }
            bookDetailAdapter.notifyDataSetChanged();
        } else {
            // With no reviews, hasReview set to false makes the footer link open
            // EditReviewActivity instead of the review list.
            textViewFooter.setText("该书还没有评论哦，马上去评论>>");
            hasReview = false;
        }

        //加载作品信息
        JSONObject book = JsonUtil.getJSONObject(bookJson, "book");
        if (book != null) {
            LogUtil.logd(TAG, "bookJson=" + book);
            renderView(book);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the follow button each time the fragment starts, so a shelf change made on
        // another screen is shown on return.
        setFollowStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests; handleMessage also returns early once onDestory is set.
        cancelThread(followSyncThread);
        cancelThread(voteSyncThread);
        cancelThread(delFollowSyncThread);
    }

    /**
     * Fills the header from the "book" JSON, switches the read button label when a bookmark
     * exists, loads the cover when images are enabled, refreshes the follow button, then builds
     * the recommendation pager and its dots.
     */
    public void renderView(JSONObject book) {

        View layout_finish = bookHeader.findViewById(R.id.img_book_finish);
        View layout_progress = bookHeader.findViewById(R.id.img_book_progress);

        TextView bookNameToolBar = (TextView) rootView.findViewById(R.id.textView_toolbar_book_detail_title);
        TextView authorNameTv = (TextView) bookHeader.findViewById(R.id.author_name);
        TextView sortTv = (TextView) bookHeader.findViewById(R.id.textView_book_detail_sort);
        TextView wordNumTv = (TextView) bookHeader.findViewById(R.id.textView_book_detail_words);
        TextView clickNumTv = (TextView) bookHeader.findViewById(R.id.textView_book_detail_click_num);
        TextView lastUpDateTv = (TextView) bookHeader.findViewById(R.id.textView_book_detail_update);
        TextView lastChapNameTv = (TextView) bookHeader.findViewById(R.id.textView_book_detail_last_chapter_name);

        TextView diamond = (TextView) bookHeader.findViewById(R.id.diamond);
        TextView support = (TextView) bookHeader.findViewById(R.id.support);
        TextView donate = (TextView) bookHeader.findViewById(R.id.donate);

        TextView readButton = (TextView) rootView.findViewById(R.id.read_button);

        ExpandableTextView introTV = (ExpandableTextView) bookHeader.findViewById(R.id.expand_text_view_intro);
        pic = (ImageView) bookHeader.findViewById(R.id.imgView);

        String bookName = JsonUtil.getString(book, "name");
        String author = JsonUtil.getString(book, "author");
        String wordNum = JsonUtil.getString(book, "words");
        String clickNum = JsonUtil.getString(book, "dianjiNum");
        String sort = JsonUtil.getString(book, "sort");

        String diamondValue = JsonUtil.getString(book, "zuanShiNum");
        String supportValue = JsonUtil.getString(book, "tuijianNum");
        String donateValue = JsonUtil.getString(book, "pengChangNum");

        String lastUpDate = JsonUtil.getString(book, "showTime");
        String lastChapName = JsonUtil.getString(book, "lastChapterName");
        String intro = JsonUtil.getString(book, "introduce").trim();
        s_picUrl = JsonUtil.getString(book, "iconUrlSmall");
        // Only finished == 1 shows the finished badge; any other value, or a missing key, shows
        // the in-progress badge.
        boolean bFinish = JsonUtil.getInt(book, "finished") == 1;


        boolean isFinish = false;
        if (bFinish) { //完结
            isFinish = true;
        }

        if (isFinish) {
            layout_finish.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
        } else {
            layout_finish.setVisibility(View.GONE);
            layout_progress.setVisibility(View.VISIBLE);
        }

        bookNameToolBar.setText(bookName);
        authorNameTv.setText(author + " 著");
        sortTv.setText(sort);
        wordNumTv.setText(wordNum + " 字");
        clickNumTv.setText(clickNum + " 次点击");
        lastUpDateTv.setText("最近更新 " + lastUpDate);
        lastChapNameTv.setText(lastChapName);
        diamond.setText(diamondValue);
        support.setText(supportValue);
        donate.setText(donateValue);
        introTV.setText(intro);

        // The bookmark is looked up by the JSON "bookId"; when one exists the button reads
        // "continue reading", otherwise the layout's own text stays.
        Bookmark bookmark = BookmarkService.getBookmark(JsonUtil.getInt(book, "bookId"));
        if (bookmark != null) {
            readButton.setText("继续阅读");
        }

        // The cover is loaded only when the app setting allows images; all four listener callbacks
        // do nothing.
        if (ReaderApplication.getInstance().showImage())
            ImageLoader.getInstance().displayImage(s_picUrl, pic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        setFollowStatus();

        recommendView = bookHeader.findViewById(R.id.layout_book_detail_recommend);
        viewPager_recommend = (FitListViewViewPager) recommendView.findViewById(R.id.viewPager_book_detail_recommend);

        // Recommendations are split into pages of 6: for 14 items, pages 0 and 1 hold indexes 0–5
        // and 6–11, and a last page holds 12–13.
        int groupSize_tmp = recommendJsonList.size();

        RecommendDummyFragment fragment = null;
        //List to store all the top 6 fragments
        List<Fragment> fragments = new ArrayList<Fragment>();

        //Calculate the number of fragments to retrieve
        groupSize = groupSize_tmp / 6;
        realGroupSize = groupSize;
        lastGroupItems = groupSize_tmp % 6;
        //Create a fragment for each full page of 6 books
        for (int i = 0; i < groupSize; ++i) {
            List<Book> books = new ArrayList();
            // Page i takes indexes i*6 through i*6+5.
            for (int j = i * 6; j < (i + 1) * 6; ++j) {
                JSONObject book_tmp = recommendJsonList.get(j);
                books.add(BookService.getBook(book_tmp));
            }
            fragment = new RecommendDummyFragment();
            // Each page reports its loading start and end back to this fragment, which shows or
            // hides the loading view.
            fragment.setOnCompleteListener(this);
            fragment.setOnStartListener(this);
            Bundle data = new Bundle();
            // The cast holds because ArrayList implements Serializable.
            data.putSerializable("book_list", (Serializable) books);
            fragment.setArguments(data);
            fragments.add(fragment);
        }

        //Add the fragment responsible for the last page, if there exist any items in the last page
        if (lastGroupItems > 0) {
            List<Book> books = new ArrayList();
            // The last page takes everything from groupSize*6 up to the end, that is
            // lastGroupItems books.
            for (int i = groupSize * 6; i < groupSize_tmp; i++) {
                JSONObject bookItem = recommendJsonList.get(i);
                books.add(BookService.getBook(bookItem));
            }
            fragment = new RecommendDummyFragment();
            fragment.setOnCompleteListener(this);
            fragment.setOnStartListener(this);
            Bundle data = new Bundle();
            data.putSerializable("book_list", (Serializable) books);
            fragment.setArguments(data);
            fragments.add(fragment);
            realGroupSize += 1;
        }

        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        adapterRecommend = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        viewPager_recommend.setAdapter(adapterRecommend);
        // The limit groupSize + 1 is never below realGroupSize, so every page stays alive while
        // the user swipes.
        viewPager_recommend.setOffscreenPageLimit(groupSize + 1);

        layout_dots = (LinearLayout) recommendView.findViewById(R.id.layout_book_detail_recommend_dots);

        dots = new ArrayList<>();
        for (int i = 0; i < realGroupSize; i++) {
            ImageView imageView = new ImageView(layout_dots.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins of 3 dp when attached to an activity; otherwise fixed pixel values are used,
            // since dip2px needs a context.
            if (getActivity() != null) {
                params.setMargins(DensityUtil.dip2px(getActivity(), 3), 2, DensityUtil.dip2px(getActivity(), 3), 2);
            } else {
                params.setMargins(4, 2, 8, 2);
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.selector_dot_book_detail);
            // Only the first dot starts enabled, matching page 0, which the pager shows first; the
            // selector drawable draws enabled and disabled dots differently.
            if (i != 0) {
                imageView.setEnabled(false);
            }
            dots.add(imageView);
            layout_dots.addView(imageView);
        }

        //页面滑动监听(选择小点)
        viewPager_recommend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Enables only the dot whose index equals the newly selected page.
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setEnabled(position == i);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The book counts as followed when it is in the local database; the button's selected state
     * and text both follow that.
     */
    private void setFollowStatus() {
        TextView followButton = (TextView) rootView.findViewById(R.id.follow_button);
        // Follow state is true when the book exists in the local database.
        Book b = BookService.getBook(bookId);
        followButton.setSelected(b != null);
        followButton.setText(b != null ? "取消收藏" : "收藏");
    }

    /**
     * Handles the replies posted by the StringSyncThread requests. It returns false when the
     * fragment is destroyed, when the request was cancelled, or for WHAT_HIDE_PROGRESS, and true
     * once a follow, unfollow or vote reply has been handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        String val = null;
        // The dialog is dismissed before the cancel check, so it closes whether or not the reply
        // is used.
        if (pd != null) {
            pd.dismiss();
        }

        if (cancel) {
            return false;
        }
        switch (msg.what) {
            case WHAT_HIDE_PROGRESS:
                return false;
            default:
                // msg.obj carries the response text; it is parsed once and then handled according
                // to msg.what.
                val = (String) msg.obj;
                LogUtil.logd("message", val);
                JSONObject json = JsonUtil.getJSONObject(val);
                switch (msg.what) {
                    case WHAT_BOOK_FOLLOW:
                        // On success the server's "data" becomes a Book whose shelf position is
                        // set to the current time in milliseconds. It is saved, and a
                        // "local_notify" broadcast asks the shelf to reload from the database.
                        if (JsonUtil.getBoolean(json, "result")) {
                            Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                            Calendar calendar = Calendar.getInstance();
                            if (book != null) {
                                book.setPositionInShelf(calendar.getTimeInMillis());

                                BookService.addOrUpdateBook(book);
                            }
                            Intent toShelf = new Intent("local_notify");
                            toShelf.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                            getActivity().sendBroadcast(toShelf);
                        } else {
                            String message = JsonUtil.getString(json, "message");
                            if (StringUtil.strIsNull(message)) {
                                message = "收藏失败";
                            }
                            showToast(message);
                        }

                        // The button is refreshed after both success and failure, so it always
                        // matches the local database.
                        setFollowStatus();
                        break;

                    case WHAT_BOOK_DEL_FOLLOW:
                        if (JsonUtil.getBoolean(json, "result")) {
                            // The id removed is the one bookFollow recorded before sending the
                            // request.
                            BookService.delBook(bookIdToBeRemoved);
                            Intent toShelf = new Intent("local_notify");
                            toShelf.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                            getActivity().sendBroadcast(toShelf);
                            // Only a successful unfollow refreshes the button; on failure a toast
                            // is shown and the button keeps its state.
                            setFollowStatus();
                        } else {
                            String message = JsonUtil.getString(json, "message");
                            if (StringUtil.strIsNull(message)) {
                                message = "收藏失败";
                            }
                            showToast(message);
                        }
                        break;
                    case WHAT_BOOK_VOTE:
                        // On success, "message" holds the new count text. It is written into the
                        // "numTxt" child of the clicked button, whose view id onClick passed with
                        // the request and which arrives here in msg.arg1.
                        String message = JsonUtil.getString(json, "message");
                        if (JsonUtil.getBoolean(json, "result")) {
                            TextView tv = (TextView) bookHeader.findViewById(msg.arg1).findViewWithTag("numTxt");
                            if (tv != null) {
                                tv.setText(message);
                            }
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
                            }
                            // Drops the cached detail JSON for this book, so the old counts are
                            // not read from it again.
                            StringHelper.deleteCache(getUrl());
                        } else {
                            if (StringUtil.strIsNull(message)) {
                                message = "操作失败，请稍后重试";
                            }
                            if (isAdded()) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
        }
        return true;
    }

    /**
     * The detail cache key depends on the Intent book, or on the stored bookId without one.
     */
    private String getUrl() {
        // For a book id of 123 this gives "/book/123".
        return "/book/" + (book != null ? book.getBookId() : bookId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, which has no data behind it.
        if (position == 0) {
            return;
        }
        // Subtracting the header count turns the list position into a jsonList index: with one
        // header, position 3 maps to jsonList.get(2).
        int pos = position - listView.getHeaderViewsCount();
        int viewType = bookDetailAdapter.getItemViewType(pos);
        JSONObject json = jsonList.get(pos);
        // View type 1 is a book row and 2 a review row; section header rows fall through without
        // action.
        switch (viewType) {
            case 1: //作品
                int bid = JsonUtil.getInt(json, "bookId");
                openBook(bid);
                break;
            case 2: //评论
                int id_t = JsonUtil.getInt(json, "id");
                // A review is flagged as the author's when its userVO.id equals authorId.
                boolean isAuthor = JsonUtil.getInt(JsonUtil.getJSONObject(json, "userVO"), "id") == authorId;
                openReview(id_t, isAuthor);
                break;
        }
    }

    protected void openReview(int id, boolean isAuthor) {
        Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);

        intent.putExtra("reviewId", id);
        intent.putExtra("bookName", bookName);
        intent.putExtra("is_author", isAuthor);

        startActivity(intent);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不调用父类，不保存状态
    }

    @Override
    public void onClick(View v) {
        // Every button needs the Intent Book, including back and share; without it, or when the
        // fragment is detached, the tap is ignored.
        if (book == null || !isAdded()) {
            return;
        }
        int bid = book.getBookId();
        String bookname = book.getBookName();
        int id = v.getId();
        if (v.getId() == R.id.follow_button) { //收藏
            bookFollow(bid);
        } else if (v.getId() == R.id.read_button) { //阅读
            // toRead only starts the reader activity, so the loading view and the disabled clicks
            // are cleared again within this same call.
            disableClick();
            loading();
            Bookmark readMark = BookmarkService.getBookmark(bid);
            // Opens at the bookmarked chapter, or at chapter 0 when there is no bookmark; the
            // position is always 0.
            toRead(bid, readMark != null ? readMark.getChapterId() : 0, 0);
            disLoading();
            enableClick();
        } else if (v.getId() == R.id.book_chapter_list) {  //目录
            Intent intent = new Intent(getActivity(), ChapterListActivity.class);
            Bookmark bookmark = BookmarkService.getBookmark(bid);
            // A chapter id is passed only when the bookmark has a non-zero one.
            if (bookmark != null && bookmark.getChapterId() != 0) {
                intent.putExtra("chapterId", bookmark.getChapterId());
            }
            intent.putExtra("bookName", bookname);
            intent.putExtra("bookId", bid);
            intent.putExtra("book", book);

            if (bookJson != null)
                intent.putExtra("bookJsonStr", bookJson.toString());
            startActivity(intent);
        } else if (v.getId() == R.id.diamond_1 || v.getId() == R.id.support_1) {// 月票
            // Both vote buttons send the same request and differ only in the type from
            // getTypeByViewId; the network is checked first, and any earlier vote request is
            // cancelled before a new one starts.
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            int type = getTypeByViewId(v);
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true, true);
            cancelThread(voteSyncThread);
            Map param = new HashMap();
            param.put("type", type);
            String url = Constants.ANDROID_URL_VOTE + "/" + bid;
            // The clicked view's id travels with the request so the reply can find which count
            // label to update.
            voteSyncThread = new StringSyncThread(handler, url, WHAT_BOOK_VOTE, v.getId(), param);
            voteSyncThread.execute(EnumMethodType.POST);
        } else if (v.getId() == R.id.donate_1) { //捧场
            Intent activity = new Intent(getActivity(), MoreActivity.class);
            activity.putExtra("bookId", bid);
            activity.putExtra("title", "捧场");
            startActivity(activity);
        } else if (v.getId() == R.id.img_toolbar_back) {
            getActivity().finish();
        } else if (id == R.id.detail_share_btn) {
            showShareBookBottomBar();
        } else if (id == R.id.btn_share_cancel) {
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            }
        } else if (id == R.id.layout_more) {
            // The footer opens the review list when reviews exist, otherwise the review editor.
            if (hasReview) {
                Intent intent = new Intent(getActivity(), ReviewListActivity.class);
                intent.putExtra("bookId", bid);
                intent.putExtra("bookName", bookname);
                intent.putExtra("authorId", authorId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), EditReviewActivity.class);
                intent.putExtra("bookId", bid);
                startActivity(intent);
            }

        }
    }

    /**
     * Picks the vote type for the current site: support_1 maps to that site's support type and
     * diamond_1 to its monthly type. Any site not listed uses the same pair as HEI_YAN.
     */
    private int getTypeByViewId(View v) {
        EnumBookVoteType type;
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                type = v.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT : EnumBookVoteType.MONTHLY;
                break;
            case RUO_CHU:
                type = v.getId() == R.id.support_1 ? EnumBookVoteType.RUOCHUSUPPORT : EnumBookVoteType.RUOCHUMONTHLY;
                break;
            case RUO_XIA:
                type = v.getId() == R.id.support_1 ? EnumBookVoteType.RUOXIA_SUPPORT : EnumBookVoteType.RUOXIA_MONTHLY;
                break;
            case SN_DREAM:
                type = v.getId() == R.id.support_1 ? EnumBookVoteType.SNDREAM_SUPPORT : EnumBookVoteType.SNDREAM_MONTHLY;
                break;
            default:
                type = v.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT : EnumBookVoteType.MONTHLY;
        }
        return type.getValue();
    }

    /**
     * Toggles following. A logged-out user gets a toast and is sent to login. A book missing from
     * the local database is followed if the network is up; a book already there is unfollowed.
     */
    private void bookFollow(int bid) {
        if (!isAdded()) {
            return;
        }
        if (!isLogin()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            }
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        Book book_tmp = BookService.getBook(bid);
        if (book_tmp == null) { //添加
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if (getActivity() != null) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting),
                            true, true);
                }
                cancelThread(followSyncThread);
                // The follow request uses execute with no method argument, unlike the vote
                // request, which passes POST.
                followSyncThread = new StringSyncThread(handler, "/book/follow/" + bid, WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
        //删除
        else {
            // Remembered so the unfollow reply deletes the right book from the local database.
            bookIdToBeRemoved = bid;
            if (getActivity() != null) {
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting),
                        true, true);
            }
            // Unfollowing uses the same path with add=false in the query.
            delFollowSyncThread = new StringSyncThread(handler, "/book/follow/" + bid + "?add=false", WHAT_BOOK_DEL_FOLLOW);
            delFollowSyncThread.execute();
        }
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    public void showShareBookBottomBar() {
        LogUtil.logd(TAG, "showShareBookBottomBar");
        // The popup is shown at the bottom of rootView, and only while attached and after the view
        // has been created.
        if (getActivity() != null && rootView != null)
            sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // handleMessage ignores any reply that arrives after this flag is set.
        cancel = true;
    }

    private void toRead(int bookId, int chapterId, int position) {
        if (!isAdded()) {
            return;
        }
        // Passes the book id, chapter, position and name to the reader, plus the cached detail
        // JSON when present and the Intent Book.
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("position", position);
        intent.putExtra("bookName", bookName);
        if (bookJson != null)
            intent.putExtra("bookJsonStr", bookJson.toString());
        intent.putExtra("book", book);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the display options lazily on first call and then returns the same object: the
     * default cover is used as placeholder, for an empty URI and on failure, with no scaling,
     * RGB_565 bitmaps and caching in memory and on disk.
     */
    private DisplayImageOptions getImageLoaderOtion() {
        if (imageLoaderOption == null) {
            imageLoaderOption =
                    new DisplayImageOptions.Builder()
                            .showStubImage(R.drawable.default_cover) // 设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.default_cover) // 设置图片Uri为空或是错误的时候显示的图片
                            .imageScaleType(ImageScaleType.NONE)
                            .showImageOnFail(R.drawable.default_cover) // 设置图片加载或解码过程中发生错误显示的图片
                            .displayer(new SimpleBitmapDisplayer())
                            .cacheOnDisc(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheInMemory(true)
                            .build();
        }
        return imageLoaderOption;
    }

    @Override
    public void onLoadingComplete() {
        disLoading();
    }

    @Override
    public void onLoadingStart() {
        loading();
    }

    @Override
    public void showToast(String msg) {
        // The toast is shown only while attached, because getActivity is needed for its context.
        if (isAdded()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public void onScrollChanged(ObservableListView view, int scrollY) {
        float alpha = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alpha = scrollY * 1.0f / (cover_bg_height - toolbar_height + statusHeight);
        } else {
            alpha = scrollY * 1.0f / (cover_bg_height - toolbar_height);
        }

        // The value is clamped to 0–1, so scrolling past the cover leaves the toolbar fully
        // opaque.
        if (alpha > 1) {
            alpha = 1;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (toolBarBg != null) {
            toolBarBg.setAlpha(alpha);
        }
    }
}
