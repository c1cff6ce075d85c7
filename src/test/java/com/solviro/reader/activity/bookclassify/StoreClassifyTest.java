/*
 * Checks the category grid and the filtered book library against StubServer. Each screen is
 * reached from HomeActivity the way a user would reach it, and each started Intent is rebuilt into
 * an activity through StoreRoutes. books() reads the names held by the library's adapter and
 * selectTab() switches category by the tab's visible text, so every assertion compares exact,
 * ordered name lists. Filters are clicked and then settled before the adapter is read.
 */
package com.solviro.reader.activity.bookclassify;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category grid and the book library with filters. */
@RunWith(RobolectricTestRunner.class)
public class StoreClassifyTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    /**
     * Names come back in adapter order, so callers assert the order as well as the members; every
     * entry is cast to ContentBean, and any other item type would throw ClassCastException.
     */
    private static List<String> books(BookClassifyDetialActivity library) {
        RecyclerView list = library.findViewById(R.id.book_recycler_view);
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((BookLibrarySortResult.DataBean.ContentBean) o).getName());
        }
        return names;
    }

    /**
     * Tabs are matched by the tv_tag text of their custom view, not by index; a name with no match
     * selects nothing and leaves the list unchanged, and if several tabs share the name, the last
     * one is the one left selected.
     */
    private static void selectTab(BookClassifyDetialActivity library, String name) throws InterruptedException {
        TabLayout tabs = library.findViewById(R.id.tab_sort);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tag)).getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        AppHost.settle();
        AppHost.settle();
    }

    @Test
    public void categoryGridOpensTheBooksOfACategory() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_search).performClick();
        SearchActivity search = StoreRoutes.open(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        search.findViewById(R.id.tv_search_sort).performClick();
        BookClassifyActivity grid = StoreRoutes.open(BookClassifyActivity.class, shadowOf(search).getNextStartedActivity());

        RecyclerView categories = grid.findViewById(R.id.book_recycler_view);
        assertEquals(6, ((BaseQuickAdapter) categories.getAdapter()).getData().size());
        // getChildAt(0) is the first laid-out cell, so the click opens the first category, and its
        // Intent must carry sortName 玄幻 before the library is built from it.
        categories.getChildAt(0).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals("玄幻", next.getStringExtra("sortName"));
        BookClassifyDetialActivity library = StoreRoutes.open(BookClassifyDetialActivity.class, next);
        assertEquals(Arrays.asList("星河长明", "剑来青云"), books(library));
    }

    @Test
    public void libraryFiltersByStatusAndWords() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_library).performClick();
        BookClassifyDetialActivity library = StoreRoutes.open(BookClassifyDetialActivity.class, shadowOf(home).getNextStartedActivity());
        // With no filter the library holds 12 books; each filter below narrows the previous
        // result: three finished books, then two of them after tv_more_30, then none after
        // tv_more_million, which must show the empty view.
        assertEquals(12, books(library).size());

        library.findViewById(R.id.tv_type_over).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("长安旧事", "雾隐山庄", "星际拾荒者"), books(library));

        library.findViewById(R.id.tv_more_30).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("雾隐山庄", "星际拾荒者"), books(library));

        library.findViewById(R.id.tv_more_million).performClick();
        AppHost.settle();
        assertEquals(0, books(library).size());
        assertEquals(View.VISIBLE, library.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aCategoryListsEachBookOnce() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_library).performClick();
        BookClassifyDetialActivity library = StoreRoutes.open(BookClassifyDetialActivity.class, shadowOf(home).getNextStartedActivity());
        // The exact lists prove the list is replaced on each change, not appended to: 科幻 alone
        // gives two books, and adding the finished filter must leave just one, with no duplicates.
        selectTab(library, "科幻");
        assertEquals(Arrays.asList("深海回声", "星际拾荒者"), books(library));

        library.findViewById(R.id.tv_type_over).performClick();
        AppHost.settle();
        AppHost.settle();
        assertEquals(Arrays.asList("星际拾荒者"), books(library));
    }

    @Test
    public void aTabAfterPagingListsItsFirstPage() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_library).performClick();
        BookClassifyDetialActivity library = StoreRoutes.open(BookClassifyDetialActivity.class, shadowOf(home).getNextStartedActivity());
        // the stand-in's twelve books fill one page of 20: the list stands where scrolling to page 3 would leave it
        BookLibrarySortPresenter presenter = ReflectionHelpers.getField(
                library.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "bookLibrarySortPresenter");
        // The presenter is read from the fragment's private field bookLibrarySortPresenter by
        // reflection, so renaming that field breaks this test; after page 3 is set, a tab change
        // must reset the "page" parameter to the string "1".
        presenter.setPage(3);
        selectTab(library, "科幻");
        assertEquals("1", presenter.getParams().get("page"));
        assertEquals(Arrays.asList("深海回声", "星际拾荒者"), books(library));
    }
}
