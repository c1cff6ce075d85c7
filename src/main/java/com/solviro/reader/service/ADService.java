package com.solviro.reader.service;

import android.content.Context;
import android.os.Handler;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.SiteTypeUtil;

/**
 * 阅读页章末广告：从服务器取阅读区广告，把广告图画成图片保存到本地，
 * 分页时(PageManager)在章末显示这张图片。
 */
public class ADService {
    /**
     * 章末广告图片保存的文件名
     */
    public static final String AD_READ_END_IMAGE_NAME = "read_end_ad.png";
    static final String CONFIG_READ_END_AD = "config_read_end_ad";
    static final int WHAT_READ_END_AD = 1;

    /**
     * 章末广告是否可用(服务器有广告且图片已保存)
     */
    public static boolean isReadPageEndADEnable() {
        return ConfigService.getBooleanValue(CONFIG_READ_END_AD, false);
    }

    /**
     * 从服务器获取阅读区广告，回调在 ADService$1 中处理
     */
    public static void getADfromSerice(Context context) {
        Handler handler = new Handler(new ADService$1(context));
        StringSyncThread syncThread = new StringSyncThread(handler, SiteTypeUtil.getChapterEndRecommendUrl(), WHAT_READ_END_AD);
        syncThread.execute();
    }
}
