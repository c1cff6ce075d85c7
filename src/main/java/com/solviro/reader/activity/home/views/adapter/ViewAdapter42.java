/*
 * Shows a shelf's books in one row holding a horizontal ViewPager, with four book slots per page
 * and a row of indicator dots when there is more than one page. The outer adapter owns the shared
 * state: bookList, the page views in viewList, the pager adapter and the single holder; the inner
 * holder reads and rebuilds that state. initView builds the pages and slot lists from the current
 * book count, and bindData fills the slots and attaches the pager adapter again. setData rebuilds
 * the pages only when the count changes, then refreshes. Tapping a cover sends the whole list and
 * that book's index to the listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.adapter.ViewPagerAdapter;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter42 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private ViewPagerAdapter viewPagerAdapter;
    private List<View> viewList = new ArrayList<>();

    /**
     * Set only in onCreateViewHolder; setData calls initView through it when the count changes, so
     * that path needs the holder to exist first.
     */
    private ViewHolder42 viewHolder42;

    Context context;
    OnShelfViewClickListener onShelfViewClickListener;
    List<Book> bookList;
    /**
     * The book count the current pages were built for; setData compares against it to decide
     * whether to rebuild.
     */
    private int oldBookCount;

    public ViewAdapter42(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // A null parse counts as zero books.
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    public void setData(BaseShelf baseShelf) {
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        int size = list == null ? 0 : list.size();
        // The list is cleared and refilled in place, so the holder, which reads this same list,
        // sees the new books.
        bookList.clear();
        if (list != null) {
            bookList.addAll(list);
        }
        // rebuild the pages from the new list when the book count changed
        if (size != oldBookCount) {
            oldBookCount = size;
            viewHolder42.initView();
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder42 = new ViewHolder42(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal, parent, false));
        return viewHolder42;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder42 viewHolder42 = (ViewHolder42) holder;
        viewHolder42.bindData();
    }

    @Override
    public int getItemCount() {
        // One row: the whole pager is a single item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    public class ViewHolder42 extends RecyclerView.ViewHolder {

        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;

        /**
         * Slots from every page, in page order, so slot k of page p sits at index p*4+k and lines
         * up with the same bookList index.
         */
        List<TextView> titles = new ArrayList<>();
        List<ImageView> covers = new ArrayList<>();
        List<RelativeLayout> containers = new ArrayList<>();

        public ViewHolder42(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initView();
            initVpListener();
        }

        private void bindData() {
            if (bookList == null) return;

            // Slots are filled only when they cover every book; slots past the last book become
            // INVISIBLE and keep their space. With nine books there are twelve slots, so slots 9
            // to 11 are hidden.
            if (titles.size() >= bookList.size()) {
                for (int i = 0; i < titles.size(); i++) {
                    if (i >= bookList.size()) {
                        containers.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        containers.get(i).setVisibility(View.VISIBLE);
                        titles.get(i).setText(bookList.get(i).bookName);

                        ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, covers.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                        // Copied into a final local so each cover's listener reports its own
                        // index.
                        final int index = i;
                        covers.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShelfViewClickListener.onBooksClick(bookList, index);
                            }
                        });

                    }
                }
            }
            // Each bind returns the pager to its first page before the adapter is set again.
            if (vp_scroll_book.getCurrentItem() != 0) {
                vp_scroll_book.setCurrentItem(0);
            }
            // The pager adapter is created once and is then handed the rebuilt viewList on later
            // binds; setting it on the pager again makes the pager repopulate from the current
            // pages.
            if (null == viewPagerAdapter) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        private void initVVpView(View parent) {
            // Collects the four slots of one page into the shared slot lists, appending them after
            // the slots of earlier pages.
            ImageView[] imgView = new ImageView[4];
            TextView[] tvNames = new TextView[4];
            RelativeLayout[] containerRl = new RelativeLayout[4];
            int[] imgViewId = {R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four};
            int[] tvNameId = {R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four};
            int[] containerRlId = {R.id.rl_book_container_one, R.id.rl_book_container_two, R.id.rl_book_container_three, R.id.rl_book_container_four};
            for (int i = 0; i < 4; i++) {
                imgView[i] = (ImageView) parent.findViewById(imgViewId[i]);
                tvNames[i] = (TextView) parent.findViewById(tvNameId[i]);
                containerRl[i] = (RelativeLayout) parent.findViewById(containerRlId[i]);
                titles.add(tvNames[i]);
                covers.add(imgView[i]);
                containers.add(containerRl[i]);
            }
        }

        private void initView() {
            // The page count rounds up: nine books give 9/4 = 2, plus one for the remainder, so
            // three pages. No books give no pages and no dots.
            int pageNum = bookList.size() / 4;
            if (bookList.size() % 4 > 0) pageNum++;

            // Everything from the last build is dropped first, so a rebuild does not append to
            // stale slots, pages or dots.
            titles.clear();
            covers.clear();
            containers.clear();
            viewList.clear();
            linearLayout.removeAllViews();

            for (int i = 0; i < pageNum; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null, false);
                initVVpView(view);
                viewList.add(view);
                // With only one page, the dots are hidden and the loop ends after that page.
                // Otherwise each page adds a square dot of dip2px(context, 5) with a left margin
                // of dip2px(context, 9), except on the first dot, which starts highlighted to
                // match page 0.
                if (pageNum == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView imageView = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dip2px(context, 9);
                    }
                    imageView.setLayoutParams(params);

                    if (i == 0) {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_four_vp_indicator));
                    } else {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_four_vp_gray));
                    }
                    linearLayout.addView(imageView);
                }
            }
        }

        private void initVpListener() {
            //监听翻页，切换指示点
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Dot i is highlighted only when it matches the selected page; with one page
                    // no dots exist, so the loop does nothing.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (i == position) {
                            linearLayout.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_home_four_vp_indicator));
                        } else {
                            linearLayout.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_home_four_vp_gray));
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
