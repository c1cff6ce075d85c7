/*
 * Makes sure an icon directory exists under the application's base directory, and hands out
 * timestamped JPEG file paths in it for avatar photos.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;

/**
 * Files the app writes for the user's own pictures, under the app's base directory.
 */
public class FileStorage {

    private final File iconDir;

    public FileStorage() {
        iconDir = new File(ReaderApplication.getInstance().getBaseFile(), "icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * A new file for a camera photo of the avatar, named by the time it is taken.
     */
    public File createIconFile() {
        // Only the path is built; no file is created here.
        return new File(iconDir, "icon_" + System.currentTimeMillis() + ".jpg");
    }
}
