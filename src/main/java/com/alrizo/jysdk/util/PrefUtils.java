/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * keeps a Serializable object in the SDK's preferences (Base64 of its serialized form). */
package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefUtils {
    /**
     * All keys share one private preferences file under this name.
     */
    private static final String NAME = "jysdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Serializes data with Java serialization and stores it as Base64 without line breaks; apply
     * writes to disk asynchronously.
     */
    public static void putDataFromPref(Context context, String key, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Data that isn't Serializable fails here; it is only logged and leaves any earlier
            // value under key in place.
            JyLog.e("JYSDK--PREF==> put " + key + " " + e);
        }
    }

    /**
     * Reverses putDataFromPref. It gives null when key is absent or the stored text can't be
     * decoded or deserialized, e.g. after the stored class has changed.
     */
    public static Object getDataFromPref(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Must use the same NO_WRAP flag as putDataFromPref to read back what it wrote.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object data = in.readObject();
            in.close();
            return data;
        } catch (Exception e) {
            JyLog.e("JYSDK--PREF==> get " + key + " " + e);
            return null;
        }
    }

    public static void removePref(Context context, String key) {
        // A missing key is a no-op; the change is written asynchronously.
        prefs(context).edit().remove(key).apply();
    }
}
