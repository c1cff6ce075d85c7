/*
 * Converts dp values and dimension resources to pixels, using the display density of the given
 * context or of the application context.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same as dip2px(Context, float) with the application context.
	 */
	public static int dip2px(float dpValue) {
		return dip2px(ReaderApplication.getContext(), dpValue);
	}

	/**
	 * 获取 dimen 资源的像素值
	 */
	public static int DimensionPixe(int dimenId) {
		return ReaderApplication.getContext().getResources().getDimensionPixelSize(dimenId);
	}
}
