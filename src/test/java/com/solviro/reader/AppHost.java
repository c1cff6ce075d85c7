package com.solviro.reader;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** What a device gives the app and Robolectric leaves out. */
public final class AppHost {
    private AppHost() {
    }

    /** Fresco's SoLoader reads the native library folder, which Robolectric leaves null. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        return app;
    }
}
