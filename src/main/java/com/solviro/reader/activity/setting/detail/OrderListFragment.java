package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值订单查询：逐页列出充值订单（订单号、金额、时间、状态），滑到底加载下一页。
 */
public class OrderListFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    private static final int WHAT_ORDER_LIST = 1;
    private static final int PAGE_SIZE = 20;

    private OrderAdapter adapter;
    private TextView textEmpty;
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_record_list, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.text_record_empty);
        textEmpty.setText("还没有充值订单");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(new ArrayList<JSONObject>());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
        return view;
    }

    private void loadPage() {
        syncThread = new StringSyncThread(handler, "/accounts/order/list?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, WHAT_ORDER_LIST);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || !isAdded()) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLogin();
            return true;
        }
        if (!JsonUtil.getBoolean(json, "result")) {
            if (adapter.getData().isEmpty()) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        JSONArray items = JsonUtil.getJSONArray(json, "items");
        List<JSONObject> page = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            page.add(JsonUtil.getJSONObject(items, i));
        }
        adapter.addData(page);
        pageNo++;
        if (JsonUtil.getBoolean(json, "haveNextPage")) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        textEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    /**
     * 一条订单：订单号和时间，右边金额和状态（已支付/未支付）
     */
    class OrderAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        OrderAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_order_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_order_id, "订单号：" + JsonUtil.getString(item, "orderId"))
                    .setText(R.id.tv_order_time, JsonUtil.getString(item, "createTime"))
                    .setText(R.id.tv_order_amount, JsonUtil.getInt(item, "amount") + "元")
                    .setText(R.id.tv_order_status, JsonUtil.getBoolean(item, "paid") ? "已支付" : "未支付");
        }
    }
}
