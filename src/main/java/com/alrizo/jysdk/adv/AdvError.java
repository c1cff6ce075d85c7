/* Part of the JY ad SDK that the first commit lacks: message and code of an ad failure. */
package com.alrizo.jysdk.adv;

/**
 * Codes in use here are 10000 when no ad is available and 10001 for a failed network request in
 * AdSplash.
 */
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
        // Example output: AdvError{code=10000, msg=no ad}.
        return "AdvError{code=" + code + ", msg=" + msg + "}";
    }
}
