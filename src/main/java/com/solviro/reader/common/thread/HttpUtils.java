/*
 * Wraps one shared OkHttpClient. Each public method builds a Request through newBuilder, which
 * adds the stored cookie string and the app version code, and hands it to execute. execute runs
 * the call synchronously, stores any Set-Cookie pairs before reading the body, and returns the
 * body text even for an error status; only an IOException gives null. Because the cookie string is
 * read per request, a reply that changes it affects every request built afterwards.
 */
package com.solviro.reader.common.thread;

import android.net.Uri;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking HTTP calls for StringSyncThread and the download service; call them off the main
 * thread. Each returns the reply body, or null when no reply came. Urls must be absolute.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * One client serves every call so its connection pool is shared; connecting gives up after 15
	 * s, reading and writing after 30 s.
	 */
	private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	public static String doGet(String url) {
		return execute(newBuilder(url).get());
	}

	/**
	 * Posts the params as a url-encoded form; a null map posts an empty form.
	 */
	public static String doPost(String url, Map<String, Object> params) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				// Values go as their String.valueOf text, so Integer 5 becomes "5"; entries with a
				// null key or value are left out.
				form.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return execute(newBuilder(url).post(form.build()));
	}

	public static String doPostJSON(String url, JSONObject jsonObject) {
		// A null object sends "{}" rather than an empty body.
		String content = jsonObject == null ? "{}" : jsonObject.toString();
		return execute(newBuilder(url).post(RequestBody.create(JSON_TYPE, content)));
	}

	public static String doPostJSONArray(String url, JSONArray jsonArray) {
		// A null array sends "[]".
		String content = jsonArray == null ? "[]" : jsonArray.toString();
		return execute(newBuilder(url).post(RequestBody.create(JSON_TYPE, content)));
	}

	/**
	 * Posts a multipart form: File values are sent as files, any other value as text.
	 */
	public static String uploadFile(String url, Map<String, Object> params) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// Stays true when params is null or every entry is skipped.
		boolean empty = true;
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				if (entry.getKey() == null || value == null) {
					continue;
				}
				// A file Uri (the cropped avatar) is sent as that file.
				if (value instanceof Uri && "file".equals(((Uri) value).getScheme())) {
					// Only file-scheme Uris are converted; any other Uri falls through and is sent
					// as its toString text.
					value = new File(((Uri) value).getPath());
				}
				if (value instanceof File) {
					File file = (File) value;
					// The part keeps the file's own name and is typed application/octet-stream
					// whatever its content.
					body.addFormDataPart(entry.getKey(), file.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), file));
				} else {
					body.addFormDataPart(entry.getKey(), String.valueOf(value));
				}
				empty = false;
			}
		}
		// A multipart body needs at least one part.
		if (empty) {
			// Falls back to an empty url-encoded form, so the request is still a POST.
			return execute(newBuilder(url).post(new FormBody.Builder().build()));
		}
		return execute(newBuilder(url).post(body.build()));
	}

	/**
	 * Resolves a host name; returns null when it cannot be resolved.
	 */
	public static String getInetAddress(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			LogUtil.logd(TAG, "getInetAddress fail:" + host + " " + e.toString());
			return null;
		}
	}

	private static Request.Builder newBuilder(String url) {
		return new Request.Builder()
				.url(url)
				.header("Cookie", ReaderApplication.getInstance().getHttpCookies())
				.addHeader("v", ReaderApplication.getInstance().getVersionCode() + "")
				.addHeader("charset", "utf-8");
	}

	/**
	 * A reply that signs the user in (a phone sign-up) sets the session cookie; it is kept like
	 * LoginSyncThread keeps it, so the requests after it are made as that user.
	 */
	private static void keepSessionCookie(Response response) {
		StringBuilder cookies = new StringBuilder();
		for (String setCookie : response.headers("Set-Cookie")) {
			if (cookies.length() > 0) {
				cookies.append(";");
			}
			// For example, "a=1; Path=/" and "b=2; HttpOnly" are joined to "a=1;b=2"; attributes
			// after the first ';' are dropped.
			cookies.append(setCookie.split(";")[0].trim());
		}
		if (cookies.length() > 0) {
			// Only a reply carrying Set-Cookie changes the stored string, and it is then replaced
			// by this reply's pairs alone.
			ReaderApplication.getInstance().setCookiesStr(cookies.toString());
		}
	}

	private static String execute(Request.Builder builder) {
		Response response = null;
		try {
			response = okHttpClient.newCall(builder.build()).execute();
			// Cookies are kept before the status check, so an error reply's Set-Cookie is stored
			// too.
			keepSessionCookie(response);
			// The body must be read before the response is closed in finally; a read failure also
			// ends in the catch and gives null.
			String body = response.body().string();
			// A non-2xx reply is only logged, and its body still goes back, so a null check can't
			// tell it from success.
			if (!response.isSuccessful()) {
				LogUtil.logi(TAG, "response error:" + response.code() + " " + body);
			}
			return body;
		} catch (IOException e) {
			LogUtil.loge(TAG, "request fail:" + e.toString());
			return null;
		} finally {
			if (response != null) {
				// Closing releases the connection whether or not reading succeeded.
				response.close();
			}
		}
	}
}
