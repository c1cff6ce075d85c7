/*
 * Shows a book's catalog in an expandable list and opens the reader at a tapped chapter.
 * onCreateView first fills the adapter from the locally stored BookContent when one exists, then
 * starts a StringSyncThread whose reply arrives in handleMessage through the shared handler. A
 * successful reply replaces the list and is saved as the new local copy. A failed reply shows the
 * error view only when no local catalog was shown. The bookmark's chapter id goes to the adapter
 * for highlighting.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

/**
 * 书籍目录(书籍详情页进入)：先显示本地保存的目录，再从服务端同步；点击章节从该章开始阅读。
 */
public class ChapterListFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    private static final int WHAT_CHAPTER_LIST = 80;

    private View rootView;
    private ExpandableListView expandableListView;
    private MyExpandableListAdapter adapter;
    private int bookId;
    private String bookName;
    private Book book;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapter_catalog, container, false);

        Intent intent = getActivity().getIntent();
        bookId = intent.getIntExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        book = (Book) intent.getSerializableExtra("book");
        // An empty bookName extra falls back to the serialized Book's name; if that is also empty,
        // the toolbar uses the generic title.
        if (StringUtil.strIsNull(bookName) && book != null) {
            bookName = book.getBookName();
        }
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar),
                StringUtil.strIsNull(bookName) ? getString(R.string.chapter_list_title) : bookName);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(rootView);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        adapter = new MyExpandableListAdapter(getActivity());
        // The highlight is set before any data arrives; with no bookmark, currChapterId stays at
        // the adapter's default 0.
        Bookmark bookmark = BookmarkService.getBookmark(bookId);
        if (bookmark != null) {
            adapter.setCurrChapterId(bookmark.getChapterId());
        }
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                toRead(adapter.getChild(groupPosition, childPosition).getChapterId());
                // Returning true marks the tap as handled.
                return true;
            }
        });

        //先显示本地保存的目录
        BookContent bookContent = BookContentService.getBookContent(bookId);
        // A cached catalog appears immediately; the network load below still runs and may replace
        // it.
        if (bookContent != null && bookContent.getContent() != null) {
            showChapterList(ChapterProto.parseFrom(bookContent.getContent()));
        }
        loadChapterList();
        return rootView;
    }

    private void loadChapterList() {
        errorView.setVisibility(View.GONE);
        loading();
        // Any earlier syncThread is cancelled before the new one is stored in the same field.
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, "/book/" + bookId + "/chapter", WHAT_CHAPTER_LIST);
        syncThread.execute();
    }

    private void showChapterList(ChapterProto chapterProto) {
        adapter.setChapterProto(chapterProto);
        adapter.notifyDataSetChanged();
        // Groups are expanded after every refresh so all chapters are visible without tapping
        // volumes.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void toRead(int chapterId) {
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book", book);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        loadChapterList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed or detached are dropped before any
        // view is touched.
        if (onDestory || !isAdded()) {
            return false;
        }
        disLoading();
        if (msg.what == WHAT_CHAPTER_LIST) {
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            ChapterProto chapterProto = null;
            // chapterProto stays null when result is false or when parseContent returns null, and
            // both cases take the same fallback below.
            if (JsonUtil.getBoolean(json, "result")) {
                chapterProto = BookContentService.parseContent(
                        JsonUtil.getString(JsonUtil.getJSONObject(json, "list"), "content"));
            }
            if (chapterProto != null) {
                showChapterList(chapterProto);
                BookContent bookContent = new BookContent();
                bookContent.setBookId(bookId);
                // Stores the parsed proto re-serialized, the same byte form that
                // ChapterProto.parseFrom reads in onCreateView.
                bookContent.setContent(chapterProto.toByteArray());
                BookContentService.setBookContentAsync(bookContent);
            } else if (adapter.getGroupCount() == 0) {
                //没有本地目录时才显示错误界面
                errorView.setVisibility(View.VISIBLE);
            }
        }
        return super.handleMessage(msg);
    }
}
