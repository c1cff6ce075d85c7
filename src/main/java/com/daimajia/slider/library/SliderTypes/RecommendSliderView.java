/*
 * Builds one slider page from a Book. Entries of shelf type "book" get name, author and intro
 * text, and their large cover is loaded asynchronously. That single bitmap becomes both the cover
 * image and, blurred, the page background. Any other entry shows only its imageUrl in the large
 * image view. The finished view is passed to the base class's bindEventAndShow before it is
 * returned.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecommendSliderView extends BaseSliderView {

    private Book book;

    public RecommendSliderView(Context context, Book mBook) {
        super(context);
        book = mBook;
    }

    @Override
    public View getView() {
        // The view is inflated fresh on every call with no parent, so each getView returns a new,
        // unshared page.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_book_viewpager_item, null);

        final ImageView bookCoverImageView = (ImageView)v.findViewById(R.id.img_book_cover);
        // 书名
        TextView bookNameView = (TextView) v.findViewById(R.id.text_book_name);
        // 作者
        TextView bookAutherView = (TextView) v.findViewById(R.id.text_book_auther);
        // 介绍
        TextView bookIntroView = (TextView) v.findViewById(R.id.text_book_intro);

        v.findViewById(R.id.img_container);
        ImageView iv_lager_pic = (ImageView) v.findViewById(R.id.iv_lager_pic);
        // Only the exact string "book" takes the text-and-cover branch; every other shelfType
        // falls to the single large picture.
        if (book.shelfType.equals("book")) {
            // 名称
            bookNameView.setText(book.bookName);
            // 作者
            bookAutherView.setText(book.authorName);
            // 介绍
            bookIntroView.setText(book.content);

            // 设置封面
            ImageLoader.getInstance().loadImage(book.iconUrlLarge,
                    ImageLoaderOptUtils.getBookCoverOptH(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap b) {
                            // Runs only when loading succeeds; if it fails or is cancelled, the
                            // cover and background stay as the layout left them.
                            bookCoverImageView.setImageBitmap(b);
                            // The blurred copy comes from ImageUtil.doBlur with arguments 40 and
                            // false, and it covers the whole page, not just the cover area.
                            v.setBackgroundDrawable(new BitmapDrawable(ImageUtil.doBlur(b, 40, false)));
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        } else {
            // Here the text views are left untouched, and the image is bound directly into
            // iv_lager_pic by the loader.
            ImageLoader.getInstance().displayImage(book.imageUrl, iv_lager_pic);
        }
        bindEventAndShow(v, null);
        return v;
    }
}
