/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * receives an image loaded by ImageDownloader. */
package com.alrizo.jysdk.callback;

import android.graphics.Bitmap;

public interface ImageRequestCallBack {
    void callBack(Bitmap bitmap);
}
