/*
 * Static helpers that show a short toast through ReaderApplication.getContext(), for either a text
 * or a string resource id; like any Toast, they need a thread with a Looper.
 */
package com.solviro.reader.mvp.widget;

import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

/**
 * Short toast over the application context, so it can be shown from any screen.
 */
public class SolviRoToast {

    public static void showToast(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
