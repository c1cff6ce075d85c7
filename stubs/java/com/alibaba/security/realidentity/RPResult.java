/* Stand-in for the Alibaba real-person verification SDK (RPSDK, not served by any registry): the outcome of a verification. */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
