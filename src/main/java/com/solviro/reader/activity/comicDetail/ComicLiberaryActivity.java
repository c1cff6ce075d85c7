/*
 * Shows comic categories in a three-column grid, loaded from the "cartoon/sort/type" endpoint, and
 * opens a category screen when one is tapped. onCreate connects the grid to a ComicLiberaryAdapter
 * that shares this activity's list, then shows the loading view and calls loadData. The reply
 * arrives in handleMessage as a string in msg.obj, with what set to WHAT_COMIC_LIBERARY. If status
 * is 1, every returned category is appended to the shared list and the adapter is notified;
 * otherwise the error view is shown. The error view's refresh calls loadData again.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicLiberaryActivity extends BaseFragmentActivity implements ComicLiberaryAdapter.ComicLibItemClickListener, ErrorView.IErrorViewListener {
    /**
     * Message code given to the request thread and checked in handleMessage to recognise this
     * reply.
     */
    public static final int WHAT_COMIC_LIBERARY = 603;
    public static final String TAG = "";
    /**
     * Shared by reference with the adapter. handleMessage adds to it and then notifies the
     * adapter.
     */
    private List<JSONObject> list = new ArrayList<>();
    private StringSyncThread liberaryThread;
    private ComicLiberaryAdapter adapter;
    private RecyclerView recyclerView;
    private View loadingView;
    private ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_liberary);

        View root = this.findViewById(R.id.root);
        setToolBarHeight(root, this.findViewById(R.id.toolbar), "漫画分类", true);

        recyclerView = (RecyclerView) findViewById(R.id.comic_liberary_recyview);
        // Three categories per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new ComicLiberaryAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setComicLibItemListener(this);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        loadingView = findViewById(R.id.loading_view);
        setLoadingView(root);
        loading();

        loadData();
    }

    private void loadData() {
        // Hiding the error view before each request means a retry does not leave the old error
        // showing.
        errorView.setVisibility(View.GONE);
        liberaryThread = new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "cartoon/sort/type", WHAT_COMIC_LIBERARY);
        liberaryThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The body is parsed before what is checked, and the loading view is hidden for every
        // message, including a failed one.
        JSONObject jsonObj = JsonUtil.getJSONObject((String)msg.obj);
        disLoading();
        if (msg.what == WHAT_COMIC_LIBERARY) {
            int status = JsonUtil.getInt(jsonObj, "status");
            // Status 1 means success. A missing or empty "data" array leaves the grid as it was.
            if (1 == status) {
                JSONArray jsonArr = JsonUtil.getJSONArray(jsonObj, "data");
                if (jsonArr == null || jsonArr.length() == 0) {

                } else {
                    // Items are appended without clearing first, so each successful load adds to
                    // whatever the list already holds.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(jsonArr, i);
                        list.add(jsonObject);
                    }
                    adapter.notifyDataSetChanged();

                }
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        }
        // The base class still receives every message after this handling.
        return super.handleMessage(msg);
    }

    @Override
    public void libItemClick(int sortType, String sortName) {
        Intent intent = new Intent(this, ComicSortActivity.class);
        intent.putExtra("sortType", sortType);
        intent.putExtra("sortName", sortName);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        loadData();
    }
}
