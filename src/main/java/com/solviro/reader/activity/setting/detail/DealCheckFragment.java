/*
 * Shows a paged list of account records fetched as JSON, loading the next page whenever the list
 * is scrolled to its end. loadPage starts a StringSyncThread for listPath() with the current
 * pageNo. The reply comes back through the inherited handler into handleMessage, which appends the
 * page, advances pageNo and tells the adapter whether more pages remain. Subclasses change the
 * rows, the empty text and the path through createAdapter, emptyText and listPath, all called in
 * onCreateView before the first load.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.os.Message;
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
 * 交易记录：逐页列出每笔收支（说明、金额、币种），滑到底加载下一页。
 */
public class DealCheckFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    private static final int WHAT_DEAL_LIST = 1;
    private static final int PAGE_SIZE = 20;

    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private TextView textEmpty;
    /**
     * The next page to request. It starts at 1 and advances only after a successful reply, so a
     * failed load or a refresh asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_record_list, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.text_record_empty);
        textEmpty.setText(emptyText());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        // Load-more is bound to the recycler view, so the adapter requests the next page when its
        // last row scrolls into view.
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

    /** The list's rows; the charge-order list shows orders instead of payments. */
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> createAdapter() {
        return new DealCheckAdapter(new ArrayList<JSONObject>());
    }

    protected String emptyText() {
        return "还没有交易记录";
    }

    /** Path of the paged record list, without the paging parameters. */
    protected String listPath() {
        return "/accounts/pay/history";
    }

    private void loadPage() {
        syncThread = new StringSyncThread(handler, listPath() + "?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, WHAT_DEAL_LIST);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies can arrive after the fragment is gone or detached; they are dropped then.
        if (onDestory || !isAdded()) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // A reply with code "ac-62" logs the user out and opens the login screen instead of
        // showing the page.
        if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLogin();
            return true;
        }
        if (!JsonUtil.getBoolean(json, "result")) {
            // With no rows yet, the full-screen error view shows. With rows already listed, only
            // the load-more footer reports the failure, so the user can retry from there.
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
        // A missing items array yields an empty page, which still advances pageNo.
        for (int i = 0; items != null && i < items.length(); i++) {
            page.add(JsonUtil.getJSONObject(items, i));
        }
        adapter.addData(page);
        // e.g. after pages 1 and 2 have loaded, the next request asks for page 3.
        pageNo++;
        if (JsonUtil.getBoolean(json, "haveNextPage")) {
            adapter.loadMoreComplete();
        } else {
            // true tells the adapter to stop paging and hide the load-more footer.
            adapter.loadMoreEnd(true);
        }
        // The empty text shows only when every page so far has returned no rows.
        textEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void clickRefresh() {
        // Retries the page that failed, since pageNo did not advance.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }
}
