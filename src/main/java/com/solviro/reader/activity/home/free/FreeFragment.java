/*
 * Shows the free-books page as a list of shelves. Overrides of BaseNetListFragment supply a
 * relative URL naming three recommend shelves and turn caching on. handleMessage takes the
 * response text from msg.obj, turns each element of its JSON "data" array into a Shelf and hands
 * the shelves, in order, to a FreeShelfAdapter. onCreateView must have bound listView, the loading
 * view and errorView before a response is handled, because handleMessage uses them.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Shelf;

public class FreeFragment extends BaseNetListFragment {
    public GenerateLayout gl;
    public LayoutInflater ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll = getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_free_page, null);
        listView = (ListView) view.findViewById(R.id.listView);

        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);

        return view;
    }

    @Override
    public String getRelUrl() {
        return "/recommend/shelfs?shelfs=android_rc_xm_1,android_rc_xm_2,"
                + "android_rc_xm_3";
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    /**
     * Returns false without touching any view once onDestory is set; otherwise it always hides the
     * loading view and returns true. When "result" is true the list gets a new adapter and
     * errorView is hidden; when it is not, the current adapter stays and errorView is made
     * visible.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        boolean isError = false;

        loadingView.setVisibility(View.INVISIBLE);
        // msg.obj is cast to String, so a message carrying another type throws ClassCastException
        // here.
        String jsonStr = (String) msg.obj;

        JSONObject json = JsonUtil.getJSONObject(jsonStr);
        LogUtil.logd("getFreePageData", jsonStr);
        if (JsonUtil.getBoolean(json, "result")) {
            JSONArray dataArray = JsonUtil.getJSONArray(json, "data");
            List<Shelf> shelfs = new ArrayList<Shelf>();
            for (int i = 0; i < dataArray.length(); i++) {
                Shelf shelf = new Shelf(JsonUtil.getJSONObject(dataArray, i));
                shelfs.add(shelf);
            }
            // Each successful response replaces the list's adapter with one built from every shelf
            // in the response.
            listView.setAdapter(new FreeShelfAdapter(getActivity(), this,
                    shelfs));
        } else {
            isError = true;
        }

        if (errorView != null) {
            errorView.setVisibility(isError ? View.VISIBLE
                    : View.INVISIBLE);
        }
        return true;
    }

}
