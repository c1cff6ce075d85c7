package com.solviro.reader.service;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DensityUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Listener for the end-of-chapter ad image. Once the image has loaded, it renders the whole ad
 * view to a bitmap and saves it to a file. Failure and cancel leave the file as it was.
 */
class ADService$1$1 implements ImageLoadingListener {
   
	final ADService$1 parent;
	final View adView;

	ADService$1$1(ADService$1 parent, View adView) {
		this.parent = parent;
		this.adView = adView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The bitmap is screen-wide and as tall as the ad-height dimen, so the saved file matches
		// the space that page layout gives the ad.
		Bitmap bitmap = BitmapUtil.loadBitmapFromView(this.adView,
				ReaderApplication.getInstance().getDisplayWidth(),
				DensityUtil.DimensionPixe(R.dimen.read_end_ad_view_height));
		BitmapUtil.saveBitmap(bitmap, ADService.AD_READ_END_IMAGE_NAME);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
