/*
 * Parses the shelf into books and shows them as one row holding a ViewPager, four books per page
 * in four fixed slots. Tapping a filled slot reports that book. Each bind rebuilds every page from
 * bookList and passes the pages to one shared ViewPagerAdapter, which is created on the first bind
 * and re-fed on later binds. setData refills bookList in place and notifies the list, which
 * triggers that rebuild.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.adapter.ViewPagerAdapter;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter19 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ViewAdapter4";

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private Context context;
    private BaseShelf baseShelf;

    OnShelfViewClickListener onShelfViewClickListener;
    /**
     * Set from the parse result in the constructor; setData later refills this same list rather
     * than replacing it.
     */
    private List<Book> bookList;

    public ViewAdapter19(Context context, BaseShelf baseShelf,
                         OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_adapter_layout_19, parent, false);
        return new VpHolder(view);
    }

    /**
     * Clearing and refilling in place keeps one list instance; if the parse returns null, the list
     * is left empty and the pager shows no pages.
     */
    public void setData(BaseShelf baseShelf) {
        if (bookList == null){
            bookList = new ArrayList<>();
        }else {
            bookList.clear();
        }
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null){
            bookList.addAll(list);
        }

        isRefresh = true;
        notifyDataSetChanged();
    }

    private boolean isRefresh = true;
    /**
     * Reused across binds and cleared at the start of each one, so it holds only the pages built
     * by the latest bind.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Created lazily on the first bind; later binds hand it the rebuilt page list through bindData
     * instead of making a new adapter.
     */
    ViewPagerAdapter pagerAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        viewList.clear();

        // Integer division gives the number of full pages. For example, 10 books give 2 full pages
        // (indices 0-3 and 4-7), and the remainder branch below adds a third page with books 8-9.
        int row = bookList.size() / 4;
        for (int i = 0 ; i < row; i++){
            // subList is a view over bookList; bindItemData uses it right away, before any later
            // change to the list.
            List<Book> tmp = bookList.subList(i * 4, i * 4 + 4);
            // Inflated with no parent because the ViewPager adapter, not this code, attaches each
            // page.
            View v = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null);
            bindItemData(v, tmp);
            viewList.add(v);
        }
        // Only a partial last page is added here, so a count that divides by four gets no empty
        // trailing page.
        if ( bookList.size() % 4 > 0){
            int count = bookList.size() % 4;
            List<Book> tmp = bookList.subList(bookList.size() - count, bookList.size());
            View v = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null);
            bindItemData(v, tmp);
            viewList.add(v);
        }

        if (pagerAdapter == null){
            pagerAdapter = new ViewPagerAdapter(viewList);
        }else {
            pagerAdapter.bindData(viewList);
        }

        VpHolder itemHolder = (VpHolder) holder;
        itemHolder.viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page alive while the user swipes, so no
        // page view is destroyed and re-added.
        itemHolder.viewPager.setOffscreenPageLimit(viewList.size());
    }

    /**
     * Fills the four fixed slots of one page from list. Callers pass at most four books, since a
     * fifth index would run past the four-slot arrays.
     */
    private void bindItemData(View v, List<Book> list){
        ImageView[] imgArr = new ImageView[4];
        TextView[] nameArr = new TextView[4];
        RelativeLayout[] rlArr = new RelativeLayout[4];

        int[] imgArray  = new int[]{R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four};
        int[] nameArray  = new int[]{R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four};
        int[] layoutArray  = new int[]{R.id.rl_book_container_one, R.id.rl_book_container_two,
                R.id.rl_book_container_three, R.id.rl_book_container_four};

        for (int x = 0 ; x < 4; x++){
            imgArr[x] = (ImageView) v.findViewById(imgArray[x]);
            nameArr[x] = (TextView) v.findViewById(nameArray[x]);
            rlArr[x] = (RelativeLayout) v.findViewById(layoutArray[x]);
            // Every slot is hidden first so a reused layout never shows stale books. INVISIBLE
            // rather than GONE keeps the empty slots' space, so a partial page stays aligned with
            // full ones.
            rlArr[x].setVisibility(View.INVISIBLE);
        }

        if (list != null){
            for (int index = 0 ; index < list.size(); index++){
                rlArr[index].setVisibility(View.VISIBLE);
                // final so the click handler below can capture this slot's book.
                final Book book = list.get(index);

                rlArr[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onShelfViewClickListener != null){
                            onShelfViewClickListener.onBookViewItemClick(book);
                        }
                    }
                });

                nameArr[index].setText(book.bookName);
                // The small icon is the default cover; imageUrl replaces it only when
                // StringUtil.strNotNull accepts it and it starts with "http". For example, an
                // empty imageUrl falls back to iconUrlSmall.
                String bookImgUrl = book.iconUrlSmall;
                if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")){
                    bookImgUrl = book.imageUrl;
                }

                ImageLoader.getInstance().displayImage(bookImgUrl, imgArr[index], ImageLoaderOptUtils.getBookCoverOpt());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row only; all the books are paged inside it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 12;
    }



    class ViewHolder1 extends RecyclerView.ViewHolder {
        SliderLayout sliderLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }

    /**
     * Holds the ViewPager found in new_adapter_layout_19, which is the layout onCreateViewHolder
     * inflates.
     */
    class VpHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        public VpHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.vp);
        }
    }
}
