/*
 * Builds HttpGet and HttpPost requests whose url is resolved by buildUrl and whose headers are
 * read from the application on each call.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.Constants;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * Apache HttpClient requests with the headers of the app's other requests (login cookie, version
 * code). A relative url gets Constants.ANDROID_REQUEST_URL in front.
 */
public class HttpMethodHelper {

	public static HttpGet getHttpGet(String url) {
		HttpGet get = new HttpGet(buildUrl(url));
		addHeaders(get);
		return get;
	}

	public static HttpPost getHttpPost(String url) {
		HttpPost post = new HttpPost(buildUrl(url));
		addHeaders(post);
		return post;
	}

	private static String buildUrl(String url) {
		// Any url starting with "http", https included, is kept as given. Otherwise the text is
		// joined to the base with no separator added.
		return url.startsWith("http") ? url : Constants.ANDROID_REQUEST_URL + url;
	}

	private static void addHeaders(HttpRequest request) {
		// Read when the request is built, so a login that happens after this keeps the old Cookie
		// header on this request.
		request.setHeader("Cookie", ReaderApplication.getInstance().getHttpCookies());
		request.setHeader("v", ReaderApplication.getInstance().getVersionCode() + "");
		request.setHeader("charset", "utf-8");
	}
}
