/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * where the last touch on an ad went down and up, for the click macros. */
package com.alrizo.jysdk.bean;

import android.view.MotionEvent;

public class ClickBean {
    /**
     * -999 marks a coordinate that no touch has set yet; each coordinate is kept as text because
     * it goes straight into a URL macro.
     */
    private String downX = "-999";
    private String downY = "-999";
    private String upX = "-999";
    private String upY = "-999";

    public void setEventDown(MotionEvent event) {
        // Coordinates are relative to the touched view and cut to whole pixels, so 120.7 becomes
        // "120". Down and up are set separately, so a down with no up keeps the old up values.
        downX = String.valueOf((int) event.getX());
        downY = String.valueOf((int) event.getY());
    }

    public void setEventUp(MotionEvent event) {
        upX = String.valueOf((int) event.getX());
        upY = String.valueOf((int) event.getY());
    }

    public String getDownX() {
        return downX;
    }

    public String getDownY() {
        return downY;
    }

    public String getUpX() {
        return upX;
    }

    public String getUpY() {
        return upY;
    }
}
