/*
 * Opens ChapterListActivity with the same extras the book detail screen sends, checks that the
 * expandable list holds one group of five chapters, then clicks a chapter row and checks the
 * Intent that starts the reader. AppHost.start() runs before each test. AppHost.settle() follows
 * setup so the list is filled before it is read.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chapter catalogue: the book's chapters from the server; a chapter opens the reader there. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCatalogueTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void catalogueListsTheChaptersAndOpensTheChosenOne() throws Exception {
        // the Intent BookDetailFragment builds for "目录"
        Intent intent = new Intent(ReaderApplication.getContext(), ChapterListActivity.class);
        intent.putExtra("bookName", "长安旧事");
        intent.putExtra("bookId", 1002);
        // setup() takes the activity through create, start and resume with this Intent, so bookId
        // and bookName are read exactly as a real launch would read them.
        ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        AppHost.settle();

        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        // The adapter's own API is used to check the data, so the checks do not depend on which
        // rows are laid out on screen.
        MyExpandableListAdapter adapter = (MyExpandableListAdapter) list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(5, adapter.getChildrenCount(0));
        assertEquals("第3章 夜谈", adapter.getChild(0, 2).getChapterName());

        // Flat positions count every visible row. Here the group header is 0 and its chapters are
        // 1, 2, 3 and so on, so position 3 is the third chapter, the one checked through
        // getChild(0, 2) above.
        list.performItemClick(null, 3, 0); // flat position: the volume, then its chapters
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1002, read.getIntExtra("bookId", 0));
        // The started Intent carries the bookId passed in and the chapter id of the clicked row.
        assertEquals(100203, read.getIntExtra("chapterId", 0));
    }
}
