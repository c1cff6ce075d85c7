/*
 * Shows one rank shelf as a paged list of books. The first page comes from the fragment arguments
 * that NewRankFragment's pager adapter fills in. Further pages are fetched from a type-specific
 * endpoint when the list scrolls to its end and are appended to the adapter. Tapping an item opens
 * that book.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.icontract.IModel;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NewRankListFragment extends BaseFragment {
    @BindView(R.id.new_rank_recycler)
    RecyclerView new_rank_recycler;
    NewRankListAdapter newRankListAdapter;
    private Unbinder unbinder;
    private HashMap<String, Object> params;
    private int type;
    Gson gson;
    /**
     * Starts at 2 because page 1 arrived through the arguments. It is incremented after each
     * non-empty reply and left unchanged on failure, so the next attempt asks for the same page.
     */
    int pageNo = 2;
    /**
     * Once false, loadMore sends no further requests for the life of this fragment.
     */
    boolean isHasNext = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_rank_list_fragment, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        new_rank_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        final String shelfName = getArguments().getString("key_detail_shelf");
        params = new HashMap<>();
        gson = new Gson();
        newRankListAdapter = new NewRankListAdapter(new ArrayList<NewRankBeans>());

        final ArrayList<NewRankBeans> bookList = getArguments().getParcelableArrayList("new_rank_list_key");
        type = getArguments().getInt("new_rank_type_key");
        newRankListAdapter.setNewData(bookList);
        newRankListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },new_rank_recycler);
        new_rank_recycler.setAdapter(newRankListAdapter);
        // position indexes into bookList, the list passed in the arguments.
        newRankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int bookId = bookList.get(position).getBookId();
                ActivityUtils.openBook(getActivity(), bookId,"排行",shelfName,position);
            }
        });

    }
    /**
     * The params map is reused, so it is cleared before each call. For example, the first call
     * asks "/apk/paihang/<type>" for pageNo=2 and pageSize=10.
     */
    final void loadMore() {
        if (!isHasNext){
            return;
        }
        params.clear();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "10");

        NetModel netModel = new NetModel();

        netModel.doGet("/apk/paihang/" + type, params, new IModel() {
            @Override
            public void modelBack(@Nullable String data) {
                if (!TextUtils.isEmpty(data)) {
                    // The reply is parsed with fastjson, and only its "list" field is then
                    // converted by Gson into NewRankBeans for the adapter.
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String datas = jsonObject.getString("list");
                    pageNo++;
                    // With hasNext false the adapter is told loading has ended, and with true that
                    // this page is done; isHasNext only becomes false on an empty reply.
                    if (!jsonObject.getBoolean("hasNext")) {
                        newRankListAdapter.loadMoreEnd();
                    } else {
                        newRankListAdapter.loadMoreComplete();
                    }
                    ArrayList<NewRankBeans> beans = (ArrayList<NewRankBeans>) gson.fromJson(datas, new TypeToken<ArrayList<NewRankBeans>>() {}.getType());
                    newRankListAdapter.addData(beans);
                } else {
                    isHasNext = false;
                    newRankListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void modelFail() {
                // Lets the adapter show its failed state; pageNo and isHasNext stay as they were.
                newRankListAdapter.loadMoreFail();
            }

            @Override
            public BaseActivity getActivity() {
                // Requires the host activity to be a BaseActivity, or this cast throws
                // ClassCastException.
                return (BaseActivity) NewRankListFragment.this.getActivity();
            }
        });
    }
}
