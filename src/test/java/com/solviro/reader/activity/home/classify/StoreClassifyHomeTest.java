/*
 * Checks the category home hosted in a bare FragmentActivity. The grid must load six categories,
 * and its fifth tile must start ClassifyFragment_Parent_Activity with that category's id and name.
 * That screen must then page its books, and a filter tap after paging must start again from page
 * 1. Before each test, setUp starts StubServer, prepares AppHost and marks an agreed start, in
 * that order.
 */
package com.solviro.reader.activity.home.classify;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.presenter.ClassifyFragment_Parent_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category home (MVP variant); nothing in the program creates it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StoreClassifyHomeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void categoryHomeListsTheCategoriesAndOpensOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassifyFragment home = new ClassifyFragment();
        // commitNow attaches the fragment synchronously, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView grid = home.getView().findViewById(R.id.book_recycler_view);
        // The grid fills only when replies arrive, so the test waits for adapter data rather than
        // settling a fixed number of times.
        StoreRoutes.settleUntil(() -> ((BaseQuickAdapter) grid.getAdapter()).getData().size() > 0);
        assertEquals(6, ((BaseQuickAdapter) grid.getAdapter()).getData().size());

        // getChildAt(4) is the fifth laid-out tile, which must be the category with id "17" and
        // name 女生.
        grid.getChildAt(4).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifyFragment_Parent_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("17", next.getStringExtra(ConstantData.CLASSIFY_ID));
        assertEquals("女生", next.getStringExtra(ConstantData.CLASSIFY_NAME));

        // the category's books, from the same search address as the library
        ClassifyFragment_Parent_Activity details = Robolectric.buildActivity(ClassifyFragment_Parent_Activity.class, next).setup().get();
        RecyclerView books = details.findViewById(R.id.book_recycler_view);
        StoreRoutes.settleUntil(() -> ((BaseQuickAdapter) books.getAdapter()).getData().size() > 0);
        // Scrolls to the last item and settles, so any load-more the list starts at its end can
        // answer before the names are read.
        books.scrollToPosition(books.getAdapter().getItemCount() - 1);
        AppHost.settle();
        assertEquals(Arrays.asList("城南有雨", "豪门千金归来"), names(books));

        // a filter after paging lists its first page (the stand-in's two 言情 books fill one page of 10: page 2 stands in)
        ClassifyDatailsPresenter presenter = ReflectionHelpers.getField(
                details.getSupportFragmentManager().findFragmentById(R.id.fragment_content), "bookLibrarySortPresenter");
        // The presenter is read out of the fragment by reflection and set to page 2, so the filter
        // click has a paging state to reset.
        presenter.setPage(2);
        details.findViewById(R.id.tv_type_serializ).performClick();
        AppHost.settle();
        // After the filter, the request params must ask for page "1", and the list must still hold
        // the same two books rather than an empty later page.
        assertEquals("1", presenter.getParams().get("page"));
        assertEquals(Arrays.asList("城南有雨", "豪门千金归来"), names(books));
    }

    /**
     * Casts each adapter item to ClassifyDetailsBean.DataBean, so a list holding any other item
     * type fails with ClassCastException.
     */
    private static List<String> names(RecyclerView books) {
        List<String> names = new ArrayList<>();
        for (Object book : ((BaseQuickAdapter) books.getAdapter()).getData()) {
            names.add(((ClassifyDetailsBean.DataBean) book).getBookName());
        }
        return names;
    }
}
