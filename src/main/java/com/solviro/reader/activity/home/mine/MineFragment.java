/*
 * Builds the "mine" tab: it binds views with ButterKnife, sizes the header from the screen width,
 * and fills it with the logged-in user's profile, balances, card count and feature toggles.
 * Network requests run on StringSyncThread and post their JSON text back through the handler to
 * handleMessage, which branches on the WHAT_ constants. Every onResume and every "local_notify"
 * broadcast calls syncUserInfo again, which skips the request for a while after a "500" reply. A
 * single onClick switch routes the rows, and most rows log the user out and open the login screen
 * when nobody is logged in. MinePresenter is attached in onViewCreated and detached in onDestroy,
 * and it reports share text and verification results through the MineView callbacks.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WalletActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineView{
    private static final String TAG = "MineFragment";
    public static final int REQUEST_CODE_SIN_IN = 7;
    /**
     * Request codes passed to startActivityForResult when the balance, wallet and message screens
     * are opened.
     */
    public static final int REQUEST_CODE_MONEY = 8;
    public static final int REQUEST_CODE_MESSAGE = 9;
    /**
     * Message.what values that tie each StringSyncThread request to its branch in handleMessage.
     */
    private static final int WHAT_SIGN_IN_CHECK = 5200;
    private static final int WHAT_GET_USER_INFO = 326;
    private static final int WHAT_EXCHANGE_COMMAND = 328;

    View rootView;
    @BindView(R.id.mine_card)
    LinearLayout cardView;

    @BindView(R.id.mine_money)
    View balanceView;
    @BindView(R.id.mine_history)
    View historyView;

    @BindView(R.id.mine_message)
    View messageView;
    @BindView(R.id.transaction_record)
    LinearLayout transaction_record;
    @BindView(R.id.mine_settings)
    View settingsView;

    @BindView(R.id.mine_questions)
    View questionsView;
    @BindView(R.id.mine_chat)
    View chatView;
    @BindView(R.id.textView_mine_recent)
    TextView recentReadView;
    @BindView(R.id.textView_mine_card)
    TextView textView_card;

    @BindView(R.id.mine_young)
    View mine_young_layout;
    @BindView(R.id.mine_young_line)
    View mine_young_layout_line;
    @BindView(R.id.young_bottom_line)
    View young_bottom_line;

    @BindView(R.id.mine_invite)
    LinearLayout mine_invite;
    @BindView(R.id.mine_invite_line)
    View mine_invite_line;

    @BindView(R.id.line_mine_withdraw)
    View lineWithdrawView;

    @BindView(R.id.ll_hy_zeng_bi)
    View ll_hy_zeng_bi;

    @BindView(R.id.mine_withdraw)
    View withdrawView;

    @BindView(R.id.rl_mine_header)
    RelativeLayout rlTop_head;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;

    @BindView(R.id.mine_head_icon)
    ImageView headIconView;
    @BindView(R.id.mine_user_name)
    TextView userNameView;

    @BindView(R.id.tv_chong_zhi)
    TextView tvChongZhi;
    @BindView(R.id.tv_bao_yue)
    TextView tvBaoYue;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_gender)
    ImageView ivGender;

    @BindView(R.id.hy_yan_bi)
    TextView tvHyYanBi;
    @BindView(R.id.hy_zeng_bi)
    TextView tvHyZengBi;
    @BindView(R.id.hy_hei_dou)
    TextView tvHyHeiDou;

    @BindView(R.id.imageView_mine_dote_message)
    View redDot_message;
    @BindView(R.id.imageView_mine_dote_config)
    View redDot_config;

    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.ll_hy_hei_dou)
    View ll_hy_hei_dou;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.view_line_cardbottom)
    View view_line_cardbottom;
    @BindView(R.id.view_zengbi_line)
    View view_zengbi_line;
    @BindView(R.id.tv_beans_line)
    View tv_beans_line;
    @BindView(R.id.beans_shop)
    LinearLayout beans_shop;
    // 上次点击时间
    private long exitTime = 0;
    /**
     * Time of the last user-info reply with code "500". Zero means no error has been recorded, and
     * syncUserInfo reads it to throttle requests.
     */
    private long errorTime = 0;
    /**
     * Thirty minutes in milliseconds (1000 * 60 * 30 = 1,800,000). After a "500" error,
     * syncUserInfo sends no /user/info request until this much time has passed.
     */
    private long recoverDelay = 1000 * 60 * 30;
    /**
     * Kept as a field so that a successful exchange reply in handleMessage can dismiss the input
     * dialog that started it.
     */
    AlertDialog inputCommandDialog;
    /**
     * First entry of the book history list, set by syncRecentBook and read when the recent-reading
     * label is clicked.
     */
    private Book recentBook;
    /**
     * Holds whichever of the sign-in check or the user-info request was started last, because
     * syncUserInfo reuses this field.
     */
    private StringSyncThread signInCheckThread;
    private Unbinder unbinder;
    private StringSyncThread exchangeCommandThread;
    MinePresenter presenter;


    @BindView(R.id.mine_exchange_command)
    LinearLayout mineExchangeCommand;
    @BindView(R.id.mine_exchange_command_line)
    View mineExchangeCommandLine;
    /**
     * Default share strings come from resources in onViewCreated. getShareInfoSuccess replaces
     * them with presenter values that pass StringUtil.strNotNull.
     */
    private String shareTitle;
    private String shareDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must happen before onViewCreated, because setLayoutHeight and the click bindings
        // rely on the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resource defaults are loaded first so that mineInvite has share text even if
        // presenter.getShareInfo never reports back.
        shareTitle = getResources().getString(R.string.share_invitation_title);
        shareDesc = getResources().getString(R.string.share_invitation_intro);
        setLayoutHeight();
        // The receiver must be unregistered in onDestroy. Otherwise it would keep the fragment
        // alive and call syncUserInfo on views that are gone.
        getActivity().registerReceiver(localReceiver,new IntentFilter("local_notify"));
        // Sends the sign-in check once per view creation. Its reply comes back as
        // WHAT_SIGN_IN_CHECK.
        syncSignInInfo();
        // attachView must run before getShareInfo so the presenter has a view to pass results back
        // to.
        presenter = new MinePresenter();
        presenter.attachView(this);
        presenter.getShareInfo();
    }

    @Override
    public void onResume() {
        // The recent book, the profile and the settings dot are refreshed on every resume, so
        // changes made on other screens appear when the user returns.
        super.onResume();
        syncRecentBook();
        syncUserInfo();
        initConfigDote();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first stops presenter callbacks from reaching a destroyed fragment.
        presenter.detachView();
        // Clearing rootView makes handleMessage and setUserInfo return early for replies that
        // arrive after destruction.
        rootView = null;
        getActivity().unregisterReceiver(localReceiver);
        // Both request threads are cancelled so that late replies do not reach the handler.
        cancelThread(signInCheckThread);
        cancelThread(exchangeCommandThread);
        // unbinder is null if onCreateView never ran, so the check avoids a NullPointerException.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    private void syncSignInInfo() {
        // GET request whose reply is delivered with what = WHAT_SIGN_IN_CHECK.
        signInCheckThread = new StringSyncThread(handler,
                "/apk/user/signed", WHAT_SIGN_IN_CHECK);
        signInCheckThread.execute();
    }

    /**
     * All sizes scale with the screen width. For a width of 1080 px the header is 442 px
     * (1080*0.41=442.8, truncated), the center block is 265 px (442*0.6), its bottom margin is 70
     * px (442*0.16=70.72), and the photo block is 265 px wide.
     */
    private void setLayoutHeight(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int windowsWidth = dm.widthPixels;
        int topHead_height = (int)(windowsWidth*0.41);
        int change_rl_height = (int) (topHead_height*0.6);


        int marginPadding = (int) (topHead_height*0.16);
        ViewGroup.LayoutParams headLp = rlTop_head.getLayoutParams();
        headLp.height=topHead_height;
        rlTop_head.setLayoutParams(headLp);


        // The cast requires rlCenter and rlPhoto to sit inside a RelativeLayout; any other parent
        // throws ClassCastException here.
        RelativeLayout.LayoutParams changeLp = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();
        changeLp.height=change_rl_height;
        changeLp.setMargins(0,0,0,marginPadding);
        rlCenter.setLayoutParams(changeLp);

        RelativeLayout.LayoutParams photoLP = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        photoLP.width=change_rl_height;
        rlPhoto.setLayoutParams(photoLP);

        // On API 19 and above the message icon gets 35dp of top padding, and below that it gets
        // 15dp. The right padding is 16dp in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            messageView.setPadding(0, DensityUtil.dip2px(getActivity(),35), DensityUtil.dip2px(getActivity(),16),0);
        }else{
            messageView.setPadding(0, DensityUtil.dip2px(getActivity(),15), DensityUtil.dip2px(getActivity(),16),0);
        }


    }
    /**
     * 刷新近期阅读
     */
    private void syncRecentBook(){
        // A null or empty history hides the label. Otherwise entry 0 becomes recentBook and its
        // name is shown inside 《》 brackets.
        if (null != BookHistoryService.listBookHistory() && BookHistoryService.listBookHistory().size() != 0){
            recentBook = BookHistoryService.listBookHistory().get(0);
            if (null != recentBook){
                recentReadView.setVisibility(View.VISIBLE);
                recentReadView.setText("最近阅读《" + recentBook.getBookName() + "》");
            }else{
                recentReadView.setVisibility(View.GONE);
            }
        }else {
            recentReadView.setVisibility(View.GONE);
        }
    }

    private void initConfigDote(){
        // The flag defaults to true, so the dot stays visible until a false value is stored under
        // this key. INVISIBLE keeps the dot's layout space.
        boolean isFirst = ConfigService.getBooleanValue("config_first_start_config", true);
        redDot_config.setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
    }



    /**
     * 设置监听
     *
     * @param view
     *            view
     */
    @OnClick({R.id.textView_mine_recent, R.id.transaction_record, R.id.mine_card, R.id.mine_history, R.id.mine_chat, R.id.mine_settings,
            R.id.rl_mine_header, R.id.mine_questions, R.id.mine_message, R.id.mine_invite, R.id.mine_withdraw, R.id.mine_money,R.id.ll_hy_zeng_bi,R.id.ll_hy_yan_bi,
            R.id.ll_hy_hei_dou, R.id.tv_rp_verify,R.id.ll_mine_idea,R.id.mine_exchange_command,R.id.mine_young,R.id.beans_shop})

    @Override
    public void onClick(View view) {
        // Once the fragment is detached, getActivity() returns null and the startActivity calls
        // below would fail, so clicks are ignored.
        if (!isAdded()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_hy_yan_bi:
                //燕币
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), REQUEST_CODE_MONEY);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;

            case R.id.mine_exchange_command:
                // Without a login, this row only shows a toast and logs out; it does not open the
                // login screen.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    showInputCommandDialog();
                }else {
                    showToast(R.string.login_before_to_command);
                    ReaderApplication.getInstance().logout(true);
                }
                break;

            case R.id.ll_mine_idea:
                if(ReaderApplication.getInstance().userIsLogin()){
                    ActivityUtils.goMineIdeaListAcitivty(getActivity());
                }else {
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;

            case R.id.mine_money:
                //黑燕币
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if(Constants.SITE_TYPE == EnumSiteType.HEI_YAN){
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class),REQUEST_CODE_MONEY);
                    }else {
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class),REQUEST_CODE_MONEY);
                    }

                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.ll_hy_zeng_bi:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    GiveCoinActivity.start(getActivity());
                }else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.ll_hy_hei_dou:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    BeanSearchActivity.start(getActivity());
                }else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.transaction_record:

                //交易记录
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(getActivity(), DealCheckActivity.class);
                    // CLEAR_TOP brings an existing DealCheckActivity to the front and finishes the
                    // activities above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.mine_card:
                //卡券
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(getActivity(), CardActivity.class));
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.beans_shop:
                 // LotteryActivity receives the shop URL under "loadUrl" and its title under
                 // "title", the same extras the withdraw and invite rows use.
                 if (ReaderApplication.getInstance().userIsLogin()) {
                     Intent intent = new Intent(getActivity(), LotteryActivity.class);
                     intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN);
                     intent.putExtra("title", "兑换商城");
                     startActivity(intent);
                 } else {
                     ReaderApplication.getInstance().logout(true);
                     ActivityUtils.goLoginActivity(getActivity(), 0);

                 }
                break;
            case R.id.textView_mine_recent:
                //最近阅读
                if(null == recentBook){
                    return;
                }
                Bookmark bookmark = BookmarkService.getBookmark(recentBook.getBookId());
                int chapterIndex = 0;
                if(bookmark != null){
                    chapterIndex = bookmark.getChapterId();
                }

                toRead(recentBook, chapterIndex);

                break;

            case R.id.rl_mine_header:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    //个人详情
                    UserHomePageActivity.start(getActivity(), ReaderApplication.getInstance().getMyUserId());
                } else {
                    // The header opens the user's own home page when logged in. Otherwise this
                    // call handles logout and login while keeping bookmarks.
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.mine_chat:
                //聊天室
                startActivity(new Intent(getActivity(), AutoChatActivity.class));
                break;
            case R.id.mine_settings:
                //设置
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
            case R.id.mine_questions:

                //常见问题
                startActivity(new Intent(getActivity(), FAQActivity.class).putExtra("title", this.getResources().getString(R.string.setting_normal_faq)));

                break;
            case R.id.mine_history:
                //阅读记录
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            case R.id.mine_message:
                //消息中心
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), MessageCenterActivity.class), REQUEST_CODE_MESSAGE);
                }else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.tv_rp_verify:
                // The presenter receives the activity for the verification flow and reports
                // success through RPVerifySuccess.
                presenter.getRPVerifyToken(getActivity());
                break;
            case R.id.mine_invite:
                //邀请
                mineInvite();
                break;
            case R.id.mine_withdraw:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(getActivity(), LotteryActivity.class);
                    intent.putExtra("loadUrl", Constants.INVITATION_WITHDRAW);
                    intent.putExtra("title", "1元提现");
                    startActivity(intent);
                } else {
                    // Without a login, withdraw shows a toast and logs out without opening the
                    // login screen.
                    showToast(R.string.login_before_withdraw);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            case R.id.mine_young:
                if(ReaderApplication.getInstance().userIsLogin()){
                    ActivityUtils.goYoungActivity(getActivity());
                }else {
                    // Logged-out users reach login through a separate entry point with request
                    // code 10000.
                    ActivityUtils.goLoginActivityFromYoung(getActivity(), 10000);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds the invite share extras for LotteryActivity from the stored user name, the current
     * share strings and a code derived from the user id.
     */
    private void mineInvite(){
        if (ReaderApplication.getInstance().userIsLogin()) {
            int userId = ReaderApplication.getInstance().getMyUserId();
            String userName = ConfigService.getStringValue("userName");
            String encodedName;
            try {
                // UTF-8 is a charset every Java platform must support, so the fallback to the raw
                // name is not expected to run. URLEncoder turns spaces into "+".
                encodedName = URLEncoder.encode(userName,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedName = userName;
            }
            // toHexString produces lowercase digits, which are uppercased in shareUrl. For
            // example, id 255 gives "ff", which becomes "FF", and a negative id gives its
            // eight-digit two's-complement form, so -1 gives "ffffffff".
            String extCode = Integer.toHexString(userId);    //邀请码: userId 转成 hex 大写
            Intent intent = new Intent(getActivity(), LotteryActivity.class);
            intent.putExtra("loadUrl", Constants.INVITATION_URL);
            // The user name is placed before the resource or presenter title, and a separate
            // timeline title uses a different resource.
            intent.putExtra("shareTitle", userName + shareTitle);
            intent.putExtra("shareTitleTimeline",userName + getResources().getString(R.string.share_invitation_title_timeline));
            intent.putExtra("shareIntro", shareDesc);
            intent.putExtra("shareIcon", getResources().getString(R.string.share_invitation_icon));
            // Example: with id 255 and name "a b", this appends "?extCode=FF&name=a+b" to
            // SHARE_INVITATION_URL.
            intent.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + extCode.toUpperCase() + "&name=" + encodedName);
            startActivity(intent);
        } else {
            ReaderApplication.getInstance().logout(true);
            ActivityUtils.goLoginActivity(getActivity(), 0);
        }
    }

    private void showInputCommandDialog(){
        View contentView = View.inflate(getActivity(), R.layout.dialog_exchange_command, null);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        EditText etInputCommand = (EditText) contentView.findViewById(R.id.et_input_command);
        TextView tvBtnDone = (TextView) contentView.findViewById(R.id.tv_btn_done);
        TextView tvExchangeIntro = (TextView) contentView.findViewById(R.id.tv_exchange_intro);
        // setCancelable(false) means back presses and outside taps do not close the dialog; only
        // the close button does.
        inputCommandDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(contentView)
                .show();
        // The window background is made transparent so only the dialog layout's own background
        // shows.
        inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close and done buttons share the exitTime throttle with the success dialog,
                // so a click within 2 s of any accepted click is ignored.
                if(checkClickTimes()){
                    inputCommandDialog.dismiss();
                }
            }
        });

        tvBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkClickTimes()) {
                    // The trimmed text is sent as it is, so an empty input still goes out as a
                    // request.
                    exchangeCommand(etInputCommand.getText().toString().trim());
                }
            }
        });
        tvExchangeIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说明
                getActivity().startActivity(new Intent(getActivity(), FAQActivity.class)
                        .putExtra("title",
                                getString(R.string.dialog_exchange_intro_title)));
            }
        });
    }
    /**
     * Returns true at most once per 2000 ms, measured from the last accepted click. With an
     * accepted click at t, a click at t+1500 returns false and leaves exitTime unchanged, and a
     * click at t+2100 returns true.
     */
    final boolean checkClickTimes(){
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
    /**
     * POSTs the command to /command/exchange. The reply comes back as WHAT_EXCHANGE_COMMAND, where
     * "ce-1" opens the success dialog.
     */
    final void exchangeCommand(String commandName){
        Map<String,Object> params = new HashMap<>(16);
        params.put("commandName",commandName);
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "duihuankouling");
        // The emulator check is sent as the text "true" or "false".
        params.put("isModelDevice", "" + new CheckSimulatorUtils().isEmulator(getActivity()));
        // The signature is the MD5 of user id, IMEI and a fixed suffix joined by "_". For id 42
        // and IMEI "abc", the hashed text starts with "42_abc_".
        String token = MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_YOUR_SIGN_SALT");
        params.put("sign",token);
        // Each submit replaces the thread reference, so onDestroy cancels only the most recent
        // exchange request.
        exchangeCommandThread = new StringSyncThread(handler, "/command/exchange", WHAT_EXCHANGE_COMMAND,params);
        exchangeCommandThread.execute(EnumMethodType.POST);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to String, so every message sent to this handler must carry the response
        // text.
        JSONObject jresult = JsonUtil.getJSONObject((String) msg.obj);

        String code = JsonUtil.getString(jresult, "code");

        // Replies that arrive after onDestroy are dropped and reported as unhandled. All other
        // messages, including unknown what values, return true.
        if (rootView == null) {
            return false;
        }
        switch (msg.what) {
            case WHAT_GET_USER_INFO:
                //用户信息
                LogUtil.logd(TAG, "---->info结果=" + jresult);

                // A false status skips every view update and moves to the code checks in the else
                // branch.
                boolean status = JsonUtil.getBoolean(jresult, "status");
                if(status){
                    // userVO is read as text and parsed again. Only vipUser and writer come from
                    // it; every other field is read from the top-level object.
                    JSONObject userInfo = JsonUtil.getJSONObject(JsonUtil.getString(jresult, "userVO"));

                    boolean isOpenYoungVersion = JsonUtil.getBoolean(jresult,"isOpenTeenagerVersion");

                    // The null checks cover fields that ButterKnife clears when it unbinds.
                    if(mine_young_layout !=null && mine_young_layout_line!=null){
                        mine_young_layout.setVisibility(isOpenYoungVersion?View.VISIBLE:View.GONE);
                        mine_young_layout_line.setVisibility(isOpenYoungVersion?View.VISIBLE:View.GONE);
                    }

                    boolean isVisitorOpen = JsonUtil.getBoolean(jresult, "visitorOpen");
                    if(mine_invite != null && mine_invite_line != null){
                        mine_invite.setVisibility(isVisitorOpen?View.VISIBLE:View.GONE);
                        mine_invite_line.setVisibility(isVisitorOpen?View.VISIBLE:View.GONE);
                    }
                    boolean isActivity = JsonUtil.getBoolean(jresult, "activityStart");
                    if(withdrawView != null){
                        withdrawView.setVisibility(isActivity ? View.VISIBLE: View.GONE);
                        lineWithdrawView.setVisibility(isActivity ? View.VISIBLE: View.GONE);
                    }

                    // isVip (top level) controls tvBaoYue, while vipUser (inside userVO) controls
                    // tvChongZhi; these are two separate flags.
                    boolean userIsVip = JsonUtil.getBoolean(jresult, "isVip");
                    if(null != tvBaoYue){
                        tvBaoYue.setVisibility(userIsVip ? View.VISIBLE : View.INVISIBLE);
                    }

                    //充值套餐
                    boolean vipUser = JsonUtil.getBoolean(userInfo, "vipUser");
                    if (null != tvChongZhi) {
                        tvChongZhi.setVisibility(vipUser ? View.VISIBLE : View.INVISIBLE);
                    }

                    //作者标识
                    boolean isWriter = JsonUtil.getBoolean(userInfo, "writer");
                    // After a successful reply the badge is always shown, as the writer drawable
                    // or the user drawable.
                    if (null != ivLogo) {
                        ivLogo.setVisibility(View.VISIBLE);
                        if (isWriter) {
                            ivLogo.setImageResource(R.drawable.dec_writer);
                        } else {
                            ivLogo.setImageResource(R.drawable.dec_user);
                        }
                    }

                    // 性别	int*	1=男；2=女；其余=无
                    int sex = JsonUtil.getInt(jresult, "sex");
                    if (null != ivGender) {
                        switch (sex) {
                            case 1:
                                //男
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.male_bg);
                                break;
                            case 2:
                                //女
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.famale_bg);
                                break;
                            default:
                                ivGender.setVisibility(View.GONE);
                                break;
                        }
                    }



                    //绑定手机号
                    long bound = JsonUtil.getLong(jresult, "bound");



                    //用户余额
                    String money = JsonUtil.getString(jresult, "money");
                    // money is shown exactly as the server returns it, while coin is shown as an
                    // integer.
                    if (null != tvHyYanBi) {
                        tvHyYanBi.setText("" + money);
                    }

                    int coin = JsonUtil.getInt(jresult, "coin");
                    if (null != tvHyZengBi) {
                        tvHyZengBi.setText(coin + "");
                    }

                    double shell = JsonUtil.getDouble(jresult, "shell");
                    if (null != tvHyHeiDou) {
                        // The cast truncates toward zero, so a shell value of 12.9 is shown as
                        // "12".
                        tvHyHeiDou.setText((int) shell + "");
                    }

                    //cardNumList
                    int cardNum = 0;
                    JSONArray cardNumList = JsonUtil.getJSONArray(jresult, "cardNumList");
                    if (null != cardNumList && cardNumList.length() != 0) {
                        JSONObject jobjItem;
                        boolean isFind;
                        EnumCardType[] cardTypes = EnumCardType.values();
                        for (int i = 0; i < cardNumList.length(); i++) {
                            jobjItem = JsonUtil.getJSONObject(cardNumList, i);
                            String type = JsonUtil.getString(jobjItem, "type");
                            for (int p = 0; p < cardTypes.length; p++) {
                                if (cardTypes[p].name().equals(type)) {
                                    isFind = true;
                                } else {
                                    isFind = false;
                                }
                                if (isFind) {
                                    int num = JsonUtil.getInt(jobjItem, "num");
                                    cardNum += num;
                                    break;
                                }
                            }
                        }
                    }
                    if (null != textView_card) {
                        textView_card.setText(String.format("%s张", cardNum));
                    }

                    //消息数量
                    int noticeCount = JsonUtil.getInt(jresult, "noticeCount");
                    // The shared red-dot status is updated along with the view, but only while
                    // redDot_message is bound.
                    if (noticeCount > 0 && null != redDot_message) {
                        redDot_message.setVisibility(View.VISIBLE);
                        RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_SHOW);
                    } else if (null != redDot_message){
                        redDot_message.setVisibility(View.INVISIBLE);
                        RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_HIDE);
                    }

                    // sex is saved asynchronously and userIsVip synchronously, so the VIP flag is
                    // stored before this method returns.
                    ConfigService.saveValueAsync("phone_sex", sex);
                    ConfigService.saveValue("userIsVip", userIsVip);
                    if(userIsVip){ //vip才存
                        ConfigService.saveValue("config_user_month_date", JsonUtil.getString(jresult, "monthlyFinishTime"));
                    }
                    if(bound != 0){//绑定手机号
                        ConfigService.saveValueAsync("phone_number", bound + "");
                    }
                }else {
                    // "ac-62" and "ac-8" force a logout. "500" records errorTime, which makes
                    // syncUserInfo skip requests for recoverDelay. Other codes are ignored.
                    if("ac-62".equals(code) || "ac-8".equals(code)){
                        ReaderApplication.getInstance().logout(true);
                    }else if("500".equals(code)){
                        errorTime = System.currentTimeMillis();
                    }
                }




                break;

            case WHAT_EXCHANGE_COMMAND:
                // "ce-1" is the success code. The input dialog is closed and a success dialog
                // shows coinAmount in the resource format text.
                if("ce-1".equals(JsonUtil.getString(jresult,"code"))){
                    int coinResult = JsonUtil.getInt(jresult,"coinAmount");
                    inputCommandDialog.dismiss();
                    View contentView = View.inflate(getActivity(), R.layout.dialog_exchange_command_success, null);
                    ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                    TextView tvSuccessTip = (TextView) contentView.findViewById(R.id.tv_success_tip);
                    TextView tvBtnDone = (TextView) contentView.findViewById(R.id.tv_btn_done);
                    tvSuccessTip.setText(String.format(getString(R.string.dialog_exchange_command_success_text),coinResult));
                    // The success dialog is final because the button listeners capture it, and it
                    // can be closed only through those buttons.
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setView(contentView)
                            .show();
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(checkClickTimes()){
                                dialog.dismiss();
                            }
                        }
                    });
                    tvBtnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(checkClickTimes()){
                                dialog.dismiss();
                            }
                        }
                    });
                }else{
                    // On any other code, the server's "message" text is shown as a toast.
                    SolviRoToast.showToast(JsonUtil.getString(jresult,"message"));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * @Description 设置用户信息
     */
    private void setUserInfo(){

        // rootView is null after onDestroy, so this call does nothing then.
        if (null == rootView) {
            return;
        }

        int userId = ReaderApplication.getInstance().getMyUserId();
        // The name and icon come from values stored in ConfigService, not from the /user/info
        // reply, so they can appear before the request finishes.
        String userName = ConfigService.getStringValue("userName");
        String userIcon = ConfigService.getStringValue("userIcon");

        // This restores the exchange row that resetUserInfo hides when the user is logged out.
        mineExchangeCommand.setVisibility(View.VISIBLE);
        mineExchangeCommandLine.setVisibility(View.VISIBLE);


        //用户名
        if (StringUtil.strNotNull(userName) && userId != 0) {
            int length = userName.length();
            // Names longer than 9 characters are cut: a 12-character name shows its first 9
            // characters followed by "...". A name of exactly 9 characters is shown unchanged.
            if (length > 9){
                userName = userName.substring(0,9) + "...";
            }
            userNameView.setText(userName);
            tvId.setText("( ID:" + userId  + " )" );
        }


        // 头像
        if (StringUtil.strNotNull(userIcon)) {
            // "@!us" is removed wherever it appears. Paths that do not start with "http" get
            // IMG_SERVER_DOMAIN in front; "https" URLs also match "http", so they are left as they
            // are.
            userIcon = userIcon.replace("@!us","");
        }
        if (StringUtil.strNotNull(userIcon) && !userIcon.startsWith("http")) {
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            LogUtil.loge("flag", "----------------------iconUrl:" + userIcon);
            // ImageLoader loads the image asynchronously into the header view using the header
            // display options.
            ImageLoader.getInstance().displayImage(userIcon, headIconView, ImageLoaderOptUtils.getHeaderOpt());

        }


    }

    /**
     * @Description 未登录时设置数据
     */
    private void resetUserInfo(){
        // Puts the view in its logged-out state: zero balances, no badges, and the exchange and
        // invite rows hidden. A later setUserInfo or user-info reply shows those rows again.
        userNameView.setText("登录/注册");
        textView_card.setText("");
        tvId.setText("");
        headIconView.setImageResource(R.drawable.head_new_log);
        tvHyYanBi.setText("0");
        tvHyZengBi.setText("0");
        tvHyHeiDou.setText("0");
        tvChongZhi.setVisibility(View.INVISIBLE);
        tvBaoYue.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);
        ivGender.setVisibility(View.INVISIBLE);
        mineExchangeCommand.setVisibility(View.GONE);
        mineExchangeCommandLine.setVisibility(View.GONE);
        mine_invite.setVisibility(View.GONE);
        mine_invite_line.setVisibility(View.GONE);
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo(){
        // When isLogin() is false, the view is reset and no request is sent.
        if(!isLogin()){
            resetUserInfo();
            return;
        }
        // 错误时间>30分钟 或者无错误
        if(errorTime == 0 || System.currentTimeMillis() - errorTime > recoverDelay){
            signInCheckThread = new StringSyncThread(handler,
                    "/user/info", WHAT_GET_USER_INFO);
            signInCheckThread.execute();
        }
        // This runs right away, without waiting for the reply, so the stored name and icon show
        // while the balances are still loading.
        setUserInfo();
    }

    /**
     * Registered for "local_notify" in onViewCreated. Any such broadcast runs syncUserInfo on the
     * main thread.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新数据
            syncUserInfo();
        }
    };


    /**
     * @Description 阅读
     */
    private void toRead(Book book, int chapterIndex) {

        // Skips the launch when the fragment is detached or there is no book.
        if (!isAdded() || book == null) {
            return;
        }
        Intent readIntent = new Intent(getActivity(), ReadActivity.class);
        readIntent.putExtra("bookId", book.getBookId());
        // The value is a bookmark chapter id, or 0 when there is no bookmark.
        readIntent.putExtra("chapterId", chapterIndex);
        // putExtra accepts only Serializable or Parcelable objects, so Book must be one of them.
        readIntent.putExtra("book", book);
        readIntent.putExtra("bookName", book.getBookName());
        startActivity(readIntent);
    }

    @Override
    public void showToast(String msg) {
        // A short toast that uses the hosting activity as its context.
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoadingViewVisibility(int gone) {
        
    }

    @Override
    public void RPVerifySuccess() {
        // MineView callback that shows a fixed success toast.
        showToast("验证成功");
    }

    @Override
    public void getShareInfoSuccess(String shareTitle, String shareDesc) {
        // Only values that pass StringUtil.strNotNull replace the current share text, so an empty
        // reply keeps the resource defaults.
        if(StringUtil.strNotNull(shareTitle)){
            this.shareTitle = shareTitle;
        }
        if(StringUtil.strNotNull(shareDesc)){
            this.shareDesc = shareDesc;
        }
    }

    @Override
    public void showToast(int resid) {
        // Same as the String version, but the text comes from a string resource id.
        Toast.makeText(getActivity(),resid,Toast.LENGTH_SHORT).show();
    }
}
