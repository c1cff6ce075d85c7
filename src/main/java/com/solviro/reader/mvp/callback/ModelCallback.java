/*
 * Passes back a post's reply text through onSuccess, or an error text through onFailed.
 */
package com.solviro.reader.mvp.callback;

/**
 * Raw-string result of a NetModel post.
 */
public interface ModelCallback {

    void onSuccess(String responseString);

    void onFailed(String errorString);
}
