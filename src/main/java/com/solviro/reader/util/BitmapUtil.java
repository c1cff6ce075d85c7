/*
 * Converts drawables and views to bitmaps, and saves or loads bitmaps as PNG files in the user's
 * storage directory by file name. loadBitmapFromView renders a view off screen. saveBitmap and
 * getSDCardBitmap both go through getBitmapFile, so a name written by one is found by the other.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saved bitmaps live as PNG files under ReaderApplication.getUserSdCardPath(), by file name.
 */
public class BitmapUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap drawable gives back its own bitmap, not a new one, so callers must not recycle
		// it while the drawable is still in use.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so each side is raised to at least 1 pixel;
		// e.g. a colour drawable becomes 1 x 1.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable draws into whatever bounds it had
		// before.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Lays the view out at width x height and draws it into a new bitmap of that size.
	 */
	public static Bitmap loadBitmapFromView(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// EXACTLY specs force the view to the given size, which a detached view needs before it
		// can be laid out and drawn.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存图片, replacing a file of the same name
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getBitmapFile(fileName));
			// PNG is lossless, so the quality of 100 has no effect; the return value is compress's
			// success.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including a failed compress or an exception.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 读取saveBitmap保存的图片, null when there is none
	 */
	public static Bitmap getSDCardBitmap(String fileName) {
		File file = getBitmapFile(fileName);
		// A missing file gives null; decodeFile can also return null for a file it cannot decode.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private static File getBitmapFile(String fileName) {
		return new File(ReaderApplication.getInstance().getUserSdCardPath(), fileName);
	}
}
