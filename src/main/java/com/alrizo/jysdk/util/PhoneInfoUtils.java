/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the device's carrier and LAN address, for the report macros. */
package com.alrizo.jysdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alrizo.jysdk.JYSDK;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class PhoneInfoUtils {

    public static String getOperator() {
        Context context = JYSDK.getContext();
        TelephonyManager manager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperatorName();
        // A missing context, no telephony service, or an empty or null name all give UNKNOWN.
        return operator == null || operator.length() == 0 ? "UNKNOWN" : operator;
    }

    public static String getLocalIpAddress() {
        try {
            // Interfaces are walked in the order the system lists them, and the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A four-byte address is IPv4; IPv6 and loopback addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors, including a null interface enumeration reaching Collections.list, fall
            // through to the empty string.
            JyLog.e("JYSDK--PHONE==> " + e);
        }
        return "";
    }
}
