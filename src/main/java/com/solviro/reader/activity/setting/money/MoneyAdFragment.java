/*
 * Shows the ad entries of a JSONArray as horizontally swipeable image pages. The data may arrive
 * through setData before or after onCreateView; whichever of the two runs second finds both the
 * array and the ViewPager present and installs the adapter, so either order works. Each page
 * builds a Book from its JSON entry, loads its picture with Glide, and on a tap onClickAd routes
 * it by shelfType to the listener.
 */
package com.solviro.reader.activity.setting.money;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONArray;

/**
 * 充值页顶部广告栏：广告图横向翻页，点击按条目的 shelfType 交给 OnDiscoverClickListener
 * （book 打开书，webPage 打开网页）。
 */
public class MoneyAdFragment extends BaseFragment {

    private ViewPager viewPager;
    /**
     * Null until setData runs; the adapter is only created once this is set, because getCount
     * reads its length.
     */
    private JSONArray adDatas;
    private OnDiscoverClickListener onDiscoverClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_ad, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // 数据可能在界面创建前就到了
        if (adDatas != null) {
            viewPager.setAdapter(new AdPagerAdapter());
        }
        return view;
    }

    /**
     * Every call installs a fresh adapter, so a new array replaces the pages that were shown.
     */
    public void setData(JSONArray adDatas) {
        this.adDatas = adDatas;
        if (viewPager != null) {
            viewPager.setAdapter(new AdPagerAdapter());
        }
    }

    public void setOnDiscoverClickListener(OnDiscoverClickListener onDiscoverClickListener) {
        this.onDiscoverClickListener = onDiscoverClickListener;
    }

    /**
     * With no listener set, taps are ignored; a shelfType other than "book" or "webPage" does
     * nothing.
     */
    private void onClickAd(Book book) {
        if (onDiscoverClickListener == null) {
            return;
        }
        if ("book".equals(book.shelfType)) {
            onDiscoverClickListener.onClickBook(book.bookId);
        } else if ("webPage".equals(book.shelfType)) {
            // webUrl is relative and gets the web server domain prepended.
            onDiscoverClickListener.onClickURL(SolviRoApi.WEB_SERVER_DOMAIN + book.webUrl, book.bookName);
        }
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Number of pages equals the number of ad entries.
            return adDatas.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Final so the click listener below can use the Book of this page.
            final Book book = new Book(JsonUtil.getJSONObject(adDatas, position));
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // imageUrl is preferred; when it is empty the small icon is shown instead.
            String url = StringUtil.strNotNull(book.imageUrl) ? book.imageUrl : book.iconUrlSmall;
            // Glide is tied to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(MoneyAdFragment.this).load(url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAd(book);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

    /**
     * 广告点击的去处
     */
    public interface OnDiscoverClickListener {

        void onClickBook(int bookId);

        void onClickURL(String url, String title);

        void onClickDownloadURL(String url, String versionCode);

        void onClickActivity(String activityId);
    }
}
