/*
 * Loads a book's detail reply in the background and, when the newest request succeeds, caches it
 * under the request path and opens the detail screen. openBook cancels any running request, raises
 * openBookVersion and starts a StringSyncThread that answers through handler with WHAT_OPEN_BOOK.
 * handleMessage accepts only the reply whose arg1 equals the current version. openingBook is the
 * state shared by the two: it is always the book of the last openBook call and supplies the id and
 * the extra for the opened screen.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 打开书籍详情：先取 /book/{id} 存进缓存（详情页按 "book" 的地址读这份缓存），再带着 "book" 打开
 * BookDetailActivity。取数据的开始和结束通知给宿主，由宿主显示或收起加载框。
 */
public abstract class BaseOpenBookFragment extends BaseFragment {
    /**
     * Marks replies to openBook; messages with any other code fall through to the base handler.
     */
    private static final int WHAT_OPEN_BOOK = 0x0B00C;

    public interface OnLoadingNetDataStartListener {
        void onLoadingStart();
    }

    public interface OnLoadingNetDataCompleteListener {
        void onLoadingComplete();
    }

    private OnLoadingNetDataStartListener onStartListener;
    private OnLoadingNetDataCompleteListener onCompleteListener;
    private StringSyncThread bookThread;
    private Book openingBook;

    public void setOnStartListener(OnLoadingNetDataStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnCompleteListener(OnLoadingNetDataCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void openBook(Book book) {
        // Stops the previous request before a new one starts, so at most one book load runs from
        // this fragment.
        cancelThread(bookThread);
        openingBook = book;
        // 版本号区分新旧请求：只有最后一次点击的结果会打开详情
        openBookVersion++;
        if (onStartListener != null) {
            onStartListener.onLoadingStart();
        }
        bookThread = new StringSyncThread(handler, "/book/" + book.getBookId(), WHAT_OPEN_BOOK, openBookVersion);
        bookThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Example: taps on book A (version 1) then book B (version 2); A's reply carries arg1 1,
        // no longer matches and goes to super, so only B's reply opens a screen.
        if (msg.what != WHAT_OPEN_BOOK || msg.arg1 != openBookVersion) {
            return super.handleMessage(msg);
        }
        // Called before the lifecycle check, so the host hides its loading view even when the
        // fragment is already gone.
        if (onCompleteListener != null) {
            onCompleteListener.onLoadingComplete();
        }
        if (onDestory || !isAdded()) {
            return true;
        }
        String result = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(result);
        // A reply counts only when it is non-empty and its "result" field is true; anything else
        // shows the retry toast and opens nothing.
        if (TextUtils.isEmpty(result) || !JsonUtil.getBoolean(json, "result")) {
            Toast.makeText(getActivity(), "书籍加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Stored under the same path that was requested, before the detail screen is started.
        StringHelper.saveCacheString(result, "/book/" + openingBook.getBookId());
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", openingBook.getBookId());
        intent.putExtra("book", openingBook);
        startActivity(intent);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request so it does not keep running after the fragment is
        // destroyed.
        cancelThread(bookThread);
    }
}
