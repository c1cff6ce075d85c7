/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the answer of a click URL that leads on to a download (click id and the file's link). */
package com.alrizo.jysdk.bean;

public class MidAdBean {
    /**
     * Null when the answer has no data object; FetchDownloadLinkTask reads the click id and the
     * download link from it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * clickid fills the __CLICK_ID__ macro of later reports; dstlink is the APK address that
         * gets downloaded and also gives the file name.
         */
        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}
