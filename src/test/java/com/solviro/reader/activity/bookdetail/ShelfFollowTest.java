/*
 * Checks the 加入书架 button on BookDetailActivity in two cases. With a login, the book must be stored
 * through BookService with its name and author, and must be first in the shelf list read back
 * through CheckClient. Without a login, nothing is stored and the login screen is started.
 * openBook builds the page from an Intent that holds only bookId, and settles it before returning.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.service.web.CheckClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** "加入书架" on the book page puts the book on the user's server shelf and the local shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfFollowTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static BookDetailActivity openBook(int bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", bookId);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        AppHost.settle();
        return detail;
    }

    @Test
    public void followPutsTheBookOnBothShelves() throws Exception {
        AppHost.login("13800000001", "reader123");
        BookDetailActivity detail = openBook(1002);
        detail.findViewById(R.id.follow_button).performClick();
        AppHost.settle();

        Book book = BookService.getBook(1002);
        assertEquals("长安旧事", book.getBookName());
        assertEquals("沈知白", book.getAuthorName());
        // The shelf is read by a raw GET on the check path with an empty md5 and time 0; only the
        // first shelfList entry is compared, so the follow must leave 1002 at index 0.
        JSONObject check = new JSONObject(new CheckClient().sendRequest(EnumMethodType.GET, "/ios/shelf/check?md5=&time=0"));
        assertEquals(1002, check.getJSONArray("shelfList").getInt(0));
    }

    @Test
    public void followWithoutLoginOpensTheLogin() throws Exception {
        BookDetailActivity detail = openBook(1005);
        detail.findViewById(R.id.follow_button).performClick();
        AppHost.settle();

        // The test counts a null lookup for 1005 as nothing saved; the next started activity must
        // be the login screen.
        assertNull(BookService.getBook(1005));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
