/*
 * Callback contract that returns a request's raw text or a bare failure, and exposes the calling
 * activity.
 */
package com.solviro.reader.mvp.icontract;

import android.app.Activity;
import android.support.annotation.Nullable;

/**
 * Raw-string result of a NetModel request. getActivity names the screen the request belongs to;
 * implementations may narrow the type.
 */
public interface IModel {

    /**
     * data may be null even on this success path, so check it before parsing.
     */
    void modelBack(@Nullable String data);

    void modelFail();

    Activity getActivity();
}
