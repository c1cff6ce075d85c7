package com.solviro.reader.activity.comicDetail;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.AppHost;
import com.solviro.reader.StubServer;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import static org.robolectric.Shadows.shadowOf;

/** What the comic tests share: the start after consent and a list row in view. */
public final class ComicSupport {
    private ComicSupport() {
    }

    /** The stand-in, a fresh app and a start after the user agreed on an earlier one (the SDKs are up). */
    public static void start() throws Exception {
        StubServer.start();
        AppHost.prepare();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    /** The row at position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
