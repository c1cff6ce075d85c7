/*
 * Network callback that turns the server's popup flags into the patriotic and teen dialogs on the
 * store fragment. A failed request shows neither dialog.
 */
package com.solviro.reader.activity.home.bookstorenew;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Reads the dialog flags from the special subject request.
 */
class BookStoreFragmentNewDialogFlagsCallback implements INetCallBack<JSONObject> {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewDialogFlagsCallback(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Drops a response that arrives after the fragment has left its activity, when no dialog
        // could be shown.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        boolean show = JsonUtil.getBoolean(result, "showPopup");
        boolean teenager = JsonUtil.getBoolean(result, "showTeenager");
        // teenPopTime is in seconds and defaults to 3 when absent.
        int teenPopTime = JsonUtil.getInt(result, "teenPopTime", 3);
        // Each dialog decides from its own stored timestamp whether to show.
        fragment.showPatrioticFragmentDialog(show);
        fragment.showYoungDialog(teenager, teenPopTime);

    }

    @Override
    public void onFail(String msg) {

    }
}
