/*
 * Reads a text file from the app's assets into one string and returns an empty string on any
 * failure.
 */
package com.solviro.reader.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtil {

    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line breaks, so a file holding "a\nb" yields "ab".
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
