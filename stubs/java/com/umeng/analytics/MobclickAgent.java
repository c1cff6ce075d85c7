/* Stand-in for the Umeng analytics SDK (not available from any registry): nothing is sent; it only keeps the
   page collection mode. */
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageMode = PageMode.AUTO;

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
