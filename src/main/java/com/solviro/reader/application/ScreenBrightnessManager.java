/*
 * Sets the current window's screenBrightness from a 0–255 value, raising very low values, and can
 * save the value through ConfigService.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.view.WindowManager;

import com.solviro.reader.model.service.ConfigService;

/**
 * 阅读页的屏幕亮度，只作用于当前窗口
 */
public class ScreenBrightnessManager {

    /**
     * @param brightness 0-255 的亮度；小于 0 表示跟随系统亮度
     * @param save       是否保存为阅读亮度设置
     */
    public static void setBrightness(Activity activity, float brightness, boolean save) {
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // For example, 0 becomes 5/255 ≈ 0.02 so the screen is never fully dark, 128 gives
            // about 0.50, and 255 gives 1.0.
            lp.screenBrightness = Math.max(brightness, 5) / 255.0f;
        }
        activity.getWindow().setAttributes(lp);
        if (save && brightness >= 0) {
            // Saves the raw value cast to int, not the raised one; a negative (follow-system)
            // value is never saved.
            ConfigService.saveValue("config_read_brightness", (int) brightness);
        }
    }
}
