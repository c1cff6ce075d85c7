/*
 * Shows one book's detail page. It fetches the book detail and its bale (package offer) and
 * author-mission data, then turns the JSON replies into header widgets and into flagged rows of
 * the shared jsonList that BookDetailAdapter draws. Each request is a StringSyncThread that
 * reports back through handler into handleMessage, where the message's what code picks the branch.
 * From there the page adds the book to the shelf, votes, shares, opens the reader and moves to
 * other screens. The toolbar background and title fade in as the list scrolls past the cover area.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NumberUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AuthorTaskViewPager;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.OneBookViewPager;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailFragment extends BaseNetListFragment implements DialogInterface.OnCancelListener, View.OnClickListener, BookDetailAdapter.BaleItemClickListener,
    BookDetailAdapter.DetialFansClickMore, BookDetailAdapter.GoUserPage, BookDetailAdapter.RecomBookItemClickListener, AuthorTaskViewPager.AuthorTaskClickListener,
    ObservableListView.OnScrollChangedListener, OneBookViewPager.OnBookClickListener {
  private static final String TAG = "BookDetailFragment";
  /**
   * Request code for the login screen opened when adding to the shelf fails for lack of login;
   * onActivityResult retries the add when the result for this code is 1.
   */
  private static final int REQUEST_CODE_LOGIN_FOLLOW = 340;
  /**
   * what codes for the shelf-add, vote and shelf-remove replies; handleMessage switches on them.
   */
  private static final int WHAT_BOOK_FOLLOW = 1;
  private static final int WHAT_BOOK_VOTE = 2;
  private static final int WHAT_BOOK_DEL_FOLLOW = 3;

  /**
   * what codes for the bale/author-mission reply and the book detail reply.
   */
  private static final int WHAT_GET_BOOK_BALE = 350;
  private static final int WHAT_GET_BOOK_DETAIL = 351;

  /**
   * Only WHAT_HIDE_PROGRESS is checked in handleMessage, which returns early for it after the
   * dialog is dismissed.
   */
  private static final int WHAT_SHOW_PROGRESS = 10;
  private static final int WHAT_HIDE_PROGRESS = 11;

  private View rootView;
  private ObservableListView listView;
  private View bookHeader;
  /**
   * Progress dialog shown during follow and vote requests; handleMessage dismisses it for every
   * message it gets.
   */
  private ProgressDialog pd;
  private BookDetailAdapter adapter;
  private ImageView pic;
  private String bookName;
  private int bookId;
  /**
   * Small cover URL taken from the book JSON in renderView; the cover image view is loaded from
   * it.
   */
  private String s_picUrl;

  /**
   * Book id that the shelf-remove reply deletes from the local BookService store.
   */
  private int bookIdToBeRemoved;

  private StringSyncThread voteSyncThread;
  private StringSyncThread followSyncThread;
  private StringSyncThread delFollowSyncThread;
  private StringSyncThread detailThread;
  private StringSyncThread bookBaleThread;

  private ShareBookView shareBookView;
  private PopupWindow sharePopupWindow;

  private int statusHeight;
  private TextView textView_title;

  private View toolBar;
  View toolBarBg;
  private View buttonView;
  /**
   * Scroll distance over which the toolbar fades; set from two dimensions in onCreateView, then
   * raised by the status bar height on API 19 and up.
   */
  private float cover_bg_height;
  private View bgView;
  private View layout_header;
  View layout_headerBg;
  float toolbar_height;

  /**
   * Set by onCancel; once true, handleMessage drops every later reply after dismissing the dialog.
   */
  private boolean cancel;
  /**
   * Intent flag; when true, the reader opens by itself as soon as the book detail has loaded.
   */
  private boolean readPush;
  private View baleView;
  private View baoyueView;
  private View toBaoyue;
  private View lineView;
  private View ll_vote;
  /**
   * First bale entry from the bale reply, flagged "bale"; OnRecyclerItemClick reads its id.
   */
  JSONObject baleItem;
  private OneBookViewPager oneBookViewPager;

  private AuthorTaskViewPager authorTaskViewPager;
  private ImageView ivNotice;
  private Book book;
  private int authorId;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean isUseCache() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The list stays hidden until a detail reply succeeds; handleMessage then shows it together
    // with the bottom buttons.
    rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
    listView = (ObservableListView) rootView.findViewById(R.id.list_view);
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this);
    listView.setVisibility(View.GONE);
    rootView.findViewById(R.id.img_toolbar_back).setOnClickListener(this);

    // 青少年模式
    boolean isTeenagersMode = ReaderApplication.getInstance().youngMode();

    // In teenager mode the share button is hidden, so share is not reachable from this screen.
    View detailShareBtn = rootView.findViewById(R.id.detail_share_btn);
    detailShareBtn.setOnClickListener(this);
    detailShareBtn.setVisibility(isTeenagersMode ? View.GONE : View.VISIBLE);
    rootView.findViewById(R.id.read_button).setOnClickListener(this);
    rootView.findViewById(R.id.follow_button).setOnClickListener(this);
    rootView.findViewById(R.id.download_button).setOnClickListener(this);
    // ivNotice is only looked up when the site is not RUO_XIA and stays null otherwise, so every
    // later use checks it or sits behind the same site test.
    if (EnumSiteType.RUO_XIA != Constants.SITE_TYPE) {
      ivNotice = (ImageView) rootView.findViewById(R.id.iv_notice);
    }

    toolBar = rootView.findViewById(R.id.toolbar);
    // This is the base class's two-argument version, not the private no-argument setToolBarHeight
    // further down.
    setToolBarHeight(rootView, toolBar);
    toolBarBg = rootView.findViewById(R.id.toolbar_bg);
    textView_title = (TextView) rootView.findViewById(R.id.text_toolbar_title);
    statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
    // The header scrolls with the list; its child views (cover, vote area, pagers, bale and
    // monthly views) are looked up on bookHeader, not on rootView.
    bookHeader = inflater.inflate(R.layout.book_detail_header, null);

    ll_vote = bookHeader.findViewById(R.id.ll_vote);
    // 青少年模式下隐藏投票区
    isTeenagersMode = ReaderApplication.getInstance().youngMode();
    ll_vote.setVisibility(isTeenagersMode ? View.GONE : View.VISIBLE);

    bookHeader.findViewById(R.id.book_chapter_list).setOnClickListener(this);
    bookHeader.findViewById(R.id.diamond_1).setOnClickListener(this);
    bookHeader.findViewById(R.id.support_1).setOnClickListener(this);
    bookHeader.findViewById(R.id.donate_1).setOnClickListener(this);
    bookHeader.findViewById(R.id.author_name).setOnClickListener(this);
    // The header is added as not selectable; onItemClick also skips position 0 and takes the
    // header count away from positions.
    listView.addHeaderView(bookHeader, null, false);
    // 构建分享视图
    shareBookView = new ShareBookView(getActivity());
    shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    // Share sheet is a full-width popup. Focusable, outside-touchable and a background drawable
    // let a touch outside or the back key close it.
    sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    sharePopupWindow.setOutsideTouchable(true);
    sharePopupWindow.setFocusable(true);
    sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);

    if (EnumSiteType.RUO_XIA != Constants.SITE_TYPE) {
      ivNotice.setOnClickListener(this);
    }

    errorView = (ErrorView) rootView.findViewById(R.id.error_view);
    errorView.setListener(this);
    setLoadingView(rootView);
    baleView = bookHeader.findViewById(R.id.bale);
    baoyueView = bookHeader.findViewById(R.id.baoyue);
    toBaoyue = bookHeader.findViewById(R.id.book_baoyue);
    toBaoyue.setOnClickListener(this);
    lineView = rootView.findViewById(R.id.line);
    buttonView = rootView.findViewById(R.id.layout_button);
    oneBookViewPager = (OneBookViewPager) bookHeader.findViewById(R.id.oneBookViewPager_other);
    oneBookViewPager.setOnBookClickListener(this);
    authorTaskViewPager = (AuthorTaskViewPager) bookHeader.findViewById(R.id.authorTaskViewPager);
    authorTaskViewPager.setOnTaskClickListener(this);
    setLoadingView(rootView);
    // The default is 0 when the intent carries no bookId; that 0 then goes into every request URL
    // and local lookup.
    bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    readPush = getActivity().getIntent().getBooleanExtra("readDetailPush", false);

    // The adapter shares jsonList with this fragment. handleBookDetail appends to the list and the
    // bale reply inserts at its front, so rows appear in the adapter without a copy.
    adapter = new BookDetailAdapter(getActivity(), jsonList, 0);
    adapter.setOnRecyclerItemListener(this);
    adapter.setRecomBookClickListener(this);
    adapter.setFansMoreClick(this);
    adapter.setGoUserPageClick(this);
    // Both requests start before pic, bgView and layout_header are found below; their replies come
    // back through handler into handleMessage.
    getBookDetailData();
    getBookBaleData();

    pic = (ImageView) bookHeader.findViewById(R.id.imgView);
    bgView = bookHeader.findViewById(R.id.img_header_bg);
    layout_headerBg = bookHeader.findViewById(R.id.layout_header_bg);
    layout_header = bookHeader.findViewById(R.id.layout_header);
    toolBarBg = rootView.findViewById(R.id.toolbar_bg);

    if (toolBarBg != null) {
      toolBarBg.post(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    // Fade distance = header height minus vote strip height. setToolBarHeight on the next line
    // adds the status bar height, which is why it must run after this line.
    cover_bg_height = (int) getResources().getDimension(R.dimen.book_detail_header_height) - (int) getResources().getDimension(R.dimen.book_detail_vote_height);
    setToolBarHeight();
    return rootView;
  }

  /**
   * On API 19 and up the toolbar background and the header are made taller by the status bar
   * height, and the cover background is padded down by the same amount, so content starts below
   * the status bar. Example: toolbar dimension 48 and status bar 24 give a 72-pixel toolbar
   * background.
   */
  private void setToolBarHeight() {
    if (Build.VERSION.SDK_INT >= 19) {
      statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
      int height = (int) getResources().getDimension(R.dimen.toolbar_height);
      int height1 = (int) getResources().getDimension(R.dimen.book_detail_header_height);
      RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + statusHeight);
      toolBarBg.setLayoutParams(m);
      LinearLayout.LayoutParams m1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1 + statusHeight);
      layout_header.setLayoutParams(m1);
      cover_bg_height += statusHeight;
      bgView.setPadding(0, statusHeight, 0, 0);
    }
  }

  /**
   * Asks for the bale list and the author missions of this book; the reply comes back as
   * WHAT_GET_BOOK_BALE.
   */
  private void getBookBaleData() {
    bookBaleThread = new StringSyncThread(handler, "/baledetail/authorMission?bookId=" + bookId, WHAT_GET_BOOK_BALE);
    bookBaleThread.execute();
  }

  /**
   * Shows the loading view and blocks clicks; the WHAT_GET_BOOK_DETAIL branch of handleMessage
   * undoes both whatever the result.
   */
  private void getBookDetailData() {
    loading();
    disableClick();
    buttonView.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);

    // Built from getBookDetailUrl, the same URL that the reply is cached under and that a
    // successful vote clears.
    detailThread = new StringSyncThread(handler, getBookDetailUrl(), WHAT_GET_BOOK_DETAIL, false);
    detailThread.execute();
  }

  /**
   * Retry from the error view: hides it and sends the detail request again.
   */
  @Override
  public void clickRefresh() {
    errorView.setVisibility(View.GONE);
    getBookDetailData();
  }

  /**
   * Turns a successful detail reply into page state. It fills the author-works pager, appends
   * flagged section rows to jsonList, renders the header and keeps the parsed Book. Each section
   * adds a row flagged "header" carrying a title, then rows flagged for the adapter ("recommend",
   * "fans", "comment", "more", "friend", "myFans").
   */
  public void handleBookDetail(JSONObject jsonObject) {
    // The notice icon is shown once per install: when the config key is empty it is shown and the
    // key is set, so later loads hide it.
    if (TextUtils.isEmpty(ConfigService.getStringValue("book_page_pop")) && ivNotice != null) {
      ivNotice.setVisibility(View.VISIBLE);
      ConfigService.saveValue("book_page_pop", "noticed");
    } else if (ivNotice != null) {
      ivNotice.setVisibility(View.GONE);
    }
    JSONArray other = JsonUtil.getJSONArray(jsonObject, "others");
    // The "others" array feeds the author-works pager; when it is missing or empty the pager is
    // hidden.
    if (other != null && other.length() > 0) {
      List<JSONObject> otherList = new ArrayList<>();
      for (int i = 0; i < other.length(); i++) {
        otherList.add(JsonUtil.getJSONObject(other, i));
      }
      oneBookViewPager.setData(otherList);
      oneBookViewPager.setTitle("作者作品");
    } else {
      oneBookViewPager.setVisibility(View.GONE);
    }
    JSONArray reList = JsonUtil.getJSONArray(jsonObject, "data");
    JSONObject jsonItem;
    // All recommended books go into one row that holds the whole array under "recomList", under
    // its own title row.
    if (null != reList && reList.length() > 0) {
      jsonItem = new JSONObject();
      JsonUtil.put(jsonItem, "name", "精品推荐");
      JsonUtil.put(jsonItem, "header", true);
      jsonList.add(jsonItem);

      JSONObject reBook = new JSONObject();
      JsonUtil.put(reBook, "recommend", true);
      JsonUtil.put(reBook, "recomList", reList);
      jsonList.add(reBook);
    }
    // With this config flag set, the fans, comment, friend-recommend and my-fans rows are all left
    // out.
    if (!ConfigService.getBooleanValue("config_young_mode_n")) {
      JSONArray list = JsonUtil.getJSONArray(jsonObject, "fansList");
      if (null != list && list.length() > 0) {
        jsonItem = new JSONObject();
        JsonUtil.put(jsonItem, "name", "粉丝榜");
        JsonUtil.put(jsonItem, "header", true);
        jsonList.add(jsonItem);

        JSONObject fan = new JSONObject();
        JsonUtil.put(fan, "fans", true);
        JsonUtil.put(fan, "fansList", list);
        jsonList.add(fan);
      }
      JSONObject commentListObject = JsonUtil.getJSONObject(jsonObject, "reviewList");
      // The review block's bookUserId goes to the adapter as the author id before any comment rows
      // are added.
      adapter.setAuthorId(JsonUtil.getInt(commentListObject, "bookUserId"));
      JSONArray commentList = JsonUtil.getJSONArray(commentListObject, "data");
      if (null != commentList && commentList.length() > 0) {
        JSONObject jsonItem1 = new JSONObject();
        JsonUtil.put(jsonItem1, "name", "书友评论");
        JsonUtil.put(jsonItem1, "header", true);
        jsonList.add(jsonItem1);

        // Each comment object from the reply is flagged "comment" in place and appended. A single
        // "more" row follows; onItemClick sends both kinds to the review list.
        for (int i = 0; i < commentList.length(); i++) {
          JSONObject commentObject = JsonUtil.getJSONObject(commentList, i);
          JsonUtil.put(commentObject, "comment", true);
          jsonList.add(commentObject);
        }
        JSONObject morComment = new JSONObject();
        JsonUtil.put(morComment, "more", true);
        jsonList.add(morComment);
      }
      JSONArray userList = JsonUtil.getJSONArray(jsonObject, "xttj");
      if (null != userList && userList.length() > 0) {
        JSONObject jsonItem2 = new JSONObject();
        JsonUtil.put(jsonItem2, "name", "书友推荐");
        JsonUtil.put(jsonItem2, "header", true);
        jsonList.add(jsonItem2);
        JSONObject fan = new JSONObject();
        JsonUtil.put(fan, "friend", true);
        JsonUtil.put(fan, "friendList", userList);
        jsonList.add(fan);
      }
      // The my-fans row is appended even when "myFans" is absent, in which case it carries no
      // object.
      JSONObject fans = JsonUtil.getJSONObject(jsonObject, "myFans");
      JSONObject myFans = new JSONObject();
      JsonUtil.put(myFans, "myFans", fans);
      jsonList.add(myFans);
    }

    if (null != adapter) {
      listView.setAdapter(adapter);
    }
    // The header is drawn from the "book" object, and book is set only here. Share, read and
    // chapter-list actions need it, so they do nothing or show an error until a detail reply has
    // arrived.
    JSONObject bookJsonObject = JsonUtil.getJSONObject(jsonObject, "book");
    if (bookJsonObject != null) {
      LogUtil.logd(TAG, "bookJson=" + bookJsonObject);
      renderView(bookJsonObject);
      book = BookService.getBook(bookJsonObject);
      if (readPush) {
        toRead(book, 0);
      }
    }

    // The share listener gets the same "book" object, so the share sheet reflects the detail just
    // loaded.
    shareBookView.setListener(new ShareBookListener(getActivity(), JsonUtil.getJSONObject(jsonObject, "book")));
    if (JsonUtil.getJSONObject(jsonObject, "book") != null) {
      LogUtil.logi("-->11jsonbook", JsonUtil.getJSONObject(jsonObject, "book").toString());
    }
  }

  /**
   * The shelf and read button labels are recomputed each time the page becomes visible, so changes
   * made on other screens (reading, shelf edits) show on return.
   */
  @Override
  public void onStart() {
    super.onStart();
    setFollowStatus();
    setReadStatus();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cancelThread(followSyncThread);
    cancelThread(voteSyncThread);
    cancelThread(delFollowSyncThread);
    cancelThread(detailThread);
  }

  /**
   * Result code 1 from the login screen opened with REQUEST_CODE_LOGIN_FOLLOW repeats the shelf
   * add for this book.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_LOGIN_FOLLOW && resultCode == 1) {
      bookFollow(bookId);
    }
  }

  /**
   * Fills the header widgets from the book JSON and records bookName, s_picUrl and authorId for
   * later clicks. It then loads the cover; once the image arrives, its Palette colour tints the
   * header and toolbar backgrounds.
   */
  public void renderView(JSONObject jsonSsbook) {
    View finishView = bookHeader.findViewById(R.id.img_book_finish);
    View progressView = bookHeader.findViewById(R.id.img_book_progress);
    TextView bookTitle = (TextView) bookHeader.findViewById(R.id.book_name);
    TextView creatorName = (TextView) bookHeader.findViewById(R.id.author_name);
    TextView description = (TextView) bookHeader.findViewById(R.id.book_info);
    TextView bookCatalog = (TextView) bookHeader.findViewById(R.id.book_sort);
    TextView diamond = (TextView) bookHeader.findViewById(R.id.diamond);
    TextView support = (TextView) bookHeader.findViewById(R.id.support);
    TextView donate = (TextView) bookHeader.findViewById(R.id.donate);
    TextView bookUpdateTime = (TextView) bookHeader.findViewById(R.id.book_updateTime);
    TextView bookUpdateDays = (TextView) bookHeader.findViewById(R.id.book_updateDay);
    ExpandableTextView introShow = (ExpandableTextView) bookHeader.findViewById(R.id.expand_text_view_intro);

    // updateTime is read as epoch milliseconds and shown through DateUtils with an "updated"
    // suffix; the consecutive-days label is hidden when "days" is 0 or less.
    Long updateTime = JsonUtil.getLong(jsonSsbook, "updateTime");
    bookUpdateTime.setText(DateUtils.convertToShowStr(new Date(updateTime)) + "更新");

    int updateDays = JsonUtil.getInt(jsonSsbook, "days");
    bookUpdateDays.setText("[连续更新" + updateDays + "天]");
    bookUpdateDays.setVisibility(updateDays > 0 ? View.VISIBLE : View.GONE);
    String s_bookName = JsonUtil.getString(jsonSsbook, "name");
    String s_creatorName = JsonUtil.getString(jsonSsbook, "author");
    String s_bookCatalog = JsonUtil.getString(jsonSsbook, "sort");
    String s_diamond = JsonUtil.getString(jsonSsbook, "zuanShiNum");
    String s_support = JsonUtil.getString(jsonSsbook, "tuijianNum");
    String s_donate = JsonUtil.getString(jsonSsbook, "pengChangNum");

    String s_intro = JsonUtil.getString(jsonSsbook, "introduce");
    s_intro = s_intro.trim();

    s_picUrl = JsonUtil.getString(jsonSsbook, "iconUrlSmall");
    authorId = JsonUtil.getInt(jsonSsbook, "authorId");

    long l_wordCount = JsonUtil.getLong(jsonSsbook, "words");
    long l_clickCount = JsonUtil.getLong(jsonSsbook, "dianjiNum");

    String s_wordCount = NumberUtils.getStringNumber(l_wordCount);
    String s_clickCount = NumberUtils.getStringNumber(l_clickCount);
    int isFinish = JsonUtil.getInt(jsonSsbook, "finished");
    // Only the value 1 counts as finished; any other value shows the in-progress badge.
    isFinish = isFinish == 1 ? 1 : 0;
    // A monthly book shows both the monthly badge and the link into the monthly detail screen;
    // otherwise both are hidden.
    boolean isMonthlyBook = JsonUtil.getBoolean(jsonSsbook, "isMonthlyBook");
    baoyueView.setVisibility(isMonthlyBook ? View.VISIBLE : View.GONE);
    toBaoyue.setVisibility(isMonthlyBook ? View.VISIBLE : View.GONE);

    if (isFinish != 0) {
      finishView.setVisibility(View.VISIBLE);
      progressView.setVisibility(View.GONE);
    } else {
      finishView.setVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
    }

    bookName = s_bookName;
    bookTitle.setText(s_bookName);
    getActivity().setTitle(s_bookName);

    // Word and click counts are shortened by NumberUtils and joined into one line of the form
    // "<words> words | <clicks> clicks".
    s_clickCount = s_wordCount + "字  |  " + s_clickCount + "次点击";
    creatorName.setText(s_creatorName);
    description.setText(s_clickCount);
    bookCatalog.setText(s_bookCatalog);
    diamond.setText(s_diamond);
    support.setText(s_support);
    donate.setText(s_donate);
    introShow.setText(s_intro);

    // The cover is only fetched when the app's show-image setting allows it; otherwise the header
    // keeps its default colours.
    if (ReaderApplication.getInstance().showImage()) {
      ImageLoader.getInstance().displayImage(s_picUrl, pic, ImageLoaderOptUtils.getBookCoverOpt(), new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (toolBarBg == null) {
            return;
          }

          // Palette pulls swatches from the loaded bitmap. The site type picks light vibrant, dark
          // vibrant or plain vibrant; when the chosen swatch is null no tint is applied.
          Palette build = Palette.from(bitmap).generate();

          Palette.Swatch swatch = null;
          if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            swatch = build.getLightVibrantSwatch();
          } else if (EnumSiteType.RUO_XIA == Constants.SITE_TYPE) {
            swatch = build.getDarkVibrantSwatch();
          } else {
            swatch = build.getVibrantSwatch();
          }

          if (swatch == null) {
            return;
          }

          int rgb = swatch.getRgb();
          if (layout_header == null || toolBarBg == null) {
            return;
          }

          // SRC_ATOP lays the swatch colour over the existing background drawables, so the header
          // and toolbar take the cover's colour while keeping their shapes.
          layout_header.getBackground().setColorFilter(rgb, PorterDuff.Mode.SRC_ATOP);
          toolBarBg.getBackground().setColorFilter(rgb, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
      });
    }
  }

  /**
   * The shelf button is driven only by whether BookService has this book locally. Selected, grey
   * and "already on shelf" when it has it; orange and "add to shelf" when it does not.
   */
  private void setFollowStatus() {
    System.out.println("--->setFollowStatus");
    TextView txt = (TextView) rootView.findViewById(R.id.follow_button_txt);
    ImageView img = (ImageView) rootView.findViewById(R.id.follow_button_img);
    if (txt == null) {
      return;
    }
    Book b = BookService.getBook(bookId);
    txt.setSelected(b != null);
    txt.setText(b != null ? "已在书架" : "加入书架");
    txt.setTextColor(b != null ? ContextCompat.getColor(getContext(), R.color.grey_dark3) : ContextCompat.getColor(getContext(), R.color.orange_main));
    img.setColorFilter(b != null ? ContextCompat.getColor(getContext(), R.color.grey_dark3) : ContextCompat.getColor(getContext(), R.color.orange_main));
  }

  /**
   * A local bookmark makes the button read "continue reading", else "free trial read"; onClick
   * uses the same bookmark to pick the start chapter.
   */
  private void setReadStatus() {
    TextView txt = (TextView) rootView.findViewById(R.id.read_button_txt);
    if (txt == null) {
      return;
    }
    Bookmark bm = BookmarkService.getBookmark(bookId);
    if (bm != null) {
      txt.setText("继续阅读");
    } else {
      txt.setText("免费试读");
    }
  }

  /**
   * Handles every reply. It drops messages once the fragment is destroyed, dismisses any progress
   * dialog, drops messages after a cancel, then parses msg.obj as JSON and branches on msg.what.
   * Returns true when a reply branch ran.
   */
  @Override
  public boolean handleMessage(Message msg) {
    if (onDestory) {
      return false;
    }
    if (pd != null) {
      pd.dismiss();
    }
    if (cancel) {
      return false;
    }

    if (msg.what == WHAT_HIDE_PROGRESS) {
      return false;
    }

    String jsonData = (String) msg.obj;
    JSONObject jsonObject = JsonUtil.getJSONObject(jsonData);
    String code = JsonUtil.getString(jsonObject, "code");
    String message = JsonUtil.getString(jsonObject, "message");
    switch (msg.what) {
      case WHAT_BOOK_FOLLOW:
        // On success the returned book is stamped with the current time as its shelf position,
        // saved locally, and a "local_notify" broadcast tells the shelf to show it.
        if (JsonUtil.getBoolean(jsonObject, "result")) {
          JSONObject bookObject = JsonUtil.getJSONObject(jsonObject, "data");
          Book book = BookService.getBook(bookObject);
          if (book != null) {
            // 加入到书架最前
            book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
            BookService.addOrUpdateBook(book);
            // 通知书架
            Intent bookShelfIntent = new Intent("local_notify");
            bookShelfIntent.putExtra("bookId", book.getBookId());
            bookShelfIntent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
            if (isAdded()) {
              getActivity().sendBroadcast(bookShelfIntent);
            }
          }
          setFollowStatus();
          showToastCenter("加入书架成功");
        } else {
          // Code "ac-62" is treated as not logged in: the user is sent to log in with
          // REQUEST_CODE_LOGIN_FOLLOW, so the add is retried on return.
          if ("ac-62".equals(code)) {
            // 请先登录
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            return true;
          }
          showToast(StringUtil.strIsNull(message) ? "操作失败，请稍后再试" : message);
        }
        break;

      case WHAT_BOOK_VOTE:
        if (JsonUtil.getBoolean(jsonObject, "result")) {
          // arg1 is used as a header view id and its child tagged "numTxt" gets the server message
          // as the new count. The vote request is created with the clicked button's id.
          TextView numTxt = (TextView) bookHeader.findViewById(msg.arg1).findViewWithTag("numTxt");
          if (numTxt != null) {
            numTxt.setText(message);
          }
          showToast("投票成功");
          // 清除详情缓存
          StringHelper.deleteCache(getBookDetailUrl());
        } else {
          if ("ac-62".equals(code)) {
            // 请先登录
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark();
            return true;
          }
          message = StringUtil.strIsNull(message) ? "投票失败，请稍后重试" : message;
          if (isAdded()) {
            showToast(message);
          }
        }
        break;

      case WHAT_BOOK_DEL_FOLLOW:
        if (JsonUtil.getBoolean(jsonObject, "result")) {
          // The local book is deleted first, then a "local_notify" broadcast asks the shelf to
          // reload from the database and the button is refreshed.
          BookService.delBook(bookIdToBeRemoved);
          Intent intentBook = new Intent("local_notify");
          intentBook.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
          if (isAdded()) {
            getActivity().sendBroadcast(intentBook);
          }
          setFollowStatus();
          showToastCenter("已从书架中移除");
        } else {
          if ("ac-62".equals(code)) {
            showToast(R.string.login_before_del_follow);
            forceLogOutAndToLoginKeepBookMark();
            return true;
          }
          message = StringUtil.strIsNull(message) ? "操作失败，请稍后再试" : message;
          showToast(message);
        }
        break;
      // A failed reply hides the bale view. On success the first bale entry is inserted with a
      // title row at positions 0 and 1 of jsonList, ahead of any detail rows already present.
      case WHAT_GET_BOOK_BALE:
        if (JsonUtil.getBoolean(jsonObject, "result")) {
          JSONArray balearray = JsonUtil.getJSONArray(jsonObject, "data");
          JSONArray items = JsonUtil.getJSONArray(JsonUtil.getJSONObject(jsonObject, "authorMissionRF"), "items");
          if (balearray != null && balearray.length() > 0) {
            baleView.setVisibility(View.VISIBLE);

            baleItem = JsonUtil.getJSONObject(balearray, 0);
            JSONObject item1 = new JSONObject();
            JsonUtil.put(item1, "name", "优惠套餐");
            JsonUtil.put(item1, "header", true);
            JsonUtil.put(baleItem, "bale", true);
            jsonList.add(0, item1);
            jsonList.add(1, baleItem);
            adapter.notifyDataSetChanged();
            LogUtil.logd("BookDetailFragment", baleItem.toString());
          }
          // Only missions whose endTime is later than now are kept; the mission pager is shown
          // only if at least one is left.
          if (items != null && items.length() > 0) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
              JSONObject item = JsonUtil.getJSONObject(items, i);
              long endTime = JsonUtil.getLong(item, "endTime");
              if (endTime > System.currentTimeMillis()) {
                list.add(item);
              }
            }
            if (list.size() > 0) {
              authorTaskViewPager.setVisibility(View.VISIBLE);
              authorTaskViewPager.setData(list);
            }
          }
        } else {
          baleView.setVisibility(View.GONE);
        }
        break;
      // Loading and click blocking end for both outcomes. Success shows the list and buttons,
      // builds the rows and caches the raw reply under the detail URL; failure shows the error
      // view, whose retry calls clickRefresh.
      case WHAT_GET_BOOK_DETAIL:
        disLoading();
        enableClick();
        if (JsonUtil.getBoolean(jsonObject, "result")) {
          errorView.setVisibility(View.GONE);
          listView.setVisibility(View.VISIBLE);
          buttonView.setVisibility(View.VISIBLE);
          handleBookDetail(jsonObject);
          StringHelper.saveCacheString(jsonData, getBookDetailUrl());
        } else {
          errorView.setVisibility(View.VISIBLE);
          listView.setVisibility(View.GONE);
          buttonView.setVisibility(View.GONE);
        }
        break;
    }
    return true;
  }

  /**
   * Builds the detail path. When the intent carries both "key_detail_page" and "key_detail_shelf",
   * both are URL-encoded and added with the position. Example: bookId 12, page "a b", shelf "x",
   * position 3 gives "/book/12?pageName=a+b&shelfName=x&position=3"; otherwise "/book/12".
   */
  private String getBookDetailUrl() {
    String pageName = getActivity().getIntent().getStringExtra("key_detail_page");
    String shelfName = getActivity().getIntent().getStringExtra("key_detail_shelf");
    int position = getActivity().getIntent().getIntExtra("key_detail_position", 0);
    if (null != pageName && null != shelfName) {
      StringBuilder sb = new StringBuilder();
      try {
        sb.append("/book/").append(bookId).append("?pageName=").append(URLEncoder.encode(pageName, "utf-8")).append("&shelfName=").append(URLEncoder.encode(shelfName, "utf-8"))
            .append("&position=").append(position);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      return sb.toString();
    } else {
      return "/book/" + bookId;
    }
  }

  /**
   * Maps a list position to a jsonList row by taking away the header count, then routes on the
   * row's flags. Title rows do nothing, a bale row opens the discount screen, a fans row opens the
   * fans chart, comment and "more" rows open the review list, and any other row opens the book id
   * it carries.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position == 0) {
      return;
    }
    if (null == adapter) {
      return;
    }
    int index = position - listView.getHeaderViewsCount();
    JSONObject jsonItem = jsonList.get(index);
    if (JsonUtil.getBoolean(adapter.getItem(index), "header")) {
      return;
    }
    if (JsonUtil.getBoolean(adapter.getItem(index), "bale")) {
      int baleId = JsonUtil.getInt(jsonItem, "id");
      Intent intent = new Intent(getActivity(), DiscountActivity.class);
      intent.putExtra("baleId", baleId);
      startActivity(intent);
      return;
    }
    if (!JsonUtil.getBoolean(adapter.getItem(index), "comment") && !JsonUtil.getBoolean(adapter.getItem(index), "more")) {
      if (JsonUtil.getBoolean(adapter.getItem(index), "fans")) {
        // 跳转到粉丝榜
        ActivityUtils.goFansChartsActivity(getActivity(), bookId);
        return;
      }
      openBook(JsonUtil.getInt(jsonItem, "bookId"), "详情", "", index);
      return;
    }

    Intent intent = new Intent(getActivity(), ReviewListActivity.class);
    intent.putExtra("bookId", bookId);
    intent.putExtra("bookName", bookName);
    startActivity(intent);

  }

  @Override
  public String getRelUrl() {
    return null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  public void onClick(View view) {
    if (!isAdded()) {
      return;
    }
    int id = view.getId();
    if (view.getId() == R.id.follow_button) {
      bookFollow(bookId);
    } else if (view.getId() == R.id.read_button) {
      int chapterId = 0;
      // Reading starts at the bookmarked chapter when one exists, else chapter 0; toRead does
      // nothing until the detail has set book.
      Bookmark bookmark = BookmarkService.getBookmark(bookId);
      if (bookmark != null) {
        chapterId = bookmark.getChapterId();
      }
      toRead(book, chapterId);
    } else if (view.getId() == R.id.download_button) {
      Intent intent = new Intent(getActivity(), ChapterDownloadActivity.class);
      intent.putExtra("bookId", bookId);
      startActivity(intent);
    } else if (view.getId() == R.id.book_chapter_list) {
      Intent intent = new Intent(getActivity(), ChapterListActivity.class);
      intent.putExtra("bookName", bookName);
      intent.putExtra("bookId", bookId);
      intent.putExtra("book", book);
      startActivity(intent);
    } else if (view.getId() == R.id.diamond_1 || view.getId() == R.id.support_1) {
      if (!ReaderApplication.getInstance().userIsLogin()) {
        // 请先登录
        showToast(R.string.login_before_vote);
        forceLogOutAndToLoginKeepBookMark();
        return;
      }

      if (ReaderApplication.getInstance().isNetworkConnected()) {
        int vote = getTypeByViewId(view);
        // The dialog is cancelable; handleMessage dismisses it when any reply arrives.
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        cancelThread(voteSyncThread);
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("type", vote);
        voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE, view.getId(), postData);
        voteSyncThread.execute(EnumMethodType.POST);
      } else {
        Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
      }
    } else if (view.getId() == R.id.donate_1) {
      Intent intent = new Intent(getActivity(), MoreActivity.class);
      intent.putExtra("bookId", bookId);
      intent.putExtra("title", "打赏");
      startActivity(intent);
    } else if (view.getId() == R.id.img_toolbar_back) {
      getActivity().finish();
    } else if (id == R.id.detail_share_btn) {
      if (book != null) {
        showShareBookBottomBar();
      } else {
        showToast("获取数据失败");
      }
    } else if (id == R.id.btn_share_cancel) {
      if (null != sharePopupWindow && sharePopupWindow.isShowing()) {
        sharePopupWindow.dismiss();
      }
    } else if (id == R.id.book_baoyue) {
      startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
    } else if (id == R.id.author_name) {
      AuthorHomePageActivity.start(getActivity(), authorId);
    } else if (id == R.id.iv_notice) {
      if (ivNotice != null) {
        ivNotice.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Maps the clicked vote button and the site type to a vote type value. Example: support_1 on
   * RUO_CHU gives RUOCHUSUPPORT; diamond_1 on the same site gives RUOCHUMONTHLY. HEI_YAN and any
   * other site use SUPPORT and MONTHLY.
   */
  private int getTypeByViewId(View view) {
    int vote = 0;
    switch (Constants.SITE_TYPE) {
      case HEI_YAN:
        vote = (view.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT : EnumBookVoteType.MONTHLY).getValue();
        break;
      case RUO_CHU:
        vote = (view.getId() == R.id.support_1 ? EnumBookVoteType.RUOCHUSUPPORT : EnumBookVoteType.RUOCHUMONTHLY).getValue();
        break;
      case RUO_XIA:
        vote = (view.getId() == R.id.support_1 ? EnumBookVoteType.RUOXIA_SUPPORT : EnumBookVoteType.RUOXIA_MONTHLY).getValue();
        break;
      default:
        vote = (view.getId() == R.id.support_1 ? EnumBookVoteType.SUPPORT : EnumBookVoteType.MONTHLY).getValue();
        break;
    }
    return vote;
  }

  /**
   * Adds the book to the shelf. Without login the user is sent to log in with
   * REQUEST_CODE_LOGIN_FOLLOW; if the book is already stored locally nothing happens; without
   * network only a toast is shown.
   */
  private void bookFollow(int bookId) {
    if (!isAdded()) {
      return;
    }
    if (!isLogin()) {
      // 检查是否已登录
      showToast(R.string.login_before_follow);
      forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
      return;
    }
    // 本地已有本书
    if (BookService.getBook(bookId) != null) {
      return;
    }
    if (ReaderApplication.getInstance().isNetworkConnected()) {
      if (getActivity() != null) {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
      }
      // A previous follow request still running is cancelled so that only one follow reply is
      // awaited.
      cancelThread(followSyncThread);
      followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
      followSyncThread.execute();
    } else if (getActivity() != null) {
      Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onBack() {
    return super.onBack();
  }

  /**
   * Shows the share sheet anchored to the bottom of the activity's decor view; it closes through
   * btn_share_cancel or a touch outside.
   */
  public void showShareBookBottomBar() {
    LogUtil.logd(TAG, "showShareBookBottomBar");
    if (getActivity() != null) {
      sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    cancel = true;
  }

  /**
   * The bale card click opens the discount screen with the loaded bale's id, or with 0 when no
   * bale has loaded.
   */
  @Override
  public void OnRecyclerItemClick(View view, int position) {
    int baleId = 0;
    if (baleItem != null) {
      baleId = JsonUtil.getInt(baleItem, "id");
    }
    Intent intent = new Intent(getActivity(), DiscountActivity.class);
    intent.putExtra("baleId", baleId);
    startActivity(intent);
  }

  /**
   * Opens the reader with this page's bookId and bookName plus the given chapter; it does nothing
   * when the fragment is detached or no book has been parsed yet.
   */
  private void toRead(Book book, int chapterId) {
    if (!isAdded() || book == null) {
      return;
    }
    Intent intent = new Intent(getActivity(), ReadActivity.class);
    intent.putExtra("bookId", bookId);
    intent.putExtra("chapterId", chapterId);
    intent.putExtra("bookName", bookName);
    intent.putExtra("book", book);
    getActivity().startActivity(intent);
  }

  /**
   * Both toast overloads use the application context and only show while the fragment is attached,
   * so late replies after detach stay silent.
   */
  @Override
  public void showToast(String message) {
    if (isAdded()) {
      Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void showToast(int resId) {
    if (isAdded()) {
      Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onRecomBookItemClick(JSONObject jsonObject, int items) {
    if (jsonObject != null) {
      openBook(JsonUtil.getInt(jsonObject, "bookId"), "详情", "精品推荐", items);
      LogUtil.logi(TAG, JsonUtil.getInt(jsonObject, "bookId") + "");
    }
  }

  /**
   * The first argument goes to openBook in the slot where the other callers pass a book id, tagged
   * with the author-works section.
   */
  @Override
  public void clickBook(int position, int index) {
    openBook(position, "详情", "作者作品", index);
  }

  /**
   * Mission details need a login; without one only a toast is shown.
   */
  @Override
  public void clickAuthorTask(int id) {
    // 启动任务详情页
    if (!isLogin()) {
      Toast.makeText(getActivity(), "请先登录哦！", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(getActivity(), AuthorTaskDetailActivity.class);
    intent.putExtra("missionId", id);
    startActivity(intent);
  }

  /**
   * Fades the toolbar in over the second half of the fade distance. Example: with cover_bg_height
   * minus toolbar_height equal to 400, a scroll of 100 gives 0.25 and alpha 0, 300 gives 0.75 and
   * alpha 0.5, and 400 or more gives alpha 1.
   */
  @Override
  public void onScrollChanged(ObservableListView view, int scrollY) {
    float alpha;
    float v = scrollY * 1.0f / (cover_bg_height - toolbar_height);
    alpha = v < 0.5 ? 0 : (v - 0.5f) * 2.0f;
    alpha = alpha > 1 ? 1f : alpha;

    if (toolBarBg != null) {
      textView_title.setAlpha(alpha);
      toolBarBg.setAlpha(alpha);
    }
  }

  @Override
  public void onFansMoreClick() {
    ActivityUtils.goFansChartsActivity(getActivity(), bookId);
  }

  /**
   * Both arguments come from the adapter; only the id is used, as the user whose home page opens.
   */
  @Override
  public void onPageChange(int id, boolean isComment) {
    AuthorHomePageActivity.start(getActivity(), id);
  }
}
