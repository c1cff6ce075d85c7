/*
 * The values it writes into the fragment are read later by the sign click, so the last
 * announcement received decides where that click goes.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumLocalTType;

/**
 * Receiver for "local_notify". Only the activity announcement is handled: it keeps the activity
 * page url for BookStoreFragmentNewSignClick and shows the activity icon on the sign button (the
 * default sign icon when none is given).
 */
class BookStoreFragmentNewLocalReceiver extends BroadcastReceiver {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewLocalReceiver(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra is read as 0, and when getEnum yields null the broadcast is
        // ignored.
        EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if (type == null) {
            return;
        }
        switch (type) {
            case DOUBLE_ELE_ACTIVITY:
                // This is stored even when null or empty, and an empty url makes the sign click
                // fall back to sign-in.
                fragment.activityUrl = intent.getStringExtra("url");
                String imageUrl = intent.getStringExtra("huodongIcon");
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Universal Image Loader loads the icon asynchronously into the sign button.
                    ImageLoader.getInstance().displayImage(imageUrl, fragment.ivSign);
                } else {
                    fragment.ivSign.setImageResource(R.drawable.sing_logo_ruo_chu);
                }
                break;
            default:
                break;
        }
    }
}
