/*
 * Loads the free page template from "/xianmian/template", with caching allowed, and builds the
 * page from it. When the response arrives, handleMessage parses the JSON string, turns each
 * element of "data" into a Shelf, and passes the list to FreePageCreator to fill free_page_layout.
 * A false "result" shows the error view instead. Clicks on views tagged with a book id open that
 * book.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class FreeTestFragment extends BaseNetListFragment implements View.OnClickListener {

    private ViewGroup container;
    public LayoutInflater inflater;
    public GenerateLayout gl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for FreePageCreator, which inflates the page rows with it in handleMessage.
        inflater = getLayoutInflater(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_free_page, null);
        setLoadingView(this.container);
        // The error view reports its clicks to onClick on this fragment.
        errorView = (ErrorView) this.container.findViewById(R.id.error_view);
        errorView.setListener(this);
        return this.container;
    }

    @Override
    public String getRelUrl() {
        return "/xianmian/template";
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean error = false;
        boolean handled = false;
        // Once the fragment is marked destroyed, the message is left unhandled and no views are
        // touched.
        if (!onDestory) {
            // The loading view is hidden before parsing, so it goes away on success and on error
            // alike.
            loadingView.setVisibility(View.INVISIBLE);
            String json = (String) msg.obj;
            JSONObject jsObject = JsonUtil.getJSONObject(json);
            LogUtil.logd("getFreePageData", json);
            // The error view is shown only when "result" is false. Otherwise it is hidden after
            // the page has been created.
            if (JsonUtil.getBoolean(jsObject, "result")) {
                JSONArray data = JsonUtil.getJSONArray(jsObject, "data");
                List<Shelf> shelfList = new ArrayList<Shelf>();
                for (int i = 0; i < data.length(); i++) {
                    shelfList.add(new Shelf(JsonUtil.getJSONObject(data, i)));
                }
                FreePageCreator creator = new FreePageCreator(
                        (ViewGroup) container.findViewById(R.id.free_page_layout),
                        inflater,
                        shelfList,
                        this);
                creator.create();

            } else {
                error = true;
            }
            if (errorView != null) {
                errorView.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer holding the book id, otherwise the cast fails.
        int bookId = (Integer) v.getTag();
        openBook(bookId);
    }

}
