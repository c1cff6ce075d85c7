/*
 * Answers media content queries by walking external storage on every call. It returns one
 * MatrixCursor row for each file whose lower-cased name ends with the requested suffix, recursing
 * into folders. Only query does any work; the write methods change nothing and return null or
 * zero.
 */
package com.solviro.reader.activity.localBook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The device's media store as far as the tests need it (content://media/external/file): the files under the
 * external storage, those whose _data matches "%<suffix>" when asked "_data like ?".
 */
public class DeviceMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is used, with its % wildcards stripped, so %.txt
        // becomes .txt.
        String suffix = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0].replace("%", "") : "";
        MatrixCursor cursor = new MatrixCursor(projection);
        // The selection text itself is ignored. The suffix alone filters, and both sides are
        // lower-cased, so .TXT also matches.
        add(cursor, projection, Environment.getExternalStorageDirectory(), suffix.toLowerCase());
        return cursor;
    }

    /**
     * Walks depth-first. listFiles returns null for an unreadable path or a non-directory, and
     * that branch then ends.
     */
    private static void add(MatrixCursor cursor, String[] projection, File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                add(cursor, projection, f, suffix);
            } else if (f.getName().toLowerCase().endsWith(suffix)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // _id is the 1-based position of the row: the count before addRow plus
                        // one, so the first match gets 1 and the second gets 2.
                        case "_id": row[i] = cursor.getCount() + 1; break;
                        case "_data": row[i] = f.getPath(); break;
                        case "_size": row[i] = f.length(); break;
                        // Milliseconds are turned into seconds by integer division, so 5500 ms
                        // becomes 5.
                        case "date_modified": row[i] = f.lastModified() / 1000; break;
                        // Any requested column other than these four is returned as null.
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
