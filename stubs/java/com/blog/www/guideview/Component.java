// Stand-in for the GuideView library (binIoter, com.blog.www.guideview), not served by any registry.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown by a Guide next to its highlighted target.
 */
public interface Component {
    /** The view goes above the target. */
    int ANCHOR_TOP = 1;
    /** The view goes below the target. */
    int ANCHOR_BOTTOM = 2;

    /**
     * The library also anchors components left, right and over the target.
     */
    View getView(LayoutInflater inflater);

    /**
     * ANCHOR_TOP or ANCHOR_BOTTOM.
     */
    int getAnchor();
}
