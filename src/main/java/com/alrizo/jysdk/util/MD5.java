/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the MD5 hex digest of a string. */
package com.alrizo.jysdk.util;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the signed byte as 0..255 and %02x pads it. For example, -1
                // becomes ff and 5 becomes 05, so the 16 digest bytes give 32 lowercase hex
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str also ends here, as an NPE wrapped in IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
