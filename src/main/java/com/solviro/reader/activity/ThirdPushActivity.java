/*
 * Opens when the user taps a push notification and turns its payload into navigation.
 * handleOpenClick takes the payload from the intent's data URI or, failing that, the JMessageExtra
 * extra. It parses the payload as JSON, logs its fields, and passes the nested n_extras string and
 * the title to handlerActivity. handlerActivity always starts the home screen first, then picks a
 * target screen from the type field of n_extras, launches it on top and finishes this activity.
 * Its own screen is only an empty TextView.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPushActivity extends AppCompatActivity {

    private static final String TAG = "ThirdPushActivity";

    /**
     * Keys read from the outer payload JSON; n_extras holds a second JSON string that
     * handlerActivity parses again.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare TextView gives the activity something to show while it redirects; nothing writes
        // text into it.
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        //通知附加字段
        String extras = null;

        // 获取intent 或者activity的数据
        if (getIntent().getData() != null) {
            // The data URI wins when present; the bundle extra is read only when the URI is
            // missing or its string is empty.
            extras = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(extras) && getIntent().getExtras() != null) {
            extras = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + extras);
        if (TextUtils.isEmpty(extras)) {
            // With no payload there is nothing to route, so no screen is launched from here.
            return;
        }

        try {
            //获取消息中的附加字段
            JSONObject msgExtrasJson = new JSONObject(extras);
            // 厂商消息id
            String msgId = msgExtrasJson.optString(KEY_MSGID);
            // which push sdk: 0,jpush;1,小米;2,华为;3,魅族;4,OPPO;8,fcm
            byte whichPushSDK = (byte) msgExtrasJson.optInt(KEY_WHICH_PUSH_SDK);

            String title = msgExtrasJson.optString(KEY_TITLE);

            String content = msgExtrasJson.optString(KEY_CONTENT);

            String extrasDate = msgExtrasJson.optString(KEY_EXTRAS);

            StringBuilder sb = new StringBuilder();
            // Built only for the log line below; routing uses just extrasDate and title.
            sb.append("msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extrasDate +"\nplatform:"+getPushSDKName(whichPushSDK));
            LogUtil.loge(TAG,"---------------------sb:"+sb.toString());

            //根据附加字段跳转到对应页面
            handlerActivity(extrasDate,title);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * mKey is the n_extras JSON string and name the notification title, which is passed only to
     * the lottery screen.
     */
    public void handlerActivity(String mKey, String name){
        // 直接回到首页
        Intent intent = new Intent(this, HomeActivity.class);
        // Home is started before any target so it sits underneath, and backing out of the target
        // lands on home. NEW_TASK is set on each intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // With no n_extras the user only gets the home screen.
        if (!StringUtil.strNotNull(mKey)) {
            this.finish();
            return;
        }
        try {
            JSONObject jsonExtra = new JSONObject(mKey);
            String type = JsonUtil.getString(jsonExtra, "type");
            if (StringUtil.strNotNull(type)) {
                // Unrecognised or empty type values match no branch, so only home has been opened
                // when finish runs.
                if ("lotteryPush".equals(type)) {
                    String url = JsonUtil.getString(jsonExtra, "url");
                    if (StringUtil.strIsNull(url)) {
                        return;
                    }
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    //活动推送
                    Intent intentSign = new Intent(this, LotteryActivity.class);
                    intentSign.putExtra("titleName", name);
                    intentSign.putExtra("loadUrl", url);
                    // CLEAR_TOP brings an existing instance forward and drops the activities above
                    // it instead of stacking a duplicate.
                    intentSign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentSign);
                } else if ("bookPush".equals(type)) {
                    //书籍推送
                    int book_id = JsonUtil.getInt(jsonExtra, "bookId");
                    Intent intentBook = new Intent(this, BookDetailActivity.class);
                    intentBook.putExtra("bookId", book_id);
                    intentBook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentBook);
                } else if ("readDetail".equals(type)) {
                    {
                        //判断用户是否看了书
                        int book_id = JsonUtil.getInt(jsonExtra, "bookId");
                        Intent intentReadDetail = new Intent(this, BookDetailActivity.class);
                        intentReadDetail.putExtra("bookId", book_id);
                        // Same screen and book id as bookPush; the extra readDetailPush flag is
                        // what distinguishes this case for BookDetailActivity.
                        intentReadDetail.putExtra("readDetailPush", true);
                        intentReadDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentReadDetail);
                    }
                } else if ("chapterReplyPush".equals(type)) {
                    //章节回复推送
                    {
                        int chapter_id = JsonUtil.getInt(jsonExtra, "chapterId");
                        Intent intentReviewDetail = new Intent(this, ChapterReviewActivity.class);
                        intentReviewDetail.putExtra("chapterId", chapter_id);
                        intentReviewDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentReviewDetail);
                    }
                } else if ("balePush".equals(type)) {
                    //优惠活动推送
                    {
                        int bale_id = JsonUtil.getInt(jsonExtra, "baleId");
                        Intent intentDiscount = new Intent(this, DiscountActivity.class);
                        intentDiscount.putExtra("baleId", bale_id);
                        intentDiscount.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentDiscount);
                    }
                } else if ("orderPush".equals(type)) {
                    //订单推送
                    {
                        // Order, deal and money screens open only for a logged-in user; otherwise
                        // a toast is shown and logout(true) is called.
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intentMoneyList = new Intent(this, MoneyActivity.class);
                            Intent intentSmsRecord = new Intent(this, OrderCheckActivity.class);
                            Intent[] intents = {intentMoneyList, intentSmsRecord};
                            intentMoneyList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentSmsRecord.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // startActivities builds the back stack in array order, so
                            // OrderCheckActivity ends on top with MoneyActivity beneath it.
                            this.startActivities(intents);
                        } else {
                            Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }
                } else if ("dealPush".equals(type)) {
                    {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intentMoneyList = new Intent(this, MoneyActivity.class);
                            Intent intentConsumptionRec = new Intent(this, DealCheckActivity.class);
                            Intent[] intents = {intentMoneyList, intentConsumptionRec};
                            intentMoneyList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentConsumptionRec.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Same two-level stack as orderPush, with DealCheckActivity on top of
                            // MoneyActivity.
                            this.startActivities(intents);
                        } else {
                            Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }
                } else if ("moneyPush".equals(type)) {
                    {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intentMoneyList = new Intent(this, MoneyActivity.class);
                            intentMoneyList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.startActivity(intentMoneyList);
                        } else {
                            Toast.makeText(this, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }
                } else if ("signPush".equals(type)) {
                    //签到推送
                    {
                        // The sign-in target is opened through ActivityUtils instead of an intent
                        // built here.
                        ActivityUtils.goSignIndexActivity(this);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed n_extras is only printed; execution still reaches finish, leaving home
            // open.
            System.out.println("--->jsonyichang=" + e);
        }
        // Removing this activity keeps the blank TextView screen out of the back stack.
        this.finish();
    }



    /**
     * Turns the numeric channel code into a label for the log line only. Codes 0, 1, 2, 3, 4 and 8
     * have fixed labels, and anything else gets the same label as 0.
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 0:
                // 默认通道，通常是jpush通道
                name  = "jpush";
                break;
            case 1:
                name  = "xiaomi";
                break;
            case 2:
                name  = "huawei";
                break;
            case 3:
                name  = "meizu";
                break;
            case 4:
                name  = "oppo";
                break;
            case 8:
                name  = "fcm";
                break;
            default:
                name  = "jpush";
        }
        return name;
    }

}
