/*
 * Gathers static helpers that each build an explicit Intent for one screen, fill it with
 * string-keyed extras and start it from the caller. Many keys are written as literals that have
 * the same values as IntentUtil's constants, and openBook delegates to IntentUtil.getDetailIntent,
 * so key names must stay in step with the screens that read them. Some helpers first check the
 * login state in ReaderApplication and, when logged out, call logout and show a toast or the login
 * screen instead of navigating. Helpers using startActivityForResult pass a request code, so
 * results return to the caller's onActivityResult.
 */
package com.solviro.reader.mvp.intentutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.solviro.reader.R;
import com.solviro.reader.activity.IdeaDetailActivity;
import com.solviro.reader.activity.MineIdeaListActivity;
import com.solviro.reader.activity.bookclassify.BookClassifyActivity;
import com.solviro.reader.activity.bookclassify.BookClassifyDetialActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookdetail.FansListActivity;
import com.solviro.reader.activity.home.bookstorenew.HistorySubjectActivity;
import com.solviro.reader.activity.home.bookstorenew.ShelfLayoutActivity;
import com.solviro.reader.activity.home.finished.FinishedActivity;
import com.solviro.reader.activity.home.monthly.MonthlyActivity;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.homepage.UserCommentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.activity.read.BookFansActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.LogoffActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.activity.young.YoungHomeActivity;
import com.solviro.reader.activity.young.YoungStartActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 静态管理Acitivity的跳转
 */

public class ActivityUtils {

    /**
     * 书籍阅读
     */
    public static void goReadActivity(Activity act, Book book, int chapter) {
        // Putting a Book as an extra compiles only because Book is Serializable or Parcelable. The
        // reader gets the whole object and also the plain id and name under "bookId" and
        // "bookName".
        Intent intent = new Intent(act, ReadActivity.class);
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("chapterId", chapter);
        intent.putExtra("book",book);
        intent.putExtra("bookName",book.getBookName());
        act.startActivity(intent);
    }
    /**
     * 书籍阅读
     */
    public static void goReadActivity(Activity act, int bookId,String bookName, int chapterId) {
        Intent intent = new Intent(act, ReadActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        act.startActivity(intent);
    }
    /**
     * 登陆
     */
    public static void goLoginActivity(Activity act, int requestCode) {
        // The login result is delivered to act's onActivityResult with requestCode.
        // goSignIndexActivity passes 0 here.
        Intent intent = new Intent(act, UserLoginActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 小黑屋登陆
     */
    public static void goLoginActivityFromYoung(Activity act, int requestCode) {
        Intent intent = new Intent(act, UserLoginActivity.class);
        // The "key_from_young" extra set to true is the only thing separating this launch from
        // goLoginActivity's.
        intent.putExtra("key_from_young",true);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 书籍分类二级
     */
    public static void goBookSortActivity(Activity act, String sortId, String sortName) {
        Intent intent = new Intent(act, BookClassifyDetialActivity.class);
        // "sortId" and "sortName" equal IntentUtil.SORT_ID and SORT_NAME.
        intent.putExtra("sortId", sortId);
        intent.putExtra("sortName", sortName);
        act.startActivity(intent);
    }


    /**
     * 书籍详情
     */
    public static void goBookDetailActivity(Activity act, int bookId) {
        Intent intent = new Intent(act, BookDetailActivity.class);
        // The book id is put as an int under "bookId", the same extra openBook(Activity, int)
        // writes.
        intent.putExtra("bookId", bookId);
        act.startActivity(intent);
    }

    public static void goSearchActivity(Activity act) {
    }


    public static void goBookClassifyActivity(Activity act) {


        Intent intent = new Intent(act, BookClassifyActivity.class);
        act.startActivity(intent);
    }


    public static void goInviteActivity(Activity act) {
        // When the user is not logged in, no screen opens: a toast is shown and logout(true) is
        // called.
        if (ReaderApplication.getInstance().userIsLogin()) {
            int userId = ReaderApplication.getInstance().getMyUserId();
            String userName = ConfigService.getStringValue("userName");
            String encodedUserName;
            try {
                // Encoding makes the name usable as a query value, for example turning a space
                // into "+". UTF-8 is always supported in Java, so the fallback to the raw name is
                // not expected to run.
                encodedUserName = URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedUserName = userName;
            }
            // The id becomes hexadecimal and is upper-cased below. For example, 255 gives "ff" and
            // then "FF". A negative id gives eight hex digits in two's complement.
            String extCodeString = Integer.toHexString(userId);
            Intent intent = new Intent(act, LotteryActivity.class);
            intent.putExtra("loadUrl", Constants.INVITATION_URL);
            intent.putExtra("title", "邀请好友得黑豆");
            // The share titles prefix the unencoded user name to string resources; only shareUrl
            // uses the encoded form.
            intent.putExtra("shareTitle", userName + act.getResources().getString(R.string.share_invitation_title));
            intent.putExtra("shareTitleTimeline", userName + act.getResources().getString(R.string.share_invitation_title_timeline));
            intent.putExtra("shareIntro", act.getResources().getString(R.string.share_invitation_intro));
            intent.putExtra("shareIcon", act.getResources().getString(R.string.share_invitation_icon));
            // The query is appended with "?", giving
            // SHARE_INVITATION_URL?extCode=FF&name=<encoded>, so this assumes SHARE_INVITATION_URL
            // has no query of its own.
            intent.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + extCodeString.toUpperCase() +"&name="+encodedUserName);
            act.startActivity(intent);
        } else {
            SolviRoToast.showToast(R.string.login_before_share_invitation);
            ReaderApplication.getInstance().logout(true);
        }

    }


    public static void goCardDes(Activity act) {
        Intent intent = new Intent(act, LotteryActivity.class);
        intent.putExtra("loadUrl", Constants.CARD_DES_URL);
        intent.putExtra("title", "卡券说明");
        act.startActivity(intent);
    }

    public static void goFinishedBooks(Activity activity) {
        Intent intent = new Intent(activity, FinishedActivity.class);
        activity.startActivity(intent);
    }


    public static void goFansChartsActivity(Activity act, int bookId) {
        Intent intent = new Intent(act, BookFansActivity.class);
        // Unlike the other helpers, this one puts bookId as a String (42 becomes "42"), so the
        // receiver must read it with getStringExtra.
        intent.putExtra("bookId", bookId + "");
        act.startActivity(intent);

    }

    public static void goFansFollowActivity(Activity act, int clickUserId, int tabPosition) {
        Intent intent = new Intent(act, FansListActivity.class);
        intent.putExtra("clickUserId", clickUserId);
        // tabPosition is passed through unchanged; this method does no range check on it.
        intent.putExtra("tabPosition", tabPosition);
        act.startActivity(intent);
    }
    /**
     * 对应关注和被关注页面点击关注、被关注的列表动作，以startActivityForResult 打开。
     * @param act
     * @param clickUserId
     * @param tabPosition
     */
    public static void goFansFollowActivityResult(Activity act, int clickUserId, int tabPosition) {
        Intent intent = new Intent(act, FansListActivity.class);
        intent.putExtra("clickUserId", clickUserId);
        intent.putExtra("tabPosition", tabPosition);
        // The request code is fixed at 1001, so the caller's onActivityResult must test for 1001
        // to pick up results from this list.
        act.startActivityForResult(intent, 1001);
    }

    public static void goUserCommentActivity(Activity act, int userId, String userName) {
        Intent intent = new Intent(act, UserCommentActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", userName);
        act.startActivity(intent);
    }

    public static void goAuthorTaskDetialActivity(Activity act, int missionId) {
        Intent intent = new Intent(act, AuthorTaskDetailActivity.class);
        intent.putExtra("missionId", missionId);
        act.startActivity(intent);
    }

    public static void goAuthorTaskRankActivity(Activity act, int missionId) {
        Intent intent = new Intent(act, AuthorTaskRankActivity.class);
        // The mission id is stored under "rankType", which is the value of
        // IntentUtil.AUTHOR_RANK_TYPE, not under "missionId".
        intent.putExtra("rankType", missionId);
        act.startActivity(intent);
    }


    // 节日抽奖页面
    public static void goFestivalActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, LotteryActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_FESTIVAL_LOTTERY);
        // The title is read through the application context, not act, so it does not depend on the
        // calling Activity's resources.
        intent.putExtra("title", ReaderApplication.getContext().getResources().getString(R.string.festival_lottery));
        act.startActivityForResult(intent, requestCode);
    }

    public static void goFestivalActivity(Activity act, List<GetSignInfoData.ResultBean.AllAwardBean> signAwardList, int requestCode) {
        Intent intent = new Intent(act, SignGiftsActivity.class);
        // List is not Serializable as a type, so the cast picks the Serializable putExtra
        // overload. It throws ClassCastException at runtime if the list's class does not implement
        // Serializable; ArrayList does.
        intent.putExtra("signGifts", (Serializable) signAwardList);
        act.startActivityForResult(intent, requestCode);
    }


    // 跳转到签到页面
    public static void goSignIndexActivity(Context act) {
        Intent intent = new Intent(act, SignIndexActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the Context is not an Activity. CLEAR_TOP finishes
        // any screens stacked above an existing SignIndexActivity instead of adding a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
    }

    // 跳转到签到页面  - 需要登录
    public static void goSignIndexActivity(Activity act) {

        // This overload enforces login. The requestCode overload below does not.
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(act, SignIndexActivity.class);
            act.startActivity(intent);
        } else {
            //登录的时候。
            ReaderApplication.getInstance().logout(true);
            // Logout runs before the login screen opens. Request code 0 is non-negative, so a
            // result is still delivered.
            goLoginActivity(act, 0);
        }

    }
    public static void goSignIndexActivity(Activity act,int requestCode) {
            Intent intent = new Intent(act, SignIndexActivity.class);
            act.startActivityForResult(intent,requestCode);

    }
    // 签到的规则
    public static void goSignRuleActivity(Activity act) {
        // The rules page opens in WebActivity, while most other web pages here use
        // LotteryActivity.
        Intent intent = new Intent(act, WebActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.SIGN_RULE);
        intent.putExtra("title", "签到规则");
        act.startActivity(intent);
    }

    public static void goWebViewActivity(Activity activity, String url) {
        // No title extra is put, unlike showWeb.
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }


    public static void openBook(Activity act, int bookId) {
        Intent intent = new Intent(act, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        act.startActivity(intent);
    }

    // 推荐页面统一跳转
    public static void openBook(Activity act, int bookId, String page, String shelf, int position) {
        // An id of 0 leaves the user on the current screen, with no Intent built.
        if (bookId == 0) {
            return;
        }
        Intent intent = IntentUtil.getDetailIntent(act, bookId, page, shelf, position);
        act.startActivity(intent);
    }


    public static void downLoadApk(Activity activity, String downLoadUrl) {
        Uri uri = Uri.parse(downLoadUrl);
        // ACTION_VIEW hands the URI to whichever app handles it. If none does, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    /**
     * 跳转至网页
     *  @param activity
     * @param url
     * @param  title
     */
    public static void showWeb(Activity activity, String url,String title) {
        Intent intent = new Intent();
        intent.putExtra("loadUrl",url);
        // The title extra is added only when StringUtil.strNotNull accepts it; otherwise the
        // receiver gets no "title" extra at all.
        if (StringUtil.strNotNull(title)){
            intent.putExtra("title",title);
        }
        intent.setClass(activity, LotteryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 赠币兑换商城 免费黑豆兑换
     * @param activity
     * @param requestCode
     */
    public static void goMoneyActivity(Activity activity,int requestCode){
        Intent intent = new Intent(activity,MoneyActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 赠币兑换规则页面
     * @param act
     */
    public static void goCommandRuleActivity(Activity act) {
        Intent intent = new Intent(act, LotteryActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_EXCHANGE_COMMAND_RULE);
        intent.putExtra("title", "赠币兑换规则");
        // Request code 0 means the result returns to onActivityResult even though this is a rules
        // page.
        act.startActivityForResult(intent,0);
    }

    public static void goNoviceMoneyActivity(Activity activity){
        Intent intent = new Intent(activity,MoneyActivity.class);
        // "isNovice" set to true is what separates this launch from goMoneyActivity. This one also
        // uses plain startActivity, so no result comes back.
        intent.putExtra(IntentUtil.NOVICE_MONEY_KEY,true);
        activity.startActivity(intent);
    }


    //--------------看法列表二级-----------------

    public static void goMineIdeaListAcitivty(Activity activity){
        Intent intent = new Intent(activity,MineIdeaListActivity.class);
        activity.startActivity(intent);
    }


    //--------------看法详情二级-----------------

    public static void goIdeaDetailActivity(Activity activity, int bookId, String bookName){
        Intent intent = new Intent(activity,IdeaDetailActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        activity.startActivity(intent);
    }

    public static void goYoungActivity(Activity activity){
        Intent intent = new Intent(activity, YoungStartActivity.class);
        activity.startActivity(intent);
    }

    public static void goYoungHomeActivity(Activity activity){
        // 点击青少年彻底切换成青少年模式
        ConfigService.saveValue("config_young_mode_n",true);
        Intent intent = new Intent(activity, YoungHomeActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Combined, they finish every
        // activity in the task, so Back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
     //-----------注销活动---------
    public static void goLogOffActivity(Activity activity){
        Intent intent = new Intent(activity, LogoffActivity.class);
        activity.startActivity(intent);
    }

    //-----------历史专题---------
    public static void goHistorySubjectActivity(Activity activity) {
        Intent intent = new Intent(activity, HistorySubjectActivity.class);
        activity.startActivity(intent);
    }


    public static void goMonthlyActivity(FragmentActivity activity) {
        Intent intent = new Intent(activity, MonthlyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param title
     * @param recommend_content_id 跳转ShelfLayoutActivity提供标题和recommend_content_id
     */
    public static void goShelfLayoutActivity(FragmentActivity activity,String title, int recommend_content_id) {
        Intent intent = new Intent(activity, ShelfLayoutActivity.class);
        intent.putExtra("title",title);
        // The id goes under IntentUtil.RECOMMEND_CONTENT_ID, while the title uses the literal
        // "title".
        intent.putExtra(IntentUtil.RECOMMEND_CONTENT_ID,recommend_content_id);
        activity.startActivity(intent);

    }
}
