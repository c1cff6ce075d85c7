/*
 * Wraps the support library's runtime permission calls. Checks run against the application
 * context, requests go through an Activity, and the results are checked with
 * isAllPermissionsGranted.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.application.ReaderApplication;

/**
 * 运行时权限检查, against the application context
 */
public class PermissionUtils {

	/**
	 * 是否缺少该权限
	 */
	public static boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(ReaderApplication.getContext(), permission)
				!= PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 是否缺少其中任一权限
	 */
	public static boolean lacksPermissions(String... permissions) {
		// Stops at the first missing permission. An empty list lacks nothing, so the method
		// returns false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 请求权限, the result comes to the activity's onRequestPermissionsResult with requestCode
	 */
	public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
		// Returns at once; the user's answer arrives later in the activity's callback.
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/**
	 * 结果中是否全部授权
	 */
	public static boolean isAllPermissionsGranted(int[] grantResults) {
		// An empty array contains no denial, so the method returns true.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
