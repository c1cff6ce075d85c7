/*
 * Fills a fixed grid of six book cells from the "book_list" argument and opens a tapped book
 * through BaseOpenBookFragment.openBook, which loads its details before showing them.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情页"精品推荐"的一页：参数 "book_list" 里最多 6 本书，两行三列；点封面打开那本书。
 */
public class RecommendDummyFragment extends BaseOpenBookFragment {
    /**
     * Book i of the list goes to CELL_IDS[i]; books past the sixth are never shown.
     */
    private static final int[] CELL_IDS = {R.id.recommend_book_1, R.id.recommend_book_2, R.id.recommend_book_3,
            R.id.recommend_book_4, R.id.recommend_book_5, R.id.recommend_book_6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_dummy, container, false);
        @SuppressWarnings("unchecked")
        List<Book> books = (List<Book>) getArguments().getSerializable("book_list");
        for (int i = 0; i < CELL_IDS.length; i++) {
            View cell = view.findViewById(CELL_IDS[i]);
            // Example: with 4 books, cells 5 and 6 become INVISIBLE, which keeps their space so
            // the grid does not shift; a null list hides all six.
            if (books == null || i >= books.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            final Book book = books.get(i);
            ((TextView) cell.findViewById(R.id.recommend_book_name)).setText(book.getBookName());
            String cover = book.getIconUrlSmall();
            // Relative cover paths get the image host prepended; a null cover is passed to
            // ImageLoader as it is.
            if (cover != null && !cover.startsWith("http")) {
                cover = "https://img.example" + cover;
            }
            ImageLoader.getInstance().displayImage(cover, (ImageView) cell.findViewById(R.id.recommend_book_cover), ImageLoaderOptUtils.getBookCoverOpt());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // book is a final local per cell, so each listener opens its own book.
                    openBook(book);
                }
            });
        }
        return view;
    }
}
