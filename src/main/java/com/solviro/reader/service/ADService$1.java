package com.solviro.reader.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the read-area ad shelf (data[0].items, as /search/shelf answers). The first item with an
 * image becomes the end-of-chapter ad: its
 * image is loaded into the ad view, and ADService$1$1 saves the rendered view. With no such item
 * the ad is turned off.
 */
class ADService$1 implements Handler.Callback {

	final Context context;

	ADService$1(Context context) {
		this.context = context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != ADService.WHAT_READ_END_AD) return false;
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		String imgUrl = null;
		if (JsonUtil.getBoolean(json, "result")) {
			JSONArray array = JsonUtil.getJSONArray(JsonUtil.getJSONObject(JsonUtil.getJSONArray(json, "data"), 0), "items");
			for (int i = 0; array != null && i < array.length() && imgUrl == null; i++) {
				String url = JsonUtil.getString(JsonUtil.getJSONObject(array, i), "imageUrl");
				if (StringUtil.strNotNull(url)) {
					imgUrl = url;
				}
			}
		}
		ConfigService.saveValue(ADService.CONFIG_READ_END_AD, imgUrl != null);
		if (imgUrl != null) {
			View adView = LayoutInflater.from(context).inflate(R.layout.read_end_ad_view, null);
			ImageView imageView = (ImageView) adView.findViewById(R.id.iv_image);
			ImageLoader.getInstance().displayImage(imgUrl, imageView, new ADService$1$1(this, adView));
		}
		return true;
	}
}
