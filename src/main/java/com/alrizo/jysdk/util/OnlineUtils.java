/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * opens an HTTP connection; null when the address can't be opened. */
package com.alrizo.jysdk.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class OnlineUtils {
    /**
     * Milliseconds, used for both connecting and reading, so one request can wait up to 15 s for
     * each.
     */
    private static final int TIMEOUT = 15000;

    public static HttpURLConnection getConn(String url) {
        try {
            // openConnection doesn't connect yet; a malformed URL or a non-HTTP scheme fails here
            // and gives null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return conn;
        } catch (Exception e) {
            JyLog.e("JYSDK--NET==> getConn " + url + " " + e);
            return null;
        }
    }
}
