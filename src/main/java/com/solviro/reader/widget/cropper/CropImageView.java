/*
 * Keeps two rectangles in view coordinates: imageRect, where the bitmap is drawn fitted and
 * centred, and cropRect, the window. layoutRects recomputes both whenever the bitmap, the aspect
 * ratio or the view size changes, which recentres the window and drops any drag; touch moves only
 * offset cropRect. getCroppedImage maps cropRect back to bitmap pixels by the ratio of the
 * bitmap's width to imageRect's width.
 */
package com.solviro.reader.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window keeps the given
 * aspect ratio, is as large as fits in the image, and is moved with one finger; getCroppedImage
 * cuts the part of the bitmap under the window.
 */
public class CropImageView extends View {

    /**
     * When the rule-of-thirds lines are drawn inside the crop window.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;

    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop window, in view coordinates, always inside imageRect. */
    private final RectF cropRect = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();

    /**
     * touching is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL and only matters for
     * Guidelines.ON_TOUCH; lastX and lastY hold the previous finger position for the next move.
     */
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(1);
        maskPaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutRects();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * A ratio of 0 on either side means a free window, which starts as the whole image.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        layoutRects();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    private void layoutRects() {
        // Before a bitmap is set or the view is measured the rects stay as they were, empty at
        // first, which getCroppedImage checks.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller scale makes the whole bitmap fit: a 2000x1000 bitmap in a 1000x1000 view
        // gets 0.5, is drawn 1000x500 and sits 250 pixels from the top.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        imageRect.set(left, top, left + w, top + h);

        float cropW = w;
        float cropH = h;
        if (aspectX > 0 && aspectY > 0) {
            // Compares w/h with aspectX/aspectY without dividing. With 1000x500 and 1:1, 1000 >
            // 500, so the width is cut to 500 and the window is 500x500; otherwise the height is
            // cut.
            if (w * aspectY > h * aspectX) {
                cropW = h * aspectX / aspectY;
            } else {
                cropH = w * aspectY / aspectX;
            }
        }
        // Centres the window on the image; with the numbers above it spans 250 to 750 on both
        // axes.
        float cl = imageRect.centerX() - cropW / 2;
        float ct = imageRect.centerY() - cropH / 2;
        cropRect.set(cl, ct, cl + cropW, ct + cropH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four mask bands: full-width bands above and below the window, then left and right strips
        // only between its top and bottom, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            float dx = cropRect.width() / 3;
            float dy = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + dx * i, cropRect.top, cropRect.left + dx * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + dy * i, cropRect.right, cropRect.top + dy * i, guidePaint);
            }
        }
    }

    /**
     * One finger drags the window; it is kept inside the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                // Returning true for ACTION_DOWN is what makes the view receive the moves that
                // follow; the drag starts anywhere in the view, not only inside the window.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Clamps the step so the window stays inside the image. With the window's left at
                // 250 over an image starting at 0 and its right at 750 against 1000, dx is kept in
                // -250..250, so a 400 pixel drag to the right stops at the edge. The finger
                // position is still stored below, so moving back moves the window at once.
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The part of the bitmap under the crop window, at the bitmap's own resolution; before the
     * view is laid out the window is worked out for the bitmap's own size.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // An empty imageRect means the view was never laid out, so the window is built at scale 1
        // in bitmap pixels: 2000x1000 with 1:1 gives a 1000x1000 window from x 500.
        if (imageRect.isEmpty()) {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float cropW = bitmap.getWidth();
            float cropH = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                cropW = Math.min(cropW, cropH * aspectX / aspectY);
                cropH = cropW * aspectY / aspectX;
            }
            float cl = (bitmap.getWidth() - cropW) / 2;
            float ct = (bitmap.getHeight() - cropH) / 2;
            cropRect.set(cl, ct, cl + cropW, ct + cropH);
        }
        // One scale serves both axes because the fit keeps the bitmap's proportions. In the laid
        // out example it is 2000/1000 = 2, so the window 250..750 becomes x 500, y 0, 1000x1000.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Rounding can overshoot by a pixel, so x and y are kept at least 0, and w and h between 1
        // and what is left of the bitmap, keeping the cut inside it for Bitmap.createBitmap.
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale)));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale)));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }
}
