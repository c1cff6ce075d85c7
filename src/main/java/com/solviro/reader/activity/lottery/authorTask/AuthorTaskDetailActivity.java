/*
 * Shows one author task: it fetches the task detail for the missionId passed in the Intent, fills
 * the book, reward, lottery and timing views from the JSON reply, and offers shelf-add, vote,
 * scratch-card and help actions. StringSyncThread replies come back through the inherited handler
 * into handleMessage, which dispatches on the message what code; the follow request instead uses a
 * NetModel callback. bookId and book are shared state set only by a successful detail reply, so
 * the vote, follow and read actions use bookId 0 and a null book until that reply arrives. The
 * progress dialog field pd is shared by the vote and follow flows and dismissed in each result
 * handler.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.mvp.callback.NetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorTaskDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Message what codes: the shared handler delivers every StringSyncThread reply to
     * handleMessage, which tells detail, diamond-vote and support-vote replies apart by these
     * values.
     */
    private final int WHAT_AUTHORTASK_DETAIL = 41;
    public static final int WHAT_AUTHORTASK_DIAMOND = 42;
    public static final int WHAT_AUTHORTASK_SUPPORT = 43;

    @BindView(R.id.root)
    View rootView;

    @BindView(R.id.book_name)
    TextView book_name;

    @BindView(R.id.author)
    TextView author;

    @BindView(R.id.imageView5)
    ImageView guaguaCard;

    @BindView(R.id.task_detail_one)
    TextView task_detail_one;

    @BindView(R.id.task_detail_two)
    TextView task_detail_two;

    @BindView(R.id.task_detail_three)
    TextView task_detail_three;

    @BindView(R.id.loading_view)
    View loading_view;

    @BindView(R.id.task_detail_read)
    TextView tv_taskAddShelf;

    @BindView(R.id.tv_suthor_summary)
    TextView tv_suthor_summary;

    @BindView(R.id.iv_book_img)
    ImageView iv_book_img;

    @BindView(R.id.card_author_detial)
    View card_author_detial;

    /**
     * These views are looked up in initView rather than bound, so they stay null until initView
     * runs after ButterKnife.bind.
     */
    View mainLayout;
    View bottomLayout;
    LinearLayout voteLayout;

    TextView detailTime;
    TextView detailStatus;
    TextView detailCount;
    TextView detailToast;
    TextView detailFile;
    TextView detailVote;
    TextView detailCard;
    TextView detailDiamond;
    TextView detailSupport;

    @BindView(R.id.tv_jiangli)
    TextView tv_jiangli;

    @BindView(R.id.tv_shelf)
    TextView tv_shelf;

    @BindView(R.id.tv_add_shelf)
    TextView tv_add_shelf;

    /**
     * Shared progress dialog; each new vote or follow request replaces it, and the matching result
     * handler dismisses it.
     */
    ProgressDialog pd;
    /**
     * Built from the book object in the detail reply; it stays null when the reply has no book,
     * which makes toRead do nothing.
     */
    Book book;

    /**
     * missionId comes from the Intent extra and is 0 when that extra is absent; bookId stays 0
     * until a successful detail reply sets it.
     */
    int missionId = 0;
    int bookId = 0;
    View emptyView;//空页面

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * Kept so a new vote can pass the previous request to cancelThread before replacing it.
     */
    private StringSyncThread voteSyncThread;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task_detail);
        // Binding must come before setToolBarHeight and initView, because both use bound fields
        // such as rootView and tv_taskAddShelf.
        ButterKnife.bind(this);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbar, "任务详情");
        missionId = getIntent().getIntExtra("missionId", 0);

        // initView must run before loadData so the listeners and the views that the detail reply
        // fills are ready.
        initView();
        loadData();
    }

    private void initView() {
        mainLayout = findViewById(R.id.mainLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        emptyView = findViewById(R.id.task_emptyView);
        voteLayout = ((LinearLayout) findViewById(R.id.voteLayout));

        detailTime = (TextView) findViewById(R.id.task_detail_time);
        detailStatus = (TextView) findViewById(R.id.task_detail_status);
        detailCount = (TextView) findViewById(R.id.task_detail_count);
        detailToast = (TextView) findViewById(R.id.task_detail_toast);
        detailFile = (TextView) findViewById(R.id.task_detail_file);
        detailFile.setOnClickListener(this);
        // setFlags replaces the whole flag set with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next step.
        detailFile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailFile.getPaint().setAntiAlias(true);
        detailVote = (TextView) findViewById(R.id.task_detail_vote);
        detailCard = (TextView) findViewById(R.id.task_detail_card);
        detailDiamond = (TextView) findViewById(R.id.task_detail_diamond);
        detailSupport = (TextView) findViewById(R.id.task_detail_support);

        // Clicks on the shelf label, the vote toggle and the three vote and card buttons all go to
        // the single onClick switch.
        tv_taskAddShelf.setOnClickListener(this);

        detailVote.setOnClickListener(this);
        detailCard.setOnClickListener(this);
        detailDiamond.setOnClickListener(this);
        detailSupport.setOnClickListener(this);
    }

    /**
     * Derives the shelf label from whether the local store holds bookId: a stored book gives 已在书架
     * in grey, otherwise 加入书架 in orange. onClick compares against the 加入书架 text to decide whether
     * to follow, so the label doubles as state and both strings must stay in step.
     */
    private void setFollowStatus() {
        if(tv_taskAddShelf == null) {
            return;
        }

        Book localBook = BookService.getBook(bookId);
        tv_taskAddShelf.setText(localBook != null ? "已在书架" : "加入书架");
        tv_taskAddShelf.setTextColor(localBook != null ? ContextCompat.getColor(this, R.color.grey_dark3) : ContextCompat.getColor(this, R.color.orange_main));
    }

    private StringSyncThread taskDetailThread;

    /**
     * Starts the detail request for the current missionId and shows the loading view; for example,
     * missionId 7 requests MISSION_DETAIL/7/detail. handleMessage hides the loading view when the
     * reply with code 41 arrives.
     */
    private void loadData() {
        taskDetailThread = new StringSyncThread(handler, SolviRoApi.ANDROID_URL_MISSION_DETAIL + "/" + missionId + "/detail", WHAT_AUTHORTASK_DETAIL);
        taskDetailThread.execute();
        loading_view.setVisibility(View.VISIBLE);
    }

    //阅读  读书
    @OnClick(R.id.task_detail_read)
    public void goReadBook() {
        // Resumes at the chapter of the saved bookmark when one exists; otherwise chapter 0 is
        // passed.
        Bookmark bookmark = BookmarkService.getBookmark(bookId);
        int chapterId = 0;
        if (bookmark != null) {
            chapterId = bookmark.getChapterId();
        }
        toRead(book, chapterId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each reply's msg.obj is parsed as a JSON string before dispatch, whatever the message
        // code.
        JSONObject response = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_AUTHORTASK_DETAIL:
                // When status is not true, the empty view is shown instead of the content; in both
                // cases rl_content becomes visible afterward.
                if (JsonUtil.getBoolean(response, "status")) {
                    JSONObject dataObj = JsonUtil.getJSONObject(response, "data");
                    if (dataObj != null) {
                        //书籍
                        JSONObject bookObj = JsonUtil.getJSONObject(dataObj, "book");
                        if (bookObj != null) {
                            ImageLoader.getInstance().displayImage("https://cdn.example" + JsonUtil.getString(bookObj, "iconUrlSmall")
                                    , iv_book_img, ImageLoaderOptUtils.getBookCoverOpt());
                            book_name.setText(JsonUtil.getString(bookObj, "name"));
                            // bookId is set here first, and setFollowStatus then reads the local
                            // store with it, so the order matters.
                            bookId = JsonUtil.getInt(bookObj,"id");
                            setFollowStatus();
                        } else {
                            // Without a book object the book card is hidden, and book later
                            // becomes null, so reading does nothing.
                            card_author_detial.setVisibility(View.GONE);
                        }

                        JSONObject authorObj = JsonUtil.getJSONObject(dataObj, "authorVO");
                        if (authorObj != null) {
                            author.setText(JsonUtil.getString(authorObj, "name"));
                        }
                         //刮刮卡张数
                        String leftCard = "" + JsonUtil.getInt(response, "leftCard");
                        // leftCard is read from the top-level response, not from data. The prefix
                        // 已获取 has three characters, so the span covers exactly the count: for 12
                        // the text is 已获取12张刮刮卡 and characters 3 to 5 turn orange.
                        SpannableString builder = new SpannableString("已获取" + leftCard + "张刮刮卡");
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main))
                                , 3, leftCard.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        detailCount.setText(builder);

                        // A count of zero shows the alternate image task_ticket2; any other count
                        // shows task_ticket.
                        guaguaCard.setImageResource(JsonUtil.getInt(response, "leftCard") == 0 ? R.drawable.task_ticket2 : R.drawable.task_ticket);

                        //获得***张推荐票或钻石票=1张刮刮卡
                        String type = JsonUtil.getInt(dataObj, "type") == 1 ? "张推荐票" : "张钻石票";
                        // type 1 means recommendation tickets and any other value means diamond
                        // tickets; with number 5 and type 1 the label reads 5张推荐票=1张刮刮卡.
                        tv_jiangli.setText(JsonUtil.getInt(dataObj, "number") + type + "=1张刮刮卡");
                        //放入书架 字样的显隐
                        tv_shelf.setVisibility(JsonUtil.getBoolean(dataObj, "follow") ? View.VISIBLE : View.GONE);
                        // Both shelf hints show only when data.follow is true.
                        tv_add_shelf.setVisibility(JsonUtil.getBoolean(dataObj, "follow") ? View.VISIBLE : View.GONE);
                        JSONObject lotteryObj = JsonUtil.getJSONObject(dataObj, "lottery");

                        // Without a lottery object, the reward and draw-mode labels keep their
                        // layout text.
                        if (lotteryObj != null) {
                            task_detail_one.setText(JsonUtil.getString(lotteryObj, "mtb") + "岩币");
                            // algorithmType 1 selects random draw; any other value gives
                            // first-come-first-served.
                            task_detail_two.setText(1==JsonUtil.getInt(lotteryObj,"algorithmType")?"随机抽奖":"先到先得");
                        }
                        task_detail_three.setText(JsonUtil.getBoolean(dataObj,"repeat")?"重复参与":"不可重复");
                        //作家简介
                        tv_suthor_summary.setText(JsonUtil.getString(dataObj, "content"));

                        // book is rebuilt on each successful detail reply, so toRead uses the
                        // latest data.
                        book = parseDetailJsonToBook(bookObj, JsonUtil.getString(authorObj, "name"));
                        long currentMillis = System.currentTimeMillis();
                        // The status depends only on the start time. A negative difference means
                        // the start is still ahead: a startTime 60000 ms after now gives -60000
                        // and 未开始, while zero or more gives 进行中.
                        currentMillis = currentMillis - JsonUtil.getLong(dataObj, "startTime");
                        Log.e("flag","----------------------status2:"+(currentMillis) + "-----currentMillis:" +System.currentTimeMillis() +"-----startTime:" + JsonUtil.getLong(dataObj, "startTime"));
                        detailStatus.setText(currentMillis < 0 ? "未开始" : "进行中");
                        detailStatus.setTextColor(currentMillis < 0 ? Color.WHITE : getResources().getColor(R.color.orange_main));
                        detailStatus.setBackgroundResource(currentMillis < 0 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);


                        // Both formats use the device's default time zone and locale, so the times
                        // shown depend on device settings.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                        String startTime = simpleDateFormat.format(new Date(JsonUtil.getLong(dataObj, "startTime")));
                        String endTime = simpleDateFormat.format(new Date(JsonUtil.getLong(dataObj, "endTime")));

                        detailTime.setText(startTime + " 至 " + endTime);

                        //停止时间提示
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String s2 = sdf.format(new Date(JsonUtil.getLong(dataObj, "endTime")));

                        // The prefix 该任务将于 has five characters, and s2 always has 19 characters in
                        // this pattern, so characters 5 to 24 are colored red.
                        SpannableString s3 = new SpannableString("该任务将于" + s2 + "停止。届时将不再显示，且无法领取奖励，请尽快完成任务、领取奖励。新的任务将陆续推出，敬请期待！");
                        s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.author_task_detial_red))
                                , 5, s2.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        detailToast.setText(s3);
                    }
                    // The loading view is hidden on success here and on failure in the branch
                    // below.
                    loading_view.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the layout's space while the empty view is
                    // shown.
                    mainLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    loading_view.setVisibility(View.GONE);
                }
                // rl_content is made visible after either branch, whether the content or the empty
                // view is in front.
                rl_content.setVisibility(View.VISIBLE);
                break;

            case WHAT_AUTHORTASK_DIAMOND:
                handleBookVoteDiamondResult(response);
                break;
            case WHAT_AUTHORTASK_SUPPORT:
                handleBookVoteRecommendResult(response);
                break;
        }
        // Every message is also passed on to the base class after local handling.
        return super.handleMessage(msg);
    }

    /**
     * 推荐 回调
     */
    private void handleBookVoteRecommendResult(JSONObject response) {
        // Dismisses the vote dialog, then reports the support vote. A true result shows success;
        // code ac-62 forces logout and login while keeping the bookmark; any other failure shows
        // the server message, or a generic text when that message is empty.
        if (pd != null) {
            pd.dismiss();
        }
        if (JsonUtil.getBoolean(response, "result")) {
            Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
        } else {
            if ("ac-62".equals(JsonUtil.getString(response, "code"))) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String errMsg = JsonUtil.getString(response, "message");
                Toast.makeText(this, StringUtil.strIsNull(errMsg) ? "投票失败" : errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 钻石票 回调
     */
    private void handleBookVoteDiamondResult(JSONObject response) {
        // Applies the same rules as the support handler to the diamond vote reply.
        if (pd != null) {
            pd.dismiss();
        }
        if (JsonUtil.getBoolean(response, "result")) {
            Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
        } else {
            if ("ac-62".equals(JsonUtil.getString(response, "code"))) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String errMsg =JsonUtil.getString(response, "message");
                Toast.makeText(this, StringUtil.strIsNull(errMsg) ? "投票失败" : errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when book is null, so reading needs a successful detail reply with a book
     * object; the bookId extra comes from the field, not from the book.
     */
    private void toRead(Book book, int chapertId) {
        if (book == null) {
            return;
        }
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("bookId", bookId);//int 点击的本书的id
        intent.putExtra("chapterId", chapertId);//int 0 or  上一次阅读的章节id
        intent.putExtra("bookName", book.getBookName());//String
        intent.putExtra("book", book);
        startActivity(intent);
    }

    /**
     * Builds a minimal Book from the detail's book object and the author name. It returns null for
     * a null object, and sets showRecommend false and recommend true on each book it builds.
     */
    private Book parseDetailJsonToBook(JSONObject bookObj, String authorName) {
        if (bookObj == null) {
            return null;
        }
        Book book = new Book();
        book.setBookId(JsonUtil.getInt(bookObj, "id"));
        book.setIconUrlSmall(JsonUtil.getString(bookObj, "iconUrlSmall"));
        book.setBookName(JsonUtil.getString(bookObj, "name"));
        book.setAuthorName(authorName);
        book.setShowRecommend(false);
        book.setRecommend(true);

        return book;
    }

    /**
     * @param bookId 执行加入书架操作
     */
    private void bookFollow(final int bookId) {
        // Acts only when the local store lacks the book, so a repeat tap after a successful follow
        // sends nothing.
        if (BookService.getBook(bookId) == null) {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // Cancelable dialog; the callback dismisses it when the request completes.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                        getString(R.string.follow_waiting), true, true);
                NetModel model = new NetModel();
                // The add=true query marks this as an add, and the reply goes to followCallback,
                // which dismisses pd.
                model.doGet("/book/follow/" + bookId + "?add=" + true, new HashMap(), new NetCallBack() {
                    @Override
                    public void callback(JSONObject response) {
                        followCallback(response);
                    }
                });
            } else SolviRoToast.showToast(R.string.network_fail);
        }
    }

    /**
     * On success, turns the reply's data object into a Book, stamps its shelf position with the
     * current time and saves it. It then broadcasts local_notify with the book id and
     * SHELF_SHOW_ADD so shelf views can refresh, and finally recalculates the label from the
     * store.
     */
    final void followCallback(JSONObject response) {
        if (pd != null) {
            pd.dismiss();
        }
        if (JsonUtil.getBoolean(response, "result")) {
            JSONObject book = JsonUtil.getJSONObject(response, "data");
            // When conversion gives null, nothing is saved or broadcast, but the success toast
            // still shows and the label, read from the store, stays 加入书架.
            Book domain = BookService.getBook(book);
            if (domain != null) {
                // 进入书架时间默认设置为添加时的时间
                domain.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                BookService.addOrUpdateBook(domain);

                Intent i = new Intent("local_notify");
                i.putExtra("bookId", domain.getBookId());
                i.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                sendBroadcast(i);
            }
            setFollowStatus();
            SolviRoToast.showToast("加入书架成功");
        } else {
            SolviRoToast.showToast("操作失败，请稍后再试");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initView by view id.
        switch (view.getId()) {
            //支持
            case R.id.task_detail_support:
                // Voting needs a logged-in user; without one, only a toast appears and no request
                // or reload is made.
                if (!isLogin()) {
                    Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    EnumBookVoteType type = SiteTypeUtil.getVoteSupportType();
                    // A null vote type ends the click before any dialog or request, and also skips
                    // the reload below.
                    if (type == null) {
                        return;
                    }
                    pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                            getString(R.string.vote_waiting), true, true);
                    // Any earlier vote thread is passed to cancelThread before the field is
                    // replaced, so the field tracks only the latest vote.
                    cancelThread(voteSyncThread);
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", type.getValue());
                    // POSTs to the vote URL for the current bookId with the vote type; the reply
                    // returns with code 43 to the support handler.
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId
                            , WHAT_AUTHORTASK_SUPPORT, params);
                    voteSyncThread.execute(EnumMethodType.POST);
                } else {
                    Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
                // The detail reload starts at once, in parallel with the vote, and also runs when
                // the network check failed.
                loadData();
                break;
            //钻石
            case R.id.task_detail_diamond:
                if (!isLogin()) {
                    Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    // Same flow as support, but with the diamond vote type and reply code 42.
                    EnumBookVoteType type = SiteTypeUtil.getVoteDiamondType();
                    if (type == null) {
                        return;
                    }
                    pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                            getString(R.string.vote_waiting), true, true);
                    cancelThread(voteSyncThread);
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", type.getValue());
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId
                            , WHAT_AUTHORTASK_DIAMOND, params);
                    voteSyncThread.execute(EnumMethodType.POST);
                } else {
                    Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
                loadData();
                break;
            //跳转到刮刮卡中心
            case R.id.task_detail_card:
                Intent intent = new Intent(this, CardActivity.class);
                startActivity(intent);
                break;
            //切换投票区域的显隐
            case R.id.task_detail_vote:
                // Toggles between VISIBLE and INVISIBLE; any state other than INVISIBLE, including
                // GONE, becomes INVISIBLE.
                voteLayout.setVisibility(voteLayout.getVisibility() == View.INVISIBLE? View.VISIBLE:View.INVISIBLE);
                break;
            //点击加入书架
            case R.id.task_detail_read:
                // The label text set by setFollowStatus decides the action, so only the exact text
                // 加入书架 triggers a follow.
                if("加入书架".equals(tv_taskAddShelf.getText().toString())){
                    bookFollow(bookId);
                }else{
                    SolviRoToast.showToast("已在书架中！");
                }
                break;

            case R.id.task_detail_file://说明
                Intent i = new Intent(this, WebActivity.class);
                // Opens a bundled asset page with a fixed title in WebActivity.
                i.putExtra("loadUrl", "file:///android_asset/author_task_support.html");
                i.putExtra("title", "推荐票/钻石票");
                startActivity(i);
                break;
        }
    }
}
