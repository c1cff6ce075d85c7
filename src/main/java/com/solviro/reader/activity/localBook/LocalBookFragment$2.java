package com.solviro.reader.activity.localBook;

import android.database.Cursor;
import android.net.Uri;

import com.solviro.reader.model.service.LocalBookService;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs off the UI thread as an Rx source: scans the media store for .txt files and refreshes the
 * fragment's set of shelf paths before emitting.
 */
class LocalBookFragment$2 implements ObservableOnSubscribe<List<LocalBook>> {
    final LocalBookFragment fragment;

    LocalBookFragment$2(LocalBookFragment localBookFragment) {
        this.fragment = localBookFragment;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<List<LocalBook>> e) throws Exception {
        List<LocalBook> dataList = new ArrayList();
        String[] proj = new String[]{"_id", "_data", "_size", "date_modified"};
        // Matches any path ending in ".txt"; LIKE has no leading anchor, so files in any folder
        // qualify.
        Cursor cursor = this.fragment.getActivity().getContentResolver().query(Uri.parse("content://media/external/file"), proj, "_data like ?", new String[]{"%.txt"}, null);
        if (cursor != null) {
            // An empty result skips the loop, and an empty list is still emitted below.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, outside the loop, since they don't change
                // between rows.
                int idColumn = cursor.getColumnIndex("_id");
                int pathColunm = cursor.getColumnIndex("_data");
                int sizeColunm = cursor.getColumnIndex("_size");
                int dateColunm = cursor.getColumnIndex("date_modified");
                do {
                    int id = cursor.getInt(idColumn);
                    long tempSize = cursor.getLong(sizeColunm);
                    String tempPath = cursor.getString(pathColunm);

                    // File name without folder and extension: "/sdcard/a/b.txt" gives "b". A name
                    // starting with a dot, like ".txt", keeps its full name because the dot index
                    // is 0.
                    String tempName = tempPath.substring(tempPath.lastIndexOf("/") + 1);
                    if (tempName.lastIndexOf(".") > 0) {
                        tempName = tempName.substring(0, tempName.lastIndexOf("."));
                    }
                    long tempDate = cursor.getLong(dateColunm);

                    LocalBook domain = new LocalBook();
                    domain.setId(id);
                    domain.setName(tempName);
                    domain.setPath(tempPath);
                    domain.setDate(tempDate);
                    domain.setSize(tempSize);

                    dataList.add(domain);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        List<LocalBook> shelfBooks = LocalBookService.listBookShelf();
        // Cleared before refilling so paths of books removed from the shelf don't linger; a null
        // shelf list leaves it empty.
        this.fragment.shelfLocalBooks.clear();
        if (shelfBooks != null) {
            for (int j = 0; j < shelfBooks.size(); j++) {
                this.fragment.shelfLocalBooks.add(shelfBooks.get(j).getPath());
            }
        }
        // Emits once and never calls onComplete.
        e.onNext(dataList);
    }
}
