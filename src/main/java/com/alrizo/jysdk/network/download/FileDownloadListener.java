/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the progress callback of FileDownloader. */
package com.alrizo.jysdk.network.download;

public interface FileDownloadListener {
    void downloadStart();

    void downloadProgress(int progress);

    void downloadEnd();

    void downloadException(Exception e);
}
