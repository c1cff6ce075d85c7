/*
 * Draws the battery in onDraw from the view's size, the colour and the power; both setters store
 * the value and invalidate, so the next frame redraws.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读页底部的电量图标：电池外框加按电量(0-100)填充的内部，颜色跟随阅读字色。
 */
public class BatteryView extends View {

    private int power = 100;
    private int color = Color.BLACK;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param power 电量百分比，超出 0-100 时取边界值
     */
    public void setPower(int power) {
        // Clamping keeps the fill inside the body: 120 draws as 100 and -5 as 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The head takes a tenth of the width on the right; the body has a 1/10-height stroke.
        float headWidth = width / 10f;
        float stroke = Math.max(1, height / 10f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke because a stroke is centred on the rect's edge: for a 100x50
        // view the stroke is 5, the body spans 2.5 to 87.5, and its outer edge meets the head at
        // 90.
        RectF body = new RectF(stroke / 2, stroke / 2, width - headWidth - stroke / 2, height - stroke / 2);
        canvas.drawRect(body, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(width - headWidth, height / 4f, width, height * 3 / 4f, paint);
        float inner = stroke * 1.5f;
        // The fill keeps a stroke/2 gap inside the outline; in that example it spans 7.5 to 82.5,
        // so fullWidth is 75 and a power of 50 ends it at 45.
        float fullWidth = body.width() - inner * 2 + stroke;
        canvas.drawRect(body.left + inner - stroke / 2, body.top + inner - stroke / 2,
                body.left + inner - stroke / 2 + fullWidth * power / 100f, body.bottom - inner + stroke / 2, paint);
    }
}
