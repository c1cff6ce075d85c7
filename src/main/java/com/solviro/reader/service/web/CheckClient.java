/*
 * Sends one blocking HTTP request through OkHttp and returns the response body as a string. Paths
 * that are not full URLs get the app's base request URL in front of them, and every request
 * carries the application's cookies and version code as headers. For POST, the params map becomes
 * multipart form parts, and File values are sent as binary parts. Each call reads the global
 * DNSUtils.useDNS flag to pick between a default client and one that resolves hosts through
 * OkHttpDns. I/O failures are printed and end as a null return.
 */
package com.solviro.reader.service.web;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.DNSUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 封装Http请求的请求方式为post或get
 */
public class CheckClient {
    private static final String TAG = "CheckClient";
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .build();

    /**
     * This client is built when the CheckClient is constructed, so the application context is read
     * at that point and not per request.
     */
    private OkHttpClient okHttpClientDNS = new OkHttpClient.Builder()
            .dns(OkHttpDns.getInstance(ReaderApplication.getContext()))
            .build();



    /**
     * This overload passes null params, so a POST made through it sends an empty multipart form.
     */
    public String sendRequest(EnumMethodType requestMethod, String url) throws IOException {
        return sendRequest(requestMethod, url, null);
    }

    public String sendRequest(EnumMethodType requestMethod, String url, Map<String, Object> params) throws IOException {

        // Anything not beginning with "http" (which covers "https") is treated as a path on
        // Constants.ANDROID_REQUEST_URL: "/book/1" becomes that base followed by "/book/1".
        if (!url.startsWith("http")) {
            url = Constants.ANDROID_REQUEST_URL + url;
        }
        LogUtil.logd(TAG, "url=" + url);

        String json = null;
        try {
            // header() sets the Cookie value and addHeader() appends the rest. The version code
            // becomes a string by concatenation with "".
            Request.Builder requestBuilder = new Request.Builder()
                    .header("Cookie", ReaderApplication.getInstance().getHttpCookies())
                    .addHeader("v", ReaderApplication.getInstance().getVersionCode() + "")
                    .addHeader("accept", "*/*")
                    .addHeader("connection", "Keep-Alive")
                    .addHeader("charset", "utf-8")
                    .url(url);
            if (requestMethod == EnumMethodType.POST) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                MultipartBody.Builder postbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // A null or empty map still produces a form, just one with no parts.
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        try {
                            LogUtil.logd(TAG, String.format("param : key=%s, value=%s", key, params.get(key)));
                            Object o = params.get(key);
                            // A File part uses the file's own name as the filename and
                            // octet-stream as its type, and its key is passed as is, without
                            // URL-encoding.
                            if (o instanceof File) {
                                File file = (File) o;
                                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                postbody.addFormDataPart(key, file.getName(), fileBody);
                            } else {
                                // Both key and String.valueOf(value) are URL-encoded as UTF-8, so
                                // a null value is sent as "null" and "a b" becomes "a+b".
                                postbody.addFormDataPart(URLEncoder.encode(key, "utf-8"), URLEncoder.encode(String.valueOf(params.get(key)), "utf-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                requestBuilder.post(postbody.build());
            } else {
                requestBuilder.get();
            }

            Response response;

            // The flag is read on every call, so changing it affects the next request without
            // rebuilding this object.
            if (DNSUtils.useDNS) {
                response = okHttpClientDNS.newCall(requestBuilder.build()).execute();
                LogUtil.logd(TAG, "okHttp 使用自定义DNS");
            } else {
                response = okHttpClient.newCall(requestBuilder.build()).execute();
            }

            // The body is read before the status is checked, so a non-2xx response still returns
            // its body text rather than null.
            json = response.body().string();
            if (response.isSuccessful()) {
                LogUtil.logi(TAG, json);
            } else {
                LogUtil.logi(TAG, "response error:" + json);
            }

        } catch (IOException e) {
            // Execute or read failures stop here, so callers receive null instead of an exception
            // even though the method declares IOException.
            e.printStackTrace();
        }
        return json;
    }
}
