/*
 * Starts this screen from the given activity through one static helper that fills the intent.
 */
package com.solviro.reader.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.activity.setting.WebActivity;

/**
 * 网页浏览: the app's web page screen (setting.WebActivity) opened through start(); a null title
 * leaves the toolbar title empty, and extras, when given, go along with the intent.
 */
public class WebBrowserActivity extends WebActivity {

    public static void start(Activity activity, String url, String title, Bundle extras) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("loadUrl", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (extras != null) {
            // Extras are added after the url and title, so an extras key named "loadUrl" or
            // "title" replaces them.
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
