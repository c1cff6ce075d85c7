/*
 * Fills one slider page with up to four books in a fixed four-slot layout. bindData stores the
 * list, and getView inflates the layout, hides all four slots, then shows one slot per book in
 * list order with its name and cover. A click on a slot passes that slot's book to the listener.
 * The list has to be set before getView runs and hold no more than four books, since list
 * positions index the slots directly.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookListSliderView extends BaseSliderView {

    /**
     * Parallel arrays indexed by slot 0 to 3, rebuilt on every getView call.
     */
    RelativeLayout[] containers;
    ImageView[] imageViews;
    TextView[] nameViews;
    private List<Book> bookList;
    OnShelfViewClickListener clickListener;

    /**
     * clickListener may be null, and then clicks on a slot do nothing.
     */
    public BookListSliderView(Context context, OnShelfViewClickListener clickListener) {
        super(context);

        this.clickListener=clickListener;
    }

    /**
     * Only stores the reference. It is read when getView builds the page, so it has to be called
     * before that.
     */
    public void bindData(List<Book> bookList) {
        this.bookList = bookList;
    }


    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_42_item, null);

        imageViews = new ImageView[4];
        nameViews = new TextView[4];
        containers = new RelativeLayout[4];

        // The three id arrays are in the same slot order, so index i in each refers to the same
        // book position.
        int[] imgids = {R.id.book_img_one, R.id.book_img_two,
                R.id.book_img_three, R.id.book_img_four};
        int[] nameids = {R.id.book_name_one, R.id.book_name_two,
                R.id.book_name_three, R.id.book_name_four};
        int[] reids = {R.id.rl_book_container_one, R.id.rl_book_container_two,
                R.id.rl_book_container_three, R.id.rl_book_container_four};

        for (int i = 0; i < 4; i++) {
            imageViews[i] = (ImageView) v.findViewById(imgids[i]);
            nameViews[i] = (TextView) v.findViewById(nameids[i]);
            containers[i] = (RelativeLayout) v.findViewById(reids[i]);
            // INVISIBLE rather than GONE, so an empty slot still takes its place in the layout.
            containers[i].setVisibility(View.INVISIBLE);
        }

        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                containers[i].setVisibility(View.VISIBLE);
                // The final local is captured by the click listener, so each slot reports its own
                // book and not the last one in the loop.
                final Book book = bookList.get(i);
                containers[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(clickListener!=null){
                           clickListener.onBookViewItemClick(book);
                       }
                    }
                });
                nameViews[i].setText(book.bookName);
                // The cover is imageUrl when it passes strNotNull and starts with "http", and
                // iconUrlSmall otherwise. For example, an imageUrl of "/cover.jpg" falls back to
                // iconUrlSmall.
                String url = StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http") ? book.imageUrl : book.iconUrlSmall;
                ImageView imageView = imageViews[i];
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOptUtils.getBookCoverOpt());
            }
        }
        // No ImageView is passed, because the covers were already loaded above through
        // ImageLoader.
        bindEventAndShow(v,null);
        return v;
    }
}
