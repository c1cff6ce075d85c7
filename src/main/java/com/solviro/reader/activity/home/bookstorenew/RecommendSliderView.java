/*
 * Builds one banner page for a Book read from the slider bundle under "book". A "book" shelf type
 * shows name, author, intro and sort beside a rounded cover loaded with Glide. When the cover is
 * ready, one pixel is sampled to choose dark or light text and to fill the large background with
 * that colour. Any other shelf type hides the cover container, clears the texts and loads the
 * image into the large view as a full banner. With no book, only the inflated layout is shown.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.R;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TransformUtil;

/**
 * 主推轮循图 --轮循图
 */

public class RecommendSliderView extends BaseSliderView {
    private Book book;

    public RecommendSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {

        // Read from the bundle each time the page is built, and it may be null.
        book = (Book) getBundle().getSerializable("book");

        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_slider, null);

        // An absolute imageUrl is used as is, and a relative one such as "/c/1.jpg" is prefixed
        // with the image host. An empty imageUrl falls back to iconUrlSmall, and with no book the
        // url stays null.
        String url = null;
        if (book != null && StringUtil.strNotNull(book.imageUrl)) {
            if (book.imageUrl.startsWith("http")) {
                url = book.imageUrl;
            } else {
                url = "https://images.example"+book.imageUrl ;
            }
        } else if (book != null) {
            url = book.iconUrlSmall;
        }

        ImageView coverView = (ImageView) v.findViewById(R.id.img_book_cover);
        final TextView nameView = (TextView) v.findViewById(R.id.text_book_name);
        final TextView authorView = (TextView) v.findViewById(R.id.text_book_auther);
        final TextView introView = (TextView) v.findViewById(R.id.text_book_intro);
        final TextView sortView = (TextView) v.findViewById(R.id.tv_sort);
        View imageContainer = (View) v.findViewById(R.id.img_container);
        final ImageView largePicView = (ImageView) v.findViewById(R.id.iv_lager_pic);

        if (book != null) {

            // equals is called on shelfType, so a present book is expected to carry a non-null
            // shelfType.
            if (book.shelfType.equals("book")) {
                imageContainer.setVisibility(View.VISIBLE);
                nameView.setText(book.bookName);
                authorView.setText(book.getAuthorName());
                introView.setText(book.content);
                sortView.setText(book.sort);
                Glide.with(mContext).load(url).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Samples the pixel at the left edge and the vertical middle. For a cover
                        // 300 pixels high that is (0, 150).
                        Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
                        int pixel = bitmap.getPixel(0, bitmap.getHeight() / 2);
                        int redValue = Color.red(pixel);
                        int greenValue = Color.green(pixel);
                        int blueValue = Color.blue(pixel);
                        //根据RGB计算亮度值
                        float lum = redValue * 0.299F + greenValue * 0.587F + blueValue * 0.114F;
                        //根据亮度值设置字体颜色
                        if (lum >= 192.0F) {
                            //黑色
                            nameView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name_drak));
                            authorView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name_drak));
                            introView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_introduce_drak));
                            sortView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name_drak));
                            sortView.setBackgroundResource(R.drawable.shape_bannar_book_sort_dark);
                        } else {
                            //白色
                            nameView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name));
                            authorView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name));
                            introView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_introduce));
                            sortView.setTextColor(getContext().getResources().getColor(R.color.bannar_book_name));
                            sortView.setBackgroundResource(R.drawable.shape_bannar_book_sort);
                        }
                        // The large view behind the cover is filled with the sampled colour, so
                        // the backdrop matches the cover's left edge.
                        ColorDrawable defaultColorDrawable = new ColorDrawable(Color.rgb(redValue, greenValue, blueValue));
                        Glide.with(mContext).load(defaultColorDrawable).into(largePicView);
                        // Returning false lets Glide still put the drawable into coverView.
                        return false;
                    }
                }).apply(TransformUtil.getBookRoundOptions()).into(coverView);

            } else {
                // Non-book banners carry their content in the image itself, so the cover area is
                // hidden and the texts are emptied.
                imageContainer.setVisibility(View.INVISIBLE);
                nameView.setText("");
                authorView.setText("");
                introView.setText("");
                sortView.setText("");
                // Here the large view gets the real image with the banner options, and no colour
                // is sampled.
                Glide.with(mContext).load(url).apply(TransformUtil.getShelfBannarOptions()).into(largePicView);
            }
        }

        // No ImageView is passed, because all image loading above goes through Glide.
        bindEventAndShow(v, null);
        return v;
    }

}
