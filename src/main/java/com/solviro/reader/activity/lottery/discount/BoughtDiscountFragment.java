/*
 * Lists the bales the user has bought. onCreateView wires the list and starts one request, and
 * handleMessage turns the reply's "data" array into baleList and refreshes BoughtAdapter. Each row
 * shows the bale's books in a nested grid, and tapping a book opens it. The error view's refresh
 * button runs the same request again.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买套餐：我买过的套餐和其中的书，过期的套餐（"overdue"）在书上标出；点书打开详情。
 */
public class BoughtDiscountFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    /**
     * Tag of the list request; handleMessage ignores replies with any other tag.
     */
    private static final int WHAT_BOUGHT_LIST = 1;

    /**
     * Bale objects from the last successful reply, in server order. BoughtAdapter reads this list
     * directly, so every change must be followed by notifyDataSetChanged.
     */
    private List<JSONObject> baleList = new ArrayList<>();
    private BoughtAdapter adapter;
    private TextView textEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_bale_list, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.text_bale_empty);
        textEmpty.setText("还没有购买过套餐");
        adapter = new BoughtAdapter(getActivity());
        ((ListView) view.findViewById(R.id.list_bale)).setAdapter(adapter);
        loadList();
        return view;
    }

    private void loadList() {
        loadingView.setVisibility(View.VISIBLE);
        // handleMessage picks up the reply by this tag and reads msg.obj as its text.
        syncThread = new StringSyncThread(handler, "/bale/bought", WHAT_BOUGHT_LIST);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed or detached are dropped, so they
        // never touch its views.
        if (onDestory || !isAdded() || msg.what != WHAT_BOUGHT_LIST) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The "ac-62" code is checked before "result", so that reply always forces a logout
        // instead of showing the error view.
        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLogin();
            return true;
        }
        if (!JsonUtil.getBoolean(json, "result")) {
            errorView.setVisibility(View.VISIBLE);
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        // The list is rebuilt from scratch on each success; a missing "data" array leaves it
        // empty, and the empty text appears.
        baleList.clear();
        JSONArray data = JsonUtil.getJSONArray(json, "data");
        for (int i = 0; data != null && i < data.length(); i++) {
            baleList.add(JsonUtil.getJSONObject(data, i));
        }
        adapter.notifyDataSetChanged();
        textEmpty.setVisibility(baleList.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadList();
    }

    class BoughtAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        BoughtAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return baleList.size();
        }

        @Override
        public Object getItem(int position) {
            return baleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bale, parent, false);
            }
            JSONObject bale = baleList.get(position);
            final List<JSONObject> books = DiscountFragment.bookList(bale);
            ((TextView) convertView.findViewById(R.id.tv_bale_name)).setText(JsonUtil.getString(bale, "name"));
            ((TextView) convertView.findViewById(R.id.tv_bale_price)).setText(JsonUtil.getInt(bale, "price") + "岩币");
            ((TextView) convertView.findViewById(R.id.tv_bale_original_price)).setText(JsonUtil.getString(bale, "buyTime"));
            // The buy button in the shared item_bale layout is hidden here, and the original-price
            // field above shows "buyTime" instead.
            convertView.findViewById(R.id.btn_bale_buy).setVisibility(View.GONE);
            GridView gridView = (GridView) convertView.findViewById(R.id.grid_bale_books);
            // The "overdue" flag goes to the grid adapter, which marks the books of an expired
            // bale.
            gridView.setAdapter(new GridViewAdapterDiscountBought(getActivity(), books, JsonUtil.getBoolean(bale, "overdue")));
            // A new listener on every bind captures this row's books, so a recycled row opens the
            // books of the bale it shows now.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    ActivityUtils.openBook(getActivity(), JsonUtil.getInt(books.get(i), "bookId"));
                }
            });
            return convertView;
        }
    }
}
