/*
 * Shows one book's reviews as a paged list and handles per-review like and delete actions.
 * onCreate builds the adapter over reviewBeanList, and onCreateView sets up the footer, scroll
 * paging and the confirm dialog. Each request runs on a StringSyncThread that posts its JSON back
 * through handler with a WHAT_* code, and handleMessage sorts replies by that code. The initial
 * load replaces the list, a later page is appended, and a like reply triggers a reload.
 * current_page, loadingMore and current_status are shared by the scroll listener, getMoreReview
 * and setGetMoreStatus to decide when the next page may be fetched.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.model.domain.ReviewListBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base class supplies listView, loadingView, handler, jsonList, listAdapter and the initial
 * network load; this subclass adds paging, review parsing and row actions on top.
 */
public class ReviewListFragment extends BaseNetListFragment {
    /**
     * 属性值定义
     */
    //显示类型
    private int showType;
    //最新
    private final int WHAT_REVIEW_NEWEST = 0;
    //最佳
    private final int WHAT_REVIEW_BEST = 1;
    //查询更多
    private final int WHAT_GET_MORE_REVIEW = 2;
    //更多加载状态
    //隐藏更多显示
    private final int MORE_STATUS_HID = -1;
    //查询错误，返回更多
    private final int MORE_STATUS_ERR = 0;
    //查询成功，加载更多
    private final int MORE_STATUS_GET = 1;
    //查询成功，无更多
    private final int MORE_STATUS_END = 2;
    //空
    private final int MORE_STATUS_EMP = 3;
    //点赞
    int currReviewId;
    /**
     * Serves as both the request code and the expected result code in onActivityResult, so a
     * result is handled only when both equal 100.
     */
    public static final int REQUEST_CODE = 100;
    //删除
    private final int WHAT_REVIEW_DELETE = 3;
    /**
     * The WHAT_* values are passed to StringSyncThread and come back as msg.what, which is how
     * handleMessage tells a paging, delete or like reply apart from the initial load.
     */
    private final int WHAT_GOOD_REPLY = 4;
    private String bookName = "";
    /**
     * Stays 0 until the initial load reads it from the reply; rows compare author ids against it
     * to mark the book's own author.
     */
    private int bookUserId = 0;
    private int bookId;
    /**
     * Set in onCreateView and read by ReviewAdapter.getView, so rows can only be built after the
     * view exists.
     */
    private LayoutInflater inflater;
    //当前加载完成后对应的页码状态,查询更多相关属性
    int current_status = 1;
    /**
     * Page number of the last page requested; getRelUrl resets it to 1 and getMoreReview(false)
     * advances it before each paging request.
     */
    int current_page = 1;
    /**
     * Page size sent with every paging request.
     */
    int count_per_page = 10;
    /**
     * Gate for the scroll listener: a new page is requested only while it is true.
     */
    boolean loadingMore = true;
    //总页数
    int totalPage = 0;
    /**
     * Kept in fields so onDestroy can cancel them if a request is still in flight when the
     * fragment goes away.
     */
    StringSyncThread moreSyncThread;
    StringSyncThread deleteSyncthread;
    private StringSyncThread goodSyncthread;
    AlertDialog.Builder builder;
    Resources res;
    private String review_top_color;
    private String review_top_text;
    private String review_best_color;
    private String review_best_text;
    /**
     * Inflated in onCreateView and cast to TextView in setGetMoreStatus, so the footer layout's
     * root must be a TextView.
     */
    private View footerView;
    private FragmentManager ft;
    /**
     * 属性值定义结束
     */
    public ArrayList<ReviewListBean> reviewBeanList = new ArrayList<ReviewListBean>();

    /**
     * init函数，初始化参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; if there are none, showType stays 0 (newest)
        // and bookName stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showType = bundle.getInt("showType");
            bookName = bundle.getString("bookName");
        }
        // bookId comes from the hosting activity's intent, not the fragment arguments, and
        // defaults to 0 when absent.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        super.onCreate(savedInstanceState);
        ft = getFragmentManager();
        // The adapter wraps reviewBeanList itself, so any later add or clear on that list shows up
        // after notifyDataSetChanged.
        listAdapter = new ReviewAdapter(getActivity(), R.layout.review_item_view, reviewBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // goodSyncthread is not passed to cancelThread here.
        cancelThread(moreSyncThread);
        cancelThread(deleteSyncthread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置view布局控件显示
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // listView exists only after the base onCreateView returns, so all list setup has to
        // follow this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setFooterDividersEnabled(false);
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);
        // res and footerView must be set here before setGetMoreStatus runs, because it reads both.
        res = getResources();
        review_top_color = res.getString(R.string.review_top_color);
        review_top_text = res.getString(R.string.review_top_text);
        review_best_color = res.getString(R.string.review_best_color);
        review_best_text = res.getString(R.string.review_best_text);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when the footer is the last visible row and loadingMore is
                // true; getMoreReview clears the flag, and END and EMP keep it clear.
                if (listView.getLastVisiblePosition() == listView
                        .getPositionForView(footerView) && loadingMore) {
                    getMoreReview(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // A tap on the footer retries only after a failed page; reload true repeats the same page
        // number instead of skipping one.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_status == MORE_STATUS_ERR) {
                    getMoreReview(true);
                }
            }
        });
        // The dialog is built once and reused. The row delete button stores currReviewId before
        // showing it, and the positive button passes that id to sendGoodData with flag true and
        // what 3.
        builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
        builder.setTitle("温馨提示"); // 设置标题
        builder.setMessage("确定删除这条评论吗？"); // 设置内容
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendGoodData(currReviewId, true, 3);
                dialog.dismiss();
            }
        });
        this.inflater = inflater;
        return view;

    }

    public void alert(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void alert(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param reload 是否重新加载
     */
    public void getMoreReview(boolean reload) {
        // loadingMore is cleared before the delayed post, so the scroll listener does not fire again
        // during the 500 ms wait.
        loadingMore = false;

        // For example, after the initial load current_page is 1, a scroll makes it 2, and a retry
        // after an error requests 2 again.
        if (!reload) {
            current_page++;
        }

        // After a 500 ms delay the footer switches to its loading text and the request is started
        // on handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                setGetMoreStatus(MORE_STATUS_GET);
                moreSyncThread = new StringSyncThread(handler, getReviewUrl(count_per_page, current_page), WHAT_GET_MORE_REVIEW);
                moreSyncThread.execute();
            }
        }, 500);
    }

    /**
     * 发送点赞异步请求
     *
     * @param reviewId 评论id
     * @param flag     点赞或者是取消点赞
     * @param what     点赞子评论或者评论
     */
    public void sendGoodData(int reviewId, boolean flag, int what) {
        // loadingView stays visible until the WHAT_GOOD_REPLY reply arrives with a non-null body.
        loadingView.setVisibility(View.VISIBLE);
        // 点赞
        String url = Constants.ANDROID_URL_REVIEW + "/review/" + reviewId + "/" + what
                + "/good?good=" + flag;
        // For reviewId 7, flag true and what 3, the path ends in /review/7/3/good?good=true under
        // Constants.ANDROID_URL_REVIEW.
        goodSyncthread = new StringSyncThread(handler, url, WHAT_GOOD_REPLY);
        goodSyncthread.execute();
    }

    @Override
    public String getRelUrl() {
        // Resetting the page here keeps paging consistent with a fresh load: the next
        // getMoreReview(false) asks for page 2.
        current_page = 1;
        return Constants.ANDROID_URL_REVIEW + "/book/" + bookId
                + "/review?showType=" + (showType == 1 ? "best" : "newest");
    }

    /**
     * Any showType other than 1 maps to newest; for bookId 42, showType 1, pageSize 10 and pageNo
     * 2 the query is showType=best&pageSize=10&pageNo=2.
     */
    public String getReviewUrl(int pageSize, int pageNo) {
        return Constants.ANDROID_URL_REVIEW + "/book/" + bookId
                + "/review?showType=" + (showType == 1 ? "best" : "newest")
                + "&pageSize=" + pageSize + "&pageNo=" + pageNo;
    }

    /**
     * Records the status for the footer click handler, sets loadingMore and puts the matching
     * resource text in the footer; an unknown status leaves the text empty.
     */
    public void setGetMoreStatus(int status) {
        this.current_status = status;
        String tips = "";
        switch (status) {
            case MORE_STATUS_ERR:// 查询错误
                // ERR and GET set loadingMore to true, which lets the scroll listener call
                // getMoreReview again when the footer is the last visible row; END and EMP clear it.
                loadingMore = true;
                tips = res.getString(R.string.get_more_when_lose);
                break;
            // MORE_STATUS_HID has no break and falls through to the GET case, so hiding the footer
            // also sets loadingMore and the loading text.
            case MORE_STATUS_HID:
                footerView.setVisibility(View.GONE);
            case MORE_STATUS_GET:
                loadingMore = true;
                tips = res.getString(R.string.loading_more);
                break;
            case MORE_STATUS_END:
                loadingMore = false;
                tips = res.getString(R.string.no_more);
                break;
            case MORE_STATUS_EMP:
                loadingMore = false;
                tips = res.getString(R.string.review_is_empty);
                break;
        }
        ((TextView) footerView).setText(tips);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is destroyed, replies are dropped and the message is reported as
        // unhandled.
        if (onDestory) return false;
        // Every reply is treated as a JSON string; the JSON helpers are used on the result even
        // when parsing yields null.
        String json = (String) msg.obj;
        JSONObject obj = JsonUtil.getJSONObject(json);
        switch (msg.what) {
            case WHAT_GET_MORE_REVIEW:
                // totalPage is refreshed from each page reply before result is checked.
                totalPage = JsonUtil.getInt(obj, "totalPage");
                if (JsonUtil.getBoolean(obj, "result")) {
                    JSONArray reviewList = JsonUtil.getJSONArray(obj, "data");
                    LogUtil.logi("---i", 0 + "");
                    // A missing "data" array is logged as length 0 and handled in the else branch.
                    LogUtil.logi("---reviewList", (reviewList != null ? reviewList.length() : 0) + "");
                    Gson gson = new GsonBuilder().create();
                    if (reviewList != null) {
                        int len = reviewList.length();
                        // Each non-null element is mapped with Gson and appended, so earlier pages
                        // stay in the list.
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject jReview = JsonUtil.getJSONObject(
                                        reviewList, i);
                                if (jReview != null) {
                                    // 封装到对象。
                                    ReviewListBean r = gson.fromJson(
                                            jReview.toString(),
                                            ReviewListBean.class);
                                    reviewBeanList.add(r);
                                }
                            }
                            LogUtil.logi("---reviewBeanList", reviewBeanList.size() + "");
                            listAdapter.notifyDataSetChanged();
                            // With totalPage 3, page 2 leaves the footer in GET and page 3
                            // switches it to END; a totalPage of 0 also ends paging.
                            if (totalPage != current_page && totalPage != 0) {
                                setGetMoreStatus(MORE_STATUS_GET);
                            } else {
                                setGetMoreStatus(MORE_STATUS_END);
                            }
                        } else {
                            setGetMoreStatus(MORE_STATUS_EMP);
                            // An empty page after the first one is shown as the end of the list
                            // rather than as an empty review list.
                            if (current_page > 1) {
                                setGetMoreStatus(MORE_STATUS_END);
                            }
                        }
                    } else {
                        setGetMoreStatus(MORE_STATUS_EMP);
                        if (current_page > 1) {
                            setGetMoreStatus(MORE_STATUS_END);
                        }
                    }
                } else {
                    // A false result puts the footer in ERR, which leaves loadingMore true and
                    // lets a tap retry the same page.
                    setGetMoreStatus(MORE_STATUS_ERR);
                }
                break;
            case WHAT_REVIEW_DELETE:
                if (obj != null) {
                    if (JsonUtil.getBoolean(obj, "result")) {
                        // A successful delete reply reloads from the network instead of removing
                        // the row locally.
                        reloadDataFromNet();
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case WHAT_GOOD_REPLY:
                if (obj != null) {
                    // This reply type reads the status key, not result; a false status shows the
                    // server's message through error.
                    loadingView.setVisibility(View.INVISIBLE);
                    boolean b = JsonUtil.getBoolean(obj, "status");
                    if (!b) {
                        error(obj);
                    } else {
                        reloadDataFromNet();
                    }
                }
                break;
            default:
                // The base class handles the initial load first, and jsonList is read only after
                // that call returns.
                super.handleMessage(msg);
                if (JsonUtil.getBoolean(obj, "result")) {
                    // The initial reply also supplies bookUserId, which rows and onItemClick use
                    // to recognise the book's own author.
                    bookUserId = JsonUtil.getInt(obj, "bookUserId");
                    totalPage = JsonUtil.getInt(obj, "totalPage");
                    Gson gson = new GsonBuilder().create();
                    // Clearing before rebuilding makes every initial load or reload replace the
                    // whole list rather than append to it.
                    reviewBeanList.clear();
                    for (JSONObject jReview : jsonList) {
                        if (jReview != null) {
                            // 封装到对象。
                            ReviewListBean r = gson.fromJson(jReview.toString(),
                                    ReviewListBean.class);
                            reviewBeanList.add(r);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    if (totalPage != current_page && totalPage != 0) {
                        setGetMoreStatus(MORE_STATUS_GET);
                    } else {
                        setGetMoreStatus(MORE_STATUS_END);
                    }
                }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The clicked position indexes reviewBeanList directly; the footer has its own click
        // listener.
        ReviewListBean bean = reviewBeanList.get(position);
        boolean isAuthor = bean.getAuthorId() == bookUserId;
        openReview(bean.getReviewId(), isAuthor);
    }

    /**
     * The detail screen gets the review id plus book context; is_author reflects whether the
     * review's author matches bookUserId.
     */
    protected void openReview(int reviewId, boolean isAuthor) {
        Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("is_author", isAuthor);
        intent.putExtra("bookUserId", bookUserId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a match the review JSON in the review extra is parsed and inserted at the top of the
        // list, so data must carry that extra.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            JSONObject jsonObject = JsonUtil.getJSONObject(data.getStringExtra("review"));
            reviewBeanList.add(0, new Gson().fromJson(jsonObject.toString(), ReviewListBean.class));
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A reply whose code equals the value checked here shows the login_before_comment resource;
     * otherwise the server message is shown only when it is non-empty.
     */
    private void error(JSONObject jObj) {
        String msg = JsonUtil.getString(jObj, "message");
        String code = JsonUtil.getString(jObj, "code");
        if ("ac-62".equals(code)) {
            alert(R.string.login_before_comment);
        } else {
            if (StringUtil.strNotNull(msg)) {
                alert(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner class, so it reads the fragment's reviewBeanList, inflater, colours and dialog
     * directly; getCount and getItem use reviewBeanList while getView uses data, which is the same
     * list passed in onCreate.
     */
    public class ReviewAdapter extends BaseAdapter {
        private List<ReviewListBean> data;
        private Context context;
        private int resourceItem;
        private ImageLoader imageLoader;
        private LruCache<String, Bitmap> lruCache;


        public ReviewAdapter(Context context, int resourceItem,
                             List<ReviewListBean> data) {
            super();
            this.context = context;
            this.resourceItem = resourceItem;
            this.data = data;
        }

        @Override
        public int getCount() {
            return reviewBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return reviewBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every visibility, text and listener set below is written on both
         * branches to clear state left by the previous review.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewCache viewCache;
            final ReviewListBean b = data.get(position);
            if (convertView == null) {
                // On first use the child views are looked up once and kept in a ViewCache stored
                // as the row's tag; recycled rows read them back from the tag.
                convertView = inflater.inflate(resourceItem, null);
                viewCache = new ViewCache();
                viewCache.title = (TextView) convertView
                        .findViewById(R.id.title);
                viewCache.author = (TextView) convertView
                        .findViewById(R.id.author);
                viewCache.time = (TextView) convertView.findViewById(R.id.time);
                viewCache.summary = (TextView) convertView
                        .findViewById(R.id.review_summary);
                viewCache.mark = (TextView) convertView.findViewById(R.id.mark);
                viewCache.authorHead = (ImageView) convertView.findViewById(R.id.author_head);
                viewCache.delete = (TextView) convertView.findViewById(R.id.review_delete);
                viewCache.authorIcon = (ImageView) convertView.findViewById(R.id.author_icon);
                viewCache.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
                viewCache.site = (TextView) convertView.findViewById(R.id.site);
                viewCache.imageView_fans_level = (ImageView) convertView.findViewById(R.id.fans_level);
                viewCache.replys = new ArrayList<TextView>();
                viewCache.replys.add((TextView) convertView.findViewById(R.id.reply_1));
                viewCache.replys.add((TextView) convertView.findViewById(R.id.reply_2));
                viewCache.replys.add((TextView) convertView.findViewById(R.id.reply_3));
                viewCache.replys.add((TextView) convertView.findViewById(R.id.reply_more));
                viewCache.goodCount = (TextView) convertView.findViewById(R.id.goodCount);
                viewCache.goodImg = (CheckBox) convertView.findViewById(R.id.goodImg);
                viewCache.goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            //显示作者是否是当前用户
            int id = ConfigService.getIntValue("userId");
            // The delete action is offered only on reviews whose author id matches the userId
            // stored in ConfigService.
            if (b.getAuthorId() == id) {
                viewCache.delete.setVisibility(View.VISIBLE);
                // 设置删除按钮监听事件
                viewCache.delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currReviewId = b.getReviewId();
                        // 弹出警告框
                        builder.show();
                    }
                });
            } else {
                viewCache.delete.setVisibility(View.GONE);
            }
            viewCache.title.setText(b.getName());
            String tags = "";
            // Top and best tags are concatenated, so a review that is both shows both coloured
            // labels side by side.
            tags += b.isTop() ? "<font color='"
                    + review_top_color
                    + "'>"
                    + review_top_text + "</font>" : "";
            tags += b.isBest() ? "<font color='"
                    + review_best_color
                    + "'>"
                    + review_best_text + "</font>" : "";
            viewCache.mark.setText(Html.fromHtml(tags));
            viewCache.author.setText(b.getAuthor());

            //显示评论时间
            String time = b.getUpdateTimeStr().substring(2,16);
            viewCache.time.setText(time);
            //显示评论来源
            EnumFromType em = EnumFromType.getEnum(b.getSite());
            String siteText = "来自 "+em.getDesc();
            viewCache.site.setText(siteText);
            //设置点赞状态
            viewCache.goodImg.setChecked(b.isGoodCancel());
            viewCache.goodCount.setText(b.getGood() + "");
            viewCache.goodLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currReviewId = b.getReviewId();
                    sendGoodData(b.getReviewId(), !b.isGoodCancel(), 3);
                }
            });

            if (b.isVipUser()) {
                viewCache.author.setTextColor(getResources().getColor(R.color.orange_main));
                viewCache.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewCache.author.setTextColor(getResources().getColor(R.color.grey_dark3));
                // INVISIBLE rather than GONE keeps the VIP icon's space so the row layout does not
                // shift between users.
                viewCache.vipIcon.setVisibility(View.INVISIBLE);
            }
            viewCache.authorIcon.setVisibility(b.getAuthorId() == bookUserId ? View.VISIBLE : View.GONE);
            viewCache.authorHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent authorIntent = new Intent(getActivity(), UserCenterActivity.class);
                    authorIntent.putExtra("openId", b.getAuthorId());
                    startActivity(authorIntent);
                }
            });
            viewCache.author.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent authorIntent = new Intent(getActivity(), UserCenterActivity.class);
                    authorIntent.putExtra("openId", b.getAuthorId());
                    startActivity(authorIntent);
                }
            });
            if (StringUtil.strIsNull(b.getContent())) {
                viewCache.summary.setVisibility(View.GONE);
            } else {
                viewCache.summary.setVisibility(View.GONE);
                viewCache.summary.setText(EnumEmoticon.textToEmotion(b.getContent(),getContext()));
            }

            // All four reply slots are hidden first; each reply i fills slot i, so the reply list
            // must hold at most four entries.
            for (TextView r : viewCache.replys) {
                r.setVisibility(View.GONE);
            }
            if (b.getReplyCount() > 0) {
                int len = b.getReplyList().size();
                for (int i = 0; i < len; i++) {
                    ReviewListBean.ReplyListBean replyListBean = b.getReplyList().get(i);
                    if (replyListBean != null) {
                        String author = replyListBean.getAuthor();
                        String content = replyListBean.getContent();
                        TextView reply = viewCache.replys.get(i);
                        reply.setText(Html.fromHtml("<font color=\""
                                + getString(R.string.review_reply_namecolor)
                                + "\">" + author + "："
                                + "</font>"));
                        reply.append(EnumEmoticon.textToEmotion(content,getContext()));
                        reply.setVisibility(View.VISIBLE);
                    }
                }
                // The fourth slot is reused for the view-all line; with replyCount 5 and three
                // replies shown, it reads view all 5 replies.
                if (b.getReplyCount() > 3) {
                    TextView r = viewCache.replys.get(3);
                    r.setText(Html.fromHtml("查看全部 <font color=\"#ff6600\">"
                            + b.getReplyCount() + "</font> 条回复"));
                    r.setVisibility(View.VISIBLE);
                }
            }

            //显示粉丝图标
            String fansUrl = b.getFansNewIcon();
            if (StringUtil.strIsNull(fansUrl)) {
                viewCache.imageView_fans_level.setVisibility(View.GONE);
            } else {
                viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
                // A fans icon path that does not start with http is prefixed with a fixed image
                // host before loading.
                if (!fansUrl.startsWith("http")) {
                    fansUrl = "https://images.example" + fansUrl;
                }
                ImageLoader.getInstance().displayImage(fansUrl, viewCache.imageView_fans_level);
            }

            ImageLoader.getInstance().displayImage(b.getIconUrlSmall(), viewCache.authorHead, ImageLoaderOptUtils.getHeaderOpt());
            return convertView;
        }

        /**
         * Holder for a row's child views, kept in the row tag to avoid repeated findViewById
         * calls.
         */
        public final class ViewCache {
            public TextView title;
            public TextView author;
            public TextView time;
            public TextView summary;
            public TextView mark;
            public ImageView authorHead;
            public TextView delete;
            public ImageView authorIcon;
            public ImageView vipIcon;
            public TextView site;
            public ImageView imageView_fans_level;
            public TextView goodCount;
            public CheckBox goodImg;
            public LinearLayout goodLayout;
            public List<TextView> replys;
        }
    }

    /**
     * 表情
     */
    Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
        // Maps an emoticon description to its drawable resource and gives it fixed bounds of 48 by
        // 48 pixels for inline HTML images.
        @Override
        public Drawable getDrawable(String source) {
            int res_id  = EnumEmoticon.getEmoByDesc(source).getRes_url();
            Drawable drawable = getResources().getDrawable(res_id);
            drawable.setBounds(0, 0, 48, 48);
            return drawable;
        }

    };
}
