/* Stand-in for the JY ad SDK's error type (the SDK is only partly in the tree; no registry serves it): message and code of an ad failure. */
package com.alrizo.jysdk.adv;

public class AdvError {
    private final String msg;
    private final int code;

    public AdvError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AdvError{code=" + code + ", msg=" + msg + "}";
    }
}
