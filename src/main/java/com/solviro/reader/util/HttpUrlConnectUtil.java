package com.solviro.reader.util;

/**
 * Error codes that NetModel reports when a request got no HTTP reply (otherwise it reports the
 * HTTP status).
 */
public class HttpUrlConnectUtil {

    /**
     * No connection could be made, e.g. no network or an unknown host.
     */
    public static final int NETWORK_ERROR_CODE = -1;

    /**
     * The connection was too slow: the request timed out.
     */
    public static final int BAD_NETWORK_ERROR_CODE = -2;
}
