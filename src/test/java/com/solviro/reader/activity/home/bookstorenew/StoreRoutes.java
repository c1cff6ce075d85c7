/*
 * Helpers that walk the store tab the way a user reaches it. agreedStart marks the first start as
 * done and brings up the SDKs, home builds HomeActivity, and the lookups go from there to the
 * BookStoreFragmentNew, its page list and the first shelf page. Each step that can trigger replies
 * is followed by AppHost.settle, so callers read a loaded screen. fourButton and open chain these
 * steps to capture an Intent and then start its target. recyclers and lists search a view tree for
 * one kind of view.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The store tab as a user opens it, and the screens it starts (store tests' helper). */
public final class StoreRoutes {
    private StoreRoutes() {
    }

    /** A start after the user agreed on an earlier one: the SDKs (image loader...) are up. */
    public static void agreedStart() {
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    /** Opens the app's home on its store tab and lets the store's pages load. */
    public static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        return home;
    }

    /**
     * Returns the first BookStoreFragmentNew the home's fragment manager holds. If there is none
     * it throws an AssertionError rather than returning null, so callers never need a null check.
     */
    public static BookStoreFragmentNew store(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookStoreFragmentNew) {
                return (BookStoreFragmentNew) f;
            }
        }
        throw new AssertionError("no store tab");
    }

    /** The store's fragments, server tabs first, then rank and monthly. */
    public static List<Fragment> pages(HomeActivity home) {
        // Returns the fragment's own field rather than a new list, so a caller that changes the
        // list changes the store's pages.
        return store(home).fragments;
    }

    /** The first server tab's shelf page, loaded. */
    public static ShelfLayoutFragment firstShelfPage(HomeActivity home) throws Exception {
        // Index 0 is the first server tab, by the order pages documents; the cast throws
        // ClassCastException if that page is of another type. The extra settle lets the page's own
        // requests answer.
        ShelfLayoutFragment page = (ShelfLayoutFragment) pages(home).get(0);
        AppHost.settle();
        return page;
    }

    /** The Intent the store's four-button row starts for button index (ShelfLayoutFragment.onRecommendMoreClick). */
    public static Intent fourButton(int index) throws Exception {
        // Each call builds a fresh HomeActivity, so the Intent comes from a new home and not from
        // one the caller already holds.
        HomeActivity home = home();
        firstShelfPage(home).onRecommendMoreClick(index);
        // This is null if the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen of an Intent and lets its replies arrive. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /** Lets replies arrive until done holds, for at most about 20 s (the first call of a test JVM is slow). */
    public static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // done is checked before each settle, so a condition that is already true costs no settle.
        // After 20 rounds the loop returns quietly even if done is still false, and the caller's
        // assertion is what fails.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            AppHost.settle();
        }
    }

    /** The RecyclerViews under a view, in tree order. */
    public static List<RecyclerView> recyclers(View root) {
        List<RecyclerView> found = new ArrayList<>();
        collect(root, RecyclerView.class, found);
        return found;
    }

    public static List<ListView> lists(View root) {
        List<ListView> found = new ArrayList<>();
        collect(root, ListView.class, found);
        return found;
    }

    /**
     * A depth-first pre-order walk: a matching view is added before its children, which gives the
     * tree order recyclers promises. A match that is itself a ViewGroup is still searched, so
     * nested lists are found as well.
     */
    private static <V extends View> void collect(View v, Class<V> type, List<V> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
