/*
 * Sets up an unnumbered book list on the base network list fragment: newInstance stores the style
 * and url as arguments, onActivityCreated installs a BookListAdapter over the base's jsonList with
 * that style, and getRelUrl gives the base the address to load.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.util.StringUtil;

/**
 * Plain (unnumbered) list of BookListActivity. newInstance takes the list style (STYLE_*) and the
 * list url; a null url falls back to the host's "bookListUrl" extra.
 */
public class BookListSortFrame extends BaseNetListFragment {
    private static final String KEY_STYLE = "style";
    private static final String KEY_URL = "url";

    public static BookListSortFrame newInstance(int style, String relUrl) {
        BookListSortFrame frame = new BookListSortFrame();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STYLE, style);
        bundle.putString(KEY_URL, relUrl);
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // jsonList is passed by reference, so the adapter shows whatever is later put into that
        // same list.
        listAdapter = new BookListAdapter(getActivity(), jsonList, false);
        // Without a stored style the list falls back to STYLE_WHITE.
        setListViewStyle(getArguments().getInt(KEY_STYLE, STYLE_WHITE));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getRelUrl() {
        String url = getArguments().getString(KEY_URL);
        // Example: newInstance(style, null) stores no url, so the host activity's "bookListUrl"
        // extra is used instead.
        if (StringUtil.strIsNull(url)) {
            url = getActivity().getIntent().getStringExtra("bookListUrl");
        }
        return url;
    }
}
