/*
 * Shows the comic recommendation list, loaded by the base class from the URL set in onCreate, plus
 * a list of updated comics fetched separately on a StringSyncThread. The thread's reply comes back
 * as a WHAT_UPDATE message to MyHandler, which keeps the parsed JSON in updateJson. It only passes
 * it to handleUpdate once refreshListView has set updated. handleUpdate builds or refills
 * ViewAdapter26 and inserts it into delegateAdapter at slot 1. Tapping an updated comic opens
 * ComicDetailActivity.
 */
package com.solviro.reader.activity.home.comic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter26;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画推荐列表及更新
 */

public class ComicBookFragment extends BaseHomeListFragmentNew {

    private ViewAdapter26 viewAdapter26;
    /**
     * Most recent parsed update response; each list refresh clears it.
     */
    private JSONObject updateJson;
    private MyHandler mHandler = new MyHandler();

    private StringSyncThread thread;
    /**
     * Message code the thread replies with; it is also used to drop pending replies.
     */
    private static final int WHAT_UPDATE = 7247;
    /**
     * Stays false until the base list has refreshed once, so an early update reply is only stored,
     * not shown.
     */
    private boolean updated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl(Constants.ANDROID_URL_COMIC + "cartoon/recommend/19/template");//拼接前面

        //更新
        sendUpdateRequest();
    }

    public void sendUpdateRequest() {
        // Cancels any earlier request so only one update fetch runs at a time.
        if (thread != null) {
            cancelThread(thread);
        }
        // Removes a reply an earlier request may already have posted, so it cannot be applied
        // after this new request starts.
        mHandler.removeMessages(WHAT_UPDATE);
        thread = new StringSyncThread(mHandler, Constants.ANDROID_URL_COMIC_UPDATE, WHAT_UPDATE);
        thread.execute();
    }

    public void handleUpdate(JSONObject jsonObject, boolean refresh) {
        List<JSONObject> object = new ArrayList<>();
        // Anything but status 1, or a missing or empty data array, leaves the adapter and list
        // unchanged.
        if (JsonUtil.getInt(jsonObject, "status") == 1) {
            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    object.add(JsonUtil.getJSONObject(jsonArray, i));
                }
                // The first response creates the adapter; later ones reuse it with the new rows.
                if (viewAdapter26 == null) {
                    viewAdapter26 = new ViewAdapter26(getContext(), object, this);
                } else {
                    viewAdapter26.setData(object);
                    viewAdapter26.notifyDataSetChanged();
                }
                // With refresh true the adapter is inserted at index 1 of delegateAdapter; with
                // false the list is only redrawn.
                if (refresh) {
                    delegateAdapter.addAdapter(1, viewAdapter26);
                } else {
                    delegateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void initShelfType() {
        // The switch has only a default branch, so the shelf type list stays empty.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            default:
                break;
        }
    }

    @Override
    public boolean refreshListView(Message msg) {
        super.refreshListView(msg);
        // The flag is set before the request, so the reply to it is applied when it arrives.
        updated = true;
        updateJson = null;
        sendUpdateRequest();
        // The request sent just above completes asynchronously; its response is applied by the
        // handler when it arrives.
        if (updateJson != null) {
            handleUpdate(updateJson, true);
        }
        return true;
    }

    @Override
    public void onComicUpdateItemClick(int id, int position) {
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        // Only the comic id is passed; the position argument is not used.
        intent.putExtra("comicId", id);
        startActivity(intent);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment is detached are ignored.
            if (isDetached()) {
                return;
            }
            // The thread is expected to put the response body as a String in msg.obj.
            JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
            switch (msg.what) {
                case WHAT_UPDATE:
                    // Stores the response and shows it once the list has been shown.
                    updateJson = jsonObject;
                    if (updated) {
                        handleUpdate(jsonObject, true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
        if (mHandler != null) {
            // A null token clears every pending message, so no reply reaches this fragment after
            // it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
