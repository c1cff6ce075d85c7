/*
 * Shows the reading history as a list and reopens the reader at a book's saved chapter.
 * onCreateView builds the list with an empty HistoryAdapter; onResume reloads the history from
 * BookHistoryService every time and toggles the empty text; a tap looks up the book's bookmark
 * through BookmarkService and starts ReadActivity with it.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录: the books read lately, newest first; a tap goes on reading at the bookmark.
 */
public class BookHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_history_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_book_history);
        emptyView = view.findViewById(R.id.tv_book_history_empty);
        adapter = new HistoryAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading adds to the history, so it is read again each time the page comes back.
        List<Book> books = BookHistoryService.listBookHistory();
        // Cleared first so a reload never duplicates rows; a null result leaves the list empty and
        // the empty text shown.
        adapter.clear();
        if (books != null) {
            adapter.addAll(books);
        }
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = adapter.getItem(position);
        Bookmark bookmark = BookmarkService.getBookmark(book.getBookId());
        // Without a bookmark the chapter id sent to the reader stays 0.
        int chapterId = 0;
        if (bookmark != null) {
            chapterId = bookmark.getChapterId();
        }
        // ReadActivity gets the whole Book as well as its id and name as separate extras.
        Intent readIntent = new Intent(getActivity(), ReadActivity.class);
        readIntent.putExtra("bookId", book.getBookId());
        readIntent.putExtra("chapterId", chapterId);
        readIntent.putExtra("book", book);
        readIntent.putExtra("bookName", book.getBookName());
        startActivity(readIntent);
    }

    /**
     * Row adapter over its own list, which starts empty and is refilled by onResume through clear
     * and addAll.
     */
    static class HistoryAdapter extends ArrayAdapter<Book> {

        HistoryAdapter(Context context) {
            super(context, 0, new ArrayList<Book>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is reused when the list passes back convertView; every field is set below so
            // no text or cover from an earlier book remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_screens_book_row, parent, false);
            }
            Book book = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_screens_book_name)).setText(book.getBookName());
            ((TextView) convertView.findViewById(R.id.tv_screens_book_author)).setText(book.getAuthorName());
            ((TextView) convertView.findViewById(R.id.tv_screens_book_desc)).setText(book.getLastChapterName());
            // Glide loads the small cover into the reused ImageView, replacing any earlier load on
            // that view.
            Glide.with(getContext()).load(book.getIconUrlSmall())
                    .into((ImageView) convertView.findViewById(R.id.iv_screens_book_cover));
            return convertView;
        }
    }
}
