/*
 * Runs the monthly-subscription screen, which shows the user's membership card, a grid of
 * selectable price plans, a promotional banner and a sectioned grid of subscription books.
 * onCreate sets up both RecyclerViews and then starts three background StringSyncThread requests:
 * the plan list, the book list and the user info. Each JSON reply comes back to handleMessage,
 * which tells them apart by their what code. The card is drawn from values stored in
 * ConfigService, and the user-info reply writes the VIP flag and expiry date there before
 * refreshUserInfo redraws it. A purchase goes from a chosen plan through a confirming
 * MonthlyDialog to a POST, and a successful reply requests user info again.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ListAdapterMonthly.OnMonthlyChickListener,ErrorView.IErrorViewListener {

    /**
     * Message what codes, together with the VIP codes below; handleMessage switches on them to
     * match each reply to its request, so they must stay distinct from one another.
     */
    private static final int WHAT_GET_USER_INFO = 745;
    /**
     * Request code for the login screen; onActivityResult treats result 1 as a successful login
     * and any other result as failure.
     */
    private static final int REQUEST_CODE = 74;
    private static final int WHAT_MONTH_BOOK_LIST = 800;
    ListAdapterMonthly adapter;
    /**
     * Eleven matches the 4 + 4 + 3 books that handleMessage splits into three sections.
     */
    private static final int PAGE_SIZE = 11;
    private static final int PAGE_NO=1;
    /**
     * Plan JSON objects taken from the "vips" array; a boolean "flag" key marks the selected plan,
     * set by item clicks and read by the commit button.
     */
    List<JSONObject> pricelist = new ArrayList<>();
    /**
     * Flat list that mixes headers (type 1), grid books (type 2) and full-width books (type 3),
     * read by both the span lookup and the click handler.
     */
    List<ItemEntity> monthBookList = new ArrayList<>();
    private ImageView headIconView;
    private TextView textView_userName, textView_userId;
    private TextView textView_monthly;
    private TextView textView_monthlyRule;
    private RecyclerView listView;
    private TextView tvCommitBtn;
    private StringSyncThread signInCheckThread;
    private View rlMonthVipCard;
    ProgressDialog progressDialog;
    private ImageView imageSlider;
    private ErrorView errorView;
    private boolean isActivity;
    private String activityUrl;
    private NestedScrollView sv_layout;
    /**
     * Holds the latest plan-list or purchase request, whichever started last; onDestroy cancels
     * only this one.
     */
    StringSyncThread thread;
    private StringSyncThread bookListThread;
    private RecyclerView MonthBookListView;
    private MonthBookAdapter bookAdapter;
    private static final int WHAT_VIP_LIST = 7515475;
    private static final int WHAT_VIP_BUY = 7515285;
    /**
     * Query values appended to the book-list URL in getBookList.
     */
    private String sort="0";
    private String words="-1";
    private String order = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_detail);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "开通包月");

        headIconView = (ImageView) findViewById(R.id.imageView_header);
        textView_userName = (TextView) findViewById(R.id.textView_user_name);
        textView_userId = (TextView) findViewById(R.id.textView_user_id);
        textView_monthly = (TextView) findViewById(R.id.textView_monthly);
        textView_monthlyRule = (TextView) findViewById(R.id.textView_monthly_rule);
        listView = (RecyclerView) findViewById(R.id.listView_monthly);
        tvCommitBtn = (TextView) findViewById(R.id.tv_monthly_commit);
        MonthBookListView=(RecyclerView) findViewById(R.id.recycler_view_book);
        sv_layout = (NestedScrollView) findViewById(R.id.sv_layout);
        rlMonthVipCard = findViewById(R.id.rl_month_vip_card);
        imageSlider = (ImageView) findViewById(R.id.image_slider);
        errorView = (ErrorView) findViewById(R.id.error_view);
        imageSlider.setOnClickListener(this);
        textView_monthlyRule.setOnClickListener(this);
        tvCommitBtn.setOnClickListener(this);
        setLoadingView(findViewById(R.id.root));
        errorView.setListener(this);

        // With nested scrolling off, both lists scroll as part of the enclosing NestedScrollView
        // instead of scrolling on their own.
        listView.setNestedScrollingEnabled(false);
        MonthBookListView.setNestedScrollingEnabled(false);
        // The adapters must exist before the requests start, because handleMessage calls
        // notifyDataSetChanged on them.
        initMonthBooks();
        initPriceList();
        getVipList();
        getBookList();
        getUserMonthlyInfo();

        // The requests above are already running; without a login the login screen opens, and its
        // result comes back in onActivityResult.
        if(!isLogin())
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
        else{
            refreshUserInfo();
        }
    }

    private void initMonthBooks() {
        // A four-column grid, so that header and book entries can take different widths.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        MonthBookListView.setLayoutManager(manager);
        bookAdapter = new MonthBookAdapter(monthBookList);
        bookAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type 2 books take one column each, giving four per row; headers and type 3 books
                // take all four columns, a full row each.
                return monthBookList.get(position).getItemType() == 2 ? 1 : 4;
            }
        });
        MonthBookListView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemEntity entity = monthBookList.get(position);
                // Book entries carry a ContentBean in data, whose id is passed under "bookId"; a
                // header tap opens MonthlyActivity instead.
                if (entity.getItemType() == 2 || entity.getItemType() == 3) {
                    MonthlyBean.DataBean.ContentBean data = (MonthlyBean.DataBean.ContentBean) entity.data;
                    Intent intent = new Intent(MonthlyDetailActivity.this, BookDetailActivity.class);
                    Bundle bdl = new Bundle();
                    bdl.putSerializable("bookId", data.getId());
                    intent.putExtras(bdl);
                    startActivity(intent);
                }else  if(entity.getItemType()==1){
                    startActivity(new Intent(MonthlyDetailActivity.this,MonthlyActivity.class));
                }
            }
        });
    }

    private void initPriceList() {
        adapter = new ListAdapterMonthly(pricelist);
        adapter.setOnMonthlyChickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: only the clicked index gets flag true, so clicking index 1 of
                // three plans gives false, true, false; the full refresh then redraws every cell.
                for (int i = 0; i < pricelist.size(); i++) {
                    JSONObject jsonObject = pricelist.get(i);
                    if (position == i) {
                        JsonUtil.put(jsonObject, "flag", true);
                    } else {
                        JsonUtil.put(jsonObject, "flag", false);
                    }
                }
                MonthlyDetailActivity.this.adapter.notifyDataSetChanged();
            }
        });
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.setAdapter(adapter);
    }

    /**
     * Reads only cached values from ConfigService, with no network call; it runs after login and
     * after each user-info reply.
     */
    private void refreshUserInfo() {
        int userid = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        textView_userName.setText(userName);
        textView_userId.setText("ID:" + userid);
        boolean isVipYes = ConfigService.getBooleanValue("userIsVip", false);
        // VIP users get the highlighted card background, the expiry date and VIP text colours;
        // others get the default background and a prompt.
        if (isVipYes) {
            String fromDate = ConfigService.getStringValue("config_user_month_date");

            rlMonthVipCard.setBackground(getResources().getDrawable(R.drawable.month_vip_bg_s));
            textView_monthly.setText("包月到期时间: " + fromDate);
            textView_userName.setTextColor(getResources().getColor(R.color.month_vip_text_color));
            textView_userId.setTextColor(getResources().getColor(R.color.month_vip_id_color));
            textView_monthly.setTextColor(getResources().getColor(R.color.month_vip_text_color));

        } else {
            textView_monthly.setText("您还不是包月会员哦～");
            rlMonthVipCard.setBackground(getResources().getDrawable(R.drawable.month_vip_bg_d));
        }
        String userIcon = ConfigService.getStringValue("userIcon");


        // Removes the "@!us" marker and adds the image server domain, so "a/b.jpg@!us" becomes
        // IMG_SERVER_DOMAIN + "a/b.jpg"; an empty value shows the default head picture.
        if (StringUtil.strNotNull(userIcon)){
            userIcon=userIcon.replace("@!us","");
        }
        if(StringUtil.strNotNull(userIcon)){
            userIcon=Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_pic);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled here; on failure the screen closes, because the page
        // is not used without a login.
        if(requestCode == REQUEST_CODE) {
            if(resultCode == 1) {
                getUserMonthlyInfo();
                refreshUserInfo();
            } else {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped so that no views are touched.
        if(onDestory) {
            return false;
        }
        // msg.obj is the raw JSON string; message and code are read up front for use by the
        // purchase case.
        String str = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(str);
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");

        // Any reply dismisses the purchase progress dialog if one was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        int what = msg.what;
        MonthlyBean monthlyBean;
        switch (what) {
            // On success the content is revealed, the banner and its link come from "shelf", the
            // button label follows "isActivity" and each non-null plan is appended; on failure the
            // error view offers a retry.
            case WHAT_VIP_LIST:
                boolean isSuccess = JsonUtil.getBoolean(jsonObject, "status");
                if (isSuccess) {
                    sv_layout.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    JSONObject shelfJson = JsonUtil.getJSONObject(jsonObject, "shelf");
                    String imgUrl = JsonUtil.getString(shelfJson, "imgUrl");
                     activityUrl = JsonUtil.getString(shelfJson, "url");
                    ImageLoader.getInstance().displayImage(imgUrl, imageSlider);
                    isActivity = JsonUtil.getBoolean(jsonObject, "isActivity");
                    tvCommitBtn.setText(isActivity ? "立即参与活动" : "立即购买包月书库");
                    JSONArray vips = JsonUtil.getJSONArray(jsonObject, "vips");
                    if (null != vips && vips.length() > 0) {
                        for (int i = 0; i < vips.length(); i++) {
                            JSONObject item = JsonUtil.getJSONObject(vips, i);
                            if (item != null) {
                                pricelist.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            // Code "ac-62" forces a new login; any other failure shows the server message, or a
            // default one when it is empty.
            case WHAT_VIP_BUY:
                boolean status = JsonUtil.getBoolean(jsonObject, "status");
                if (status) {
                    Toast.makeText(MonthlyDetailActivity.this, StringUtil.strIsNull(message)?"购买成功":message, Toast.LENGTH_SHORT).show();
                    getUserMonthlyInfo();
                } else {
                    if ("ac-62".equals(code)) {
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
                    } else if (StringUtil.strIsNull(message)) {
                        message = "购买失败";
                    }
                    Toast.makeText(MonthlyDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                break;
            // Sections are filled by count: at least 4 books gives books 0–3, at least 8 adds 4–7,
            // and at least 11 adds 8–10 as full-width rows. For example, 9 books give two headers
            // and 8 books, and the ninth is not shown.
            case WHAT_MONTH_BOOK_LIST:
                boolean success = JsonUtil.getBoolean(jsonObject, "status");
                if (success) {
                     monthlyBean = (MonthlyBean) JsonUtil.JsonToBean(str, MonthlyBean.class);
                    List<MonthlyBean.DataBean.ContentBean> content = monthlyBean.getData().getContent();
                    if (content.size() >= 4) {
                        ItemEntity itemEntity1 = new ItemEntity("包月爆款", 1);
                        monthBookList.add(itemEntity1);
                        for (int i = 0; i < 4; i++) {
                            MonthlyBean.DataBean.ContentBean contentBean = content.get(i);
                            ItemEntity itemEntity = new ItemEntity(contentBean, 2);
                            monthBookList.add(itemEntity);
                        }
                    }
                    if (content.size() >= 8) {
                        ItemEntity itemEntity1 = new ItemEntity("经典作品", 1);
                        monthBookList.add(itemEntity1);
                        for (int i = 4; i < 8; i++) {
                            MonthlyBean.DataBean.ContentBean contentBean = content.get(i);
                            ItemEntity itemEntity = new ItemEntity(contentBean, 2);
                            monthBookList.add(itemEntity);
                        }
                    }
                    if (content.size() >= 11) {
                        ItemEntity itemEntity1 = new ItemEntity("热门推荐", 1);
                        monthBookList.add(itemEntity1);
                        for (int i = 8; i < 11; i++) {
                            MonthlyBean.DataBean.ContentBean contentBean = content.get(i);
                            ItemEntity itemEntity = new ItemEntity(contentBean, 3);
                            monthBookList.add(itemEntity);
                        }
                    }
                    bookAdapter.notifyDataSetChanged();
                }
                break;
            // The expiry date is saved only when isVip is true, and refreshUserInfo shows it only
            // in that case.
            case WHAT_GET_USER_INFO://获取个人信息
                boolean success1 = JsonUtil.getBoolean(jsonObject, "status");
                if (success1) {
                    System.out.println("--->个人信息=" + jsonObject);
                    boolean boolean1 = JsonUtil.getBoolean(jsonObject, "isVip");
                    ConfigService.saveValue("userIsVip", boolean1);
                    if (boolean1) {
                        String string = JsonUtil.getString(jsonObject, "monthlyFinishTime");
                        ConfigService.saveValue("config_user_month_date", string);
                    }
                    refreshUserInfo();
                }
                break;
        }
        // Hides the loading view that getVipList showed, whichever reply arrives.
        disLoading();
        return super.handleMessage(msg);
    }

    /**
     * Also called after login and after a successful purchase; its reply arrives as
     * WHAT_GET_USER_INFO.
     */
    public void getUserMonthlyInfo() {
        signInCheckThread = new StringSyncThread(handler, "/user/info", WHAT_GET_USER_INFO);
        signInCheckThread.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
    }

    @Override
    public void onClick(View v) {
        // The banner opens the activity link in a web view, or MonthlyActivity when there is no
        // link. The commit button buys each flagged plan and does nothing when no plan is
        // selected.
        switch (v.getId()) {
            case R.id.textView_monthly_rule:
                new MonthlyDialog(this, MonthlyDialog.RULE).show();
                break;
            case R.id.image_slider:
                if (!TextUtils.isEmpty(activityUrl)){
                    ActivityUtils.goWebViewActivity(this,activityUrl);
                }else{
                    startActivity(new Intent(this,MonthlyActivity.class));
                }
                break;
            case R.id.tv_monthly_commit:
                for (int i = 0; i < pricelist.size(); i++) {
                    JSONObject jsonObject = pricelist.get(i);
                    if (JsonUtil.getBoolean(jsonObject, "flag")) {
                        gotoBuyMonthly(jsonObject);
                    }
                }
                break;
        }
    }


    /**
     * Adapter callback that starts a purchase for that plan directly, without changing the
     * selection.
     */
    @Override
    public void onMonthlyClick(JSONObject jsobj) {
        gotoBuyMonthly(jsobj);
    }

    /**
     * A null plan or a plan with type 0 is ignored. Otherwise the confirm button shows a progress
     * dialog, POSTs the plan type and closes the dialog, and the progress dialog is closed again
     * in handleMessage.
     */
    public void gotoBuyMonthly(JSONObject jsobj) {
        if (jsobj == null) {
            return;
        }
        final int type = JsonUtil.getInt(jsobj, "type");
        if (type == 0) {
            return;
        }
        final MonthlyDialog dialog = new MonthlyDialog(this, MonthlyDialog.BUY);

        dialog.setSureListener(new MonthlyDialog.SureListener() {
            @Override
            public void onSure() {
                progressDialog = new ProgressDialog(MonthlyDetailActivity.this);
                progressDialog.setMessage("购买中，请稍后...");
                progressDialog.show();
                Map<String, Object> params = new HashMap<>(16);
                params.put("type", type);
                thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_BUY, WHAT_VIP_BUY, params);
                thread.execute(EnumMethodType.POST);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 包月详情
     */
    private void getVipList() {
        // Hides the content and the error view and shows loading until the plan-list reply
        // arrives, so a retry starts from the same state.
        sv_layout.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.GONE);
        loading();
        thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_DETAIL, WHAT_VIP_LIST);
        thread.execute();
    }

    /**
     * 获取书籍数据
     */
    private void getBookList(){
        // Requests page 1 of subscription books as a GET with the query string built inline, with
        // vip=true.
        bookListThread = new StringSyncThread(handler, SolviRoApi.ANDROID_URL_MONTHLY_LIST+"?pageSize="+PAGE_SIZE+"&pageNo="+PAGE_NO+"&words="+words+"&sort="+sort+"&order="+order+"&vip=true", WHAT_MONTH_BOOK_LIST);
        bookListThread.execute(EnumMethodType.GET);
    }
    /**
     * 重试
     */
    @Override
    public void clickRefresh() {
        // The retry runs only the plan-list request again.
        getVipList();
    }
}
