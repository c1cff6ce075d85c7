/*
 * Runs the reader screen for a book opened from a local file. It paginates chapter text, draws
 * pages on demand for the page view, reacts to the settings, menu and chapter-list widgets, shows
 * a chapter-end recommendation panel, and reads pages aloud through the speech SDK. To move pages,
 * drawOnView loads a neighbouring chapter through ChapterService, PageManager paginates it into
 * tempPageList, and drawView renders it; pageShownAtIndex then commits the move by updating
 * currChapterId and pageList. For reading aloud, each page is split into chunks of about 55
 * characters, which are spoken one by one under their index as utterance ID, and every SDK
 * callback is posted to handler so handleMessage decides on the next chunk or a page turn. The
 * five receivers registered in onAttach keep the battery, clock, phone, chapter list and
 * notification button in step, and onDestroy unregisters them.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterlist.ListViewAdapterLocal;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.TTSParagraph;
import com.solviro.reader.page.Word;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment implements every reading widget's listener interface, so those widgets call
 * straight back into it. As ReadView.IReadViewAdapter it is also the page source for readView,
 * which is set in onCreateView; readView then asks it through hasNext, hasPrev, drawOnView and
 * pageShownAtIndex.
 */
public class LocalReadFragment extends LocalBaseReadFragment implements View.OnClickListener, View.OnTouchListener, SpeechSynthesizerListener,
        LayoutFactory.IOpenBookHolder, AutoReadView.IAutoReadViewListener, TTSView.ITTSViewListener, ReadFontView.IReadFontViewListener,
        ReadFooterView.IReadFooterViewListener, ReadPageView.IReadPageViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener,
        ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener, ReadView.IReadViewAdapter {
    private static final String TAG = "ReadFragment";
    /**
     * These two values travel in arg1 of a WHAT_SHOW_PAGE message, not as message codes of their
     * own. handleMessage picks the page direction from them.
     */
    private static final int SHOW_NEXT_PAGE = 11004;
    private static final int SHOW_PRE_PAGE = 11005;
    private static final int WHAT_SHOW_PAGE = 11003;
    /**
     * The notification's play button broadcasts this action. onAttach registers
     * ttsNotificationReceiver with a filter on the same constant, so the sender and the filter
     * must keep using one string.
     */
    public static final String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * These request codes are handed to forceLogOutAndToLoginKeepBookMark when an action needs a
     * login. onActivityResult here only forwards to super.
     */
    public static final int REQUEST_CODE_LOGIN_AUTO_BUY = 220;
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221;
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    public static final int REQUEST_CODE_CHAPTER_DOWNLOAD = 224;
    /**
     * WHAT_SHOW_CHAPTER carries SHOW_NEXT_CHAPTER or SHOW_PRE_CHAPTER in arg1, mirroring the page
     * codes above.
     */
    protected static final int WHAT_SHOW_CHAPTER = 84;
    protected static final int SHOW_NEXT_CHAPTER = 82;
    protected static final int SHOW_PRE_CHAPTER = 83;
    /**
     * StringSyncThread results come back under these codes. handleMessage itself handles only the
     * recommendation sync; the follow and vote results go on to super.handleMessage.
     */
    public static final int WHAT_CHAPTER_END_RECOMMEDN_SYNC = 4;
    public static final int WHAT_BOOK_FOLLOW = 5;
    //钻石投票
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    //推荐投票
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;

    public static final int WHAT_BOOK_DEL_FOLLOW = 19;
    //存储阅读页一个章节尾部推荐的URL
    private static String chapterEndRecommandUrl;
    private View view;
    public RelativeLayout comments;
    private ReadTopView toolbarView;
    public TextView openStatusView;
    public TextView chEndBack;
    private TextView chEndShare, chEndTextView;
    private View chapterEndRecommendLayOut;
    /**
     * These wrappers expose the top and bottom margins of readView and openStatusView as plain
     * getters and setters.
     */
    private ViewWrap openStatusViewWrap, readViewWrap;
    /**
     * onTouch records the touch coordinates on the recommendation panel and compares them on
     * ACTION_UP to detect a rightward swipe.
     */
    public float downX;
    public float upX;
    public float downY;
    public float upY;
    private ListView chapterEndRecommendListView;
    private LayoutFactory layoutFactory;
    //标识阅读页面的章节尾部推荐是否显示
    private boolean isChEndRecommedShow = false;
    /**
     * This background fetch of the chapter-end recommendation JSON is started in
     * loadChapterEndRecommandData.
     */
    protected StringSyncThread syncThread;
    //记录已阅读过的章节ID
    public HashSet<Integer> chapterIds = new HashSet<Integer>();
    /**
     * drawOnView sets each flag to whether the neighbouring chapter it just loaded had content.
     * Both start true because no neighbour has been loaded yet.
     */
    private boolean isNoNextCache = true, isNoPreCache = true;
    private TextView textView_name;
    ImageView button_reverse;
    /**
     * This tracks whether the adapter's list is currently reversed. A chapter-list click uses it
     * to turn a row position back into a chapter ID.
     */
    boolean isChapterReversed = false;
    /**
     * This flag is passed to StringSyncThread for the recommendation fetch.
     */
    private static boolean useCache = true;
    BatteryView batteryView;
    private TextView timeTextView;
    private TextView chapter_reply_nofity;
    private View bottomInfoView;
    private final int WHAT_GET_DOWNLOADED_CHAPTER_1 = 457703;
    private StringSyncThread followSyncThread, voteSyncThread;
    private ProgressDialog pd;
    /**
     * Makes the first-page toast in hasPrev appear once, until the reader moves forward again.
     */
    private boolean isFirstEnd;
    private ShareBookDialog shareBookDialog;
    private int timeAdditional = 0;
    /**
     * getRandomColor picks from these colours.
     */
    private int[] colorArray = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.WHITE, Color.CYAN};
    //TTS相关变量
    private static final int WHAT_TTS_START = 2540;
    /**
     * The speech callbacks post these codes to handler, with the paragraph index in arg1.
     */
    private static final int WHAT_TTS_PROGRESS_CHANGE = 2542;
    private static final int WHAT_TTS_FINISH = 2541;
    private static final int WHAT_TTS_ERROR = 2543;
    /**
     * The auto-read speed starts at 6. The slow-down and speed-up buttons change it by one and
     * pass it to AutoReadView; no bound is applied here.
     */
    int autoReadSpeed = 6;
    /**
     * Name of the subfolder, under the application's TTS path, that holds the copied model files.
     */
    String ttsDirName = "baiduTTS";
    String femaleSpeechModelFile = "bd_etts_speech_female.dat";
    String maleSpeechModelFile = "bd_etts_speech_male.dat";
    /**
     * These names are both the asset paths and the target file names under mSampleDirPath.
     * initialTts and onClickTTSVoice choose a speech model by voice, and use the text model in
     * every case.
     */
    String commonM15ModelFile = "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    String commonF7ModelFile = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    String commonYyjwModelFile = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    String commonAsModelFile = "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    String textModelFile = "bd_etts_text.dat";
    /**
     * Stays null until initialEnv first builds it from the application's TTS path.
     */
    private String mSampleDirPath;
    /**
     * The chunks of the page being spoken. The utterance ID handed to the SDK is a chunk's index
     * in this list, which is how the callbacks find their chunk again.
     */
    private List<TTSParagraph> paragraphList = new ArrayList<>();
    /**
     * drawView fills this with the chunks of the page it just drew. handleSpeechFinish or
     * getTempTTSParagraph later moves them into paragraphList.
     */
    private List<TTSParagraph> tempParagraphList = new ArrayList<>();
    /**
     * Lets the progress callbacks turn the page only once per utterance.
     * handleSpeechProgressChanged clears it and handleSpeechFinish sets it again.
     */
    private boolean canTurnPage = true;
    /**
     * Set when the spoken page ended on a complete paragraph, so that getTempTTSParagraph starts
     * speaking the next page as soon as that page is drawn.
     */
    private boolean isFullParagraphEnd = false;
    /**
     * Longest text, in characters, put into one chunk when lines are merged, and the slice length
     * processLastContent uses for a long tail.
     */
    private final int maxContentLength = 55;
    /**
     * onCreateView fills this from the local book, and the adapter is built on the same list
     * object.
     */
    private List<LocalChapter> chapterList;
    private int count = 9;

    //电量变化
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The percentage is level * 100 / scale; for example level 45 and scale 50 give 90.
            // The scale > 0 test keeps a missing or zero scale from dividing by zero.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            if (batteryView != null && scale > 0) {
                batteryView.setPower(level * 100 / scale);
            }
        }
    };

    //每分钟刷新时间
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK fires once a minute, so the HH:mm clock is refreshed on each minute
            // change.
            if (timeTextView != null) {
                setTime(getNowTime());
            }
        }
    };

    //来电时停止朗读
    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any phone-state broadcast stops speech and switches the notification to its play
            // icon. isTTSOpened stays true, so the session and its notification remain.
            if (isTTSOpened && mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
                changeTTSNotification(chapterName, false);
            }
        }
    };

    /**
     * A "local_notify" broadcast makes the chapter list redraw.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onSynthesizeStart(String utteranceId) {
        toPrint("初始化开始" + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress,int length) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        toPrint("初始化结束" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        // The SDK reports on its own callback; posting a Message moves the work into
        // handleMessage. str2Int turns the utterance ID back into the chunk index that speak used.
        int paragraphIndex = StringUtil.str2Int(utteranceId);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_START;
        msg.arg1 = paragraphIndex;
        handler.sendMessage(msg);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        int paragraphIndex = StringUtil.str2Int(utteranceId);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_PROGRESS_CHANGE;
        msg.arg1 = paragraphIndex;
        // arg2 holds the speech progress; handleSpeechProgressChanged compares it with the chunk's
        // lastWord.
        msg.arg2 = progress;
        handler.sendMessage(msg);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        int paragraphIndex = StringUtil.str2Int(utteranceId);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_FINISH;
        msg.arg1 = paragraphIndex;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        toPrint("错误" + error);
        int paragraphIndex = StringUtil.str2Int(utteranceId);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_ERROR;
        msg.arg1 = paragraphIndex;
        // The error text travels in obj because handleMessage reads obj as a String and passes it
        // to handleSpeechError.
        msg.obj = error.toString();
        handler.sendMessage(msg);
    }

    @Override
    public void onClickAutoSlowDown() {
        // autoReadSpeed can go below zero from repeated taps, as no lower bound is applied.
        autoReadSpeed--;
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        autoReadSpeed++;
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    @Override
    public void onClickAutoQuit() {
        // The flag is cleared before the popup is dismissed and readView leaves auto-read mode.
        isAutoRead = false;
        hideAutoReadWindow();
        readView.closeAutoReadMode();
    }

    public void hideAutoReadWindow() {
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        if (popAutoReadWindow != null) {
            popAutoReadWindow.dismiss();
        }
    }

    @Override
    public void clickTTS() {
        // Reading aloud needs a paginated page to split into chunks, so it is refused while there
        // is no page list or paging is not ready.
        if (isNoPageList() || !isPagingAvailable()) {
            showToast("语音朗读暂时不可用");
            return;
        }
        // Order matters here. initialEnv sets mSampleDirPath and copies the model files, which
        // initialTts then points the engine at, and speak needs the engine initialised.
        mModelManager = new ModelManager(getContext());
        initialEnv();
        initialTts();
        printEngineInfo();
        speak();
        // isTTSOpened is set only after speaking starts. drawView prepares the next page's chunks
        // only while it is true.
        isTTSOpened = true;
        readView.dismiss();
        showTTSNotification(currentBook, chapterName, true);
    }

    @Override
    public void clickTextLanguage() {
        // Re-runs layout of the content in the base class with the new text setting.
        dealContent();
    }

    @Override
    public void clickPageVolume(boolean on) {
        LogUtil.logd(TAG, "--->clickPageVolume");
        ConfigService.saveValue("config_read_volume_turn_page", on);
    }

    @Override
    public void clickReadFullScreen(boolean fullscreen) {
        LogUtil.logd(TAG, "--->clickReadFullScreen");
        setFullScreen(fullscreen);
        ConfigService.saveValue("config_read_fullscreen", fullscreen);
    }

    @Override
    public void clickReadHorizScreen(boolean horizScreen) {
        LogUtil.logd(TAG, "--->clickReadHorizScreen");
        // The bookmark is saved before the orientation changes, so the reading position survives
        // the re-layout.
        updateBookMark();
        setHorizScreen(horizScreen);
        ConfigService.saveValue("config_read_horizscreen", horizScreen);
    }

    private void initialEnv() {
        // The path is built once and reused for every later TTS start.
        if (mSampleDirPath == null) {
            mSampleDirPath = ReaderApplication.getInstance().getTTSPath() + File.separator + ttsDirName;
        }
        makeDir(mSampleDirPath);
        //从assets目录下复制合成模型和文本模型到指定路径
        copyFromAssetsToSdcard(false, commonM15ModelFile, mSampleDirPath + "/" + commonM15ModelFile);
        copyFromAssetsToSdcard(false, commonF7ModelFile, mSampleDirPath + "/" + commonF7ModelFile);
        copyFromAssetsToSdcard(false, commonYyjwModelFile, mSampleDirPath + "/" + commonYyjwModelFile);
        copyFromAssetsToSdcard(false, commonAsModelFile, mSampleDirPath + "/" + commonAsModelFile);
        copyFromAssetsToSdcard(false, textModelFile, mSampleDirPath + "/" + textModelFile);
    }

    /**
     * mkdirs also creates any missing parent folders. The result is only printed.
     */
    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        //如果文件夹不存在，则创建新的文件夹
        if (!file.exists()) {
            boolean flag = file.mkdirs();
            System.out.println("--->文件夹创建成功=" + flag + ",path=" + dirPath);
        } else {
            System.out.println("--->文件夹已存在=,path=" + dirPath);
        }
    }

    /**
     * Copies one asset to dest when isCover is true or dest does not exist yet; the condition
     * reduces to isCover || !file.exists(). I/O errors are printed and swallowed, so the caller
     * carries on either way.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the size bytes actually read, up to 1024.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, each in its own try, so a failure closing
                // one still lets the other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 初始化百度TTS
     */
    private void initialTts() {
        // The synthesizer is the SDK's shared instance. Registering this fragment as listener
        // routes every synthesis and speech callback into the methods above.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(getContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());

        // The saved voice ID, or VOICE_0 if none is stored, selects both the speaker parameter and
        // the speech model file below.
        EnumTTSVoice enumTTSVoice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));
        // 设置发声人及文本模型、语音模型文件
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, enumTTSVoice.getVoiceId());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/" + textModelFile);
        String speechModel = "";
        // Maps each voice to a speech model file, with the F7 model as the fallback.
        // onClickTTSVoice repeats the same table, so the two switches must be changed together.
        switch (enumTTSVoice) {
            case VOICE_0:
                speechModel = commonF7ModelFile;
                break;
            case VOICE_1:
                speechModel = commonM15ModelFile;
                break;
            case VOICE_2:
                speechModel = commonYyjwModelFile;
                break;
            case VOICE_3:
                speechModel = maleSpeechModelFile;
                break;
            case VOICE_4:
                speechModel = commonAsModelFile;
                break;
            default:
                speechModel = commonF7ModelFile;
                break;
        }
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + speechModel);
        // These set the SDK's mix mode, an AMR audio encoding at the 18.25 kbps rate, and vocoder
        // optimisation level 1.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");

        // The speed defaults to 5 and is the same key onChangeTTSSpeed writes.
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);

        // The engine starts in online mode; every setParam call before this line takes effect at
        // initialisation.
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        printEngineInfo();
    }

    private void toPrint(String str) {
        LogUtil.logd(TAG, "--->百度语音 :" + str);
    }

    /**
     * 打印引擎信息和model文件信息
     */
    private void printEngineInfo() {
        toPrint("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        toPrint("EngineInfo=" + SynthesizerTool.getEngineInfo());
        String textFile = mSampleDirPath + "/" + textModelFile;
        toPrint("textModelInfo=" + SynthesizerTool.getModelInfo(textFile));
        String speechFile = mSampleDirPath + "/" + femaleSpeechModelFile;
        toPrint("speechModelInfo=" + SynthesizerTool.getModelInfo(speechFile));
    }

    /**
     * 获取当前离线已经有了的模型,对比挑选出需要下载的模型
     *
     * @return 需要下载的语音
     */
    private List<EnumTTSVoice> checkLocalTTSModels() {
        // Returns the voices from getOnlineVoice whose offline ID is not among the local Chinese
        // models. For example, if the local models are {a, b} and the online voices map to a, b
        // and c, only the voice for c is returned. If there are no local models, every online
        // voice is returned.
        List<EnumTTSVoice> needDown = new ArrayList<>();
        Conditions conditions = new Conditions();
        conditions.appendLanguage("chn");
        // mModelManager must already exist; clickTTS creates it before any TTS work.
        ModelBags modelBags = (ModelBags) mModelManager.getLocalModels(conditions).get();
        if (modelBags != null) {
            String offLineTTSResult = modelBags.toJson().toString();
            toPrint("本地语音库=" + offLineTTSResult);
            JSONArray jsonArray = JsonUtil.getJSONArray(offLineTTSResult);
            List<EnumTTSVoice> onlineVoice = EnumTTSVoice.getOnlineVoice();
            // With no online voices the list is empty, and with no parseable local models every
            // online voice needs downloading.
            if (onlineVoice == null) {
                return needDown;
            } else if (jsonArray == null || jsonArray.length() == 0) {
                return onlineVoice;
            } else {
                // This is a nested scan, so the cost is online voices × local models, matching on
                // the "id" field.
                for (int i = 0; i < onlineVoice.size(); i++) {
                    EnumTTSVoice voice = onlineVoice.get(i);
                    boolean needDownVoice = true;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String id = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, j), "id");
                        if (voice.getVoiceIdOffLine().equals(id)) {
                            needDownVoice = false;
                            break;
                        }
                    }
                    if (needDownVoice) {//需要下载的语音
                        needDown.add(voice);
                    }
                }
                return needDown;
            }
        }
        return needDown;
    }

    /**
     * 从当前页开始朗读
     */
    private void speak() {
        speak(0);
    }

    /**
     * Speaks the page readView is showing, starting from its first chunk. The index is used only
     * as the utterance ID of that first chunk; every caller passes 0, which keeps the ID equal to
     * the chunk's position.
     */
    private void speak(int index) {
        List<TTSParagraph> paragraphList = new ArrayList<>();
        try {
            // If the page cannot be split, the list stays empty and the page is skipped.
            paragraphList = getTTSParagraph(readView.getCurrentIndex());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (paragraphList.size() > 0) {
            this.paragraphList.clear();
            this.paragraphList.addAll(paragraphList);
            // The chunks are copied into the field because the speech callbacks look chunks up in
            // this.paragraphList by index.
            speak(this.paragraphList.get(0).getContent(), index + "");
        } else {
            // A page with nothing to read is treated as ending on a full paragraph, so the next
            // drawView starts speaking straight away. The turn is posted through handler instead
            // of being run inline.
            isFullParagraphEnd = true;
            turnToNextPageHandle();
        }
    }

    /**
     * Builds the chunks for one page of tempPageList. Lines are appended to a running buffer, and
     * a line marked as a paragraph end closes the buffer into a chunk. Whenever adding the next
     * line would pass 55 characters, the buffer is flushed first. For example, non-ending lines of
     * 20, 20 and 20 characters followed by an ending line of 10 give chunks of 40 and 30
     * characters.
     */
    private List<TTSParagraph> getTTSParagraph(int pageIndex) throws UnsupportedEncodingException {
        List<TTSParagraph> paragraphList = new ArrayList<>();
        Page pageText = tempPageList.get(pageIndex);
        paragraphList.clear();
        String paragraphContent = "";
        Word word;
        boolean hasEnd = false;
        for (int i = 0; i < pageText.getList().size(); i++) {
            Line line = pageText.getList().get(i);
            if (line.getLineString() != null) {
                if (line.isEnd()) {
                    hasEnd = true;
                    String content = "";
                    // If this paragraph-ending line would push the buffer past the limit, the
                    // buffer is emitted on its own and the ending line becomes a chunk by itself.
                    // A single line longer than 55 characters stays whole here.
                    if ((paragraphContent.length() + line.getLineString().length()) > maxContentLength) {
                        TTSParagraph ttsParagraph = new TTSParagraph();
                        ttsParagraph.setContent(paragraphContent);
                        ttsParagraph.setFullParagraph(true);
                        ttsParagraph.setLast(false);
                        ttsParagraph.setLastWord(paragraphContent.length());
                        paragraphList.add(ttsParagraph);
                        content = line.getLineString();
                    } else {
                        content = paragraphContent + line.getLineString();
                    }

                    TTSParagraph ttsParagraph = new TTSParagraph();
                    ttsParagraph.setContent(content);
                    ttsParagraph.setFullParagraph(true);
                    ttsParagraph.setLast(false);
                    ttsParagraph.setLastWord(content.length());
                    paragraphList.add(ttsParagraph);
                    paragraphContent = "";
                } else {
                    // A line that does not end a paragraph either joins the buffer or, when it
                    // would pass the limit, starts a new buffer after the old one is emitted as a
                    // chunk.
                    if ((paragraphContent.length() + line.getLineString().length()) > maxContentLength) {
                        TTSParagraph ttsParagraph = new TTSParagraph();
                        ttsParagraph.setContent(paragraphContent);
                        ttsParagraph.setFullParagraph(true);
                        ttsParagraph.setLast(false);
                        ttsParagraph.setLastWord(paragraphContent.length());
                        paragraphList.add(ttsParagraph);
                        paragraphContent = line.getLineString();
                    } else {
                        paragraphContent = paragraphContent + line.getLineString();
                    }
                }
            }
            // On the last line, text still in the buffer means the page stops in mid-paragraph.
            // The tail comes from the first word of this last line when the page had a paragraph
            // end, and otherwise from getRestContent of the page's first word.
            if (i == pageText.getList().size() - 1 && !"".equals(paragraphContent)) {
                TTSParagraph ttsParagraph = new TTSParagraph();
                if (hasEnd) {
                    word = line.getWlist().get(0);
                    processLastContent(word.getContent(), paragraphList);
                } else {
                    word = pageText.getList().get(0).getWlist().get(0);
                    processLastContent(word.getRestContent(), paragraphList);
                }
                // This extra paragraph has no content set, so it is not added to the list;
                // processLastContent already adds the last partial entry.
                ttsParagraph.setFullParagraph(false);
                ttsParagraph.setLast(true);
                ttsParagraph.setLastWord(paragraphContent.length());
                paragraphContent = "";
            }
        }

        // After the loop, the final chunk becomes the page's last chunk, with lastWord equal to
        // its full length. Chunks from processLastContent already carry their own values.
        int listSize = paragraphList.size();
        if (listSize >= 1) {//让最后一个设为结束状态，防止翻页时再处理
            TTSParagraph ttsParagraph;
            ttsParagraph = paragraphList.get(listSize - 1);
            if (!ttsParagraph.isLast()) {
                ttsParagraph.setLast(true);
                ttsParagraph.setLastWord(ttsParagraph.getCountentLength());
            }
        }
        return paragraphList;
    }

    /**
     * 合成并朗读
     *
     * @param text 要朗读的文本
     */
    private void speak(String text) {
        int result = mSpeechSynthesizer.speak(text);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    /**
     * 合成并朗读
     *
     * @param text        要朗读的文本
     * @param utteranceId 段落序号，回调时原样返回
     */
    private void speak(String text, String utteranceId) {
        // A negative result means the SDK refused the text. The user sees a toast, and nothing is
        // retried here.
        int result = mSpeechSynthesizer.speak(text, utteranceId);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    private void processLastContent(String restContent, List<TTSParagraph> paragraphList) throws UnsupportedEncodingException {
        // A tail of up to 55 characters becomes one partial chunk marked last, with lastWord equal
        // to its length. That lastWord is the progress value at which handleSpeechProgressChanged
        // turns the page.
        if (restContent.length() <= maxContentLength) {
            TTSParagraph ttsParagraph = new TTSParagraph();
            ttsParagraph.setFullParagraph(false);
            ttsParagraph.setLast(true);
            ttsParagraph.setLastWord(restContent.length());
            paragraphList.add(ttsParagraph);
            ttsParagraph.setContent(restContent);
        } else {
            // This is a ceiling division. For example, 120 characters gives 120/55 = 2 with a
            // remainder of 10, so 3 chunks. Each cut below removes exactly the characters it
            // keeps.
            int paragraphCount = (restContent.length() / maxContentLength) + ((restContent.length() % maxContentLength) != 0 ? 1 : 0);
            for (int j = 0; j < paragraphCount; j++) {
                // Once the remainder fits, it becomes the final partial chunk. The empty check
                // stops a zero-length chunk when the length divides evenly; for example, 110
                // characters give two full slices, and the second one already marks itself last.
                if (restContent.length() <= maxContentLength) {
                    if (!TextUtils.isEmpty(restContent)) {
                        TTSParagraph ttsParagraph = new TTSParagraph();
                        ttsParagraph.setFullParagraph(false);
                        ttsParagraph.setLast(true);
                        ttsParagraph.setLastWord(restContent.length());
                        paragraphList.add(ttsParagraph);
                        ttsParagraph.setContent(restContent);
                    }
                } else {
                    // A full 55-character slice is emitted, and it is marked last only if nothing
                    // is left after cutting it.
                    TTSParagraph ttsParagraph = new TTSParagraph();
                    ttsParagraph.setFullParagraph(false);
                    ttsParagraph.setLastWord(restContent.substring(0, maxContentLength).length());
                    paragraphList.add(ttsParagraph);
                    ttsParagraph.setContent(restContent.substring(0, maxContentLength));
                    // Slicing starts at maxContentLength, right after the chunk just taken, so
                    // no character is skipped.
                    restContent = restContent.substring(maxContentLength, restContent.length());
                    ttsParagraph.setLast(TextUtils.isEmpty(restContent));
                }
            }
        }
    }

    /**
     * Only the page's trailing partial chunk, marked last and not a full paragraph, can turn the
     * page early. The turn happens once progress reaches its lastWord, so the next page is on
     * screen while the sentence carries on. For example, with a lastWord of 30, progress values of
     * 10, 25 and 31 turn the page only at 31, and canTurnPage blocks any repeat.
     */
    private void handleSpeechProgressChanged(int paragraphIndex, int progress) {
        // Callbacks for an index beyond the current list are ignored. This can happen after the
        // list has been swapped for a new page.
        if (paragraphIndex >= paragraphList.size()) {
            return;
        }
        TTSParagraph ttsParagraph = paragraphList.get(paragraphIndex);
        if (ttsParagraph.isLast() && !ttsParagraph.isFullParagraph()) {
            if (ttsParagraph.getLastWord() <= progress) {
                if (canTurnPage) {
                    canTurnPage = false;
                    System.out.println("---->本页结束， 翻页 progress=" + progress + ",lastWord=" + ttsParagraph.getLastWord());
                    turnToNextPage();
                }
            }
        }
    }

    private void handleSpeechStart(int paragraphIndex) {
        if (paragraphIndex >= paragraphList.size()) {
            return;
        }
        // Only logs which chunk started.
        toPrint("第" + paragraphIndex + "句开始:" + paragraphList.get(paragraphIndex));
    }

    /**
     * Moves on once a chunk has been spoken. Another chunk on the page is spoken next. If the
     * page's last chunk closed a full paragraph, the page turns and getTempTTSParagraph starts the
     * new page. Otherwise the page has already turned through the progress callback, so the chunks
     * drawView prepared in tempParagraphList are swapped in.
     */
    private void handleSpeechFinish(int paragraphIndex) {
        toPrint("第" + paragraphIndex + "句结束:");
        // Re-arms the one-time page turn for the next utterance.
        canTurnPage = true;
        if (paragraphIndex < paragraphList.size() - 1) {
            int nextIndex = paragraphIndex + 1;
            speak(paragraphList.get(nextIndex).getContent(), nextIndex + "");
        } else {
            toPrint("本页段落结束");
            if (paragraphList.get(paragraphIndex).isFullParagraph()) {
                isFullParagraphEnd = true;
                turnToNextPage();
                System.out.println("---->本页结束， 翻页");
            } else {
                // The next page's chunks were built when that page was drawn. The first one is
                // spoken as ID 0, since the list has just been replaced.
                if (tempParagraphList.size() > 0) {
                    for (int i = 0; i < tempParagraphList.size(); i++) {
                        System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                    }
                    paragraphList.clear();
                    paragraphList.addAll(tempParagraphList);
                    speak(paragraphList.get(0).getContent(), 0 + "");
                } else {
                    // If the next page added no chunks, that page is skipped as well, and
                    // isFullParagraphEnd makes the page after it start speaking when it is drawn.
                    isFullParagraphEnd = true;
                    turnToNextPage();
                    System.out.println("---->本页结束， 下页内容为空，翻页");
                }
            }
        }
    }

    /**
     * Any speech error ends the whole reading session through onClickTTSQuit, which also removes
     * the notification.
     */
    private void handleSpeechError(String error) {
        showToast("遇到异常:" + error);
        toPrint("遇到异常：" + error);
        onClickTTSQuit();
    }

    /**
     * Turns the page at once, inside the current call.
     */
    public void turnToNextPage() {
        System.out.println("--->开始执行turnToNextPage");
        readView.showPage(true, false, false);
        System.out.println("--->结束执行turnToNextPage");
    }

    /**
     * Posts the turn to handler, so the caller, such as drawView or speak, finishes before the
     * page view changes again.
     */
    public void turnToNextPageHandle() {
        System.out.println("--->turnToNextPageHandle");
        Message message = handler.obtainMessage();
        message.what = WHAT_SHOW_PAGE;
        message.arg1 = SHOW_NEXT_PAGE;
        handler.sendMessage(message);
    }

    @Override
    public void onChangeTTSSpeed(int speed) {
        System.out.println("--->speed=" + speed);
        // Speech stops before the speed changes. Reading then restarts from the first chunk of the
        // current page, and the speed is saved for later sessions.
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
        speak(0);
        ConfigService.saveValue("config_tts_speed", speed);
    }

    @Override
    public void onClickTTSVoice(EnumTTSVoice enumTTSVoice) {
        // Changes the voice without reinitialising the engine. The speaker is set, the matching
        // model files are loaded, and the current page is read again from its first chunk.
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, enumTTSVoice.getVoiceId());
        String speechModel = "";
        switch (enumTTSVoice) {
            case VOICE_0:
                speechModel = commonF7ModelFile;
                break;
            case VOICE_1:
                speechModel = commonM15ModelFile;
                break;
            case VOICE_2:
                speechModel = commonYyjwModelFile;
                break;
            case VOICE_3:
                speechModel = maleSpeechModelFile;
                break;
            case VOICE_4:
                speechModel = commonAsModelFile;
                break;
            default:
                speechModel = commonF7ModelFile;
                break;
        }
        // The text model stays the same; only the speech model changes with the voice.
        mSpeechSynthesizer.loadModel(mSampleDirPath + "/" + speechModel, mSampleDirPath + "/" + textModelFile);
        speak(0);
        ConfigService.saveValue("config_tts_voice", enumTTSVoice.getId());
        readView.setTTSVoice(enumTTSVoice);
    }

    @Override
    public void onClickTTSQuit() {
        // The TTS popup is dismissed first. The synthesizer is then released and dropped, so a
        // later clickTTS builds and initialises a new one.
        readView.getPopTTSWindow().dismiss();
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
        mSpeechSynthesizer = null;
        isTTSOpened = false;
        clearControlNotification();
    }

    /**
     * These fields are created by showTTSNotification and reused by changeTTSNotification, so the
     * notification has to be shown before it can be changed.
     */
    RemoteViews mRemoteViews;
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;

    /**
     * Builds the ongoing reading notification under ID 5. Its play button broadcasts ACTION_BUTTON
     * with ButtonId 1, and tapping the body opens ReadActivity as a launcher intent. When a
     * current book exists, posting waits for the cover image load to succeed or fail.
     */
    public void showTTSNotification(Book book, String content, boolean playing) {
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext());
        // The RemoteViews is created once and kept, so later calls only change its text and icons.
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.tts_notification);
        }
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        // While playing, the button shows the pause icon, and the play icon otherwise.
        if (playing) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }

        //播放按钮点击事件
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, 1);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 2, instead of keeping old ones.
        PendingIntent pendButtonIntent = PendingIntent.getBroadcast(getActivity(), 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.imageView_tts_notification_play, pendButtonIntent);


        // ACTION_MAIN with the launcher category and RESET_TASK_IF_NEEDED brings the task back to
        // the front, rather than stacking another reader when the user taps the notification.
        Intent resultIntent = new Intent(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(getActivity(), ReadActivity.class);
        resultIntent.setComponent(cn);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, 0);
        mBuilder.setContent(mRemoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在朗读")
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_1);

        // The title comes from the passed book. The notification is posted only after the cover
        // loads or fails, so it can appear a moment after reading starts.
        if (currentBook != null) {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, book.getBookName());
            ImageLoader.getInstance().loadImage(book.getIconUrlSmall(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mRemoteViews.setImageViewBitmap(R.id.imageView_tts_notification_cover, loadedImage);
                    mNotificationManager.notify(5, mBuilder.build());
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mNotificationManager.notify(5, mBuilder.build());
                }
            });
        } else {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, bookName);
            mNotificationManager.notify(5, mBuilder.build());
        }
    }

    public void changeTTSNotification(String content, boolean playing) {
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        if (playing) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }
        // Re-posting under the same ID 5 updates the existing notification in place.
        mNotificationManager.notify(5, mBuilder.build());
    }

    /**
     * Cancels notification ID 5, the ID that showTTSNotification and changeTTSNotification post
     * under.
     */
    public void clearControlNotification() {
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5);
    }

    /**
     * 广播接收者
     * 用来接收按钮的点击事件
     */
    public BroadcastReceiver ttsNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BUTTON.equals(action)) {
                // Button 1 stops speech while a session is open, but the session stays open, so a
                // second tap stops it again. With no session, it opens ReadActivity.
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case 1:
                        if (readView != null) {
                            if (isTTSOpened) {
                                if (mSpeechSynthesizer != null) {
                                    mSpeechSynthesizer.stop();
                                }
                                changeTTSNotification(chapterName, false);
                                showToast("已停止朗读");
                            } else {
                                activity.startActivity(new Intent(activity, ReadActivity.class));
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view and creates readView. Calling setAdapter(this) is what
        // makes readView ask this fragment for pages.
        view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.logd(TAG, "--->readfragment-create");
        chapterEndRecommandUrl = SiteTypeUtil.getChapterEndRecommendUrl();
        readView.setAdapter(this);
        ReadViewPager viewFlipper = readView.getReadViewPager();
        //将ReadView包装，以供后面改变其Margin。
        readViewWrap = new ViewWrap(readView);
        comments = (RelativeLayout) view.findViewById(R.id.comments);
        chapter_reply_nofity = (TextView) view.findViewById(R.id.chapter_reply_nofity);
        openStatusView = (TextView) view.findViewById(R.id.open_status);
        openStatusViewWrap = new ViewWrap(openStatusView);
        // Measures the screen height for the base class's pagination before any page is drawn.
        getScreenHeight();
        ((ReadPageView) viewFlipper.getUnUseView()).setIReadPageViewListener(this);
        ((ReadPageView) viewFlipper.getCurrentView()).setIReadPageViewListener(this);
        batteryView = (BatteryView) view.findViewById(R.id.batteryView);
        timeTextView = (TextView) view.findViewById(R.id.text_time);
        // The clock uses the same typeface and colour as the page text, and changeDayModel and
        // switchTheme later update its colour.
        timeTextView.setTypeface(PageManager.fzlthTypeface);//设置字体
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        bottomInfoView = view.findViewById(R.id.layout_read_info);
        // The time is set once here because ACTION_TIME_TICK only fires at the next minute change.
        setTime(getNowTime());
        initChaperEndRecommend(view);
        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);
        loadingView = view.findViewById(R.id.loading_view);
        View loadView2 = view.findViewById(R.id.btn_chapter_list_refresh);
        if (loadView2 != null) {
            loadView2.setVisibility(View.GONE);
            loadView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The refresh button asks for the chapter list with true and the error view
                    // asks with false; requestChapterList defines the difference.
                    requestChapterList(bookId, true);
                }
            });
        }
        chapterListErrorView = view.findViewById(R.id.error_view_chapter_list);
        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    requestChapterList(bookId, false);
                }
            });
        }
        textView_name = (TextView) view.findViewById(R.id.textView_book_name);
        if (textView_name != null) {
            if (currentBook != null) {
                textView_name.setText(String.valueOf("《" + currentBook.getBookName() + "》"));
            }
        }
        // Locked closed means the user cannot swipe the drawer open, but openDrawer can still open
        // it. The close listener locks it again after each close.
        drawerLayout = (ChapterDrawerLayout) view.findViewById(R.id.root);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            public void onDrawerOpened(View drawerView) {
            }

            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        // With no local book, the list stays empty, so the drawer shows no chapters.
        LocalBook localBook = ChapterService.getLocalBook(bookUri);
        chapterList = new ArrayList<>();
        if (localBook != null) {
            chapterList.addAll(localBook.getChapterList());
        }

        chapterListView = (ListView) view.findViewById(R.id.list_view);
        // The adapter is built on the same list, and the reverse button reorders the adapter's
        // list in place.
        chapterAdapter = new ListViewAdapterLocal(this.getActivity(), this.chapterList);
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.setTheme(theme);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This mapping assumes chapter IDs run from 1 to the list size in order. With 50
                // chapters reversed, position 0 maps to 50; unreversed, position 3 maps to 4.
                clickChapter = true;
                int targetChapterId;
                List<LocalChapter> tempList = chapterAdapter.getList();
                if (isChapterReversed) {
                    targetChapterId = tempList.size() - position;
                } else {
                    targetChapterId = position + 1;
                }
                // Picking the chapter already open returns to its first page using the pages
                // already laid out, without reloading it.
                if (targetChapterId == currChapterId) {
                    isLastChapter = false;
                    pageList = tempPageList;
                    showPageIndex = 0;
                    changeCurrWorker();
                    readView.showPage(showPageIndex, false, false, showCurAnimation(), showNextAnimation());
                } else {
                    // currChapterId is set before showNextChapter runs, so the load targets the
                    // chosen chapter.
                    currChapterId = targetChapterId;
                    showNextChapter(targetChapterId, 0);
                }
            }
        });
        button_reverse = (ImageView) view.findViewById(R.id.btn_chapter_list_reverse);
        button_reverse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag and the list order must change together, or chapter clicks map to the
                // wrong IDs.
                isChapterReversed = !isChapterReversed;
                reverseChapterList(chapterAdapter.getList());
                chapterAdapter.notifyDataSetChanged();
            }
        });

        int readModel = ConfigService.getIntValue("config_read_model"); // 是否为夜间模式,1为默认日间模式
        // A stored mode of 0 means nothing was saved yet. First use saves day mode (1) and THEME1;
        // night mode is 2.
        if(readModel==0){//首次使用
            ConfigService.saveValue("config_read_model", 1);                              //首次使用时设置阅读模式为日间
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
            readModel=1;
        }
        // A theme already set by the base class wins over the saved one.
        if (theme == null) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        }

        if (readModel == 1) {
            chapterAdapter.setTheme(theme);
            // getContext and the colour lookups need the fragment to be attached, so colour
            // changes are skipped otherwise.
            if(isAdded()){
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(),theme.getFontColor()));
            }
        } else {
            chapterAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if(isAdded()){
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(),ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(),ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        chapterAdapter.notifyDataSetChanged();

        // The download button is hidden and its click handler does nothing.
        View downloadView = view.findViewById(R.id.textView_download);
        downloadView.setVisibility(View.GONE);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy unregisters the same five receivers that onAttach registered, on the activity.
        // It then ends any reading session.
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(timeReceiver);
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(localReceiver);
        getActivity().unregisterReceiver(ttsNotificationReceiver);
        onClickTTSQuit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receivers are registered on the host activity during onAttach, so they run from
        // attachment until onDestroy, even while the view is not shown.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        activity.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        activity.registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
        activity.registerReceiver(ttsNotificationReceiver, new IntentFilter(ACTION_BUTTON));
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Reverses the list in place. Because the adapter shares this list object, its rows flip after
     * notifyDataSetChanged.
     */
    final void reverseChapterList(List<LocalChapter> chapterList) {
        if (chapterList == null) return;
        Collections.reverse(chapterList);
    }

    private void initChaperEndRecommend(View view) {
        chapterEndRecommendListView = (ListView) view.findViewById(R.id.chapter_end_recommend_list);
        chapterEndRecommendLayOut = view.findViewById(R.id.chapter_end_recommend);
        chEndBack = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_back);
        chEndShare = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_share);
        chEndTextView = (TextView) chapterEndRecommendLayOut.findViewById(R.id.chapter_end_rec_text);
        // Both the panel and its list send touches to onTouch, so a rightward swipe anywhere on
        // them goes back to the previous chapter.
        chapterEndRecommendLayOut.setOnTouchListener(this);
        chapterEndRecommendListView.setOnTouchListener(this);
        chEndBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideEndRecommendPageLayout();
            }
        });
        chEndShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    showShareBookDialog();
            }
        });

        // LayoutFactory builds the recommendation rows and calls back into openBook through
        // IOpenBookHolder.
        layoutFactory = new LayoutFactory(getActivity(), this);
        layoutFactory.setOnTouchListenerForEndRecommand(this);
    }

    /**
     * 创建阅读页面章节尾部推荐页面
     */
    public void createEndRecommendPage() {
        // Page type 4 is passed to createPage. If there is no cached recommendation data, the list
        // is left as it was.
        JSONArray array = getChapterEndRecommandLocalData();
        int[] pageTypes = new int[]{4};
        if (array != null) layoutFactory.createPage(array, pageTypes, chapterEndRecommendListView, true);
    }

    /**
     * 显示章节阅读尾部推荐页面
     *
     * @return true
     */
    public boolean showEndRecommendPageLayout() {
        // The page view and comments are hidden while the panel slides in from the right.
        // isChEndRecommedShow then routes the previous-chapter button and swipes back to the book.
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        chapterEndRecommendLayOut.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = true;
        //已完结的书显示完结提示
        if (currentBook != null) {
            // Only a finished book changes the panel's caption; otherwise the layout's default
            // text stays.
            if (currentBook.getFinished() == 1) chEndTextView.setText(R.string.chapter_end_rec_is_finished);
        }
        if(isAdded()&&theme!=null){
            // Night mode (2) uses the fixed night background, and any other mode uses the current
            // theme's background.
            if (ConfigService.getIntValue("config_read_model") == 2) {
                chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.read_font_night_bg_color));
                chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.read_font_night_bg_color));
            } else{
                chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getFontBgColor()));
                chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getFontBgColor()));
            }
        }
        return true;
    }

    /**
     * 隐藏章节阅读尾部推荐页面
     *
     * @return true
     */
    public boolean hideEndRecommendPageLayout() {
        //重置触摸坐标
        downX = 10000;
        // 10000 lies beyond any screen coordinate, so stale values from this panel cannot pass the
        // swipe test later.
        upX = 10000;
        downY = 10000;
        upY = 10000;
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);
        openStatusView.setVisibility(View.INVISIBLE);
        // Clearing the flag makes the previous-chapter button turn pages normally again.
        isChEndRecommedShow = false;
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The share listener is set up before the cached book is loaded below, so it is only
        // attached when currentBook was already known.
        loadChapterEndRecommandData();
        initShareListener();

        if (currentBook == null) {
            // The book is rebuilt from the cached JSON of its detail URL, using the object under
            // "book". It stays null if nothing is cached.
            String bookJson = StringHelper.loadCacheString(getBookUrl(bookId));
            JSONObject json = JsonUtil.getJSONObject(bookJson);
            json = JsonUtil.getJSONObject(json, "book");
            currentBook = BookService.getBook(json);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initShareListener() {
        ReadMoreView readMoreView = readView.getReadMoreView();
        if (readMoreView != null) {
            if (currentBook != null && isAdded()) {
                readMoreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
            }
        }
    }

    final void initBookFollowStatus() {
        if (readView == null) return;
        // The shelf state comes from BookService's stored copy of the book: a stored copy means it
        // is on the shelf.
        toolbarView = readView.getPopActionBarView();
        if (BookService.getBook(this.bookId) != null) {
            //当前书籍已添加至书架
            toolbarView.setBookFollowed();
            readView.getReadMoreView().setAddShelfSelected(true);
        } else {
            toolbarView.setBookUnFollowed();
            readView.getReadMoreView().setAddShelfSelected(false);
        }

    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * 获取章节尾部推荐本地数据
     *
     * @return 本地章节尾部推荐数据的json数组
     */
    public JSONArray getChapterEndRecommandLocalData() {
        // This reads back what handleMessage cached for the recommendation URL. It returns the
        // "data" array only when "result" is true and the array has entries, and null otherwise.
        String chapterEndRecJsonString = StringHelper.loadCacheString(chapterEndRecommandUrl);
        if (chapterEndRecJsonString == null) return null;
        JSONObject chapterEndRecJson = JsonUtil.getJSONObject(chapterEndRecJsonString);
        if (JsonUtil.getBoolean(chapterEndRecJson, "result")) {
            //同步数据成功
            JSONArray chapterEndRecArray = JsonUtil.getJSONArray(chapterEndRecJson, "data");
            if (chapterEndRecArray != null && chapterEndRecArray.length() > 0) return chapterEndRecArray;
        }
        return null;
    }

    public void exitFullScreen() {
        // Clearing both flags restores the status bar and the normal layout bounds.
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void enterFullScreen() {
        // Hides the status bar and lets the window draw beyond the screen decorations.
        getWin().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private Window win;

    public Window getWin() {
        // The window is looked up once and cached.
        if (win == null) {
            win = getActivity().getWindow();
        }
        return win;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after destruction or detachment are dropped, returning false
        // without reaching super.
        if (onDestory || !isAdded()) return false;
        // obj is read as a String for every message. Only the sync result and the TTS error text
        // use it.
        String json = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        switch (msg.what) {
            case WHAT_CHAPTER_END_RECOMMEDN_SYNC:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    // Only a response with "result" true is cached, so a failed fetch keeps the
                    // previously cached recommendations.
                    StringHelper.saveCacheString(json, chapterEndRecommandUrl);
                }
                break;
            case WHAT_SHOW_CHAPTER:
                if (msg.arg1 == SHOW_NEXT_CHAPTER) {
                    // Passing tempPageList.size() as the index moves readView to the chapter laid
                    // out in tempPageList.
                    readView.showPage(tempPageList.size(), true, showCurAnimation(), showNextAnimation());
                } else if (msg.arg1 == SHOW_PRE_CHAPTER) {
                    readView.showPage(false, false, false);
                }
                break;
            case WHAT_TTS_START:
                int start = msg.arg1;
                handleSpeechStart(start);
                break;
            case WHAT_TTS_FINISH:
                int finish = msg.arg1;
                handleSpeechFinish(finish);
                break;
            case WHAT_TTS_PROGRESS_CHANGE:
                int paragraphIndex = msg.arg1;
                int progress = msg.arg2;
                handleSpeechProgressChanged(paragraphIndex, progress);
                break;
            case WHAT_TTS_ERROR:
                handleSpeechError(json);
                break;
            case WHAT_SHOW_PAGE:
                if (msg.arg1 == SHOW_NEXT_PAGE) {
                    readView.showPage(true, false, false);
                } else if (msg.arg1 == SHOW_PRE_PAGE) {
                    readView.showPage(false, false, false);
                }
                System.out.println("--->结束执行turnToNextPageHandle");
                break;
        }
        // Every message, including those handled above, also goes on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void clickChapterList() {
        // The font popup is closed first so it does not stay over the chapter drawer.
        readView.getPopFontWindow().dismiss();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void clickFont() {
        LogUtil.logd(TAG, "--->clickFont");
        // The base class's middle tap is run before the font popup is shown over readView.
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", this.bookId);
        startActivity(intent);
    }

    @Override
    public void clickSend(String content) {

    }

    @Override
    public void clickRecommend() {
        // Voting needs a login. Without one, a toast is shown and the user is sent to log in under
        // a request code that keeps the bookmark.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            // 强制退出
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
            return;
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            // A null vote type means the site has no such vote, and nothing is sent.
            EnumBookVoteType type = SiteTypeUtil.getVoteSupportType();
            if (type == null) return;

            // The progress dialog can be cancelled. Any earlier vote request is cancelled before a
            // new POST starts, so only one runs at a time.
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
            cancelThread(voteSyncThread);

            // The vote type is the only POST parameter; the result comes back to handler as
            // WHAT_BOOK_VOTE_RECOMMEDN.
            Map params = new HashMap();
            params.put("type", type.getValue());
            voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId,
                    WHAT_BOOK_VOTE_RECOMMEDN, params);
            voteSyncThread.execute(EnumMethodType.POST);
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    @Override
    public void clickDiamond() {
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            // 强制退出
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_DIAMOND);
            return;
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            EnumBookVoteType type = SiteTypeUtil.getVoteDiamondType();
            if (type == null) return;

            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
            cancelThread(voteSyncThread);

            Map params = new HashMap();
            params.put("type", type.getValue());
            voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId,
                    WHAT_BOOK_VOTE_DIAMOND, params);
            voteSyncThread.execute(EnumMethodType.POST);
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    @Override
    public void clickPreChapter() {
        // Chapter jumps wait until drawOnView has finished a chapter load, and the flag is set
        // only at its end.
        if (isChapterLoadFinished) {
            // With the recommendation panel showing, the previous chapter's last page is drawn
            // into the unused view, and pageShownAtIndex(-1) moves currChapterId back.
            if (isChEndRecommedShow) {//尾部推荐页显示时，隐藏并回到上一章
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            } else {
                // Otherwise the jump goes to page 0, with showFirstPage set for readView.
                showFirstPage = true;
                readView.showPage(0, false, true, false, false);
            }
        } else {
            System.out.println("--->内容没有加载完毕，不能向上翻页");
        }
    }

    @Override
    public void clickNextChapter() {
        if (isChapterLoadFinished) {
            // 100000 is beyond any chapter's page count, so drawOnView takes its next-chapter
            // branch, which treats any index of at least pageList.size() that way.
            readView.showPage(100000, true, true, false, false);
        } else {
            System.out.println("--->内容没有加载完毕，不能向下翻页");
        }
    }

    @Override
    public void changeDayModel() {
        int readMode;
        int currReadModel = ConfigService.getIntValue("config_read_model"); // 是否为夜间模式,1为默认日间模式
        // Toggles between day (1) and night (2). An unset value of 0 becomes day.
        readMode = currReadModel == 1 ? 2 : 1;
        if (readMode == 1) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
            if(isAdded()){
                fontColor =  ContextCompat.getColor(getContext(),theme.getFontColor());
            }
            ConfigService.saveValue("config_read_theme", theme.getId());
            chapterAdapter.setTheme(theme);
            if(isAdded()){
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(),theme.getFontColor()));
            }
        } else {
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
            fontColor = ContextCompat.getColor(getContext(),theme.getFontColor());
            chapterAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if(isAdded()){
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(),ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(),ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        chapterAdapter.notifyDataSetChanged();
        readView.changeReadMode(readMode);
        readView.setReadTheme(theme, readMode == 2);
        ConfigService.saveValue("config_read_model", readMode);
        // Layout is redone last, so the pages are rebuilt with the new fontColor and theme passed
        // to PageManager.
        setDayModelStatus();
        dealContent();
    }

    public void loadChapterEndRecommandData() {
        // No fetch starts without a recommendation URL. The result arrives as
        // WHAT_CHAPTER_END_RECOMMEDN_SYNC and is cached in handleMessage.
        if (StringUtil.strNotNull(chapterEndRecommandUrl)) {
            syncThread = new StringSyncThread(handler, chapterEndRecommandUrl, WHAT_CHAPTER_END_RECOMMEDN_SYNC, useCache);
            syncThread.execute();
        }
    }

    private ShareBookDialog getShareBookDialog() {
        // The dialog is created once, and only while attached, so this can return null.
        if (shareBookDialog == null && isAdded()) {
            shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
        }
        return shareBookDialog;
    }

    public void showShareBookDialog() {
        // Sharing needs a book to describe. Each call attaches a new listener for the current
        // book.
        if (currentBook == null || !isAdded()) return;
        LogUtil.logd(TAG, "showShareBookDialog");
        ShareBookDialog dialog = getShareBookDialog();
        if (dialog != null) {
            dialog.setListener(new ShareBookListener(getActivity(), currentBook));
            dialog.show();
        }
    }


    @Override
    public void openBook(int bookId, int pageIndex) {
        // Opens the detail screen for the book ID from a recommendation row.
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }


    public void open(Book book) {
        // Unlike openBook, this passes the whole Book object as a serializable extra.
        if (!isAdded() || book == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void clickBookDetail() {
        // Opens the detail of the book being read through ActivityUtils.
        ActivityUtils.openBook(getActivity(), bookId, "阅读页", "分享", 0);
    }

    @Override
    public void clickMiddle() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        dismiss(popMoreWindow);
    }

    @Override
    public void clickCancelBtn() {
        // Closing the more panel brings back the footer, but only while the action bar is still
        // showing.
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popActionBar = readView.getPopActionBar();
        if (popMoreWindow != null) {
            popMoreWindow.dismiss();
            if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void clickAddShelf() {
        clickFollow();
    }

    @Override
    public void clickShowPara() {
        // Flips the saved paragraph-comment setting, updates the menu, and reloads the content to
        // redraw it.
        boolean isShow = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(!isShow);
        ConfigService.saveValue("config_read_show_para_comment", !isShow);
        reloadContent();
    }

    public void setShowPara(boolean b) {
        readView.getReadMoreView().setShowParaSelected(b);
    }

    @Override
    public void clickAutoBuy() {
    }

    @Override
    public void clickAutoRead() {
    }

    @Override
    public void clickBaoyue() {
    }

    @Override
    public void clickSale() {
    }

    @Override
    public void clickDazhe() {
    }

    @Override
    public void clickFontAdd() {
        changeFontSize(true);
    }

    @Override
    public void clickFontSub() {
        changeFontSize(false);

    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public void changeLight(int light) {
        // Any manual brightness change turns off following the system brightness and updates the
        // menu switch.
        super.changeLight(light);
        if (ConfigService.getBooleanValue("config_read_follow_system_light", true)) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    @Override
    public void clickSystem(boolean follow) {
        // A brightness of -1.0F hands control back to the system. Otherwise the saved level, 100
        // by default, is applied and shown on the slider.
        if (follow) {
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0F, false);
        } else {
            // The stored manual brightness level is reapplied when following the system is turned
            // off.
            int level = ConfigService.getIntValue("config_read_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), level, false);
            readView.setBrightness(level);
        }
        ConfigService.saveValue("config_read_follow_system_light", follow);
    }

    @Override
    public void switchTheme(ReadFontView.EnumReadTheme theme) {
        LogUtil.logd(TAG, "切换至主题" + theme);
        // Choosing a theme also saves day mode (1), so a theme pick always leaves night mode.
        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);

        if(isAdded()){
            fontColor = ContextCompat.getColor(getContext(),theme.getFontColor());
        }
        // readView switches to day mode before it gets the new theme.
        readView.changeReadMode(1);
        this.theme = theme;
        readView.setReadTheme(theme);

        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        chapterAdapter.setTheme(theme);
        chapterAdapter.notifyDataSetChanged();
        if(isAdded()){
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(),theme.getFontBgColor()));
            textView_name.setTextColor(ContextCompat.getColor(getContext(),theme.getFontColor()));
        }
        setDayModelStatus();
        dealContent();
    }

    @Override
    public void switchSpacing(ReadFontView.EnumReadVerticalSpacing vSpacing) {
        LogUtil.logd(TAG, "切换至间距" + vSpacing);
        ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
        this.vSpacing = vSpacing;
        readView.setReadVerticalSpacing(vSpacing);
        dealContent();
        System.out.println("--->height = " + height);
    }

    @Override
    public void switchScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOut) {

        LogUtil.logd(TAG, "切换至时间" + screenTimeOut);
        // Only TIMEOUT3 keeps the screen on. The other values clear the flag and leave the timeout
        // to the system.
        switch (screenTimeOut) {
            case TIMEOUT0:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT1:
            case TIMEOUT2:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT3:
                //常亮
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
        // The choice is saved and shown in the menu whichever case ran.
        ConfigService.saveValue("config_read_TIMEOUT", screenTimeOut.getId());
        readView.setScreenTimeOut(screenTimeOut);
    }

    @Override
    public void switchEffect(ReadFontView.EnumReadEffect effect) {
        LogUtil.logd(TAG, "切换至效果" + effect);
        // The field is updated before readView so that isSlideNextView, showCurAnimation and
        // showNextAnimation answer with the new effect.
        this.effect = effect;
        ConfigService.saveValue("config_read_EFFECT", effect.getId());
        readView.setEffect(effect);
    }

    @Override
    public void clickBack() {
        // Any open popups and the share dialog are closed before the activity finishes.
        readView.dismiss();
        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }
        if (chapterIds != null) {
            chapterIds.size();
        }
        activity.finish();
    }

    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", this.bookId);
        intent.putExtra("bookName", bookName);
        startActivity(intent);
    }

    @Override
    public void clickFollow() {
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            // 强制退出
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            return;
        }
        // The book's presence in BookService decides whether the request adds it to the shelf or
        // removes it.
        if (BookService.getBook(this.bookId) == null) {
            follow();
        } else {
            delFollow();
        }
    }

    private void follow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        // The add and remove requests differ only in the add query value and in the result code
        // that super.handleMessage receives.
        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
        followSyncThread.execute();
    }

    private void delFollow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW);
        followSyncThread.execute();
    }

    @Override
    public void clickMore() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popActionBar = readView.getPopActionBar();

        // Toggles the more panel and swaps it with the footer: opening it hides the footer, and
        // closing it brings the footer back only while the action bar is showing.
        if (popMoreWindow != null) {
            if (popMoreWindow.isShowing()) {
                popMoreWindow.dismiss();
                if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
                    popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                }
            } else {
                popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                if (popFooter != null) {
                    popFooter.dismiss();
                }
            }
        }
    }

    private int getRandomColor(Random random) {
        // nextInt(length) stays within 0..length-1, so the catch is never reached for this array.
        int randomColorIndex = random.nextInt(colorArray.length);
        int randomColor = Color.WHITE;
        try {
            randomColor = colorArray[randomColorIndex];
        } catch (Exception e) {
            randomColor = Color.WHITE;
        }
        return randomColor;
    }

    public void showNext() {
        // While menus are showing, a tap closes them instead of turning the page.
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(true, showCurAnimation(), showNextAnimation());
    }

    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(false, showCurAnimation(), showNextAnimation());
    }

    @Override
    public boolean hasNext(int size) {

        // The parameter is the current page index. A next page exists if a later chapter exists or
        // the index is before the last page; with 10 pages, index 8 is true, and index 9 in the
        // last chapter is false.
        if (currChapterId < lastChapterId || size < pageList.size() - 1) {
            // Each chapter the reader moves within is recorded in chapterIds; duplicates collapse
            // in the set.
            if (currChapterId > 0) chapterIds.add(currChapterId);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPrev(int index) {

        // Only page 0 of the first chapter has no previous page. The first-page toast then shows
        // once, until hasPrev succeeds again.
        if (index > 0 || currChapterId != firstChapterID) {
            isFirstEnd = false;
            if (currChapterId > 0) chapterIds.add(currChapterId);
            return true;
        } else if (!isFirstEnd) {
            isFirstEnd = true;
            showToastCenter(R.string.first_page_yet);
        }
        return false;
    }

    @Override
    public void drawOnView(View view, int index) {
        drawOnView(view, index, false);
    }

    @Override
    public void drawOnView(View view, int index, boolean isContentFistPage) {
        System.out.println("--->执行 drawOnView " + index);
        PageWorker pageWorker;
        // A negative index lays out the previous chapter in the unused worker. Its last page is
        // shown, or page 0 when isContentFistPage is set. currChapterId is not changed here;
        // pageShownAtIndex does that once the page is shown.
        if (index < 0) {//上翻
            pageWorker = getUnuseWorker();
            int chapterId = currChapterId - 1;
            ChapterResultLocal model = ChapterService.getChapterContentLocal(bookUri, chapterId);
            System.out.println("--->获取章节ID = " + chapterId + " 的内容，上翻");
            String content = model.getData();
            chapterName = model.getName();
            // A null content marks the neighbouring chapter as missing.
            if (content != null)
                isNoPreCache = false;
            else isNoPreCache = true;
            // The chapter is paginated to the current width, height, spacing, font size, colour
            // and theme, so any change of these needs a new layout.
            tempPageList = PageManager.newDealContent(pageWorker, chapterName,
                    -1, content, "", width, height, vSpacing, fontSize, null, fontColor, theme);

            if (isContentFistPage) {
                index = 0;
            } else if (tempPageList.size() > 0) {
                index = tempPageList.size() - 1;
            }
        } else {
            // An index inside the current chapter reuses pageList with the current worker and
            // clears the network-error flag.
            if (index < pageList.size()) {
                hasNetWorkError = false;
                tempPageList = pageList;
                pageWorker = getCurrWorker();
            } else {//下翻
                System.out.println("--->drawOnView中检测到翻下一章");
                pageWorker = getUnuseWorker();
                // Past the last page, the next chapter is laid out in the unused worker and shown
                // from its page 0. pageShownAtIndex commits it by moving currChapterId on.
                int chapterId = currChapterId + 1;
                ChapterResultLocal model = ChapterService.getChapterContentLocal(bookUri, chapterId);
                System.out.println("--->获取章节ID = " + chapterId + " 的内容，下翻");
                String content = model.getData();
                chapterName = model.getName();
                if (content != null)
                    isNoNextCache = false;
                else isNoNextCache = true;
                tempPageList = PageManager.newDealContent(pageWorker, chapterName,
                        -1, content, "", width, height, vSpacing, fontSize, null, fontColor, theme);
                index = 0;//第一页
            }
        }
        // The name was updated only by a branch that loaded a neighbour; inside the current
        // chapter, the earlier name stays.
        readView.setChapterName(chapterName);
        drawView(pageWorker, view, tempPageList, index, chapterName);
        // Marks the chapter as loaded, which the previous- and next-chapter buttons require.
        isChapterLoadFinished = true;
    }

    private void drawView(PageWorker pageWorker, View view, final List<Page> list, int index, String chapterName) {
        Log.d("drawView", "drawView index=" + index + ", title=" + chapterName);

        ReadPageView readPageView = (ReadPageView) view;
        // An empty list or an index past its end shows the blank loading state and disables
        // reading aloud.
        if (list == null || list.size() == 0 || list.size() <= index) {
            showLoading(readPageView, false);
            readView.setTTSEnabled(false);
        } else {
            readView.hideLogoText(false);
            readView.hideErrorView(false);
            readView.setTTSEnabled(true);
            Page pageText = list.get(index);
            // The chapter name is left off the first page, whose content presumably already starts
            // with the title; page 3 of 12 shows "3/12".
            String cName = index == 0 ? "" : chapterName;
            readPageView.getNameText().setText(cName);
            readPageView.getNumText().setText((index + 1) + "/" + list.size());
            readPageView.setTag(index);
            readPageView.getPageView().setPageContent(pageWorker, pageText);
            readPageView.getPageView().invalidate();
            // While reading aloud, each drawn page has its chunks built ahead of time, so speech
            // can move on without a pause.
            if (isTTSOpened) {
                try {
                    getTempTTSParagraph(pageText);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the chunks of the page just drawn into tempParagraphList, using the same merging as
     * getTTSParagraph. It also merges a paragraph carried over from the previous page into that
     * page's last chunk, and decides whether to start speaking now.
     */
    private void getTempTTSParagraph(Page pageText) throws UnsupportedEncodingException {
        tempParagraphList.clear();
        String paragraphContent = "";
        Word word;
        int size = pageText.getList().size();
        boolean hasPreParagraph = false;
        for (int i = 0; i < size; i++) {
            Line line = pageText.getList().get(i);
            if (line.getLineString() != null) {
                if (i == 0) {
                    // If the first word of the first line does not start at 0, this page opens in
                    // the middle of a paragraph that began on the previous page.
                    if (line.getWlist().get(0).getStart() != 0) {
                        hasPreParagraph = true;
                    }
                }
                if (line.isEnd()) {
                    String content = "";
                    if ((paragraphContent.length() + line.getLineString().length()) > maxContentLength) {
                        TTSParagraph ttsParagraph = new TTSParagraph();
                        ttsParagraph.setContent(paragraphContent);
                        ttsParagraph.setFullParagraph(true);
                        ttsParagraph.setLast(false);
                        ttsParagraph.setLastWord(paragraphContent.length());
                        tempParagraphList.add(ttsParagraph);
                        content = line.getLineString();
                    } else {
                        content = paragraphContent + line.getLineString();
                    }

                    TTSParagraph ttsParagraph = new TTSParagraph();
                    ttsParagraph.setContent(content);
                    ttsParagraph.setFullParagraph(true);
                    ttsParagraph.setLast(false);
                    ttsParagraph.setLastWord(content.length());
                    tempParagraphList.add(ttsParagraph);
                    paragraphContent = "";
                } else {
                    if ((paragraphContent.length() + line.getLineString().length()) > maxContentLength) {
                        TTSParagraph ttsParagraph = new TTSParagraph();
                        ttsParagraph.setContent(paragraphContent);
                        ttsParagraph.setFullParagraph(true);
                        ttsParagraph.setLast(false);
                        ttsParagraph.setLastWord(paragraphContent.length());
                        tempParagraphList.add(ttsParagraph);
                        paragraphContent = line.getLineString();
                    } else {
                        paragraphContent = paragraphContent + line.getLineString();
                    }
                }
            }
            // Unlike getTTSParagraph, the tail always comes from the first word of the last line.
            if (i == size - 1 && !"".equals(paragraphContent)) {
                word = line.getWlist().get(0);
                processLastContent(word.getContent(), tempParagraphList);
                paragraphContent = "";
            }
        }

        int listSize = tempParagraphList.size();
        if (listSize >= 1) {//让最后一个设为结束状态，防止翻页时再处理
            TTSParagraph ttsParagraph;
            ttsParagraph = tempParagraphList.get(listSize - 1);
            if (!ttsParagraph.isLast()) {
                ttsParagraph.setLast(true);
                ttsParagraph.setLastWord(ttsParagraph.getCountentLength());
            }
        }
        System.out.println("--->hasPreParagraph=" + hasPreParagraph);
        if (hasPreParagraph) {//如果有上页数据重复
            if (tempParagraphList.size() > 0) {//去掉与上页重复的段落，并合并到上页最后一段的长度中
                // The carried-over chunk is dropped here because the previous page's last chunk
                // covers that text.
                TTSParagraph ttsParagraph1 = tempParagraphList.remove(0);
                System.out.println("--->本页与上页重复的段落内容是=" + ttsParagraph1 + ",长度=" + ttsParagraph1.getLastWord());

                if (paragraphList.size() > 0) {
                    TTSParagraph ttsParagraph = paragraphList.get(paragraphList.size() - 1);
                    System.out.println("--->旧的段落内容=" + ttsParagraph + ",长度" + ttsParagraph.getLastWord());
                    // The lengths are added so the progress check waits for the whole carried
                    // paragraph; for example, 20 on the old page plus 15 here gives a lastWord of
                    // 35.
                    ttsParagraph.setLastWord(ttsParagraph1.getLastWord() + ttsParagraph.getLastWord());
                    System.out.println("--->修改后的段落内容=" + ttsParagraph);
                }
                // With more chunks on this page, the old last chunk stops being last, so
                // handleSpeechFinish swaps pages instead of turning again. If nothing else
                // remains, the page turn is re-armed.
                if (tempParagraphList.size() > 0) {
                    if (paragraphList.size() > 0) {
                        TTSParagraph ttsParagraph = paragraphList.get(paragraphList.size() - 1);
                        ttsParagraph.setLast(false);
                        System.out.println("--->设置isLast = false,内容=" + ttsParagraph);
                    }
                } else {
                    canTurnPage = true;
                }
            }


        }

        // Speech starts here only when the previous page ended on a full paragraph; otherwise
        // handleSpeechFinish does the swap when the current chunk ends.
        if (tempParagraphList.size() > 0) {
            if (isFullParagraphEnd) {//上页以完整段落结束时，直接开始朗读本页，其余情况在handleSpeechFinish中处理
                isFullParagraphEnd = false;

                for (int i = 0; i < tempParagraphList.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                }
                paragraphList.clear();
                paragraphList.addAll(tempParagraphList);
                speak(paragraphList.get(0).getContent(), 0 + "");
            }
        } else {//本页没有新数据
            // A page with no chunks and no carried paragraph has nothing to read, so the next page
            // is requested through handler.
            if (!hasPreParagraph) {
                System.out.println("--->本页没有新的内容，翻页");
                turnToNextPageHandle();
            }
        }
    }

    /**
     * Clears the page view's title, number and content, and resets its tag to 0. isLoading decides
     * whether the logo or the error view shows.
     */
    protected void showLoading(ReadPageView readPageView, boolean isLoading) {
        readView.showLogoText(isLoading);
        readView.hideErrorView(isLoading);
        readPageView.getNameText().setText("");
        readPageView.getNumText().setText("");
        readPageView.getPageView().setPageContent(null, null);
        readPageView.setTag(0);
        readPageView.getPageView().invalidate();
    }

    @Override
    public void pageShownAtIndex(int index) {
        System.out.println("---->执行pageShownAtIndex " + index);
        if (index >= pageList.size()) {
            //显示下一章的第一页
            currChapterId++;
            // tempPageList already holds the neighbour laid out by drawOnView, so no new layout is
            // needed here.
            pageList = tempPageList;
            changeCurrWorker();
            isLastPage = false;
            isNoPageList();
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
            dealChapterListPosition(true);
        } else if (index < 0) {
            currChapterId--;
            pageList = tempPageList;
            changeCurrWorker();
            isLastPage = true;
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
            dealChapterListPosition(true);
        }

        // isLastChapter skips one bookmark update and is then cleared. The chapter-list click
        // clears it beforehand.
        if (pageList != null && pageList.size() > 0 && !isLastChapter) {
            updateBookMark();
        }
        isLastChapter = false;
        // 判断是否为第一章
        if (currChapterId == firstChapterID) {
            // The previous- and next-chapter buttons are disabled at the first and last chapter
            // IDs.
            readView.setPreChapterEnabled(false);
        } else {
            readView.setPreChapterEnabled(true);
        }
        if (currChapterId == lastChapterId) {
            readView.setNextChapterEnabled(false);
        } else {
            readView.setNextChapterEnabled(true);
        }

    }

    /**
     * Marks the current chapter in the adapter and scrolls the list to its row. The row is found
     * by ID, so this works when the list is reversed; if no row matches, the list scrolls to row
     * 0.
     */
    final void dealChapterListPosition(boolean chapterListScrolled) {
        LogUtil.logd(TAG, "执行 dealChapterListPosition  " + chapterListScrolled);
        if (chapterAdapter == null || chapterListView == null) {
            return;
        }
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.notifyDataSetChanged();
        List<LocalChapter> tempList = chapterAdapter.getList();
        int size = tempList != null ? tempList.size() : 0;
        int targetChapterId = 0;
        for (int j = 0; j < size; j++) {
            LocalChapter chapterData = tempList.get(j);
            if (chapterData.getId() == currChapterId) {
                targetChapterId = j;
            }
        }

        chapterListView.setSelection(targetChapterId);
        clickChapter = false;
    }

    @Override
    public void clickRetry() {
        switch (errorCodeType) {
            case CAN_NOT_READ_SDCARD:
                // If the card storage could not be read, the user is sent to this app's settings
                // page, where permissions can be granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public void middleTap() {
        middleSingleTap();
    }

    @Override
    public boolean isSlideNextView() {
        // Only EFFECT0 slides both the current and the next view, and EFFECT3 alone turns off the
        // current view's animation.
        boolean result = effect == ReadFontView.EnumReadEffect.EFFECT0;
        return result;
    }

    @Override
    public boolean showCurAnimation() {
        return effect != ReadFontView.EnumReadEffect.EFFECT3;
    }

    @Override
    public boolean showNextAnimation() {
        boolean result = effect == ReadFontView.EnumReadEffect.EFFECT0;
        return result;
    }

    @Override
    public void clickBale(int baleId) {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("baleId", baleId);
        startActivity(intent);
    }

    @Override
    public void clickClose() {
    }

    @Override
    public void clickInvite() {
        ActivityUtils.goInviteActivity(getActivity());
    }

    @Override
    public void clickRetry2() {
    }

    /**
     * Changes the font by 3 within minFontSize..maxFontSize. For example, 24 becomes 27. If the
     * maximum is 30 and the font is 29, the step to 32 sets 30, shows a toast and returns before
     * saving or laying out again.
     */
    private void changeFontSize(boolean larger) {
        if (isNoPageList() || !isPagingAvailable()) return;

        // A step that lands exactly on a bound is accepted and saved normally.
        int nextFontSize = larger ? fontSize + 3 : fontSize - 3;
        if (nextFontSize > maxFontSize) {
            fontSize = maxFontSize;
            showToastCenter(R.string.font_size_max_error);
            return;
        } else if (nextFontSize < minFontSize) {
            fontSize = minFontSize;
            showToastCenter(R.string.font_size_min_error);
            return;
        } else fontSize = nextFontSize;

        // The new size is saved, shown in the menu, and then used to lay out the content again.
        ConfigService.saveValue("config_read_font_size", fontSize);
        readView.setFontSize(fontSize);
        dealContent();
    }

    /**
     * Detects a rightward swipe on the recommendation panel: more than 8 px and ending to the
     * right of where it began. For example, going down at 100 and up at 180 moves back to the
     * previous chapter's last page. Returning true takes every touch on these views.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // 尾部推荐页向右滑动时回到上一章
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // The panel is hidden before drawing and pageShownAtIndex(-1) runs, so the redrawn
                // page view is visible once the chapter moves back.
                if (Math.abs((int) (downX - upX)) > 8 && downX < upX && isChEndRecommedShow) {
                    hideEndRecommendPageLayout();
                    drawOnView(readView.getViewPager().getUnUseView(), -1);
                    pageShownAtIndex(-1);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it.
     */
    public void disableClick() {
        if (isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public Page getCurrentPage() {
        int chapterPageIndex = readView.getReadViewPager().getCurrentIndex();
        if (tempPageList != null && tempPageList.size() != 0 && tempPageList.size() > chapterPageIndex) {
            return tempPageList.get(chapterPageIndex);
        }
        return null;
    }

    final void setTime(String time) {
        timeTextView.setText(time);
    }

    private void showReadBottomInfo() {
        bottomInfoView.setVisibility(View.VISIBLE);
    }

    private void hideReadBottomInfo() {
        bottomInfoView.setVisibility(View.GONE);
    }

    /**
     * Formats the current time as 24-hour HH:mm, for example 09:05.
     */
    final String getNowTime() {
        Date date = new Date();// 取时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Changes one margin of a view whose parent is a RelativeLayout. Each call reads the current
     * layout params and keeps the other three margins, so changes made elsewhere are not lost.
     */
    public class ViewWrap {
        private RelativeLayout.LayoutParams rl;
        private View view;

        ViewWrap(View view) {
            this.view = view;
        }

        public void setMarginTop(int top) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, top, rl.rightMargin, rl.bottomMargin);
            view.setLayoutParams(rl);
        }

        public int getMarginTop() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.topMargin;
        }

        public void setMarginBottom(int bottom) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, rl.topMargin, rl.rightMargin, bottom);
            view.setLayoutParams(rl);
        }

        public int getMarginBottom() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.bottomMargin;
        }
    }
}
