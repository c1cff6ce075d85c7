/*
 * Lists bales on sale and buys one. loadList fetches "/bale/list", and handleMessage fills
 * baleList, moving the bale whose id matches the activity's "baleId" extra to the top; BaleAdapter
 * shows each bale with its books. A row's buy button opens BaleBuyDialog through showBuy, and
 * confirming posts "/bale/buy". That reply, under WHAT_BALE_BUY, either forces a new login, opens
 * the bought-bales screen or shows the server's message. bookList is shared with
 * BoughtDiscountFragment.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠套餐：在售的书籍套餐（套餐名、现价、原价和包含的书），点购买确认后整包购买；
 * 宿主带了 "baleId" 时把那个套餐排在最前面。
 */
public class DiscountFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    /**
     * Tags that let the single handleMessage tell the list reply from the purchase reply.
     */
    private static final int WHAT_BALE_LIST = 1;
    private static final int WHAT_BALE_BUY = 2;

    private List<JSONObject> baleList = new ArrayList<>();
    private BaleAdapter adapter;
    private TextView textEmpty;
    /**
     * The purchase dialog currently open, kept so the listener's buttons can dismiss it.
     */
    private BaleBuyDialog buyDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_bale_list, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.text_bale_empty);
        textEmpty.setText("暂时没有优惠套餐");
        adapter = new BaleAdapter(getActivity());
        ((ListView) view.findViewById(R.id.list_bale)).setAdapter(adapter);
        loadList();
        return view;
    }

    private void loadList() {
        loadingView.setVisibility(View.VISIBLE);
        syncThread = new StringSyncThread(handler, "/bale/list", WHAT_BALE_LIST);
        syncThread.execute();
    }

    private void showBuy(final JSONObject bale) {
        // Each tap builds a new dialog; the coupon row is hidden and onClickCoupon does nothing.
        buyDialog = new BaleBuyDialog(getActivity());
        buyDialog.setTitle(JsonUtil.getString(bale, "name"));
        buyDialog.setPrice(JsonUtil.getInt(bale, "price") + "岩币");
        buyDialog.setDiscount("原价" + JsonUtil.getInt(bale, "originalPrice") + "岩币");
        buyDialog.hideCoupon();
        buyDialog.setBaleDialogListener(new BaleBuyDialog.IBaleDialogListener() {
            @Override
            public void onClickCoupon() {
            }

            @Override
            public void onClickCancel() {
                buyDialog.dismiss();
            }

            @Override
            public void onClickBuy() {
                // The dialog closes before the request, and the loading view stays up until
                // handleMessage hides it for the WHAT_BALE_BUY reply.
                buyDialog.dismiss();
                Map<String, Object> params = new HashMap<String, Object>();
                // Only the bale id is sent, using the POST method.
                params.put("baleId", JsonUtil.getInt(bale, "id"));
                loadingView.setVisibility(View.VISIBLE);
                new StringSyncThread(handler, "/bale/buy", WHAT_BALE_BUY, params).execute(EnumMethodType.POST);
            }
        });
        buyDialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || !isAdded()) return false;
        // Hidden for every reply, list or purchase, before its result is examined.
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_BALE_LIST:
                if (!JsonUtil.getBoolean(json, "result")) {
                    errorView.setVisibility(View.VISIBLE);
                    break;
                }
                errorView.setVisibility(View.INVISIBLE);
                baleList.clear();
                // 0, the default when the extra is absent, moves no bale. For ids 3, 7, 9 with
                // baleId 7 the list becomes 7, 3, 9; if several bales shared that id, the last one
                // found would end up first.
                int baleId = getActivity().getIntent().getIntExtra("baleId", 0);
                JSONArray data = JsonUtil.getJSONArray(json, "data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject bale = JsonUtil.getJSONObject(data, i);
                    if (baleId != 0 && JsonUtil.getInt(bale, "id") == baleId) {
                        baleList.add(0, bale);
                    } else {
                        baleList.add(bale);
                    }
                }
                adapter.notifyDataSetChanged();
                textEmpty.setVisibility(baleList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case WHAT_BALE_BUY:
                // The "ac-62" code is checked before "result", so that reply leads to a forced
                // logout whatever its result flag says.
                if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                    forceLogOutAndToLogin();
                } else if (JsonUtil.getBoolean(json, "result")) {
                    showToast("购买成功");
                    // After a purchase the bought-bales screen opens; this list is not reloaded.
                    startActivity(new Intent(getActivity(), BoughtDiscountActivity.class));
                } else {
                    String message = JsonUtil.getString(json, "message");
                    // An empty or missing server message falls back to a generic failure text.
                    showToast(TextUtils.isEmpty(message) ? "购买失败，请稍后重试" : message);
                }
                break;
        }
        return true;
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadList();
    }

    class BaleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        BaleAdapter(Context context) {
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
            // Final so the buy listener below keeps the bale this row was bound to, even after the
            // row is recycled and rebound.
            final JSONObject bale = baleList.get(position);
            final List<JSONObject> books = bookList(bale);
            ((TextView) convertView.findViewById(R.id.tv_bale_name)).setText(JsonUtil.getString(bale, "name"));
            ((TextView) convertView.findViewById(R.id.tv_bale_price)).setText(JsonUtil.getInt(bale, "price") + "岩币");
            ((TextView) convertView.findViewById(R.id.tv_bale_original_price)).setText("原价" + JsonUtil.getInt(bale, "originalPrice") + "岩币");
            GridView gridView = (GridView) convertView.findViewById(R.id.grid_bale_books);
            gridView.setAdapter(new GridViewAdapterDiscount(getActivity(), books));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    ActivityUtils.openBook(getActivity(), JsonUtil.getInt(books.get(i), "bookId"));
                }
            });
            TextView buy = (TextView) convertView.findViewById(R.id.btn_bale_buy);
            // BoughtDiscountFragment uses the same item_bale layout with this button hidden; here
            // it is always made visible.
            buy.setVisibility(View.VISIBLE);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBuy(bale);
                }
            });
            return convertView;
        }
    }

    /**
     * 套餐里的书："bookList" 数组，每本有 bookId、name、cover
     */
    static List<JSONObject> bookList(JSONObject bale) {
        // Always returns a new list, empty when the bale has no "bookList" array, so callers can
        // index it and size grids without a null check.
        List<JSONObject> books = new ArrayList<>();
        JSONArray array = JsonUtil.getJSONArray(bale, "bookList");
        for (int i = 0; array != null && i < array.length(); i++) {
            books.add(JsonUtil.getJSONObject(array, i));
        }
        return books;
    }
}
