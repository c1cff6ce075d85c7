/*
 * Sends a form POST through one shared OkHttp client, with the stored cookie string and the app
 * version as headers, and returns the response body as text. If the response sets cookies, their
 * name=value pairs replace the stored string through setCookiesStr before the body is read. A
 * network failure is logged and returns null instead of a body.
 */
package com.solviro.reader.common.thread;

import android.os.Handler;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 
 * 登录、注册、修改密码用线程: posts like StringSyncThread and keeps the session cookie that the
 * server sets, so the requests after it are made as the signed-in user.
 *
 */
public class LoginSyncThread extends StringSyncThread {

	private static final String TAG = "LoginSyncThread";

	/**
	 * One static client shared by every instance. Connecting may take up to 15 s and each read up
	 * to 30 s before the call fails with an IOException.
	 */
	private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	public LoginSyncThread(Handler handler, String relUrl, Map<String, Object> params) {
		super(handler, relUrl, params);
	}

	public LoginSyncThread(Handler handler, String relUrl, int what, Map<String, Object> params) {
		super(handler, relUrl, what, params);
	}

	@Override
	public String doPost(String url) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Entries with a null key or null value are left out. Other values go through
				// String.valueOf, so Integer 3 is sent as "3".
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				form.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		Request request = new Request.Builder()
				.url(url)
				.header("Cookie", ReaderApplication.getInstance().getHttpCookies())
				.addHeader("v", ReaderApplication.getInstance().getVersionCode() + "")
				.addHeader("charset", "utf-8")
				.post(form.build())
				.build();
		Response response = null;
		try {
			response = okHttpClient.newCall(request).execute();
			List<String> setCookies = response.headers("Set-Cookie");
			// The stored string is replaced only when this response sets cookies. For example,
			// "sid=a1; Path=/" and "uid=7; HttpOnly" become "sid=a1;uid=7". A response without
			// Set-Cookie leaves the stored string as it was.
			if (!setCookies.isEmpty()) {
				StringBuilder cookies = new StringBuilder();
				for (String setCookie : setCookies) {
					// Only "name=value" is sent back; attributes such as Path are dropped.
					String pair = setCookie.split(";")[0].trim();
					if (cookies.length() > 0) {
						cookies.append(";");
					}
					cookies.append(pair);
				}
				ReaderApplication.getInstance().setCookiesStr(cookies.toString());
			}
			// The body is read here, before finally closes the response. OkHttp returns non-2xx
			// responses as well, so an error page comes back as text rather than null.
			return response.body().string();
		} catch (IOException e) {
			LogUtil.loge(TAG, "request fail:" + e.toString());
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
