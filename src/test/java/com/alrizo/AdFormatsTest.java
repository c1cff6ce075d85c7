/*
 * Drives each ad format through its public entry class inside a Robolectric activity, with a
 * dynamic-proxy listener that records every callback in heard. Each test first reads the server's
 * event counters, then loads for a position and waits with until, which calls AppHost.settle in
 * rounds until a callback name appears. It then checks the shown creative by its bitmap width and
 * checks that each counter rose by one event. Reading a counter is itself counted, so
 * assertReported expects a rise of two. Two tests use positions with no ads or with no
 * downloadable video and check the error code.
 */
package com.alrizo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrizo.adsdk.adv.contentad.ADContent;
import com.alrizo.adsdk.adv.contentad.ADContentListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressAD;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.adsdk.adv.splash.AdSplash;
import com.alrizo.adsdk.adv.splash.AdSplashListener;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.banner.JyBannerListener;
import com.alrizo.jysdk.adv.banner.JyBannerView;
import com.alrizo.jysdk.adv.interstitial.JyInterstitial;
import com.alrizo.jysdk.adv.interstitial.JyInterstitialListener;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideo;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoActivity;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoListener;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.qq.e.ads.nativ.ADSize;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each format of the in-tree ad SDK, called through its public class as a host screen would, shows the
 * creative the ad network stand-in (Ads.java, data/ads.json) has for the position and reports to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * Sent with every load and every counter query, so all the counts here are kept for this one
     * position.
     */
    private static final String POS = "YOUR_AD_POSITION_ID";
    /** What each listener heard, by callback name, with the arguments of its last call. */
    private final Map<String, Object[]> heard = new ConcurrentHashMap<>();
    private Activity host;
    private FrameLayout screen;

    @Before
    public void setUp() throws Exception {
        // Before each test the app host is started and the activity is built through resume;
        // screen becomes its content so ads have a parent that is shown.
        AppHost.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(host);
        host.setContentView(screen);
    }

    @Test
    public void splashShowsTheAdInItsContainerAndCountsDown() throws Exception {
        TextView skip = new TextView(host);
        // Counts are read before loading, because loading and tapping both report the events that
        // the assertions compare against.
        int views = reported("views");
        int clicks = reported("clicks");
        new AdSplash(host, screen, skip, POS, listener(AdSplashListener.class), 0);
        until("onADPresent");
        // The splash adds its image as the first child of the container it was given.
        ImageView ad = (ImageView) screen.getChildAt(0);
        assertShowsTheCreative(ad);
        tap(ad);
        assertTrue(heard.containsKey("onADExposure") && heard.containsKey("onADClicked"));
        assertReported("views", views);
        assertReported("clicks", clicks);
        // Moving the main looper's clock five seconds forward lets the countdown tick and run out,
        // which leads to the dismiss callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(heard.containsKey("onADTick") && heard.containsKey("onADDismissed"));
    }

    @Test
    public void nativeExpressAdOfTheSlotConfigRendersOnTheHostScreen() throws Exception {
        int views = reported("views");
        int clicks = reported("clicks");
        new ADNativeExpressAD(host, new ADSize(360, 200), POS, listener(ADNativeExpressADListener.class)).loadAD();
        until("onADLoaded");
        // The first argument of onADLoaded is the list of loaded views; the test takes the first
        // one.
        ADNativeExpressADView ad = (ADNativeExpressADView) ((List<?>) heard.get("onADLoaded")[0]).get(0);
        screen.addView(ad.getView());
        // The view is added to the screen before render so that it is shown; render is what fires
        // the render-success and exposure callbacks.
        ad.render();
        assertTrue(heard.containsKey("onRenderSuccess") && heard.containsKey("onADExposure"));
        // Settling lets the work that rendering posted run before the image is checked.
        AppHost.settle();
        assertShowsTheCreative((ImageView) ad.getView());
        tap(ad.getView());
        assertReported("views", views);
        assertReported("clicks", clicks);
    }

    @Test
    public void bannerShowsTheAdImage() throws Exception {
        int views = reported("views");
        int clicks = reported("clicks");
        JyBannerView banner = new JyBannerView(host, listener(JyBannerListener.class));
        screen.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        banner.loadAD(POS);
        until("onADReceive");
        AppHost.settle();
        // The banner puts its image in as its first child.
        ImageView ad = (ImageView) banner.getChildAt(0);
        assertShowsTheCreative(ad);
        tap(ad);
        assertReported("views", views);
        assertReported("clicks", clicks);
    }

    @Test
    public void interstitialShowsTheAdInAPopupUntilClosed() throws Exception {
        int views = reported("views");
        int clicks = reported("clicks");
        JyInterstitial interstitial = new JyInterstitial(host, POS, listener(JyInterstitialListener.class));
        interstitial.loadAD();
        until("onADReceive");
        // showAD is called only after onADReceive, and exposure is awaited before the popup's
        // views are read.
        interstitial.showAD();
        until("onADExposure");
        // The latest popup the application showed belongs to the interstitial: child 0 of its
        // content is the image and child 1 is the close control clicked at the end.
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView ad = (ImageView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertShowsTheCreative(ad);
        tap(ad);
        assertReported("views", views);
        assertReported("clicks", clicks);
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        assertTrue(heard.containsKey("onADClosed"));
    }

    @Test
    public void rewardVideoPlaysTheCachedVideoAndRewardsAtItsEnd() throws Exception {
        int starts = reported("video_start");
        int rewards = reported("rewards");
        int clicks = reported("clicks");
        JYRewardVideo video = new JYRewardVideo(host, POS, listener(JYRewardVideoListener.class));
        video.loadAD();
        until("onVideoCached");
        video.showAD();
        // showAD only queues the video activity's intent, so the test builds that activity itself
        // from the intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        JYRewardVideoActivity videoScreen = Robolectric.buildActivity(JYRewardVideoActivity.class, intent).setup().get();
        VideoView player = (VideoView) videoScreen.findViewById(R.id.jy_video_view);
        // The file named by the video path must be a non-empty file in the SDK cache, which shows
        // the video was downloaded before it plays.
        assertTrue(FileManager.getCacheFile(new java.io.File(shadowOf(player).getVideoPath()).getName()).length() > 0);
        // the test plays the part of the media player: ready, first frame, end
        MediaPlayer mp = new MediaPlayer();
        shadowOf(player).getOnPreparedListener().onPrepared(mp);
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Completion is what the video-complete and reward callbacks follow; the two calls before
        // it bring playback to that point in order.
        shadowOf(player).getOnCompletionListener().onCompletion(mp);
        assertTrue(heard.containsKey("onVideoComplete") && heard.containsKey("onReward"));
        AppHost.settle();
        assertShowsTheCreative((ImageView) videoScreen.findViewById(R.id.jy_video_end_reward_ad_icon));
        // The end card's click text is tapped, and it must produce onADClick and one reported
        // click.
        tap(videoScreen.findViewById(R.id.tv_video_end_click));
        assertTrue(heard.containsKey("onADClick"));
        assertReported("video_start", starts);
        assertReported("rewards", rewards);
        assertReported("clicks", clicks);
    }

    @Test
    public void rewardVideoWhoseVideoCannotBeDownloadedReportsAnError() throws Exception {
        new JYRewardVideo(host, "MISSING_VIDEO_POSITION", listener(JYRewardVideoListener.class)).loadAD();
        // onADLoad still comes first, so the ad loads and only the video download fails; the code
        // must be 10001 and onVideoCached must never be heard.
        until("onADLoad");
        until("onError");
        assertEquals(10001, ((AdvError) heard.get("onError")[0]).getCode());
        assertFalse(heard.containsKey("onVideoCached"));
    }

    @Test
    public void contentAdGivesTheHostItsImageAndHearsExposureAndClicks() throws Exception {
        int views = reported("views");
        int clicks = reported("clicks");
        new ADContent(host, POS, listener(ADContentListener.class)).loadAD();
        until("onContentAdLoaded");
        INativeMediaAdData ad = (INativeMediaAdData) ((List<?>) heard.get("onContentAdLoaded")[0]).get(0);
        ImageView image = new ImageView(host);
        // The content ad gives the host only data: the host downloads the image itself, shows it
        // and reports exposure and clicks through the ad data.
        image.setImageBitmap(ImageDownloader.syncGetImageBitmap(ad.getImgUrl()));
        screen.addView(image);
        ad.onExposured(image);
        assertShowsTheCreative(image);
        // The method reference makes the ad's onClicked the click handler, so tap reaches it.
        image.setOnClickListener(ad::onClicked);
        tap(image);
        assertReported("views", views);
        assertReported("clicks", clicks);
    }

    @Test
    public void aClickDownloadsTheAdvertisedAppAndStartsItsInstall() throws Exception {
        int installs = reported("start_installs");
        JyBannerView banner = new JyBannerView(host, listener(JyBannerListener.class));
        screen.addView(banner);
        banner.loadAD(POS);
        until("onADReceive");
        // Tapping the banner image starts the app download: the APK must reach the cache and an
        // install activity with the package-archive MIME type must be started.
        tap(banner.getChildAt(0));
        assertTrue(FileManager.getCacheFile("app.apk").length() > 0);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertReported("start_installs", installs);
    }

    @Test
    public void aPositionWithoutAdsGetsTheNoAdError() throws Exception {
        // A position with no ads must end in onError with code 10000.
        new JyInterstitial(host, "NO_AD_POSITION", listener(JyInterstitialListener.class)).loadAD();
        until("onError");
        assertEquals(10000, ((AdvError) heard.get("onError")[0]).getCode());
    }

    private <T> T listener(Class<T> type) {
        // Any listener interface gets a proxy that records each call under its method name,
        // keeping only the latest arguments. Calls without arguments store an empty array, and
        // every call returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }));
    }

    /** Lets the SDK's requests answer and the main looper run what they post, until the callback was heard. */
    private void until(String callback) throws InterruptedException {
        // At most 15 rounds, stopping as soon as the callback is heard; if it never is, the
        // failure message lists what was heard.
        for (int i = 0; i < 15 && !heard.containsKey(callback); i++) {
            AppHost.settle();
        }
        assertTrue(callback + " not heard: " + heard.keySet(), heard.containsKey(callback));
    }

    /** The view shows data/ads.json's image (ad/open_ad.png, 360x640) or the app icon (ad/app_icon.png, 96x96). */
    private static void assertShowsTheCreative(ImageView view) {
        assertTrue(view.isShown());
        // The drawable must be a BitmapDrawable; 360 and 96 are the widths of the two creatives,
        // so either one passes.
        int width = ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
        assertTrue("width " + width, width == 360 || width == 96);
    }

    private static void tap(View view) throws InterruptedException {
        // Settling after the click lets the click's report reach the server before any count is
        // read.
        view.performClick();
        AppHost.settle();
    }

    /** The stand-in was sent the event once since it answered before (each look at the count is a hit too). */
    private static void assertReported(String event, int before) throws Exception {
        // Worked example: the server holds c; the earlier look makes it c+1, which is returned as
        // before; the event makes c+2; this look makes c+3, which is before + 2.
        assertEquals(event, before + 2, reported(event));
    }

    /** How often the stand-in has been sent the event for the position; this look is counted too. */
    private static int reported(String event) throws Exception {
        // Builds the query from the host's HTTPS base and the track path for this event and POS;
        // the count field of the JSON reply is the result.
        String url = SolviRoApi.HTTPS + SolviRoApi.SOLVIRO_HOST + "/jysdk/track?e=" + event + "&pos=" + POS;
        return new JSONObject(HttpSingleton.getSingleton().sendJSONGet(url, "")).getInt("count");
    }
}
