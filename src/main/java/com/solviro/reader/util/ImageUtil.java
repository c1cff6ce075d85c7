/*
 * Blurs a bitmap with a separable box blur: one horizontal and one vertical pass over an int pixel
 * array, each keeping a running sum per channel.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtil {

	/**
	 * 模糊图片(封面背景用)：先横向、再纵向各做一次半径为radius的均值模糊
	 * @param sentBitmap 原图
	 * @param radius 模糊半径，小于1时不模糊
	 * @param canReuseInBitmap 为true时直接在原图上修改(原图须可修改)，否则在副本上修改
	 * @return 模糊后的图片
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap) {
			bitmap = sentBitmap;
		} else {
			// The copy is a mutable ARGB_8888 bitmap, which setPixels needs.
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, radius, 1, w);
		// The second pass reads tmp and writes back into pix. It treats columns as lines by
		// swapping len and lines and swapping the two strides.
		blurPass(tmp, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向做均值模糊
	 * @param len 每一行(列)的像素数
	 * @param lines 行(列)数
	 * @param step 同一行(列)中相邻像素的下标差
	 * @param lineStep 相邻两行(列)起点的下标差
	 */
	private static void blurPass(int[] src, int[] dst, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// 窗口 [i - radius, i + radius]，超出边界的取边界像素
			for (int k = -radius; k <= radius; k++) {
				int p = src[start + clamp(k, len) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			// Each output is the window sum divided by 2*radius+1 pixels; radius 2 averages 5
			// pixels.
			int div = radius * 2 + 1;
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// Slides the window by one pixel: the pixel leaving at i - radius is dropped and
				// the one entering at i + radius + 1 is added, both clamped to the edge, so each
				// pixel costs constant work whatever the radius.
				int out = src[start + clamp(i - radius, len) * step];
				int in = src[start + clamp(i + radius + 1, len) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
