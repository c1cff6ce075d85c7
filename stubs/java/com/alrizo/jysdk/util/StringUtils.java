/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * the file name at the end of a download link (without its query). */
package com.alrizo.jysdk.util;

public class StringUtils {

    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? MD5.getMD5Str(url) + ".apk" : name;
    }
}
