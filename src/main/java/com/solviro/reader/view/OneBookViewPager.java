/*
 * Shows a swipeable strip of other books, one page per book, with a row of dot indicators beneath.
 * A caller sets a title and passes a list of book JSON objects to setData, which inflates one page
 * per object, fills in cover, name, introduction, category and status, and hands the pages to a
 * ViewPager adapter. A page-change listener moves the enabled dot to the current page. Tapping a
 * page reports the book's id and position through the registered OnBookClickListener. Each
 * constructor calls initView first, because the other methods use the child views it caches.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName：OneBookViewPager.java
 * @Description: 查看本书的其他书籍
 */
public class OneBookViewPager extends LinearLayout {


    private ViewPager viewPager;
    private LinearLayout layout_dots;
    /**
     * Pages built by the last non-empty setData call, one per book; the list is reused and cleared
     * rather than reallocated.
     */
    private ArrayList<View> viewList;
    /**
     * Dot indicators added in setData, where index i belongs to page i; onPageSelected relies on
     * this match.
     */
    List<View> dots = new ArrayList<>();

    private LayoutInflater inflater;

    private TextView textView_title;
    private LinearLayout layout_container;

    /**
     * Optional; while null, taps on a page do nothing.
     */
    OnBookClickListener onBookClickListener;

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public OneBookViewPager(Context context) {
        super(context);
        initView(context);
    }

    public OneBookViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OneBookViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below search them.
        inflater.inflate(R.layout.layout_one_book_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_book_detail_other);
        layout_dots  = (LinearLayout) findViewById(R.id.layout_book_detail_other_dots);
        layout_container = (LinearLayout) findViewById(R.id.container);
        textView_title   = (TextView) findViewById(R.id.textView_book_detail_other_title);
    }

    public void setTitle(String title){
        if(textView_title != null)
            textView_title.setText(title);
    }
    public void setData(final List<JSONObject> list){
        // Null or empty input returns at once, leaving any earlier pages as they were.
        if(list == null || list.size() == 0)
            return;

        final int size = list.size();

        if(viewList == null) {
            viewList = new ArrayList<>();
        }else{
            viewList.clear();
        }

        for(int index = 0 ; index < size ; index++){
            final JSONObject object = list.get(index);
            // Copied into a final local so each page's click listener reports the position at
            // which that page was built.
            final int finalIndex = index;
            View view = inflater.inflate(R.layout.list_item_book_detail_other, null);
            ImageView bookImg = (ImageView) view.findViewById(R.id.book_img);
            TextView bookName = (TextView) view.findViewById(R.id.book_name);
            TextView introduce = (TextView) view.findViewById(R.id.introduce);
            TextView sort = (TextView) view.findViewById(R.id.sort);
            TextView finished = (TextView) view.findViewById(R.id.finished);

            String iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
            // A non-empty path that does not start with "http" gets the cover host prepended, e.g.
            // "/c/1.jpg" becomes host plus "/c/1.jpg"; a full URL is used unchanged.
            if(StringUtil.strNotNull(iconUrlSmall) && !iconUrlSmall.startsWith("http")){
                iconUrlSmall = "https://b.cover-cdn.example"+iconUrlSmall;
            }

            // When the app-wide image setting is off, the bundled default cover is shown and no
            // image load starts.
            if(ReaderApplication.getInstance().showImage())
                ImageLoader.getInstance().displayImage(iconUrlSmall, bookImg, ImageLoaderOptUtils.getBookCoverOpt());
            else
                bookImg.setImageResource(R.drawable.default_cover);
            bookName.setText(JsonUtil.getString(object, "name"));
            introduce.setText(JsonUtil.getString(object, "introduce"));
            String sort_str = JsonUtil.getString(object, "sort");
            // An empty category hides its label with GONE, so it takes no space in the row.
            if(StringUtil.strNotNull(sort_str)){
                sort.setVisibility(VISIBLE);
                sort.setText(sort_str);
            }else {
                sort.setVisibility(GONE);
            }
            // Only a value of exactly 1 shows the finished label; any other value shows the
            // ongoing label.
            if(JsonUtil.getInt(object, "finished") == 1){
                finished.setText("已完结");
            }else{
                finished.setText("连载中");
            }
            finished.setVisibility(VISIBLE);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onBookClickListener != null){
                        // bookId is read from the JSON when the tap happens, not when the page is
                        // built.
                        onBookClickListener.clickBook(JsonUtil.getInt(object, "bookId"), finalIndex);
                    }
                }
            });

            viewList.add(view);
        }
        if(size <= 1){ //不多于1本书, 隐藏圆点
            layout_dots.setVisibility(GONE);
        }else{
            for(int i = 0 ; i < size ; i++){
                ImageView dot = new ImageView(layout_dots.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Horizontal margins are 2.5dp converted to pixels, while the vertical margins are
                // a raw 2 pixels.
                layoutParams.setMargins(DensityUtil.dip2px(getContext(), 2.5f),2,DensityUtil.dip2px(getContext(), 2.5f),2);
                dot.setLayoutParams(layoutParams);
                dot.setImageResource(R.drawable.selector_dot_book_detail);
                // Only the first dot starts enabled, matching page 0, which the pager shows once
                // the adapter is set.
                if(i != 0)
                    dot.setEnabled(false);
                dots.add(dot);

                layout_dots.addView(dot);
            }
        }

        ViewPagerAdapterView adapterView = new ViewPagerAdapterView(viewList);
        viewPager.setAdapter(adapterView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // the enabled dot marks the current page
                for(int index = 0 ; index < size ; index++){
                    // Every dot is disabled first and then only the selected one is re-enabled;
                    // e.g. moving to page 2 of 3 leaves dots 0 and 1 disabled.
                    dots.get(index).setEnabled(false);
                }
                dots.get(position).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Callback for taps on a page; index is the book's position in the list passed to setData.
     */
    public interface OnBookClickListener{
        void clickBook(int bookId, int index);
    }
}
