/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.contentad;

import android.app.Activity;

import com.alrizo.jysdk.adv.content.JYContentAD;

/**
 * The fields are fixed in the constructor, and loadAD hands this whole object to the
 * ADContentJyListener adapter.
 */
public class ADContent {
    final Activity mActivity;
    final String mPosID;
    final ADContentListener mListener;

    public ADContent(Activity activity, String posId, ADContentListener listener) {
        mActivity = activity;
        mPosID = posId;
        mListener = listener;
    }

    /** Loads from the JY source (JYContentAD); the listener gets its ads, or its error when it has none. */
    public void loadAD() {
        // Every call builds a new JYContentAD, so two calls start two separate requests.
        new JYContentAD(mActivity, mPosID, new ADContentJyListener(this)).loadAD();
    }
}
