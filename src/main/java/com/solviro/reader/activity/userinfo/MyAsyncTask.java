/*
 * Uploads the cropped avatar file to the account service in the background and applies the outcome
 * to the owning UserInfoActivity on the UI thread. doInBackground posts the file as the multipart
 * part "iconfile" and returns the raw response text, or null when the request throws.
 * onPostExecute dismisses the activity's progress dialog and reads the JSON "result" flag. On
 * success it stores the returned link as "userIcon" and redisplays the avatar from the image
 * server.
 */
package com.solviro.reader.activity.userinfo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.HttpClientHelper;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * An AsyncTask runs only once, so UserInfoActivity builds a new task for each upload.
	 */
	final UserInfoActivity activity;

	public MyAsyncTask(UserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpClient client = HttpClientHelper.getHttpClient();
		HttpPost post = HttpMethodHelper.getHttpPost("/accounts/modifyIcon");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("iconfile", new FileBody(activity.getAvatarFile()));
		post.setEntity(entity);
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(post);
			final HttpEntity httpRespEntity = httpResponse.getEntity();
			String result = EntityUtils.toString(httpRespEntity);
			// Releases whatever is left of the response stream once the body has been read into
			// the string.
			httpRespEntity.consumeContent();
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both exception paths end here, so onPostExecute receives null when the request fails.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		JSONObject json = JsonUtil.getJSONObject(result);
		boolean ret = JsonUtil.getBoolean(json,"result");
		if (ret) {
			// message既是提示又是新的头像链接
			String iconLink = JsonUtil.getString(json, "message");
			// Saving the link under userIcon lets refreshUserInfo load the new picture later; the
			// URL below is the image server domain followed by that link.
			ConfigService.saveValue("userIcon", iconLink);
			String iconUrl = Constants.IMG_SERVER_DOMAIN + iconLink;
			// Unlike refreshUserInfo, this uses SimpleBitmapDisplayer, so the fresh avatar is
			// shown without rounded corners.
			ImageLoader.getInstance().displayImage(iconUrl, activity.avatarView,
					new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar)
					.showImageForEmptyUri(R.drawable.avatar)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnFail(R.drawable.avatar)
					.displayer(new SimpleBitmapDisplayer())
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.build());
			Toast.makeText(activity, "设置头像成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "设置头像出错", Toast.LENGTH_LONG).show();
		}
	}

}
