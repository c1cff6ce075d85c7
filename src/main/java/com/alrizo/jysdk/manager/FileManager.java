/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the SDK's download folder in the app's cache. */
package com.alrizo.jysdk.manager;

import com.alrizo.jysdk.JYSDK;

import java.io.File;

public class FileManager {

    /**
     * mkdirs runs on every call and does nothing once the folder exists; the folder is jysdk
     * inside the app's cache directory.
     */
    public static String getCacheDir() {
        File dir = new File(JYSDK.getContext().getCacheDir(), "jysdk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCacheFile(String fileName) {
        return new File(getCacheDir(), fileName);
    }
}
