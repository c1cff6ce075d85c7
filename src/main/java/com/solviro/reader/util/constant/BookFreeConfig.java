/*
 * Keeps one process-wide, synchronized map from chapter id to the last status code the server gave
 * for it.
 */
package com.solviro.reader.util.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 限时免费章节的阅读状态：记下服务端对每个章节返回的状态码，"0" 表示可以阅读(免费或已购买)，
 * 其他值表示不能阅读、需要购买。
 */
public class BookFreeConfig {

    private static BookFreeConfig instance;

    private final Map<String, String> chapterCodeMap = new HashMap<>();

    private BookFreeConfig() {
    }

    public static synchronized BookFreeConfig getInstance() {
        if (instance == null) {
            instance = new BookFreeConfig();
        }
        return instance;
    }

    /**
     * 记下章节的状态码
     */
    public synchronized void setChapterFree(String chapterId, String code) {
        // A later code for the same chapter replaces the earlier one. Nothing here ever removes
        // entries.
        chapterCodeMap.put(chapterId, code);
    }

    /**
     * 章节是否记为不能阅读(未购买)
     */
    public synchronized boolean isNoBuy(String chapterId) {
        String code = chapterCodeMap.get(chapterId);
        // A chapter with no recorded code counts as readable; for example, isNoBuy("42") stays
        // false until a code is set for it.
        return code != null && !"0".equals(code);
    }
}
