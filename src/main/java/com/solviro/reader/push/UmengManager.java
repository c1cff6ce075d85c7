/*
 * Static wrapper around the Umeng analytics and push SDKs. init must run first: it configures
 * UMConfigure with the key, secret and manifest channel, obtains the PushAgent, and registers the
 * device. On success, registration binds the logged-in user's aliases and logs the current tags.
 * Every other method reads the static mPushAgent that only init assigns, so they require init to
 * have run. setNotifyMessageClickListener installs a click handler that reads the "type" in a
 * push's extra JSON and opens the matching screen.
 */
package com.solviro.reader.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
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
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Set;

public class UmengManager {

    static String TAG = "UmengManager";

    /**
     * Keeps the context from the first init call; later calls return before reaching this
     * assignment, so it is never replaced.
     */
    private static Context mContext;

    private static boolean isInit = false;
    static PushAgent mPushAgent;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        if (isInit) {
            return;
        }
        mContext = context;
        // The flag is set before any SDK call, so a second init returns early even if the first
        // one threw partway through.
        isInit = true;

        // The channel read from the manifest is passed to UMConfigure along with the site-specific
        // key and secret, so analytics are split by distribution channel.
        String channel = ManifestUtil.getChannel(mContext);
        UMConfigure.init(mContext, SiteTypeUtil.getUMengAPPKey(), channel, UMConfigure.DEVICE_TYPE_PHONE, SiteTypeUtil.getUMengSecret());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        mPushAgent = PushAgent.getInstance(mContext);

        // Registration is asynchronous: init returns before either callback runs, and aliases are
        // bound only once a device token exists.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                //deviceToken是Umeng推送SDK生成的识别设备的标识
                LogUtil.logd("TAG", " 获取deviceToke 成功deviceToke =" + deviceToken);

                setUserAlias();//处理别名

                mPushAgent.getTagManager()
                        .getTags(new TagManager.TagListCallBack() {

                            @Override
                            public void onMessage(boolean isSuccess, List<String> result) {
                                // Logs each tag the push service reports as bound to this device.
                                for (String s : result) {
                                    LogUtil.logd("TAG", " tag =" + s);
                                }
                            }
                        });

            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.logd("TAG", "获取 deviceToke失败：" + s);
            }
        });

        // 设备信息。
        String[] testDeviceInfo = getTestDeviceInfo(mContext);
        // Entries that could not be read are null and are logged as "null".
        for (int i = 0; i < testDeviceInfo.length; i++) {
            LogUtil.logd("TAG", "获取 testDeviceInfo：" + testDeviceInfo[i]);
        }
    }

    /**
     * 我们提供了此方法，集成方可以根据这个Log来确认是否集成成功。
     */

    public static String[] getTestDeviceInfo(Context context) {
        // Fixed two-slot result: index 0 holds the device id and index 1 the MAC. With a null
        // context, both stay null.
        String[] devInfo = new String[2];
        if (context != null) {
            // An exception from either lookup is swallowed, leaving the slots after the failure
            // null instead of propagating.
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return devInfo;
    }

    /**
     * 设置用户别名
     */
    public static void setUserAlias() {
        // Both aliases are bound only for a logged-in user. For userId 42, the sign alias is
        // "sign_42" of type "user_sign" and the user alias is "a_42" of type "a_user". When no
        // user is logged in, nothing is sent.
        setUserSignAlias();//登录和签到类型的

        if (ReaderApplication.getInstance().userIsLogin()) {
            int userId = ReaderApplication.getInstance().getMyUserId();
            mPushAgent.setAlias("a_" + userId, "a_user", new UTrack.ICallBack() {

                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.logd(TAG, "setUserAlias:" + message);
                }
            });
        }
    }

    /**
     * 设置签到提醒别名
     */
    public static void setUserSignAlias() {
        if (ReaderApplication.getInstance().userIsLogin()) {
            int userId = ReaderApplication.getInstance().getMyUserId();
            mPushAgent.setAlias("sign_" + userId, "user_sign", new UTrack.ICallBack() {

                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.logd(TAG, "setUserSignAlias:" + message);
                }
            });
        }
    }


    /**
     * 增加单个用户标签
     *
     * @param tag
     */
    public static void addTag(String tag) {
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tag);
    }

    /**
     * 增加唯一用户标签
     *
     * @param tagSet
     */
    public static void addTags(Set<String> tagSet) {
        // The set is copied to an array up front, marked final so the nested callbacks can capture
        // it.
        final String[] tags = tagSet.toArray(new String[tagSet.size()]);
        for (int i = 0; i < tags.length; i++) {
            Log.i(TAG, "addTags :tag=" + tags[i]);
        }

        // The given tags are deleted first, then added back inside the delete callback. The add
        // therefore runs only after the delete answers, whether or not the delete succeeded.
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {

                    }
                }, tags);
            }
        }, tags);
    }

    /**
     * 移除单个用户标签
     *
     * @param tag
     */
    public static void remoreTag(String tag) {
        // Removes just the one named tag and ignores the outcome.
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tag);
    }

    /**
     * 清除用户标签
     */
    public static void clearAllTags() {
        // Clearing takes two asynchronous steps: fetch the tags currently bound, then delete
        // exactly that list.
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                String[] tags = result.toArray(new String[result.size()]);
                mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {

                    }
                }, tags);
            }
        });
    }

    /**
     * 消息事件
     */
    public static void setNotifyMessageClickListener() {
        // The handler is registered on mPushAgent at the end of this method, so it takes effect
        // only after init has run.
        UmengNotificationClickHandler notifcationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                LogUtil.logd(TAG, "launchApp:" + uMessage.extra.toString());
                // The default launch runs first. The routing below then opens a specific screen on
                // top, based on the raw message.
                super.launchApp(context, uMessage);

                // The raw push JSON carries a "body" object, which supplies the title, and an
                // "extra" object, which supplies the type, ids and url.
                JSONObject uMessagePush = uMessage.getRaw();
                JSONObject jObjectBody = JsonUtil.getJSONObject(uMessagePush, "body");
                JSONObject jObjectExtra = JsonUtil.getJSONObject(uMessagePush, "extra");

                String pusType = JsonUtil.getString(jObjectExtra, "type");
                LogUtil.logd(TAG, "dealWithCustomAction: type=" + pusType);

                // A push without a type only launches the app through the default behaviour above.
                if (!StringUtil.strNotNull(pusType)) {
                    return;
                } else {
                    if ("lotteryPush".equals(pusType)) {
                        String loadUrl = JsonUtil.getString(jObjectExtra, "url");
                        String pushTitle = JsonUtil.getString(jObjectBody, "title");
                        if (StringUtil.strIsNull(loadUrl)) {
                            return;
                        }
                        if (!loadUrl.startsWith("http"))
                            loadUrl = "http://" + loadUrl;

                        Intent intent = new Intent(context, LotteryActivity.class);
                        intent.putExtra("titleName", pushTitle);
                        intent.putExtra("loadUrl", loadUrl);
                        // NEW_TASK is needed because the handler's context need not be an
                        // activity. CLEAR_TOP removes any screens above an existing instance of
                        // the target.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if ("bookPush".equals(pusType)) {
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("bookId", JsonUtil.getInt(jObjectExtra, "bookId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if ("readDetail".equals(pusType)) {
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("bookId", JsonUtil.getInt(jObjectExtra, "bookId"));
                        // Same target as bookPush, plus a boolean extra that lets
                        // BookDetailActivity tell this kind of push apart.
                        intent.putExtra("readDetailPush", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if ("chapterReplyPush".equals(pusType)) {
                        Intent intent = new Intent(context, ChapterReviewActivity.class);
                        intent.putExtra("chapterId", JsonUtil.getInt(jObjectExtra, "chapterId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if ("balePush".equals(pusType)) {
                        Intent intent = new Intent(context, DiscountActivity.class);
                        intent.putExtra("baleId", JsonUtil.getInt(jObjectExtra, "baleId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if ("orderPush".equals(pusType)) { //订单push

                        // Order, deal and money pushes need a logged-in user. Without one, the
                        // user sees a login prompt toast and logout(true) runs instead of any
                        // screen opening.
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intentMoney = new Intent(context, MoneyActivity.class);
                            Intent intent = new Intent(context, OrderCheckActivity.class);
                            Intent[] intentList = new Intent[2];
                            intentList[0] = intentMoney;
                            intentList[1] = intent;
                            intentMoney.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // startActivities puts the last intent on top, so the order screen
                            // opens with MoneyActivity beneath it in the back stack.
                            context.startActivities(intentList);

                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }

                    } else if ("dealPush".equals(pusType)) { //交易单push

                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intentMoney = new Intent(context, MoneyActivity.class);
                            Intent intent = new Intent(context, DealCheckActivity.class);

                            Intent[] mIntents = new Intent[2];
                            mIntents[0] = intentMoney;
                            mIntents[1] = intent;

                            intentMoney.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // As for orders, the deal screen opens above MoneyActivity.
                            context.startActivities(mIntents);

                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("moneyPush".equals(pusType)) {

                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent = new Intent(context, MoneyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("signPush".equals(pusType)) {

                        // Sign-in pushes go through ActivityUtils, with no login check here.
                        ActivityUtils.goSignIndexActivity(context);
                    }
                }
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                LogUtil.logd(TAG, "openActivity:" + uMessage.extra.toString());
                // Only logs the extras, then leaves the SDK's default handling unchanged; openUrl
                // does the same.
                super.openActivity(context, uMessage);

            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                LogUtil.logd(TAG, "openUrl:" + uMessage.extra.toString());
                super.openUrl(context, uMessage);

            }

        };
        mPushAgent.setNotificationClickHandler(notifcationClickHandler);

    }

    /**
     * 恢复推送
     */
    public static void resumePush() {
        // Enabling runs asynchronously. Only success is logged, and a failure is ignored.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                LogUtil.logd(TAG, "push :  resumePush");
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }


    /**
     * 停止推送
     */
    public static void stopPush() {
        // Disabling mirrors resumePush: success is logged, and a failure passes without any
        // action.
        mPushAgent.disable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                LogUtil.logd(TAG, "push :  stopPush");
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * 清除别名
     */
    public static void clearAlias(String alias, String aliasType) {
        // The alias and type must match those used when binding, for example "a_42" with "a_user"
        // as set in setUserAlias.
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.logd(TAG, "push :  clearAlias  alias =" + message);

            }
        });
    }
}
