/*
 * Exercises the comic screens after AppHost.start. The first test builds ComicActivity and checks
 * that an entry tile starts nothing, while a named comic row starts ComicDetailActivity with its
 * comicId. The second test logs in and likes comic 203 on its detail screen. It then walks the
 * home tab bar to the shelf fragment and its comic page, where a tap must start ComicReadActivity
 * and a long-press delete must remove the comic from ComicService and from the list. rowNamed
 * finds rows by their visible book name.
 */
package com.solviro.reader.activity.home.comic;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.comicDetail.ComicSupport;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.widget.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The comic home and the comic shelf. */
@RunWith(RobolectricTestRunner.class)
public class ComicHomeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** The first row of list whose book name is name. */
    private static View rowNamed(RecyclerView list, String name) {
        // Goes through adapter positions with ComicSupport.row and skips rows that have no
        // book_name view, so tiles and headers never match. It returns null when no row has the
        // name, which the delete check relies on.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = ComicSupport.row(list, i).findViewById(R.id.book_name);
            if (view != null && name.equals(view.getText().toString())) {
                return ComicSupport.row(list, i);
            }
        }
        return null;
    }

    @Test
    public void comicHomeShowsTheRecommendedShelvesAndOpensAComic() throws Exception {
        ComicActivity comics = Robolectric.buildActivity(ComicActivity.class).setup().get();
        AppHost.settle();
        RecyclerView list = comics.findViewById(R.id.recyclerView_home);
        // the entry tiles hand their tag to the shelf listener, which opens no screen for them
        list.findViewById(R.id.comic_fragment_rank).performClick();
        // A null result means the rank tile's click started no activity.
        assertNull(shadowOf(comics).getNextStartedActivity());
        View row = rowNamed(list, "我的同桌是外星人");
        assertNotNull(row);
        row.performClick();
        Intent next = shadowOf(comics).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail as a wrong id instead of throwing.
        assertEquals(204, next.getIntExtra("comicId", 0));
    }

    @Test
    public void aCollectedComicIsOnTheShelfOpensTheReaderAndCanBeDeleted() throws Exception {
        AppHost.login("13800000001", "reader123");
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent().putExtra("comicId", 203)).setup().get();
        AppHost.settle();
        // Liking comic 203 while logged in is the step that puts it on the shelf used below.
        detail.findViewById(R.id.detail_like_btn).performClick();
        AppHost.settle();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppHost.settle();
        ShelfFragment shelf = null;
        // Keeps the last ShelfFragment found. If none is attached, shelf stays null and the next
        // step throws NullPointerException.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfFragment) {
                shelf = (ShelfFragment) fragment;
            }
        }
        // Page 1 of the shelf pager holds the comic shelf. ComicShelfFragment is then looked up in
        // the shelf's child fragment manager, not in the activity's.
        shelf.getViewPager().setCurrentItem(1);
        AppHost.settle();
        ComicShelfFragment comicShelf = null;
        for (Fragment fragment : shelf.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ComicShelfFragment) {
                comicShelf = (ComicShelfFragment) fragment;
            }
        }
        RecyclerView list = comicShelf.getView().findViewById(R.id.recyler_shelf);
        View row = rowNamed(list, "猫咪侦探社");
        row.performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(203, read.getIntExtra("comicId", 0));
        // Lets the reader start finish its work before the long press.
        AppHost.settle();

        // a long press opens the edit menu with the comic selected; deleting takes it off the server's shelf too
        rowNamed(list, "猫咪侦探社").performLongClick();
        // The edit menu is a popup window, so it is reached through the application's latest popup
        // and not through the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.tap(menu.findViewById(R.id.layout_popup_book_shelf_del));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // After the dialog's positive button, comic 203 must be gone from ComicService and the
        // shelf list must have no row with its name.
        assertNull(ComicService.getComic(203));
        assertNull(rowNamed(list, "猫咪侦探社"));
    }
}
