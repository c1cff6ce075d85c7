/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * the progress callback of FileDownloader. */
package com.alrizo.jysdk.network.download;

public interface FileDownloadListener {
    void downloadStart();

    void downloadProgress(int progress);

    void downloadEnd();

    void downloadException(Exception e);
}
