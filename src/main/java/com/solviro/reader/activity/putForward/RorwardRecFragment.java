/*
 * Pages through the shell records of one type, taken from the "type" argument. loadPage requests
 * page pageNo, and handleMessage appends the parsed PersonBean results to RecordAdapter and
 * advances pageNo. The adapter's load-more callback calls loadPage again when the list is scrolled
 * to its end. A failure before anything is shown brings up the error view; later failures show the
 * adapter's retry footer.
 */
package com.solviro.reader.activity.putForward;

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
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 黑豆记录：按 type 逐页列出当前用户的记录（3 转换记录，2 提现记录），滑到底加载下一页。
 */
public class RorwardRecFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    private static final int WHAT_RECORD_LIST = 1;
    /**
     * Records asked for per page, written into every request URL.
     */
    private static final int PAGE_SIZE = 20;

    private RecordAdapter adapter;
    private List<PersonBean.ResultBean> recordList = new ArrayList<>();
    private TextView textEmpty;
    private RecyclerView recyclerView;
    /**
     * 1-based number of the next page to request. It moves on only after a successful reply, so a
     * retry asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_rorward_rec, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        textEmpty = (TextView) view.findViewById(R.id.tv_rec_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordAdapter(recordList);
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
        // For type 3 on the second page the path ends with "?type=3&pageNo=2&pageSize=20"; the
        // fragment needs arguments carrying "type".
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_FORWARD_LIST + "?type=" + getArguments().getInt("type")
                + "&pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, WHAT_RECORD_LIST);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || !isAdded()) return false;
        loadingView.setVisibility(View.GONE);
        String data = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(data);
        // This reply uses "status", not "result", as its success flag.
        if (!JsonUtil.getBoolean(json, "status")) {
            // With nothing shown yet a failure takes the whole screen; otherwise the loaded
            // records stay and only the footer offers a retry.
            if (adapter.getData().isEmpty()) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        PersonBean bean = (PersonBean) JsonUtil.JsonToBean(data, PersonBean.class);
        if (bean != null && bean.getResult() != null) {
            adapter.addData(bean.getResult());
        }
        // Advanced even when a page brings no records, so the next request asks for the following
        // page.
        pageNo++;
        if (JsonUtil.getBoolean(json, "haveNextPage")) {
            adapter.loadMoreComplete();
        } else {
            // Passing true hides the load-more footer once the last page has arrived.
            adapter.loadMoreEnd(true);
        }
        // The empty text appears only when every page so far has returned no records.
        textEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        // Retries the same pageNo behind the full-screen loading view.
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    /**
     * 一条记录：时间、类型说明和金额
     */
    private static class RecordAdapter extends BaseQuickAdapter<PersonBean.ResultBean, BaseViewHolder> {

        RecordAdapter(List<PersonBean.ResultBean> data) {
            super(R.layout.item_rorward_rec, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonBean.ResultBean item) {
            String state = "";
            // Matches the type codes PersonBean lists; any other code leaves the label empty.
            switch (item.getType()) {
                case 1:
                    state = "获取奖励";
                    break;
                case 2:
                    state = "成功提现";
                    break;
                case 3:
                    state = "黑豆转现金";
                    break;
            }
            // Money is cast to int, so the fraction is dropped: 12.5 shows as "12元".
            helper.setText(R.id.tv_rec_state, state)
                    .setText(R.id.tv_rec_time, StringUtil.showTime(new Date(item.getFinishTime())))
                    .setText(R.id.tv_rec_money, (int) item.getMoney() + "元");
        }
    }
}
