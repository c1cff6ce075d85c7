/*
 * Drives local import from end to end. It writes a GBK TXT file, a UTF-8 TXT file with a byte
 * order mark and a JPEG under external storage, then registers DeviceMediaStore for the media
 * authority. It opens the shelf tab's import screen from HomeActivity and checks that only the two
 * TXT files are listed. Tapping the GBK file must add it to LocalBookService's shelf list and as
 * the last item of the shelf grid. Tapping that item must start LocalReadActivity with the file's
 * path.
 */
package com.solviro.reader.activity.localBook;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.widget.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shelf's "导入" lists the device's TXT files; a tap puts one on the shelf, where it opens in the local reader. */
@RunWith(RobolectricTestRunner.class)
public class LocalBookImportTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    private static File write(String folder, String name, byte[] bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Creates the folder if it is missing; the result of mkdirs is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void importFindsTheTxtFilesAndPutsTheTappedOneOnTheShelf() throws Exception {
        // Encoding this file as GBK means the importer has to read a file that is not UTF-8. The
        // next file is UTF-8 and starts with U+FEFF.
        File gbk = write("Download", "山居笔记.txt", "第一章 山居\n山中无甲子，寒尽不知年。\n".getBytes("GBK"));
        write("Books", "海边.txt", "\uFEFF第一章 海边\n潮水退去，沙滩上留下贝壳。\n".getBytes("UTF-8"));
        // A file that is not TXT, which must not appear among the two listed files.
        write("Pictures", "cover.jpg", new byte[]{1, 2, 3});

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppHost.settle();
        home.findViewById(R.id.shelf_local_import).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalBookActivity.class.getName(), open.getComponent().getClassName());

        LocalBookActivity activity = Robolectric.buildActivity(LocalBookActivity.class, open).setup().get();
        AppHost.settle();
        ListView list = activity.findViewById(R.id.list_local_book);
        assertEquals(2, list.getAdapter().getCount());
        // The two files may be listed in either order, so the GBK file's row is found by its path.
        int index = gbk.getPath().equals(((LocalBook) list.getAdapter().getItem(0)).getPath()) ? 0 : 1;
        // The listed name is the file name without its .txt extension.
        assertEquals("山居笔记", ((LocalBook) list.getAdapter().getItem(index)).getName());
        // Clicks the row with a null view and uses the position as the id.
        list.performItemClick(null, index, index);
        AppHost.settle();
        // The tapped file must be the first book in the service's shelf list.
        assertEquals(gbk.getPath(), LocalBookService.listBookShelf().get(0).getPath());

        // the shelf took the broadcast and shows the book; a tap reads it
        ShelfFragmentGrid grid = null;
        // The grid lives in ShelfFragment's child fragment manager, so the search goes two levels
        // down. If no grid is found, grid stays null and getView throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ShelfFragmentGrid) {
                        grid = (ShelfFragmentGrid) page;
                    }
                }
            }
        }
        RecyclerView shelf = grid.getView().findViewById(R.id.recyler_shelf);
        shelf.measure(0, 0);
        // The tall layout area gives the last item a view holder, so it can be clicked.
        shelf.layout(0, 0, 1080, 4000);
        ShelfBookAdapter adapter = (ShelfBookAdapter) shelf.getAdapter();
        // The imported book is expected at the end of the adapter.
        int last = adapter.getItemCount() - 1;
        Book local = adapter.getItem(last);
        assertEquals(EnumBookType.LOCAL.getValue(), local.getBookType());
        assertEquals("山居笔记", local.getBookName());
        shelf.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader receives the file's path in the bookUri extra.
        assertEquals(gbk.getPath(), read.getStringExtra("bookUri"));
    }
}
