/*
 * Carries one call message (client id, function name, JSON params and a message type fixed at
 * construction) and turns it into a JSON string via toJson. Setters fill the fields after
 * construction, and toJson reads whatever they hold at that moment.
 */
package com.alipay.sdk.authjs;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInfo {
    public static final String CLIENT_ID = "clientId";
    public static final String BUNDLE_NAME = "bundleName";
    public static final String PARAM = "param";
    public static final String MSG_TYPE = "msgType";
    public static final String CALL = "call";
    public static final String CALLBACK = "callback";
    public static final String FUNC = "func";
    public static final String CLASS_NAME = "CallInfo";

    private JSONObject params;
    private String clientId;
    private String func;
    /**
     * Set only by the constructor, so it never changes afterwards.
     */
    private String msgType;
    private boolean active = false;
    private String bundleName;

    public CallInfo(String msgType) {
        this.msgType = msgType;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public final String getFunc() {
        return this.func;
    }

    public final void setFunc(String func) {
        this.func = func;
    }

    public final JSONObject getParams() {
        return this.params;
    }

    public final void setParams(JSONObject params) {
        this.params = params;
    }

    /**
     * A field still null is left out, because org.json's put removes the key for a null value;
     * with no setParams call, the output has no "param" key.
     */
    public final String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CLIENT_ID, clientId);
        json.put(FUNC, func);
        json.put(PARAM, params);
        json.put(MSG_TYPE, msgType);
        // JSONObject does not guarantee key order in this text.
        return json.toString();
    }
}
