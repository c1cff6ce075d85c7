/*
 * Callback with lifecycle hooks around a request, so a caller can show progress in onStart and
 * hide it in onFinish.
 */
package com.solviro.reader.mvp.callback;

/**
 * NetModel request callback that also reports start and end. onStart runs before the request,
 * onFinish after onSuccess or onError.
 */
public interface RequestCallback {

    void onStart();

    /**
     * Runs for both outcomes, so cleanup shared by success and error belongs here.
     */
    void onFinish();

    /**
     * @param obj the reply parsed as JSONObject
     */
    void onSuccess(Object obj);

    /**
     * @param resultCode the HTTP status, or HttpUrlConnectUtil.NETWORK_ERROR_CODE /
     *                   BAD_NETWORK_ERROR_CODE when no reply came
     */
    void onError(int resultCode, String msg);
}
