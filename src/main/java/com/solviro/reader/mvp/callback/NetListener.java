/*
 * Delivers the reply text on success. onFailure carries no reason.
 */
package com.solviro.reader.mvp.callback;

/**
 * Raw-string result of a NetModel request.
 */
public interface NetListener {

    void onSuccess(String msg);

    void onFailure();
}
