/*
 * Exercises the bookshelf page of the home screen. Books are stored first with BookService or
 * LocalBookService, then HomeActivity is built and the shelf tab opened, and the grid fragment's
 * adapter and RecyclerView are checked through taps, long presses and the edit popup. The adapter
 * may start with a banner row and recommendations, so book positions are looked up with position
 * or counted from the end rather than assumed. Tests that delete books log in first, so that the
 * stub server's shelf check can confirm the unfollow.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.widget.TabView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf (view, open, edit mode, list or grid), shelf recommendations and unfollowing from the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfGridTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * positionInShelf orders the shelf, larger first: 1002 at 2000 is shown ahead of 1006 at 1000.
     */
    private static Book shelfBook(int bookId, String name, long position) {
        Book book = new Book();
        book.setBookId(bookId);
        book.setBookName(name);
        book.setPositionInShelf(position);
        BookService.addOrUpdateBook(book);
        return book;
    }

    /** Home, then the Shelf tab: the book shelf page. */
    private static ShelfFragmentGrid openShelf(HomeActivity home) throws Exception {
        // The first settle lets the home screen finish loading before the tab click; the second
        // lets the shelf page load its books.
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppHost.settle();
        // The grid is nested: a ShelfFragment among the home fragments, then a ShelfFragmentGrid
        // among that fragment's children.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ShelfFragmentGrid) {
                        return (ShelfFragmentGrid) page;
                    }
                }
            }
        }
        throw new AssertionError("no book shelf");
    }

    private static RecyclerView list(ShelfFragmentGrid grid) {
        RecyclerView list = grid.getView().findViewById(R.id.recyler_shelf);
        // Measuring and laying out at 1080 by 4000 pixels gives the list room to bind its rows, so
        // findViewHolderForAdapterPosition returns holders instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The adapter position of a book, or -1. */
    private static int position(ShelfBookAdapter adapter, int bookId) {
        // The scan starts at 1 when a banner occupies position 0, and returns the first position
        // holding the id.
        for (int i = adapter.hasBanner() ? 1 : 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getBookId() == bookId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shelfShowsItsBooksNewestFirstAndATapOpensTheReader() throws Exception {
        shelfBook(1006, "雾隐山庄", 1000L);
        shelfBook(1002, "长安旧事", 2000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShelfFragmentGrid grid = openShelf(home);
        RecyclerView list = list(grid);
        ShelfBookAdapter adapter = (ShelfBookAdapter) list.getAdapter();
        // The two shelf books are the last two items, so counting back from getItemCount works
        // whatever banner or recommendation rows come before them.
        int first = adapter.getItemCount() - 2;
        assertEquals(1002, adapter.getItem(first).getBookId());
        assertEquals(1006, adapter.getItem(first + 1).getBookId());

        // drawing the rows again changes no book: the tap still reads it
        adapter.notifyDataSetChanged();
        // After the rows are rebound, the list is laid out again so the holder at first exists
        // before it is tapped.
        list(grid);
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        // The tap starts ReadActivity with the book's id as the "bookId" extra; the default 0
        // would show the extra missing.
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1002, read.getIntExtra("bookId", 0));
    }

    @Test
    public void editModeSwitchesTheShelfToAListThatStays() throws Exception {
        shelfBook(1006, "雾隐山庄", 1000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShelfFragmentGrid grid = openShelf(home);
        RecyclerView list = list(grid);
        ShelfBookAdapter adapter = (ShelfBookAdapter) list.getAdapter();
        // A long press enters edit mode and shows popupShelfMenu, whose buttons the test then
        // taps.
        list.findViewHolderForAdapterPosition(position(adapter, 1006)).itemView.performLongClick();
        AppHost.tap(grid.popupShelfMenu.getContentView().findViewById(R.id.layout_popup_book_shelf_mode));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // The list mode is also stored under config_shelf_model, which is what lets the choice
        // stay.
        assertEquals(ShelfFragmentGrid.RECYCLER_MODEL_LIST, ConfigService.getIntValue("config_shelf_model", 0));
        // Tapping ok leaves edit mode, while the list layout set above remains.
        AppHost.tap(grid.popupShelfMenu.getContentView().findViewById(R.id.layout_popup_book_shelf_ok));
        assertFalse(adapter.isEditMode());
    }

    @Test
    public void recommendationsLeaveOutBooksOnTheShelf() throws Exception {
        shelfBook(1003, "城南有雨", 1000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShelfBookAdapter adapter = (ShelfBookAdapter) list(openShelf(home)).getAdapter();
        // shelf_first_recommend: 1005, 1003, 1001, 1008, 1007, 1002; 1003 is on the shelf
        assertEquals(3, adapter.getRecommmdBookSize());
        assertTrue(adapter.hasBanner());
        // With 1003 removed, the first three of the remaining five are kept: 1005, 1001 and 1008
        // at positions 1 to 3 after the banner at 0, and the shelf book 1003 follows at 4.
        assertEquals(1005, adapter.getItem(1).getBookId());
        assertEquals(1001, adapter.getItem(2).getBookId());
        assertEquals(1008, adapter.getItem(3).getBookId());
        assertEquals(1003, adapter.getItem(4).getBookId());
    }

    @Test
    public void deletingInEditModeUnfollowsTheBookOnTheServer() throws Exception {
        // Deletion is tested for a logged-in account, so it also reaches the server's shelf.
        AppHost.login("13800000002", "author456");
        shelfBook(1003, "城南有雨", 1000L);
        shelfBook(1007, "剑来青云", 2000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShelfFragmentGrid grid = openShelf(home);
        RecyclerView list = list(grid);
        ShelfBookAdapter adapter = (ShelfBookAdapter) list.getAdapter();
        int position = position(adapter, 1007);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        assertTrue(adapter.isEditMode());
        AppHost.tap(grid.popupShelfMenu.getContentView().findViewById(R.id.layout_popup_book_shelf_del));
        // Delete asks for confirmation first; the positive button carries out the removal, and
        // settle waits for it to finish.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertNull(BookService.getBook(1007));
        assertEquals(-1, position(adapter, 1007));
        // The shelf check, sent straight to the stub server, lists only 1003, so the deletion
        // reached the server and not just the local database.
        JSONObject check = new JSONObject(new CheckClient().sendRequest(EnumMethodType.GET, "/ios/shelf/check?md5=&time=0"));
        assertEquals("[1003]", check.getJSONArray("shelfList").toString());
    }

    @Test
    public void afterDeletingOnlyALocalBookPullToRefreshStillReloads() throws Exception {
        AppHost.login("13800000002", "author456");
        shelfBook(1003, "城南有雨", 1000L);
        LocalBook local = new LocalBook();
        local.setName("山居笔记");
        local.setPath("/sdcard/Download/山居笔记.txt");
        local.setPositionInShelf(2000L);
        LocalBookService.addBook(local);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShelfFragmentGrid grid = openShelf(home);
        RecyclerView list = list(grid);
        ShelfBookAdapter adapter = (ShelfBookAdapter) list.getAdapter();
        int position = -1;
        // A local book is matched by name rather than by id; the loop starts at 1 to skip the
        // banner row.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            if ("山居笔记".equals(adapter.getItem(i).getBookName())) {
                position = i;
            }
        }
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AppHost.tap(grid.popupShelfMenu.getContentView().findViewById(R.id.layout_popup_book_shelf_del));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The local shelf list is empty, so the local book is the one that was removed.
        assertTrue(LocalBookService.listBookShelf().isEmpty());

        // 1005, the first recommendation, comes onto the shelf; the next pull-to-refresh leaves it out
        shelfBook(1005, "都市小神医", 3000L);
        // onRefresh is called directly with the fragment's refresh layout, as a pull would call
        // it.
        grid.onRefresh(grid.smartRefreshLayout);
        AppHost.settle();
        // With 1005 now shelved, the first recommendation slot moves to 1001, the next one on the
        // list.
        assertEquals(1001, adapter.getItem(1).getBookId());
    }
}
