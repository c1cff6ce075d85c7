/*
 * Builds the Universal Image Loader display settings used across the reader's screens: avatars,
 * book and comic covers, comic chapter pages, app icons and feedback images. Each static method
 * returns a fresh DisplayImageOptions that names one drawable for three cases: while loading, for
 * an empty URI and when loading fails. The methods differ only in that drawable, in the scale type
 * and in the displayer. Every set caches on disc and in memory and decodes as RGB_565, which uses
 * two bytes per pixel and keeps no alpha, so transparent areas of a source image are lost.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;

import com.solviro.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderOptUtils {

	/**
	 * Every member is static, so an instance holds no state and is never needed to reach the
	 * options.
	 */
	public ImageLoaderOptUtils() {

	}
	/**
	 * 圆形的头像获取
	 * @return
	 */
	public static DisplayImageOptions getHeaderOpt() {
		// ImageScaleType.NONE decodes the avatar at full size. RoundedBitmapDisplayer takes a
		// corner radius in pixels, so 360 turns any square image up to 720 pixels wide into a
		// circle.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.head_pic).showImageForEmptyUri(R.drawable.head_pic)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.head_pic)
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
	 * 圆形的头像获取
	 * @return
	 */
	public static DisplayImageOptions getHeaderOptCenterCorp() {
		// Same avatar look as getHeaderOpt, but IN_SAMPLE_INT lets the decoder shrink large
		// sources by a whole-number sample factor, which lowers memory use at some cost in
		// sharpness.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.head_pic).showImageForEmptyUri(R.drawable.head_pic)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.head_pic)
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}
	
	public static DisplayImageOptions getRecommendBannerOptins() {
		// The 20-pixel corner radius is a raw pixel count, so the rounding looks smaller on denser
		// screens, unlike the cover options that pass their radius through DensityUtil.dip2px.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.default_cover)
				.showImageForEmptyUri(R.drawable.default_cover).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.head_pic)
				.displayer(new RoundedBitmapDisplayer(20))
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
	 * 书籍封面图获取
	 * @return
	 */
	public static DisplayImageOptions getBookCoverOpt() {
		// The 3 passed to DensityUtil.dip2px sets the corner radius, so the rounding keeps one
		// visual size across screen densities.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.default_cover)
				.showImageForEmptyUri(R.drawable.default_cover).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.default_cover)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(3)))
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
     * 书籍封面图获取
     * @return
     */
	public static DisplayImageOptions getBookCoverOpt(int radio) {
		// radio is handed to DensityUtil.dip2px and the result becomes the corner radius;
		// getBookCoverOpt() is this call with radio 3.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.default_cover)
				.showImageForEmptyUri(R.drawable.default_cover).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.default_cover)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(radio)))
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}
	
	/**
     * 书籍封面图获取
     * @return
     */
	public static DisplayImageOptions getBookCoverOptH() {
		// SimpleBitmapDisplayer draws the bitmap unrounded, and NONE keeps full resolution for the
		// horizontal layout image.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.layout_0_img)
				.showImageForEmptyUri(R.drawable.layout_0_img)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.layout_0_img)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
     * 漫画封面图获取
     * @return
     */
	public static DisplayImageOptions getComicCoverOpt() {
		// Comic covers keep full resolution with square corners and fall back to the comic
		// placeholder in all three cases.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.comic_default_cover)
				.showImageForEmptyUri(R.drawable.comic_default_cover)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.comic_default_cover)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
     * 漫画横版封面图获取
     * @return
     */
	public static DisplayImageOptions getComicCoverOptH() {
		// Its settings match getBookCoverOptH, so changing one horizontal layout means changing
		// this method as well.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.layout_0_img)
				.showImageForEmptyUri(R.drawable.layout_0_img)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.layout_0_img)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
     * 漫画章节图片获取（竖屏阅读，按屏宽缩放）
     * @return
     */
	public static DisplayImageOptions getComicChapterOpt() {
		// IN_SAMPLE_INT is the only setting that differs from getComicChapterOptH; it lets tall
		// chapter pages decode at a reduced size.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.comic_default_cover)
				.showImageForEmptyUri(R.drawable.comic_default_cover)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.comic_default_cover)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	/**
     * 漫画章节图片获取（横屏阅读，原图大小）
     * @return
     */
	public static DisplayImageOptions getComicChapterOptH() {
		// NONE decodes landscape chapter pages at full size, so very large pages cost the most
		// memory of any option set here.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.layout_0_img)
				.showImageForEmptyUri(R.drawable.layout_0_img)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.layout_0_img)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}
	
	/**
	 * App icons keep full resolution, square corners and the default_app placeholder.
	 */
	public static DisplayImageOptions getAppOpt() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.default_app).showImageForEmptyUri(R.drawable.default_app).imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.default_app)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}
	
	
	public static DisplayImageOptions getFeedBackOpt() {
		// Same circular 360-pixel rounding and full-size decode as getHeaderOpt, with img_admin as
		// the placeholder.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.img_admin).showImageForEmptyUri(R.drawable.img_admin)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.img_admin)
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}
}
