/*
 * Lists every .txt file the media store knows about and lets the user add one to the local shelf.
 * scanBooks runs ScanBooksSource on an IO thread, which queries the media store, rebuilds
 * shelfLocalBooks from LocalBookService and emits the list; the main thread then fills the
 * adapter. A tap saves the book through LocalBookService with a time-based shelf position, records
 * its path and broadcasts local_notify so the shelf reloads from the database. shelfLocalBooks is
 * written on the IO thread during a scan and read on the main thread when rows are drawn or
 * tapped.
 */
package com.solviro.reader.activity.localBook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.LocalBookService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地图书：列出手机中的txt文件，点击加入书架
 */
public class LocalBookFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * 已在书架上的本地书路径，扫描(ScanBooksSource)时刷新
	 */
	final Set<String> shelfLocalBooks = new HashSet<String>();

	private ListView listView;
	private TextView emptyView;
	private View loadingView;
	private LocalBookAdapter adapter;
	/**
	 * Kept so onDestroy can stop a scan that is still running.
	 */
	private Disposable scanDisposable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_local_book, container, false);
		listView = (ListView) rootView.findViewById(R.id.list_local_book);
		emptyView = (TextView) rootView.findViewById(R.id.tv_local_book_empty);
		loadingView = rootView.findViewById(R.id.loading_local_book);
		adapter = new LocalBookAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		scanBooks();
		return rootView;
	}

	/**
	 * 在后台扫描媒体库中的txt文件
	 */
	private void scanBooks() {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// The query and the shelf lookup run on the io scheduler. The result is delivered on the
		// main thread so the views can be updated.
		scanDisposable = Observable.create(new ScanBooksSource(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<LocalBook>>() {
					@Override
					public void accept(List<LocalBook> books) {
						// The fragment may have been detached between subscribing and delivery; in
						// that case its views are not touched.
						if (!isAdded()) {
							return;
						}
						loadingView.setVisibility(View.GONE);
						// Clearing first makes a rescan replace the list instead of adding to it.
						adapter.clear();
						adapter.addAll(books);
						emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalBook book = adapter.getItem(position);
		// The path is the key: the same file counts as already on the shelf whatever its media id.
		if (shelfLocalBooks.contains(book.getPath())) {
			showToast("已在书架中");
			return;
		}
		// 加入到书架最前
		book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
		LocalBookService.addBook(book);
		// Recorded locally so the row's state text changes at once, without a rescan.
		shelfLocalBooks.add(book.getPath());
		adapter.notifyDataSetChanged();
		// 通知书架
		Intent bookShelfIntent = new Intent("local_notify");
		// The type value tells the shelf receiver to reload its books from the database.
		bookShelfIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
		getActivity().sendBroadcast(bookShelfIntent);
		showToast("已加入书架");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreateView never ran.
		if (scanDisposable != null) {
			scanDisposable.dispose();
		}
	}

	class LocalBookAdapter extends ArrayAdapter<LocalBook> {

		LocalBookAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own rows.
			super(context, 0, new ArrayList<LocalBook>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as-is, and all three texts are reset below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_local_book, parent, false);
			}
			LocalBook book = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_local_book_name)).setText(book.getName());
			((TextView) convertView.findViewById(R.id.tv_local_book_path)).setText(book.getPath());
			((TextView) convertView.findViewById(R.id.tv_local_book_state))
					.setText(shelfLocalBooks.contains(book.getPath()) ? "已加入" : "加入书架");
			return convertView;
		}
	}

	/**
	 * Runs off the UI thread as an Rx source: scans the media store for .txt files and refreshes the
	 * fragment's set of shelf paths before emitting.
	 */
	static class ScanBooksSource implements ObservableOnSubscribe<List<LocalBook>> {
		/**
		 * Used for its activity's content resolver and for the shelfLocalBooks set it refills.
		 */
		final LocalBookFragment fragment;

		ScanBooksSource(LocalBookFragment localBookFragment) {
			this.fragment = localBookFragment;
		}

		@Override
		public void subscribe(@NonNull ObservableEmitter<List<LocalBook>> e) throws Exception {
			List<LocalBook> dataList = new ArrayList();
			// Media store file id, full path, size in bytes, and last-modified time.
			String[] proj = new String[]{"_id", "_data", "_size", "date_modified"};
			// Matches any path ending in ".txt"; LIKE has no leading anchor, so files in any folder
			// qualify.
			Cursor cursor = this.fragment.getActivity().getContentResolver().query(Uri.parse("content://media/external/file"), proj, "_data like ?", new String[]{"%.txt"}, null);
			if (cursor != null) {
				// An empty result skips the loop, and an empty list is still emitted below.
				if (cursor.moveToFirst()) {
					// Column indexes are looked up once, outside the loop, since they don't change
					// between rows.
					int idColumn = cursor.getColumnIndex("_id");
					int pathColunm = cursor.getColumnIndex("_data");
					int sizeColunm = cursor.getColumnIndex("_size");
					int dateColunm = cursor.getColumnIndex("date_modified");
					do {
						int id = cursor.getInt(idColumn);
						long tempSize = cursor.getLong(sizeColunm);
						String tempPath = cursor.getString(pathColunm);

						// File name without folder and extension: "/sdcard/a/b.txt" gives "b". A name
						// starting with a dot, like ".txt", keeps its full name because the dot index
						// is 0.
						String tempName = tempPath.substring(tempPath.lastIndexOf("/") + 1);
						if (tempName.lastIndexOf(".") > 0) {
							tempName = tempName.substring(0, tempName.lastIndexOf("."));
						}
						// The media store gives date_modified in seconds, unlike positionInShelf,
						// which is in milliseconds.
						long tempDate = cursor.getLong(dateColunm);

						LocalBook domain = new LocalBook();
						domain.setId(id);
						domain.setName(tempName);
						domain.setPath(tempPath);
						domain.setDate(tempDate);
						domain.setSize(tempSize);

						dataList.add(domain);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			// Read after the scan, so the set matches the shelf at the moment the list is emitted.
			List<LocalBook> shelfBooks = LocalBookService.listBookShelf();
			// Cleared before refilling so paths of books removed from the shelf don't linger; a null
			// shelf list leaves it empty.
			this.fragment.shelfLocalBooks.clear();
			if (shelfBooks != null) {
				for (int j = 0; j < shelfBooks.size(); j++) {
					this.fragment.shelfLocalBooks.add(shelfBooks.get(j).getPath());
				}
			}
			// Emits once and never calls onComplete.
			e.onNext(dataList);
		}
	}
}
