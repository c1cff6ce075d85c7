/*
 * Shows one comic's detail screen: a list view whose header carries the cover, title, author,
 * intro and latest chapter, with list rows for the chapter list and a fans donation ranking.
 * onCreateView wires the toolbar buttons, the share and donate popups and the donation result
 * animation, then starts the detail and fan-ranking requests. Each StringSyncThread posts its
 * reply to the shared handler, and handleMessage routes it by the message's what code. Liking
 * toggles collection on the server and mirrors it into local storage with a "local_notify"
 * broadcast. Donating loads the account, posts the gift, then reloads the ranking; reading and
 * chapter actions start other activities with comicId, the Comic entity and a chapter.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.ImageUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NumberUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ComicDonateView;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画详情界面
 */
public class ComicDetailFragment extends BaseNetListFragment implements View.OnClickListener, ComicDetailAdapter.OnComicDetailItemListener, ComicDonateView.IComicDonateViewListener {

    private static final String TAG = "ComicDetailFragment";
    /**
     * 网络请求消息类型
     */
    private static final int WHAT_COMIC_DETAIL = 601;
    /**
     * These values must stay distinct from one another, since each thread is built with one of
     * them and handleMessage switches on it.
     */
    private static final int WHAT_COMIC_LIKE = 602;
    private static final int WHAT_COMIC_FANS = 603;
    private static final int WHAT_COMIC_ACCOUNT = 604;
    private static final int WHAT_COMIC_DONATE = 605;

    private View rootView;

    /**
     * comicHeader is added as this list's header view before the adapter is set.
     */
    private ObservableListView listView;

    /**
     * 阅读按钮
     */
    private View comicRead;

    /**
     * listView头部视图
     */
    private View comicHeader;

    /**
     * 自定义错误视图
     */
    private ErrorView errorView;

    /**
     * 数据接口相关
     */
    private StringSyncThread comicDetailThread; //漫画详情请求线程
    private StringSyncThread comicLikeThread; //漫画收藏线程
    private StringSyncThread comicFansThread; //漫画粉丝贡献榜
    private StringSyncThread comicAccountThread; //漫画书币余额
    private StringSyncThread comicDonateThread; //漫画打赏

    /**
     * listView适配器相关
     */
    private List<JSONObject> jsonList = new ArrayList<JSONObject>();
    /**
     * Renders jsonList, which holds marker objects rather than plain data: one with chapter=true
     * plus chapterList, a fans title row with name and header=true, and one with fans=true plus
     * fansList.
     */
    private ComicDetailAdapter adapter;

    /**
     * 分享弹层
     */
    private PopupWindow sharePopupWindow; //分享弹出
    private ShareBookView shareBookView; //分享布局

    /**
     * 打赏弹层
     */
    private PopupWindow donatePopupWindow; //打赏弹出
    private ComicDonateView donateView; //打赏布局

    /**
     * 当前漫画数据&基础信息
     */
    private int comicId; //漫画ID
    private String comicName; //漫画名称
    /**
     * Filled from lastReadChapterId in the detail reply; the read button uses it only when no
     * local ComicMark exists for this comic.
     */
    private int chapterId; //最后一次阅读章节ID
    /**
     * Stays null until handleComicData runs; the read and chapter intents pass whatever it holds
     * at click time.
     */
    private Comic comic; //漫画实体

    /**
     * 收藏按钮
     */
    private ImageView likeBtn;

    /**
     * 打赏成功结果视图
     */
    private View donateResultView;
    //漫画打赏成功动效
    private ImageView donateResultImg;
    /**
     * Views and controllers for the two animated layers of the donation result overlay, set up in
     * initDonateResultView.
     */
    private SimpleDraweeView draweeBgView;
    private DraweeController draweeController;
    private SimpleDraweeView draweeflagView;
    private DraweeController draweeflagController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_comic_detail, container, false);
        
        View toolbar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbar);
        listView = (ObservableListView) rootView.findViewById(R.id.list_view);

        //工具栏
        rootView.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        rootView.findViewById(R.id.detail_share_btn).setOnClickListener(this);
        rootView.findViewById(R.id.detail_like_btn).setOnClickListener(this);
        rootView.findViewById(R.id.detail_donate_btn).setOnClickListener(this);
        likeBtn = (ImageView) rootView.findViewById(R.id.btn_toolbar_like);

        //漫画详情页头部
        comicHeader = inflater.inflate(R.layout.comic_detail_header, null);
        comicRead = comicHeader.findViewById(R.id.comic_read);
        comicRead.setOnClickListener(this); //阅读
        comicHeader.findViewById(R.id.comic_chapter_list).setOnClickListener(this); //查看全部章节

        // The comic to show comes from the hosting activity's comicId extra, with 14 used when the
        // extra is absent; every request URL below is built from this value, so it must be set
        // before the requests start.
        comicId = getActivity().getIntent().getIntExtra("comicId", 14);

        //列表adapter
        adapter = new ComicDetailAdapter(getActivity(), jsonList);
        // The header is added before setAdapter, an order older ListView versions require.
        listView.addHeaderView(comicHeader);
        listView.setAdapter(adapter);
        adapter.setOnDetailItemListener(this);

        //分享底部弹层
        shareBookView = new ShareBookView(getActivity());
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        sharePopupWindow = new PopupWindow(shareBookView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup and the back key dismiss
        // it on older platform versions.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key events, so back closes it instead of the activity.
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);

        //漫画打赏模块
        donateView = new ComicDonateView(getActivity());
        donateView.setComicDonateListener(this);
        // A width of -1 is MATCH_PARENT. Like the share popup, a background drawable is set
        // here.
        donatePopupWindow = new PopupWindow(donateView, -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        donatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        donatePopupWindow.setOutsideTouchable(true);
        donatePopupWindow.setFocusable(true);
        donatePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        // backgroundAlpha dims the window to 0.4 before this popup is shown, so every dismissal
        // path, including an outside touch, must bring the alpha back to 1.
        donatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { backgroundAlpha(1f);}
        });

        //初始化打赏成功（动效）
        initDonateResultView();

        // Must come before getComicDetailData, which makes loadingView visible.
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        // The error view's refresh action calls clickRefresh, which reruns the detail request.
        errorView.setListener(this);

        // Both requests run at once and may answer in either order, so the chapter row and the
        // fans rows are appended to jsonList in whichever order the replies arrive.
        getComicDetailData(); //网络请求-漫画详情页
        getComicFansData(); //网络请求-粉丝贡献榜

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(comicDetailThread);
        cancelThread(comicLikeThread);
    }

    /**
     * Finds the donation result overlay inside rootView, so it must run after rootView is
     * inflated; tapping the overlay hides it again in onClick. Two GIFs from the app assets are
     * loaded through Fresco controllers set to start their animations on their own once loaded.
     */
    private void initDonateResultView(){
        donateResultView = rootView.findViewById(R.id.donate_result_view);
        donateResultView.setOnClickListener(this);
        //打赏礼物
        donateResultImg = (ImageView) donateResultView.findViewById(R.id.donate_result_type);
        //背景动效
        draweeBgView = (SimpleDraweeView) donateResultView.findViewById(R.id.donate_result_bg);
        draweeController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_bg.gif").
                setAutoPlayAnimations(true).build();
        draweeBgView.setController(draweeController);
        //旗帜动效
        draweeflagView = (SimpleDraweeView) donateResultView.findViewById(R.id.donate_result_flag);
        draweeflagController = Fresco.newDraweeControllerBuilder().setUri("asset:///comic_donate_flag.gif").
                setAutoPlayAnimations(true).build();
        draweeflagView.setController(draweeflagController);
    }

    /**
     * 网络请求-粉丝贡献榜
     */
    private void getComicFansData(){
        // Asks for the first page of 20 ranking entries; the full ranking opens in
        // ComicDonateActivity through OnFansMoreClick.
        String url = Constants.ANDROID_URL_COMIC_DONATE + "donateRankList/108/" + comicId + "?page=1&pageSize=20";
        comicFansThread = new StringSyncThread(handler, url, WHAT_COMIC_FANS);
        comicFansThread.execute();
    }
    /**
     * 网络请求-打赏账户信息
     */
    private void getComicAccountData(){
        // Carries no comicId; the reply supplies the user name and balance shown in the donate
        // view.
        String url = Constants.ANDROID_URL_COMIC_DONATE + "object/108/donateType" ;
        comicAccountThread = new StringSyncThread(handler, url, WHAT_COMIC_ACCOUNT);
        comicAccountThread.execute();
    }
    /**
     * 网络请求-打赏
     * @param donateId 打赏类型ID 1鱼 2螃蟹 3鲸鱼 4海鲜大礼盒
     */
    private void getComicDonateData(int donateId, int count){
        // Sent as a POST whose map carries the gift type and count as "type" and "inputCount"; the
        // reply comes back as WHAT_COMIC_DONATE.
        String url = Constants.ANDROID_URL_COMIC_DONATE + "object/108/" + comicId +"/donate" ;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type",donateId);
        map.put("inputCount",count);
        comicDonateThread = new StringSyncThread(handler, url, WHAT_COMIC_DONATE, map);
        comicDonateThread.execute(EnumMethodType.POST);
    }
    /**
     * 网络请求-漫画详情页
     */
    private void getComicDetailData() {
        // The error view is hidden and the loading view shown first; handleMessage hides the
        // loading view again on any reply.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        comicDetailThread = new StringSyncThread(handler, getRelUrl(), WHAT_COMIC_DETAIL);
        comicDetailThread.execute();
    }
    /**
     * 网络请求-点击收藏
     */
    private void sendLikeData() {
        // The same call both adds and removes: the reply's data.status says which state the comic
        // ended up in.
        String url = Constants.ANDROID_URL_COMIC + "cartoon/collect/action/" + comicId;
        comicLikeThread = new StringSyncThread(handler, url, WHAT_COMIC_LIKE);
        comicLikeThread.execute();
    }

    @Override
    public String getRelUrl() {
        // Also serves as the detail endpoint that getComicDetailData requests.
        return Constants.ANDROID_URL_COMIC + "cartoon/" + comicId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns at once without touching any view once the fragment is flagged as destroyed.
        if (onDestory) {
            return false;
        }
        // All five requests share this handler and are told apart only by msg.what. Only the
        // success flags inside each case decide what happens.
        JSONObject jsonObj = JsonUtil.getJSONObject((String) msg.obj);

        // Hidden for every reply, including fans, account and donate replies, which never showed
        // it.
        loadingView.setVisibility(View.INVISIBLE);

        // Each case reads its own success flag: integer status 1 for detail and like, boolean
        // result for fans and account, and boolean status for donate.
        switch (msg.what) {
            case WHAT_COMIC_DETAIL: //详情
                int status = JsonUtil.getInt(jsonObj, "status"); //接口标示
                if (status == 1) {
                    JSONObject data = JsonUtil.getJSONObject(jsonObj, "data"); //响应数据
                    handleComicData(data);
                }else{
                    // Only a failed detail reply shows the error view; tapping it retries through
                    // clickRefresh.
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case WHAT_COMIC_LIKE: //收藏
                if (1 == JsonUtil.getInt(jsonObj, "status")) {
                    JSONObject data = JsonUtil.getJSONObject(jsonObj, "data");
                    int collectStatus = JsonUtil.getInt(data, "status");
                    // A data.status of 0 means the comic is now collected: the icon turns filled
                    // and the comic is saved to the local shelf; any other value means it was
                    // removed.
                    if (collectStatus == 0) {
                        setBottomLikeBg(true);
                        //保存书籍到书架
                        JSONObject cartoon = JsonUtil.getJSONObject(data, "cartoon");
                        // The shelf entry is built from data.cartoon in this reply, not from the
                        // comic field, and stamped with the current time in milliseconds as its
                        // positionInShelf.
                        Comic book = ComicService.getComic(cartoon);
                        if (book != null) {
                            book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                            LogUtil.logd("ComicDetailFragment---bookId", book.getComicId() + "");
                            ComicService.addOrUpdateBook(book);
                            // A "local_notify" broadcast with the bookId and the COMIC_SHOW_ADD
                            // type; the isAdded check keeps getActivity from being called when the
                            // fragment is detached.
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("bookId", book.getComicId());
                            intent.putExtra("type", EnumLocalTType.COMIC_SHOW_ADD.getValue());
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                            }
                        }
                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        setBottomLikeBg(false);
                        // Removal deletes by comicId and broadcasts RELOAD_COMIC_FROM_DB without a
                        // bookId.
                        ComicService.delBook(comicId);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type", EnumLocalTType.RELOAD_COMIC_FROM_DB.getValue());
                        if (isAdded()) {
                            getActivity().sendBroadcast(intent);
                        }
                        Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case WHAT_COMIC_FANS: //粉丝贡献榜
                boolean rankResult = JsonUtil.getBoolean(jsonObj, "result");
                if(rankResult){
                    JSONArray fansArray = JsonUtil.getJSONArray(jsonObj, "drf");
                    // Rows are added only for a non-empty ranking, always as a pair: the title row
                    // first, then the row holding the whole fans array.
                    if(fansArray != null && fansArray.length() != 0){
                        JSONObject itemTitle = new JSONObject();
                        JsonUtil.put(itemTitle,"name","粉丝贡献榜");
                        JsonUtil.put(itemTitle,"header",true);
                        jsonList.add(itemTitle);
                        JSONObject itemFans = new JSONObject();
                        JsonUtil.put(itemFans,"fans",true);
                        JsonUtil.put(itemFans,"fansList",fansArray);
                        jsonList.add(itemFans);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case WHAT_COMIC_ACCOUNT: //账户信息
                boolean accountResult = JsonUtil.getBoolean(jsonObj, "result");
                if(accountResult){
                    JSONObject data = JsonUtil.getJSONObject(jsonObj, "data"); //响应数据
                    if(data != null){
                        // The balance arrives as a decimal amount and is turned into an int of
                        // cents by multiplying by 100 and truncating, e.g. 5.5 becomes 550.
                        int balance = (int) (JsonUtil.getDouble(data,"balance") * 100); //账户余额（单位：分）
                        JSONObject userVO = JsonUtil.getJSONObject(data,"userVO");
                        String userName = JsonUtil.getString(userVO, "name"); //用户昵称
                        donateView.setDonateAccount(userName,balance);
                    }
                }
                break;
            case WHAT_COMIC_DONATE: //打赏
                boolean donateResult = JsonUtil.getBoolean(jsonObj, "status");
                if(donateResult){
                    // The overlay image was already chosen in comicDonate before the request was
                    // sent.
                    donateResultView.setVisibility(View.VISIBLE);

                    // The fans entry and the title entry just before it are taken out, then the
                    // ranking is requested again so the fresh one is appended.
                    for (int i =0 ;i<jsonList.size();i++){
                        boolean isFans = JsonUtil.getBoolean(jsonList.get(i), "fans");
                        if(isFans){ //移除粉丝贡献榜
                            jsonList.remove(i);
                            jsonList.remove(i-1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    getComicFansData(); //更新粉丝贡献榜
                }else{
                    // On failure the server's message text is shown instead of the overlay.
                    Toast.makeText(getActivity(),JsonUtil.getString(jsonObj,"message"),Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * 处理漫画数据
     * 章节信息
     *
     * @param data
     */
    private void handleComicData(JSONObject data) {
        // The comic object sits under data.carton; the header is filled from it before the Comic
        // entity is built from the same JSON.
        JSONObject comicJson = JsonUtil.getJSONObject(data, "carton"); //漫画数据JSON格式
        handleComicHeader(comicJson); //处理头部数据
        comic = ComicService.getComic(comicJson); //漫画实体
        // The share panel gets its listener only here, once the Comic entity exists.
        shareBookView.setListener(new ShareBookListener(getActivity(), comic, 0));

        JSONArray chapterArray = JsonUtil.getJSONArray(data, "chapterList"); //章节列表

        // The chapter row is added only when the reply has at least one chapter.
        if (chapterArray != null && chapterArray.length() != 0) { //章节信息

            JSONObject itemChapter = new JSONObject();
            JsonUtil.put(itemChapter,"chapter",true);
            JsonUtil.put(itemChapter,"chapterList",chapterArray);
            jsonList.add(itemChapter);

        }

        // The adapter is refreshed here for the chapter entry. The fans case calls
        // notifyDataSetChanged for its own entries.
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理头部数据
     *
     * @param comicData
     */
    private void handleComicHeader(JSONObject comicData) {

        //初始化控件
        TextView comicName = (TextView) comicHeader.findViewById(R.id.comic_name);
        TextView comicAuthor = (TextView) comicHeader.findViewById(R.id.comic_author);
        TextView comicType = (TextView) comicHeader.findViewById(R.id.comic_type);
        TextView comicClick = (TextView) comicHeader.findViewById(R.id.comic_click);
        TextView comicChapterLast = (TextView) comicHeader.findViewById(R.id.comic_chapter_last);
        final View comicCDarkMask = comicHeader.findViewById(R.id.dark_mask);
        ImageView comicCover = (ImageView) comicHeader.findViewById(R.id.comic_cover); //漫画封面
        final ImageView comicCoverBg = (ImageView) comicHeader.findViewById(R.id.comic_cover_bg); //漫画封面(背景)
        ExpandableTextView comicIntro = (ExpandableTextView) comicHeader.findViewById(R.id.expand_text_view_intro);

        String name = JsonUtil.getString(comicData, "name");
        String author = JsonUtil.getString(JsonUtil.getJSONObject(comicData, "user"), "name");
        String type = JsonUtil.getString(comicData, "sortDesc");
        String intro = JsonUtil.getString(comicData, "introduce").trim();
        String cover = JsonUtil.getString(comicData, "icon");
        String chapterLast = JsonUtil.getString(JsonUtil.getJSONObject(comicData, "lastChapter"), "name");
        // Kept for the read button, used when there is no local bookmark.
        chapterId = JsonUtil.getInt(comicData, "lastReadChapterId");

        this.comicName = name;//复制漫画名称（其余界面使用）

        // The raw readPV count is formatted by NumberUtils before display.
        String read = NumberUtils.getStringNumber(JsonUtil.getLong(comicData, "readPV"));

        //是否已收藏
        boolean isFavorite = JsonUtil.getInt(comicData, "favoriteStatus") == 0;
        setBottomLikeBg(isFavorite);

        comicName.setText(name);
        comicAuthor.setText(author);
        comicIntro.setText(intro);
        comicType.setText(type);
        comicClick.setText(read);

        // The span covers only the chapter name after the two-character prefix: for a
        // five-character name the text has seven characters and the span runs from index 2 to 7,
        // so the prefix keeps the default color.
        SpannableString chapter = new SpannableString("更至" + chapterLast);
        chapter.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comic_blue)),2,chapterLast.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        comicChapterLast.setText(chapter);

        //封面图片显示开关
        if (ReaderApplication.getInstance().showImage()) {

            ImageLoader.getInstance().displayImage(cover, comicCover, ImageLoaderOptUtils.getComicCoverOpt(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // The loaded cover is blurred with radius 50 and used as the header
                        // background; the dark mask is shown only after that succeeds, and on an
                        // exception the trace is printed and the mask stays hidden.
                        Bitmap bitmap = ImageUtil.doBlur(loadedImage, 50, false);
                        comicCoverBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        comicCDarkMask.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back: //返回上一级
                getActivity().finish();
                break;
            case R.id.detail_share_btn: //分享
                if (getActivity() != null) {
                    // The popup is anchored to the window's decor view and slides in at the
                    // bottom.
                    sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.btn_share_cancel: //分享取消
                if (null != sharePopupWindow && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
            case R.id.detail_like_btn: //收藏
                // Without a login no request is sent; a toast is shown and
                // forceLogOutAndToLoginKeepBookMark is called instead.
                if (!isLogin()) {
                    showToast(R.string.login_before_follow);
                    forceLogOutAndToLoginKeepBookMark();
                } else {
                    sendLikeData();
                }
                break;
            case R.id.detail_donate_btn: //打赏
                if(!isLogin()){
                    showToast("登录后才能打赏哦");
                    forceLogOutAndToLoginKeepBookMark();
                }else{
                    // The window is dimmed, the account request starts and the popup opens at
                    // once, so the balance fills in when the reply arrives; the dismiss listener
                    // restores the alpha.
                    backgroundAlpha(0.4f);
                    getComicAccountData();
                    showDonateView(true);
                }

                break;
            case R.id.comic_read: //阅读
                Intent readIntent = new Intent(getActivity(), ComicReadActivity.class);
                readIntent.putExtra("comicId", comicId);
                readIntent.putExtra("comic", comic);
                // A local bookmark takes priority: with one, its chapter and position are passed;
                // without one, only the server's last-read chapterId is passed.
                ComicMark lastMark = ComicMarkService.lastReadComicMark(comicId);
                if (null != lastMark) {
                    readIntent.putExtra("chapterId", lastMark.getChapterId());
                    readIntent.putExtra("position", lastMark.getPosition());
                } else {
                    readIntent.putExtra("chapterId", chapterId);
                }
                startActivity(readIntent);
                break;
            case R.id.comic_chapter_list: //章节列表
                Intent chapterIntent = new Intent(getActivity(), ComicChapterActivity.class);
                chapterIntent.putExtra("comicId", comicId);
                chapterIntent.putExtra("comic", comic);
                chapterIntent.putExtra("comicName", comicName);
                startActivity(chapterIntent);
                break;
            case R.id.donate_result_view: //打赏成功结果视图
                // Hides the donation result overlay when it is tapped.
                donateResultView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 打赏-显示或隐藏
     * @param isShow
     */
    private void showDonateView(boolean isShow){
        // Showing needs an attached activity for the decor view; hiding only dismisses a popup
        // that is currently showing.
        if(isShow){
            if (getActivity() != null) {
                donatePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }else{
            if (donatePopupWindow != null && donatePopupWindow.isShowing()) {
                donatePopupWindow.dismiss();
            }
        }
    }

    /**
     *
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     *            屏幕透明度0.0-1.0 1表示完全不透明
     *
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, 0.4 while the donate popup is up and 1
        // after it closes; getActivity must not be null here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 错误提示点击刷新
     */
    @Override
    public void clickRefresh() {
        // Reruns only the detail request; the fans ranking is not requested again.
        getComicDetailData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the like icon from local storage, where a saved comic means
        // collected; a detail reply that arrives later sets it again from favoriteStatus.
        Comic curBook = ComicService.getComic(comicId);
        if (curBook != null) {
            setBottomLikeBg(true);
        } else {
            setBottomLikeBg(false);
        }
    }

    /**
     * 收藏按钮图标
     */
    private void setBottomLikeBg(boolean isLike){
        // Filled icon for collected, the other icon for not collected.
        likeBtn.setImageResource(isLike? R.drawable.comic_detail_like:R.drawable.comic_detail_like2);
    }

    @Override
    public void OnChapterItemClick(int currentId) {
        // Opens the reader at the tapped chapter, with no position extra and no lookup of the
        // local bookmark.
        Intent readIntent = new Intent(getActivity(), ComicReadActivity.class);
        readIntent.putExtra("comicId", comicId);
        readIntent.putExtra("comic", comic);
        readIntent.putExtra("chapterId", currentId);
        startActivity(readIntent);
    }

    @Override
    public void OnChapterMoreClick() {
        // Opens the same chapter list screen as the header's chapter list button, with the same
        // extras.
        Intent chapterIntent = new Intent(getActivity(), ComicChapterActivity.class);
        chapterIntent.putExtra("comicId", comicId);
        chapterIntent.putExtra("comic", comic);
        chapterIntent.putExtra("comicName", comicName);
        startActivity(chapterIntent);
    }

    @Override
    public void OnRecomComicItemClick() {
    }

    //打赏-粉丝贡献榜更多
    @Override
    public void OnFansMoreClick() {
        // Opens the full ranking screen; only comicId is passed.
        Intent fansIntent = new Intent(getActivity(), ComicDonateActivity.class);
        fansIntent.putExtra("comicId", comicId);
        startActivity(fansIntent);
    }

    //打赏礼物
    @Override
    public void comicDonate(int donateType, int donateCount) {
        // The popup is closed first, and its dismiss listener restores the window alpha.
        showDonateView(false);
        //礼物类型图片
        switch (donateType){
            case 1:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_fish_b);
                break;
            case 2:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_crap_b);
                break;
            case 3:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_whale_b);
                break;
            case 4:
                donateResultImg.setBackgroundResource(R.drawable.comic_donate_seafood_b);
                break;
        }
        // The request is sent after the image is set, so the overlay shows the right gift when a
        // successful reply makes it visible.
        getComicDonateData(donateType, donateCount);
    }
    //马上充值
    @Override
    public void comicGoCharge() {
        // Closes the donate popup before opening the recharge screen.
        showDonateView(false);
        Intent intent=new Intent(getActivity(),MoneyActivity.class);
        startActivity(intent);
    }
}
