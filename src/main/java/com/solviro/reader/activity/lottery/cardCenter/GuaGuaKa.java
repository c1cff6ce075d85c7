/*
 * Draws a grey scratch-off coat held in an off-screen bitmap and wipes it away along the finger's
 * path. onSizeChanged builds and fills the bitmap. onTouchEvent erases strokes into it through
 * coatCanvas, and onDraw copies it over whatever the view's background shows, so uncovered pixels
 * let that background through.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡: a grey coat over the result beneath it; the finger wipes the coat away.
 */
public class GuaGuaKa extends View {

    private Bitmap coatBitmap;
    private Canvas coatCanvas;
    /**
     * The CLEAR transfer mode makes each stroke turn the bitmap's pixels transparent instead of
     * painting them; the 40 px line with round joins and caps leaves a smooth, finger-wide track.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(40);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height cannot back a bitmap, so the coat is only rebuilt for a real
        // size; any resize replaces it with a fresh, fully grey coat.
        if (w > 0 && h > 0) {
            coatBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coatCanvas = new Canvas(coatBitmap);
            coatCanvas.drawColor(Color.parseColor("#C0C0C0"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first real layout there is nothing to erase, so the touch is declined.
        if (coatCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // The whole path since ACTION_DOWN is redrawn on every move; reset on ACTION_UP
                // starts the next stroke from an empty path.
                coatCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                path.reset();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coatBitmap != null) {
            canvas.drawBitmap(coatBitmap, 0, 0, null);
        }
    }
}
