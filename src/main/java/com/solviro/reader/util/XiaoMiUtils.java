/*
 * Reads notch presence and size from framework resources and a system property, and adds or clears
 * extra window flags through reflection. The size methods look up the framework dimens
 * notch_height and notch_width by name and fall back to 0 when no such resource exists. Presence
 * is read from the same property by two routes, isDisplayNotch through SystemProperties.getInt and
 * hasNotch through the String getter; both treat only the value 1 as notched. The window methods
 * add or clear one two-bit mask through Window methods found at runtime and only log when the
 * lookup fails.
 */
package com.solviro.reader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 小米的刘海屏：判断，高，宽问题。
 */
public class XiaoMiUtils {
    private static final String TAG = "XiaoMiUtils";
    /**
     * 小米刘海屏的高度
     * @param context
     * @return
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no matching resource exists, which the check below treats
        // as no notch.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        int notchHeight = 0;
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            LogUtil.logd("", "小米有刘海，高度=" + notchHeight);
        }
        return notchHeight;

    }

    /**
     * 获取刘海的宽度
     * @param context
     * @return
     */
    public static int getNotchWidth(Context context) {

        // There is no null guard here, so unlike getNotchHeight a null context throws
        // NullPointerException.
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        int notchWidth = 0;
        if (resourceId > 0) {
            notchWidth = context.getResources().getDimensionPixelSize(resourceId);
            LogUtil.logd(TAG, "小米有刘海，宽度=" + notchWidth);
        }
        return notchWidth;

    }

    /**
     * Reads the system property ro.miui.notch through reflection. Because the default is 0, a
     * device without the property counts as not notched; a reflection failure also yields false.
     */
    public static boolean isDisplayNotch(Context context){
        boolean isNoth=false;
        try{
            Class cls=Class.forName("android.os.SystemProperties");
            Method getInt=cls.getMethod("getInt",String.class,int.class);
            int ret=(int)getInt.invoke(cls,"ro.miui.notch",0);
            if(ret==1){
                isNoth=true;
            }
        }catch(Exception error){
            error.printStackTrace();
        }
        return isNoth;
    }


    /**
     * Adds the two-bit mask to the window's extra flags through Window.addExtraFlags;
     * setNotFullScreenWindowLayoutInDisplayCutout clears exactly the same mask, so the two undo
     * each other.
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window)
    {
        if (window == null)
        {
            return;
        }

        try
        {
            Method layoutParamsExFlagField = Window.class.getMethod("addExtraFlags", int.class);
            // Any exception, including NoSuchMethodException when the method is absent, is caught
            // and only logged, leaving the window unchanged.
            layoutParamsExFlagField.invoke(window, 0x00000200 | 0x00000400);
        }
        catch (Exception e)
        {
            Log.i(TAG, "addExtraFlags not found.");
        }
    }

    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window)
    {
        if (window == null)
        {
            return;
        }

        try
        {
            Method layoutParamsExFlagField = Window.class.getMethod("clearExtraFlags", int.class);
            layoutParamsExFlagField.invoke(window, 0x00000200 | 0x00000400);
        }
        catch (Exception e)
        {
            Log.i(TAG, "clearExtraFlags  not found.");
        }
    }

        /**
         * Reads the same property as isDisplayNotch through the String getter with default "0" and
         * parses the text; a non-numeric value throws NumberFormatException, which the catch turns
         * into false.
         */
        @SuppressLint("PrivateApi")
        public static boolean hasNotch (Context context){
            boolean ret = false;
            try {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                if (SystemProperties != null) {
                    //0代表手机无刘海屏，1代表有刘海屏
                    Method method = SystemProperties.getMethod("get", String.class, String.class);
                    ret = Integer.valueOf(method.invoke(context, "ro.miui.notch", "0").toString()) == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

}
