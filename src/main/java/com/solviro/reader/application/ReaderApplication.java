/*
 * Sets up process-wide state when the app starts and serves as a shared helper object afterwards.
 * onCreate restores the session (cookie, user id, device id, push ids, visitor flag) from
 * ConfigService into fields, records the installed version, and starts the image libraries and
 * SDKs, but only once the privacy flag shows consent. getInstance and getContext return fields
 * assigned in onCreate, so they are null before it runs. login and logout change both the
 * persisted config and these fields, then send "local_notify" and service-check broadcasts so
 * other components reload the shelf or restart their services. The remaining methods cover network
 * state, storage paths, the device fingerprint, and version and channel lookups.
 */
package com.solviro.reader.application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solviro.reader.R;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.push.PushUtil;
import com.solviro.reader.push.UmengManager;
import com.solviro.reader.service.UploadBookMarkAllService;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.ImageFileNameGenerator;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.OkHttp3Downloader;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.UniqueIDUtils;
import com.solviro.reader.util.constant.Constants;
import com.huawei.android.hms.agent.HMSAgent;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alrizo.jysdk.JYSDK;
import com.spreada.utils.chinese.ZHConverter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ReaderApplication extends MultiDexApplication implements Handler.Callback {

	private static final int PER_SEND_COUNT = 10;
	protected SharedPreferences sharedPreference;
	/**
	 * Decides whether HMSAgent.init runs during third-party setup.
	 */
	private boolean Huawei_operate = false;
	public static boolean isDebug = true;
	private static final String TAG = "ReaderApplication";
	Bundle readInstanceState;
	/**
	 * Both statics are assigned in onCreate; getPackageInfo and getChannel dereference instance,
	 * so they fail if called before then.
	 */
	private static ReaderApplication instance;
	private static Context context;
	private final String DEVICE_UUid = "DeviceUUid";
	private String cookiesStr;
	private boolean visitor;
	/**
	 * Id of the local message being pushed. handleMessage resets it to 0 on every callback and,
	 * only on success, passes it to LocalMsgService.delGEMsgId first.
	 */
	private int sendMaxId;

	/**
	 * A value of 0 means no logged-in user (see userIsLogin). It is restored from config at
	 * startup, set by login and setUserId, and reset to 0 by logout.
	 */
	private int userId; /**
	 * 手机的状态栏的高
	 */
	protected int statusBarHeight;
	/**
	 * 设备的唯一识别码
	 */
	protected String deviceId;
	/**
	 * MD5 fingerprint built by setDeviceInfo and placed in the "inf=" cookie. It stays null until
	 * setDeviceInfo runs, and also when Constants.SITE_TYPE matches no case.
	 */
	protected String info;
	/**
	 * 推送消息的handler
	 */
	Handler handler;
	private String bdId;

	private String bcId;
	/**
	 * 接收网络状态的广播
	 */
	private BroadcastReceiver networdNotice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	public boolean isHuawei_operate() {
		return Huawei_operate;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The NetModel is registered before anything else, so it sees the lifecycle of every
		// activity created later.
		registerActivityLifecycleCallbacks(new NetModel());
		// instance and context are assigned before the init calls below. ZHConverter.init later
		// reads the static context, so this order must stay.
		context = getApplicationContext();
		instance = this;
		// Passing this as the Callback routes messages to handleMessage. onCreate runs on the main
		// thread, so the handler is bound to the main looper.
		handler = new Handler(this);
		sendMaxId = 0;
		// Private preferences file named "config", exposed through getSharedPreference.
		sharedPreference = getSharedPreferences("config", Context.MODE_PRIVATE);
		LogUtil.setDebug(false);
		LogUtil.setSaveLog(false);
		setCookiesStr(ConfigService.getStringValue("cookie"));
		setUserId(ConfigService.getIntValue("userId"));
		setDeviceId(ConfigService.getStringValue("deviceId"));
		// An empty string is passed as the default for missing push ids.
		setBdId(ConfigService.getStringValue("bd-userId", ""));
		setBcId(ConfigService.getStringValue("bd-channelId", ""));
		setVisitor(ConfigService.getBooleanValue("visiterLogin"));
		registerReceiver(networdNotice, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// Cached copy of the persisted value. setStatusBarHeight changes only the field, not the
		// stored value.
		statusBarHeight = ConfigService.getIntValue("config_status_bar_height");

		// Runs before any SDK starts. On the very first launch it wipes every stored chapter.
		this.updateVersion();
		ConfigService.saveValue("config_debug", true);
		if(ConfigService.getBooleanValue("config_save_log"))
			ConfigService.saveValue("config_debug", true);
		// On a first start without consent this call does nothing. The privacy screen must call it
		// again after the user agrees.
		initThirdPartySdkAfterPrivacy();
	}
	public boolean hasAgreePrivacy(){
		// The key defaults to true, so a missing key counts as "not agreed". This returns true
		// only after the key has been saved as false.
		return  !ConfigService.getBooleanValue("config_is_first_start",true);
	}
	private boolean thirdPartyInit;
	/**
	 * The synchronized method and the flag together make it run once. The flag is set before the
	 * init calls, so a call that throws partway is not retried. Picasso.setSingletonInstance
	 * throws if a singleton already exists, and this guard keeps initPicasso from reaching it
	 * twice.
	 */
	public synchronized void initThirdPartySdkAfterPrivacy() {
		if(!thirdPartyInit && hasAgreePrivacy()){
			thirdPartyInit = true;
			Fresco.initialize(this);
			initImageLoader(this);
			initPicasso();
			if(isHuawei_operate())
				HMSAgent.init(this);
			//繁体转简体
			ZHConverter.init(context);

			initUmeng();
			initJY_AD();
		}
	}

	private void initJY_AD(){
		// Any exception from the ad SDK is logged and swallowed so it cannot abort startup.
		try{
			JYSDK.init(instance,"YOUR_JY_APP_ID","YOUR_JY_APP_KEY");
		}catch (Exception e){
			LogUtil.logd("application","jy_sdk_catch:" + e.toString());
		}
	}

	private void initUmeng(){
		UmengManager.init(this);
		UmengManager.setNotifyMessageClickListener();
	}

	/**
	 * Creates a random UUID the first time it is needed and persists it under "DeviceUUid", so
	 * later calls return the same value. getImei uses it as its last fallback.
	 */
	private String getDeviceUUid() {
		String deviceUuid = ConfigService.getStringValue(DEVICE_UUid, "");
		if(TextUtils.isEmpty(deviceUuid)) {
			deviceUuid = UUID.randomUUID().toString();
			ConfigService.saveValue(DEVICE_UUid, deviceUuid);
		}
		return deviceUuid;
	}

	public static Context getContext() {
		return context;
	}

	public EnumThirdpartType getFromType() {
		// The stored int is narrowed to a byte, so values above 127 wrap; for example, 200 becomes
		// -56 before the enum lookup.
		return EnumThirdpartType.getEnum((byte) ConfigService.getIntValue("fromType"));
	}

	public boolean isBindedMobile() {
		return ConfigService.getBooleanValue("phoneNum", false);
	}

	public boolean isVisitor() {
		return visitor;
	}

	public void setVisitor(boolean visitor) {
		this.visitor = visitor;
	}

	private void initImageLoader(Context context) {
		File cacheDirectory = StorageUtils.getOwnCacheDirectory(this, getImageLoaderCacheDirName());
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. This halves bitmap memory at
		// the cost of alpha. default_cover is shown for both an empty URI and a load failure.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_cover)
				.showImageOnFail(R.drawable.default_cover)
				.build();
		DiskCache diskCache = new UnlimitedDiskCache(cacheDirectory){
			@Override
			public void clear() {
				File[] files = cacheDirectory.listFiles();
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
			}
		};
		// Four loader threads. The memory cache limit is 12 × 1024 × 1024 = 12,582,912 bytes, and
		// the disk cache is 500 MB capped at 2000 files, named by ImageFileNameGenerator.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(4)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(12 * 1024 * 1024)
				.diskCacheSize(500 * 1024 * 1024)
				.diskCache(diskCache)
				.diskCacheFileNameGenerator(new ImageFileNameGenerator())
				.diskCacheFileCount(2000)
				.defaultDisplayImageOptions(imageOptions)
				.build();
		ImageLoader.getInstance().init(config);
	}


	public String getImageLoaderCacheDirName() {
		return Constants.CONFIG_FOLDER + File.separator + "imageloader_cache";
	}

	@SuppressWarnings("deprecation")
	public void initPicasso() {
		// With external storage mounted, Picasso downloads through OkHttp with 15 s connect and
		// read timeouts and a 100 × 1024 × 1024 = 104,857,600-byte HTTP cache. That cache lives
		// under getPicassoCacheDir, which resolves to the internal files directory. Otherwise
		// Picasso keeps its default downloader.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			File file = new File(getPicassoCacheDir());
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(15000, TimeUnit.MILLISECONDS)
					.readTimeout(15000, TimeUnit.MILLISECONDS)
					.cache(new Cache(file, 1024 * 1024 * 100))
					.build();
			Picasso picasso = new Picasso.Builder(this)
					.downloader(new OkHttp3Downloader(client))
					.build();
			Picasso.setSingletonInstance(picasso);
		}
		else {
			Picasso picasso = new Picasso.Builder(this).build();
			Picasso.setSingletonInstance(picasso);
		}
	}

	public String getPicassoCacheDir() {
		return getUserSdCardPath() + File.separator + "picasso_cache";
	}

	/**
	 * 获取推荐书籍的bookID
	 */
	public int getRecommendBookId() {
		// Reads the book id from the third "_"-separated field of the channel; for example,
		// "x_y_1234_56" gives 1234. It returns 0 when WIFI_EXTENSION is off, the channel is empty,
		// the channel has fewer than three fields, or an exception occurs.
		if (this.isWIFIExtension()) {
			try {
				String channel = ManifestUtil.getChannel(this);
				if (StringUtil.strNotNull(channel)) {
					String[] titles = channel.split("_");
					if (titles.length >= 3) {
						return StringUtil.str2Int(titles[2]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 获取推荐书籍的章节ID
	 */
	public int getRecommendBookChapterId() {
		// Same parsing as getRecommendBookId but takes the fourth field, so "x_y_1234_56" gives
		// 56. Fewer than four fields yields 0.
		if (this.isWIFIExtension()) {
			try {
				String channel = ManifestUtil.getChannel(this);
				if (StringUtil.strNotNull(channel)) {
					String[] titles = channel.split("_");
					if (titles.length >= 4) {
						return StringUtil.str2Int(titles[3]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public String getImei(String tag) {
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String imsi = "";
		int permissionCheck = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		// Fallback order: without READ_PHONE_STATE the pseudo ID is returned at once. A
		// NoSuchMethodError from getDeviceId also yields the pseudo ID. An empty result falls back
		// to the persisted random UUID.
		if(permissionCheck != PackageManager.PERMISSION_GRANTED){
			return UniqueIDUtils.getUniquePsuedoID();
		}
		try {
			imsi = tm.getDeviceId();
		}catch (NoSuchMethodError e){
			e.printStackTrace();
			imsi = UniqueIDUtils.getUniquePsuedoID();
		}
		if(TextUtils.isEmpty(imsi)) {
			imsi = getDeviceUUid();
		}
		LogUtil.loge("IMEI","-------------IMEI:"+imsi);
		return imsi;
	}

	private void updateVersion() {
		// -1 marks a missing key, meaning a fresh install: the version is stored and all chapters
		// are deleted. On an upgrade (for example, stored 5, current 6) only the new code is
		// saved. An equal or lower current code leaves the stored value unchanged.
		int oldVersion = ConfigService.getIntValue("v", -1);
		int newVersion = getVersionCode();
		if(oldVersion == -1) {
			ConfigService.saveValue("v", newVersion);
			ChapterService.delBookAll();
			LogUtil.logd("updateVersion", "delBookAll");
		} else if (oldVersion < newVersion) {
			LogUtil.logd("updateVersion", "saveVersion");
			ConfigService.saveValue("v", newVersion);
		} else {
			LogUtil.logd("updateVersion", "not");
		}
	}

	/**
	 * Builds the cookie header as "inf=<fingerprint>;<cookies>;". For example, info "abc" with
	 * cookies "k=v" gives "inf=abc;k=v;". Only the fingerprint is written to the log.
	 */
	public String getHttpCookies() {
		LogUtil.logi(TAG, "inf="+info+";Cookies=<hidden>;");
		return "inf="+info+";" + getCookiesStr() + ";";
	}
	
	/**
	 * 获取手机本机及网络的信息
	 */
	@SuppressLint("MissingPermission")
	public void setDeviceInfo() {
		// Each identifier is read in its own try block, so a failure leaves that part as "" and
		// the hash is still built from the others.
		String DeviceID = "";
		String MacAddr = "";
		String ANDROIDID = "";

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			DeviceID = tm.getDeviceId() == null ? "" : tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--->TelephonyManager Exception" + e.toString());
		}
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		try {
			MacAddr = wifi.getConnectionInfo().getMacAddress() == null ? "" : wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--->macAddress Exception=" + e.toString());
		}
		try {
			ANDROIDID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID) == null ? "" : Settings.Secure.getString(

			this.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--->macAddress Exception=" + e.toString());
		}
		// HEI_YAN hashes device id, MAC and Android id with no prefix. The other site types prefix
		// a site string and reverse the order, so the same device gets a different fingerprint per
		// site type. The default case leaves info unchanged.
		switch (Constants.SITE_TYPE) {

		case HEI_YAN:
			LogUtil.logi(TAG, "inf===========" + DeviceID + "  " + MacAddr + "  " + ANDROIDID);
			info = MD5.MD5(DeviceID + MacAddr + ANDROIDID);
			break;
		case RUO_CHU:
			info = MD5.MD5("ruochu" + ANDROIDID + MacAddr + DeviceID);
			break;
		case SN_DREAM:
			info = MD5.MD5("sndream" + ANDROIDID + MacAddr + DeviceID);
			break;
		case RUO_XIA:
			info = MD5.MD5("ruoxia" + ANDROIDID + MacAddr + DeviceID);
			break;
		case ZHANG_WEN:
			info = MD5.MD5("zhangwen" + ANDROIDID + MacAddr + DeviceID);
			break;
		default:
			break;
		}


	}

	public String getDeviceInfo() {
		return info;
	}
	
	
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.logd(TAG, "onLowMemory");
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.logd(TAG, "onTerminate");
	}

	public static ReaderApplication getInstance() {
		return instance;
	}

	public void saveReadInstanceState(Bundle bundle) {
		this.readInstanceState = bundle;
	}

	public Bundle getReadInstanceState() {
		return readInstanceState;
	}

	/**
	 * Never returns null, so getHttpCookies never embeds the text "null" for the cookie part.
	 */
	public String getCookiesStr() {
		return cookiesStr == null ? "" : cookiesStr;
	}

	public void setCookiesStr(String cookiesStr) {
		LogUtil.logi(TAG, "setCookiesStr");
		this.cookiesStr = cookiesStr;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// disconnected.
		return ni != null && ni.isConnected();
	}

	/**
	 * Returns "wifi", the mobile subtype name (such as "LTE") for mobile networks, and "" for no
	 * network or any other network type.
	 */
	public String getSubtype() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		String wifi = "";
		if(info == null) {
			return "";
		}
		if(info.getType() == ConnectivityManager.TYPE_WIFI) {
			wifi = "wifi";
		}
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			wifi = info.getSubtypeName();
		}
		return wifi;
	}

	/** 移动网络连接 */
	public boolean isMobileConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(ni != null) {
			return ni.isConnected();
		}
		else {
			return false;
		}
	}

	/** WiFi连接 */
	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(ni != null) {
			return ni.isConnected();
		}
		else {
			return false;
		}
	}
	
	/**
	 * 检测sdcard是否存在
	 */
	public static boolean isSdcardExisting() {
		final String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public String getCachePath() {
		// Uses the external cache directory when storage is mounted and the platform returns one;
		// otherwise it falls back to the internal cache directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = getExternalCacheDir();
			if(file != null)
				return file.getAbsolutePath();
		}
		return getCacheDir().getAbsolutePath();
	}

	/**
	 * Despite its name, returns the internal files directory through getBasePath.
	 */
	public String getUserSdCardPath() {
		return getBasePath();
	}

	public String getBasePath() {
		return getFilesDir().getAbsolutePath();
	}
	
	public String getTTSPath() {
		// Returns the root of external storage when it is mounted; otherwise the internal files
		// directory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCard = Environment.getExternalStorageDirectory();
			 if(sdCard != null) {
				return sdCard.getAbsoluteFile().getAbsolutePath();
			 }
		}
		return getFilesDir().getAbsolutePath();
	}
	
	public File getBaseFile() {
		return new File(getBasePath());
	}
/************************************UI部分***************************************/
	
	public int getDisplayWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getDisplayHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public SharedPreferences getSharedPreference() {
		return sharedPreference;
	}

	/************************************用户模块**************************************/
	
	public void logout() {
		logout(false);
	}

	/**
	 * Order matters: the push alias and stored account keys are cleared first, then the in-memory
	 * session, then the check service is stopped and local books and comics deleted (isAutoLogin
	 * is passed through). Only then is LOGOUT broadcast and the string cache dropped.
	 * setDeviceId("") clears only the field.
	 */
	public void logout(boolean isAutoLogin) {
		PushUtil.cleanUserAlias();
		ConfigService.remove("userName", "userIcon", "userId", "visiterLogin", "phoneNum", "config_bind_wifi", "config_bind_A8", "fromType",
				"config_channel", "userIsVip", "config_user_month_date", "phone_sex",
				"phone_preference", "phone_birth", "phone_sign");
		ConfigService.saveValue("cookie", "");
		ConfigService.saveValue("dd", "");
		setDeviceId("");
		LogUtil.logi(TAG, "logout-------------" + "setCookiesStr");
		setCookiesStr("");
		userId = 0;
		sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
		BookService.delBookAll(isAutoLogin);
		ComicService.delBookAll(isAutoLogin);
		Intent intent = new Intent("local_notify");
		intent.putExtra("type",EnumLocalTType.LOGOUT.getValue());
		sendBroadcast(intent);
		StringHelper.deleteCache();
	}


	/**
	 * 在登录成功后,更新本地书架.更新本地数据库当中保存的登录用户的信息
	 * 
	 * @param jo
	 */
	public void login(JSONObject jo) {
		// Wipes and recreates the book directory before saving the new user, so files of the
		// previous account are gone.
		String basePath = ChapterService.getBookBasePath();
		FileUtil.deleteFile(basePath);
		FileUtil.mkdirs(basePath);
		JsonUtil.getString(jo, "userId");
		saveLoginUserInfoToDB(jo);
		Intent intent = new Intent("local_notify");
		intent.putExtra("type", EnumLocalTType.LOGIN.getValue());
		sendBroadcast(intent);
		// Reads the in-memory visitor field, which login does not change, so callers must call
		// setVisitor first. Visitors reload the shelf from the database. Registered users reload
		// it from the network and restart the check service.
		if (!isVisitor()) {
			intent = new Intent("local_notify");
			intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_NET.getValue());
			sendBroadcast(intent);
			sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
		} else {
			intent = new Intent("local_notify");
			intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
			sendBroadcast(intent);
		}
		// A Handler created without a looper binds to the calling thread's looper, so login must
		// be called on a looper thread such as the main thread. The 300 ms delay runs initBook
		// after the broadcasts above have been sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BookService.initBook();
			}
		}, 300);

		//登录后，上传所有书签
		startService(new Intent(this, UploadBookMarkAllService.class));
	}
	public void sendPreDownloadChapterBroadCast(int delayed) {
		// Posted on the main looper so it works from any thread. delayed is in milliseconds.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override public void run() {
						Intent intent = new Intent();
						intent.setAction("intent_filter_pre_download");
					sendBroadcast(intent);
				}
			}, delayed);
	}


	/*
	 * 保存登录用户的信息入库
	 */
	private void saveLoginUserInfoToDB(JSONObject jo) {
		String userName = JsonUtil.getString(jo, "name");
		JsonUtil.getString(jo, "money");
		String userIcon = JsonUtil.getString(jo, "icon");
		int fromType = JsonUtil.getInt(jo, "from");
		int userId = JsonUtil.getInt(jo, "userId");
		boolean phoneNum = JsonUtil.getBoolean(jo, "mobile");
		String basePath = ChapterService.getBookBasePath();
		FileUtil.deleteFile(basePath);
		FileUtil.mkdirs(basePath);
		// Stores the full header from getHttpCookies, so the session cookie must already be set
		// through setCookiesStr and the fingerprint through setDeviceInfo.
		ConfigService.saveValue("cookie", getInstance().getHttpCookies());
		ConfigService.saveValue("userName", userName);
		ConfigService.saveValue("userIcon", userIcon);
		ConfigService.saveValue("userId", userId);
		ConfigService.saveValue("fromType", fromType);
		ConfigService.saveValue("phoneNum", phoneNum);

		this.userId = userId;
		LogUtil.logd(TAG, "登陆成功userId=" + userId);
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * 获取登录用户的用户id
	 */
	public int getMyUserId() {
		// Logs on every call, including each userIsLogin check.
		LogUtil.loge("userId","userId:"+userId);
		return this.userId;
	}

	public boolean userIsLogin(){
		return getMyUserId() != 0;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return true设定为WiFi推广
	 */
	public boolean isWIFIExtension() {
		boolean isWifi = false;
		// Bundle.getBoolean returns false for a missing key, so the result is true only when the
		// WIFI_EXTENSION meta-data is explicitly true.
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			isWifi = appInfo.metaData.getBoolean("WIFI_EXTENSION");
			LogUtil.logd("", "---->WiFi渠道推广=" + isWifi);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isWifi;
	}

	/**
	 * @return true设定为ASO推广
	 */
	public boolean isASOExtension() {
		boolean isWifi = false;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			isWifi = appInfo.metaData.getBoolean("ASO_EXTENSION");
			LogUtil.logd("", "---->ASO渠道推广=" + isWifi);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isWifi;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/*
	 * 发送推送是否成功的回调函数
	 */
	@Override
	public boolean handleMessage(Message message) {
		// Success is signalled by the message obj being the string "true". Both branches reset
		// sendMaxId. Returning false lets the Handler's own handleMessage run too, and the plain
		// Handler does nothing there.
		if("true".equals(message.obj)) {
			LocalMsgService.delGEMsgId(sendMaxId);
			sendMaxId = 0;
		} else {
			sendMaxId = 0;
			// 发送推送失败
		}
		return false;
	}

	public String getBdId() {
		return bdId;
	}

	public void setBdId(String bdId) {
		this.bdId = bdId;
	}

	public String getBcId() {
		return bcId;
	}

	public void setBcId(String bcId) {
		this.bcId = bcId;
	}

	public boolean isRunningForeground() {
		String packageName = getPackageName();
		// True when the top activity's class name starts with the package name; for example,
		// com.solviro.reader.ui.Main matches. On newer platform versions getRunningTasks reports
		// only the caller's own tasks.
		String topActivityClassName = getTopActivityName(this);

		if (packageName != null && topActivityClassName != null &&
				topActivityClassName.startsWith(packageName)) {
			return true;
		} else {
			return false;
		}
	}


	public String getTopActivityName(Context context) {
		String topActivityClassName = null;

		ActivityManager activityManager =
				(ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Asks for one task only, because just the top activity of the most recent task is needed.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * 是否加载图片
	 */
	public boolean showImage() {
		// Returns false only when a non-Wi-Fi network is connected and config_show_image has been
		// turned off. When offline or on Wi-Fi, images always load.
		if(!isNetworkConnected()) {
			return true;
		} else if(isWifiConnected()) {
			return true;
		} else if(ConfigService.getBooleanValue("config_show_image", true)) {
			return true;
		}
		return false;
	}

	public String getHandSetInfo() {
		// Produces a line such as
		// "model:X,release:9,versionName:1.0,versionCode:10,channel:c,connectType:wifi,size:1080x1920".
		return "model:" + Build.MODEL + ",release:" + Build.VERSION.RELEASE + ",versionName:" + getVersionName()
				+ ",versionCode:" + getVersionCode() + ",channel:" + getChannel() + ",connectType:" + getSubtype() +
				",size:" + getDisplayWidth() + "x" + getDisplayHeight();
	}
	/***
	 * 尝试重启service服务
	 */
	public void sendRestartCheckTaskBroadCast(EnumServiceType type) {
		sendRestartCheckTaskBroadCast(type,0);
	}
	/***
	 * 尝试重启service服务
	 */
	public void sendRestartCheckTaskBroadCast(EnumServiceType type, int delayed) {
		// Always posted to the main looper, so even a delay of 0 sends the broadcast later. A null
		// type is sent as RESTART.
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("intent_filter_service_check");
				if(type != null) {
					intent.putExtra("type", type.getValue());
				} else {
					intent.putExtra("type", EnumServiceType.RESTART.getValue());
				}
				sendBroadcast(intent);
			}
		}, delayed);
	}
	/***
	 * 尝试重启service服务
	 */
	public void sendYoungCheckTaskBroadCast(EnumServiceType type) {
		// Unlike the restart variant, this broadcast is sent immediately on the calling thread
		// with its own action. A null type also becomes RESTART.
		Intent intent = new Intent();
		intent.setAction("intent_filter_service_check_young");
		if(type != null) {
			intent.putExtra("type", type.getValue());
		} else {
			intent.putExtra("type", EnumServiceType.RESTART.getValue());
		}
		sendBroadcast(intent);
	}

	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// Returns 0 when package info cannot be read. updateVersion would then treat 0 as the
		// current version.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static PackageInfo getPackageInfo() {
		try {
			// Goes through the singleton rather than this instance, which is why the static
			// getVersionName can use it.
			Context context = ReaderApplication.getInstance().getApplicationContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	public boolean youngMode(){
		// Reads a stored flag; when no value is stored, the result is whatever default
		// ConfigService applies.
		return ConfigService.getBooleanValue("config_young_mode_n");
	}
	public static String getChannel() {
		// Static wrapper that also relies on the singleton set in onCreate.
		return ManifestUtil.getChannel(ReaderApplication.getInstance().getApplicationContext());
	}

}
