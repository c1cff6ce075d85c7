/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the SDK's HTTP client. Requests go only where the SDK's own API and the ad answers point (the app's own host, see API);
 * bodies are sent as plain UTF-8, the SDK's encryption is not rebuilt. */
package com.alrizo.jysdk.singleton;

import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.OnlineUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpSingleton {
    private static final HttpSingleton SINGLETON = new HttpSingleton();

    private HttpSingleton() {
    }

    public static HttpSingleton getSingleton() {
        return SINGLETON;
    }

    /**
     * POSTs params as a UTF-8 JSON body and returns the 2xx response as a string; a null params
     * sends an empty body. It blocks, so it belongs on a worker thread.
     */
    public String sendBytePostCrypt(String url, String params) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(params == null ? new byte[0] : params.getBytes("UTF-8"));
            out.close();
            // The body must be fully written and closed before read() asks for the response code.
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    public String sendJSONGet(String url, String params) throws IOException {
        // Appends params as a query string and picks the separator by whether url already has one.
        // For example, a?x=1 with y=2 gives a?x=1&y=2, and a with y=2 gives a?y=2. Null or empty
        // params leave url unchanged.
        String target = params == null || params.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + params;
        HttpURLConnection conn = open(target);
        try {
            conn.setRequestMethod("GET");
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Fire and forget: the body is read and dropped, and an IOException is only logged. The call
     * still blocks the calling thread, and runtime exceptions pass through.
     */
    public void sendCallbackRequest(String url) {
        try {
            sendJSONGet(url, "");
        } catch (IOException e) {
            JyLog.w("JYSDK--CALLBACK==> fail " + url + " " + e);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // Turns getConn's null into an IOException, so callers handle a single failure type.
        HttpURLConnection conn = OnlineUtils.getConn(url);
        if (conn == null) {
            throw new IOException("can not open " + url);
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any status outside 200..299 throws with its code and URL. For example, 204 passes with
        // an empty body, while 404 or 500 throws.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        // Decoded as UTF-8, whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
