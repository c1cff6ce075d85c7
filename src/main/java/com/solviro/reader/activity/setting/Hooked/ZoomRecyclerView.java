/*
 * Applies a zoom and a sideways pan to the RecyclerView's drawing, and maps incoming touches back
 * through the opposite transform. Every event goes to the scale and gesture detectors first. They
 * update scaleFactor and translateX/translateY through zoomTo and clampTranslate. dispatchDraw
 * paints the children shifted and scaled by that shared state, and dispatchTouchEvent undoes the
 * same transform so children hit-test in their own coordinates. At 1x, events pass through
 * unchanged.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * RecyclerView that can be zoomed: pinch to zoom between 1x and MAX_SCALE, double tap to switch
 * between 1x and DOUBLE_TAP_SCALE, and drag sideways while zoomed. Touches reach the rows in
 * their unzoomed coordinates. The OnGestureListener sees single taps first; when it returns true
 * for a double tap or a scale step, the view does not zoom itself.
 */
public class ZoomRecyclerView extends RecyclerView {

    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    public interface OnGestureListener {

        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        boolean onScale(ScaleGestureDetector detector);
    }

    private OnGestureListener onGestureListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Kept within [1, MAX_SCALE] by zoomTo. At the lower bound it is exactly 1.0f, which the
     * equality test in dispatchTouchEvent relies on.
     */
    private float scaleFactor = 1.0f;
    /**
     * Screen offsets of the content's top-left corner in pixels, kept in [size - size *
     * scaleFactor, 0] by clampTranslate. Both are 0 at 1x.
     */
    private float translateX;
    private float translateY;
    /**
     * Reused for every zoomed touch event instead of building a new matrix each time.
     */
    private final Matrix touchMatrix = new Matrix();

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (onGestureListener != null && onGestureListener.onScale(detector)) {
                    return true;
                }
                // The detector's factor is relative to the previous step, so it is multiplied into
                // the current scale; e.g. steps of 1.5 then 1.2 give 1.8.
                zoomTo(scaleFactor * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onGestureListener != null && onGestureListener.onDoubleTap(e)) {
                    return true;
                }
                // A toggle: any zoom above 1x goes back to 1x, and 1x zooms to DOUBLE_TAP_SCALE
                // around the tap point.
                zoomTo(scaleFactor > 1.0f ? 1.0f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 竖向滚动由列表自己处理，放大后只在这里处理横向拖动
                if (scaleFactor > 1.0f && !scaleDetector.isInProgress()) {
                    // distanceX is the old position minus the new, so subtracting it moves the
                    // content with the finger. Panning is skipped while a pinch is in progress, so
                    // a two-finger move does not also pan.
                    translateX -= distanceX;
                    clampTranslate();
                    invalidate();
                }
                // The return value is ignored by dispatchTouchEvent, which forwards every event
                // anyway.
                return false;
            }
        });
    }

    /**
     * Passing null removes the listener, and each gesture then falls back to the view's own
     * behaviour.
     */
    public void setOnGestureListener(OnGestureListener listener) {
        this.onGestureListener = listener;
    }

    /**
     * 以(focusX, focusY)为中心缩放到scale，焦点下的内容保持不动
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamps the request; e.g. a pinch asking for 4.2 becomes 3.0, and one asking for 0.8
        // becomes exactly 1.0.
        float newScale = Math.max(1.0f, Math.min(scale, MAX_SCALE));
        // Keeps the content under the focus point fixed. Example: at 1x with translate 0, zooming
        // to 2x at focusX 100 gives 100 - 100 * 2 / 1 = -100, and screen x 100 still shows content
        // x (100 + 100) / 2 = 100.
        translateX = focusX - (focusX - translateX) * newScale / scaleFactor;
        translateY = focusY - (focusY - translateY) * newScale / scaleFactor;
        // Must come after the two translate lines, which divide by the old scale.
        scaleFactor = newScale;
        clampTranslate();
        invalidate();
    }

    private void clampTranslate() {
        // The lowest offset that still keeps the right and bottom edges of the content on screen;
        // e.g. width 1080 at 2x gives minX -1080, so translateX stays in [-1080, 0].
        float minX = getWidth() - getWidth() * scaleFactor;
        float minY = getHeight() - getHeight() * scaleFactor;
        translateX = Math.max(minX, Math.min(translateX, 0));
        translateY = Math.max(minY, Math.min(translateY, 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both detectors see the raw screen-space event before any transform, so focus points, tap
        // positions and scroll distances are in the same pixels as translateX.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        if (scaleFactor == 1.0f) {
            return super.dispatchTouchEvent(ev);
        }
        // 放大时把触点换算回未缩放的坐标，再交给列表和其中的行
        MotionEvent event = MotionEvent.obtain(ev);
        // setTranslate followed by postScale gives x' = (x - translateX) / scaleFactor, the
        // inverse of dispatchDraw; e.g. translateX -100 at 2x maps screen x 100 to content x 100.
        touchMatrix.setTranslate(-translateX, -translateY);
        touchMatrix.postScale(1.0f / scaleFactor, 1.0f / scaleFactor);
        event.transform(touchMatrix);
        boolean handled = super.dispatchTouchEvent(event);
        // The copy from obtain goes back to the pool once dispatch finishes; the caller's ev is
        // never modified.
        event.recycle();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translate then scale maps a content point c to translateX + c * scaleFactor.
        // save/restore keeps this transform from affecting later drawing on the canvas.
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFactor, scaleFactor);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
