/*
 * Base activity that gives each screen a message handler bound to itself, a night-mode overlay,
 * notch handling, a loading-view toggle and shared login helpers. Subclasses get background
 * results by overriding handleMessage, because the handler is created with this activity as its
 * callback. The static isActive flag is shared by every instance: onStop clears it when the app
 * process is no longer foreground, and the next onResume in any subclass sets it again and calls
 * onBackToApp. setReadMode runs in both onCreate and onResume, so a changed read-mode setting
 * applies when a screen comes back.
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.XiaoMiUtils;

import java.util.List;

public class BaseReadActivity extends FragmentActivity implements Callback{

	private final static String TAG = "BaseFragmentActivity";

	protected Handler handler;
	
	protected StringSyncThread syncThread;
	
	/**
	 * Set in onDestroy so subclass handlers can drop results that arrive after the screen is gone.
	 */
	protected boolean onDestory;
	
	protected View loadingView;
	
	public static boolean isActive = true;
	
	public TextView modeView;
	
	public WindowManager windowManager;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	public boolean isNetworkConnected() {
		return ReaderApplication.getInstance().isNetworkConnected();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler = new Handler(this);
		
		// Must be assigned before setReadMode below, because day() and night() both add or remove
		// the overlay through it.
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		setReadMode();

		if (HWUtils.isDisplayNotch(this)) {
			HWUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
		}

		if (XiaoMiUtils.isDisplayNotch(this)){
			XiaoMiUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
		}

	}

	
	public void onDestroy() {
		super.onDestroy();

		this.onDestory = true;
		// Asks the subclass's current request to stop; cancelThread ignores a null thread, so
		// screens that never started one pass through.
		cancelThread(this.syncThread);

	}

	public void onResume() {
		super.onResume();
		setReadMode();
		if (!isActive)
		{
			isActive = true;
			LogUtil.logd(TAG, String.format("back to app"));
			onBackToApp();
			
		}
	}

	 
	protected void onAppToBack() {
		
	}
	
	protected void onBackToApp() {
		
	}
	
	public void onPause() {

		super.onPause();
	}

	public void onStop() {
		super.onStop();
		// Stopping while the process still reports foreground importance, as when another of this
		// app's screens covers this one, leaves isActive unchanged.
		if(!isAppOnForeground()){
			isActive = false;
			onAppToBack();
		}
		
	}
	
	protected void cancelThread(StringSyncThread thread) {
		if (thread != null) {
			thread.cancel(true);

		}
	}


	public boolean handleMessage(Message msg) {
		return false;
	}

	public boolean isAppOnForeground() {
		ActivityManager mActivityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = "";
		if(getApplicationContext()!=null)			
			packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
		if(runningProcesses==null)
			return false;
		for (RunningAppProcessInfo pInfo : runningProcesses) {
			// Matches this app's process by package name and accepts only IMPORTANCE_FOREGROUND;
			// any lower importance counts as background.
			if (pInfo.processName.equals(packageName) && pInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;

	}

	protected void setupGoback() {
		View view = findViewById(R.id.img_toolbar_back);
		if (view != null) {
			view.setOnClickListener(onBackClickListener);
		}
	}

	private OnClickListener onBackClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
		
	public boolean isLogin() {
		return ReaderApplication.getInstance().getMyUserId() > 0;
	}

	protected void forceLogOutAndToLoginKeepBookMark(){
		ReaderApplication.getInstance().logout(true);
		startActivity(new Intent(this,UserLoginActivity.class));
	}
	
	protected void forceLogOutAndToLoginKeepBookMark(int requestCode){
		ReaderApplication.getInstance().logout(true);
		startActivityForResult(new Intent(this,UserLoginActivity.class), requestCode);
	}
	
	public void setReadMode(){
		// Read mode 2 selects night; any other value, including the default 1 when unset, selects
		// day.
		int readMode = ConfigService.getIntValue("config_read_model", 1);
		if(readMode == 2){
			night();
		}else{
			day();
		}
	}

	private void day(){
		try{
			// removeView throws when the overlay is not attached; the exception is swallowed so
			// day() can run on every resume.
			windowManager.removeView(modeView);
		}catch(Exception e){
		}
	}

	private void night(){
		// The overlay view is created once and reused, so day() later removes the same instance.
		if(modeView == null){
			modeView = new TextView(this);
			modeView.setBackgroundColor(0x70000000);
		}
		LayoutParams wmParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,LayoutParams.TYPE_APPLICATION, 24,PixelFormat.TRANSLUCENT);
		try{
			// A second night() while the overlay is attached makes addView throw; swallowing it
			// keeps a single overlay on screen.
			windowManager.addView(modeView, wmParams);
		}catch(Exception e){

		}
	}

	protected void setLoadingView(View view) {
		loadingView = view.findViewById(R.id.loading_view);
	}

	protected void loading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	protected void disLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

}
