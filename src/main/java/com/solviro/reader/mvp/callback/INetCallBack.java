/*
 * Two-way callback for a typed request result: onSuccess receives the parsed reply and onFail
 * receives a message.
 */
package com.solviro.reader.mvp.callback;

/**
 * Result of a request made through BaseNetModel or NetModel, delivered on the main thread.
 *
 * @param <T> the parsed reply, JSONObject for every request of the models
 */
public interface INetCallBack<T> {

    void onSuccess(T t);

    /**
     * @param msg the failure message, which can be null
     */
    void onFail(String msg);
}
