/*
 * Holds one bitmap of an image line together with an id. Width and height come from the bitmap and
 * are 0 when it is null, so such an image takes no width in addBitmapListLine and drawPage skips
 * it.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;

/**
 * 一行之中的一张图片，x、y 是分页时排好的、相对于页面绘制区域的位置
 */
public class Image {
    private Bitmap bitmap;
    private int id;
    private float x;
    private float y;

    public Image(Bitmap bitmap, int id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
