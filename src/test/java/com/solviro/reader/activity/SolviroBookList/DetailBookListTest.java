/*
 * Drives the book-list square from a freshly started AppHost. The square must show two rows. Its
 * tv_my_book_list button must start the create screen, which has a 保存 toolbar action and five book
 * rows. onBookClick must start a list detail page whose toolbar action reads 分享.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list square (the welfare tab's 书单广场) leads to creating a list and to a list's page. */
@RunWith(RobolectricTestRunner.class)
public class DetailBookListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void squareOpensCreateListAndListDetail() throws Exception {
        SolviroBookListSquareActivity square = Robolectric.buildActivity(SolviroBookListSquareActivity.class).setup().get();
        RecyclerView rows = square.findViewById(R.id.rv_book_list_square);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Robolectric only records started activities, so each started Intent is taken from the
        // square's shadow and built into a real activity by hand.
        square.findViewById(R.id.tv_my_book_list).performClick();
        Intent create = shadowOf(square).getNextStartedActivity();
        CreateOrEditBookListActivity edit = Robolectric.buildActivity(CreateOrEditBookListActivity.class, create).setup().get();
        assertEquals("保存", ((TextView) edit.findViewById(R.id.text_toolbar_save)).getText().toString());
        assertEquals(5, ((RecyclerView) edit.findViewById(R.id.rc_created_books)).getAdapter().getItemCount());

        // onBookClick is called directly, not through a row's view; the create Intent was already
        // consumed, so getNextStartedActivity now returns the detail Intent.
        square.onBookClick();
        Intent open = shadowOf(square).getNextStartedActivity();
        BookListDetialActivity detail = Robolectric.buildActivity(BookListDetialActivity.class, open).setup().get();
        assertEquals("分享", ((TextView) detail.findViewById(R.id.text_toolbar_save)).getText().toString());
    }
}
