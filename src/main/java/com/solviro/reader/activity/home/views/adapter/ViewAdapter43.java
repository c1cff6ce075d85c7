/*
 * Shows a shelf as one RecyclerView item that holds a ViewPager. Each page carries eight book
 * slots, with a row of bar-shaped page indicators beneath. The constructor and setData parse the
 * shelf into bookList, trimming it to eight books on the HEI_YAN site. onCreateViewHolder keeps
 * the holder so that setData can rebuild the pages through initView when the book count changes.
 * notifyDataSetChanged then leads to bindData filling the slots. initView, initVVpView and
 * bindData share viewList and the holder's flat slot lists, so pages must be built before their
 * slots are filled and handed to the pager adapter.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个viewpager 叠加4*2 小说
 */

public class ViewAdapter43 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    /**
     * Created on the first bindData and then rebound with viewList on later binds, so one pager
     * adapter instance is reused across refreshes.
     */
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Page views built by initView, one per eight books. The same list is passed to the pager
     * adapter, and its size drives the indicator recolouring in onPageSelected.
     */
    private List<View> viewList=new ArrayList<>();

    List<Book> bookList;

    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Holder from the latest onCreateViewHolder call. It is null until the first one, in which
     * case setData skips the page rebuild.
     */
    private ViewHolder43 viewHolder43;

    /**
     * Size of the list the current pages were built for; setData compares against it to decide
     * whether the pager pages must be rebuilt.
     */
    private int oldBookCount;//用于对比是否更新布局

    public ViewAdapter43(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context=context;
        bookList= BookUtils.ParseBookListFromJsonArray(baseShelf);
        // Other sites keep the parsed list as it is, because checkBookCount would return an empty
        // list for them.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            bookList = checkBookCount(bookList);//过滤数据
        }
        // Updated again by setData, so each setData compares against the size used for the
        // current pages.
        oldBookCount = bookList == null ? 0 : bookList.size();
        this.onShelfViewClickListener=onShelfViewClickListener;
    }

    public void setData(BaseShelf baseShelf) {
        List<Book> tempList = BookUtils.ParseBookListFromJsonArray(baseShelf);//返回的数据
        bookList.clear();
        if (tempList != null) {
            if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                bookList.addAll(checkBookCount(tempList));//过滤数据
            } else {
                bookList.addAll(tempList);
            }
        }
        //如果个数不一样，重新创建一个布局
        if ((bookList == null ? 0 : bookList.size()) != oldBookCount && viewHolder43 != null) viewHolder43.initView();
        oldBookCount = bookList == null ? 0 : bookList.size();
        notifyDataSetChanged();
    }

    /**
     * 黑岩站点下列表最多保留8个，其他站点返回空列表
     */
    private List<Book> checkBookCount(List<Book> list){
        List<Book> result = new ArrayList<>();
        if (EnumSiteType.HEI_YAN==Constants.SITE_TYPE&&list!=null){
            // With more than eight books, indices 0 to 7 are copied into a new list, so 11 books
            // keep the first 8. With eight or fewer, the list passed in is returned itself rather
            // than copied.
            if (list.size() > 8) {
                for (int i = 0; i < list.size(); i++) {
                    if (i <= 7) result.add(list.get(i));
                }
            } else {
                result = list;
            }
        }
        return result;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
        return linearLayoutHelper;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field so that setData can reach this holder and rebuild its pages when the
        // book count changes.
        viewHolder43 = new ViewHolder43(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal,parent,false));
        return viewHolder43;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder43 viewHolder43=(ViewHolder43)holder;
        viewHolder43.bindData();
    }

    @Override
    public int getItemCount() {
        // The whole pager, indicator included, is a single row of the delegate layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position){
        return 43;
    }

    public class ViewHolder43 extends RecyclerView.ViewHolder{

        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;

        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;

        /**
         * Flat lists over all pages, filled by initVVpView. Slot k of page p sits at index p*8+k,
         * which is the same index as its book in bookList.
         */
        List<TextView> textViews=new ArrayList<>();

        List<ImageView> imageViews=new ArrayList<>();

        List<RelativeLayout> containers=new ArrayList<>();
        public ViewHolder43(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Pages are built before the page listener is attached and before any bindData, since
            // bindData reads the slot lists filled here.
            initView();
            initVpListener();
        }

        private void bindData(){
            if (bookList == null) {
                return;
            }
            // Slots are filled only when the pages offer at least one slot per book. With eight
            // slots per page from initView, this holds whenever the pages were built for the
            // current list size.
            if (textViews.size() >= bookList.size()) {
                for (int i = 0; i < textViews.size(); i++) {
                    if(i>=bookList.size()){
                        // Unused slots stay invisible rather than gone, so they still take their
                        // space. For example, 10 books leave slots 10 to 15 hidden on page two.
                        containers.get(i).setVisibility(View.INVISIBLE);
                    }else {
                        // index is captured per slot, but the book is read from bookList at click
                        // time, so a click follows whichever book sits at that position after a
                        // refresh.
                        final int index = i;
                        containers.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(bookList.get(i).bookName);
                        ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, imageViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                {
                                    onShelfViewClickListener.onBookViewItemClick(bookList.get(index));
                                }
                            }
                        });
                    }
                }
            }
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            // Setting the adapter again makes the pager pick up pages that initView may have
            // rebuilt.
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        private void initVVpView(View view){
            // Looks up one page's eight image, title and container views by id and appends them to
            // the holder's flat lists in slot order.
            ImageView[] imageView = new ImageView[8];
            TextView[] textView = new TextView[8];
            RelativeLayout[] containers = new RelativeLayout[8];

            int[] imageId = new int[]{R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four,
                    R.id.book_img_five, R.id.book_img_six, R.id.book_img_seven, R.id.book_img_eight};
            int[] textId = new int[]{R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four,
                    R.id.book_name_five, R.id.book_name_six, R.id.book_name_seven, R.id.book_name_eight};

            int[] layouts = new int[]{R.id.rl_book_container_one,R.id.rl_book_container_two,R.id.rl_book_container_three,R.id.rl_book_container_four,
                    R.id.rl_book_container_five,R.id.rl_book_container_six,R.id.rl_book_container_seven,R.id.rl_book_container_eight};

            for (int i = 0; i < 8; i++) {
                imageView[i] = (ImageView) view.findViewById(imageId[i]);
                textView[i] = (TextView) view.findViewById(textId[i]);
                containers[i] = (RelativeLayout)view.findViewById(layouts[i]);

                textViews.add(textView[i]);
                imageViews.add(imageView[i]);
                this.containers.add(containers[i]);
            }
        }

        private void initView() {
            // Fixes the pager height at 310 dp, converted to pixels for the screen density.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,310));
            vp_scroll_book.setLayoutParams(layoutParams);

            // Page count is the ceiling of size/8. For example, 17 books give 2 full pages plus 1
            // for the remainder, 3 pages; an empty list gives none.
            int bookSize = bookList.size() / 8;
            if (bookList.size() % 8 > 0) {
                bookSize++;
            }
            // Everything built for the previous page count is dropped first, otherwise slot
            // indices would no longer line up with book indices.
            textViews.clear();
            imageViews.clear();
            containers.clear();
            viewList.clear();
            linearLayout.removeAllViews();

            for(int i=0;i<bookSize;i++) {
                View view= LayoutInflater.from(context).inflate(R.layout.layout_42_item,null,false);
                initVVpView(view);
                view.findViewById(R.id.ll_bootom_item).setVisibility(View.VISIBLE);
                viewList.add(view);
                // A single page needs no indicator, so the bar row is hidden. With more pages, one
                // 15 by 3 dp bar is added per page, spaced 9 dp apart, and the first is
                // highlighted because the pager starts on page 0.
                if (bookSize == 1) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3));
                    if (i != 0) {
                        layoutParams1.leftMargin = DensityUtil.dip2px(context, 9);
                    }
                    textView.setLayoutParams(layoutParams1);
                    if (i == 0) {
                        textView.setBackgroundColor(Color.parseColor("#07A8A7"));
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    }
                    linearLayout.addView(textView);
                }
            }
        }

        private void initVpListener(){
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    View child;
                    // Indicator child i belongs to page i, so the selected page's bar gets the
                    // highlight colour and every other bar is reset to grey.
                    for(int i=0;i<viewList.size();i++){
                        child = linearLayout.getChildAt(i);
                        if(position==i){
                            child.setBackgroundColor(Color.parseColor("#07A8A7"));
                        }else {
                            child.setBackgroundColor(Color.parseColor("#EFEFEF"));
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
