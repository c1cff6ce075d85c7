/*
 * Reports a request's outcome through one method, so callers can tell failure from success only by
 * a null argument.
 */
package com.solviro.reader.mvp.callback;

import org.json.JSONObject;

/**
 * Single-method result of a NetModel request: the parsed reply, or null when the request failed
 * or the reply was no JSON object.
 */
public interface NetCallBack {

    void callback(JSONObject response);
}
