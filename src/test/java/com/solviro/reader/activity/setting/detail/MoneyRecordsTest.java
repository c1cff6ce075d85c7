/*
 * Drives the recharge and spending-detail screens under Robolectric against StubServer, with one
 * account logged in before each test. Each test builds a screen and taps a row. Then next() takes
 * the started intent off the shadow's queue, checks which screen it names and builds that screen,
 * so taps and next() calls must alternate in the order the screens open. rows() and the adapter
 * casts read what the lists end up holding: JSON records in the deal and order lists, typed beans
 * in the list of one spending kind.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.setting.MoneyAccounts;
import com.solviro.reader.activity.setting.MoneyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transaction and order records, and spending records of one kind over a date range. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {

    /**
     * Runs before every test, so each test starts from a freshly prepared host with the same
     * account logged in.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        MoneyAccounts.login("13800000001", "reader123");
    }

    private static <T> T next(android.app.Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following start and not this one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the tap started some other screen than the one asked for.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Object screen = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get();
        AppHost.settle();
        return type.cast(screen);
    }

    private static List<String> rows(android.app.Activity screen, int list, String field) {
        List<String> rows = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData()) {
            // A JSON record gives the named field, which optString returns as an empty string when
            // the field is missing; any other item falls back to its string form.
            rows.add(item instanceof JSONObject ? ((JSONObject) item).optString(field) : String.valueOf(item));
        }
        return rows;
    }

    @Test
    public void rechargePageLeadsToTheDealsAndTheOrders() throws Exception {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        AppHost.settle();
        money.findViewById(R.id.layout_history_deal).performClick();
        DealCheckActivity deals = next(money, DealCheckActivity.class);
        assertTrue(rows(deals, R.id.rv_record, "desc").contains("订阅章节"));
        // The recharge screen is still live after the deal screen was built, so its second row can
        // be tapped and the next intent taken from the same queue.
        money.findViewById(R.id.layout_history_order).performClick();
        OrderCheckActivity orders = next(money, OrderCheckActivity.class);
        assertTrue(rows(orders, R.id.rv_record, "orderId").contains("A202612010001"));
    }

    @Test
    public void spendingOfOneKindListsOnlyThatKind() throws Exception {
        DetailCheckActivity kinds = Robolectric.buildActivity(DetailCheckActivity.class).setup().get();
        ListView list = kinds.findViewById(R.id.list_consume_type);
        // Clicks position 3, the fourth spending kind, with id 3; no row view is passed.
        list.performItemClick(null, 3, 3);
        BookConsumeActivity detail = next(kinds, BookConsumeActivity.class);
        RecyclerView rv = detail.findViewById(R.id.rv_list);
        List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(1, data.size());
        assertEquals("每日签到", ((BookConsumeBean.DatasBean.ItemsBean) data.get(0)).getBookName());
    }

    @Test
    public void searchingTheRangeAgainListsEachRecordOnce() throws Exception {
        DetailCheckActivity kinds = Robolectric.buildActivity(DetailCheckActivity.class).setup().get();
        ((ListView) kinds.findViewById(R.id.list_consume_type)).performItemClick(null, 3, 3);
        BookConsumeActivity detail = next(kinds, BookConsumeActivity.class);
        // A second search over the same range must replace the list rather than append to it, so
        // the size below stays at one.
        detail.findViewById(R.id.btn_search).performClick();
        AppHost.settle();
        List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter()).getData();
        assertEquals(1, data.size());
        assertEquals("每日签到", ((BookConsumeBean.DatasBean.ItemsBean) data.get(0)).getBookName());
    }
}
