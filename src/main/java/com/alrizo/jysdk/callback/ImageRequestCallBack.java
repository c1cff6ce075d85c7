/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * receives an image loaded by ImageDownloader. */
package com.alrizo.jysdk.callback;

import android.graphics.Bitmap;

public interface ImageRequestCallBack {
    /**
     * A single method, so an anonymous class or a lambda can receive the image.
     */
    void callBack(Bitmap bitmap);
}
