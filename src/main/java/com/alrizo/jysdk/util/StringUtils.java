/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the file name at the end of a download link (without its query). */
package com.alrizo.jysdk.util;

public class StringUtils {

    public static String getFileName(String url) {
        String path = url;
        // The query is cut first, so "/dl/app.apk?v=2" yields "app.apk" rather than a name
        // carrying the query.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A path ending in '/' leaves an empty name, so MD5.getMD5Str of the whole url plus ".apk"
        // is used instead.
        return name.length() == 0 ? MD5.getMD5Str(url) + ".apk" : name;
    }
}
