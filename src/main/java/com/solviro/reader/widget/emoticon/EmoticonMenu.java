/*
 * Builds an emoticon panel in code: a ViewPager with one grid page per EmoticonGroup, above a
 * fixed-height bar that holds one icon tab per group and a delete key at the far right. Tabs and
 * pages share the group's index, so a tab tap turns the pager and a page change highlights the tab
 * through selectTab. Taps on emoticons and on delete go to the inherited listener field; the
 * OnEmoticonEvent overload of setOnEmoticonMenuListener wraps it to convert emoticons first.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：上面每个表情组一页表情，下面是各组的图标和删除键。
 * 高度由使用者设置(一般与软键盘同高)，表情页占去底栏以外的高度。
 */
public class EmoticonMenu extends EmoticonMenuBase {

	/**
	 * The bar is 40dp tall; its tabs are 60dp wide (40 * 3 / 2 in int arithmetic) and its icons
	 * are padded by 10dp (40 / 4).
	 */
	private static final int TAB_HEIGHT = 40;//底栏高度，dp
	private static final int NORMAL_COLUMNS = 7;
	private static final int BIG_COLUMNS = 4;

	private ViewPager pagerView;
	private LinearLayout tabBar;
	/**
	 * One tab per group in group order, so a tab's index is its page index; the delete key is not
	 * in this list.
	 */
	private final List<View> tabViews = new ArrayList<View>();

	/**
	 * 表情的输入事件：表情已转成可插入编辑框的图文
	 */
	public interface OnEmoticonMenuListener extends OnEmoticonEvent {
	}

	public EmoticonMenu(Context context) {
		super(context);
		initView(context);
	}

	public EmoticonMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		pagerView = new ViewPager(context);
		// Height 0 with weight 1 lets the pager take whatever height the bar leaves.
		addView(pagerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		tabBar = new LinearLayout(context);
		tabBar.setOrientation(HORIZONTAL);
		addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, TAB_HEIGHT)));
		pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	/**
	 * 按表情组建立表情页和底栏
	 */
	public void init(List<EmoticonGroup> groups) {
		List<View> pages = new ArrayList<View>();
		// Clearing first lets init be called again with other groups without leaving old tabs
		// behind.
		tabViews.clear();
		tabBar.removeAllViews();
		int tabWidth = DensityUtil.dip2px(getContext(), TAB_HEIGHT * 3 / 2);
		for (int i = 0; i < groups.size(); i++) {
			EmoticonGroup group = groups.get(i);
			pages.add(createPage(group));

			// A final copy of i for the click handler, which runs after the loop.
			final int index = i;
			ImageView tab = createImage(group.getIcon(), TAB_HEIGHT / 4);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pagerView.setCurrentItem(index);
				}
			});
			tabViews.add(tab);
			tabBar.addView(tab, new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// 删除键放在底栏最右边
		View space = new View(getContext());
		// The weighted spacer takes the free width, pushing the delete key to the right end
		// whatever the number of tabs.
		tabBar.addView(space, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		ImageView delete = createImage(android.R.drawable.ic_input_delete, TAB_HEIGHT / 4);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteImageClicked();
				}
			}
		});
		tabBar.addView(delete, new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));

		pagerView.setAdapter(new ViewPagerAdapterView(pages));
		// Highlights the first tab to match the pager's first page; with an empty group list there
		// are no tabs and only the delete key shows.
		selectTab(0);
	}

	/**
	 * 监听表情的输入和删除；点到的表情转成图文后交给 event
	 */
	public void setOnEmoticonMenuListener(final OnEmoticonEvent event) {
		// Wraps event in an EmoticonMenuListener: an emoticon's desc text goes through
		// EnumEmoticon.textToEmotion with this view's context, and the result is handed to
		// onEmoticonInputEvent.
		setOnEmoticonMenuListener(new EmoticonMenuListener() {
			@Override
			public void onExpressionClicked(EnumEmoticon emoticon) {
				event.onEmoticonInputEvent(EnumEmoticon.textToEmotion(emoticon.getDesc(), getContext()));
			}

			@Override
			public void onDeleteImageClicked() {
				event.onEmoticonDeleteEvent();
			}
		});
	}

	public ViewPager getPagerView() {
		return pagerView;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			// A translucent black background marks the current tab; 0 clears it on the others.
			tabViews.get(i).setBackgroundColor(i == position ? 0x1A000000 : 0);
		}
	}

	private View createPage(EmoticonGroup group) {
		final List<EnumEmoticon> emoticons = group.getEmoticons();
		boolean big = group.getType() == EnumEmoticon.EmoticonType.BIG;
		// BIG groups get 64dp cells with 8dp padding in 4 columns; other groups get 36dp cells
		// with 6dp padding in 7 columns.
		final int size = DensityUtil.dip2px(getContext(), big ? 64 : 36);
		final int padding = DensityUtil.dip2px(getContext(), big ? 8 : 6);
		GridView gridView = new GridView(getContext());
		gridView.setNumColumns(big ? BIG_COLUMNS : NORMAL_COLUMNS);
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return emoticons.size();
			}

			@Override
			public EnumEmoticon getItem(int position) {
				return emoticons.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views come only from this adapter, so they are ImageViews; padding and
				// cell height are set once when a view is made, and only the image changes on
				// reuse.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(padding, padding, padding, padding);
					imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				}
				// getRes_url is used as a drawable resource id.
				imageView.setImageResource(getItem(position).getRes_url());
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onExpressionClicked(emoticons.get(position));
				}
			}
		});
		return gridView;
	}

	private ImageView createImage(int resId, int paddingDp) {
		ImageView imageView = new ImageView(getContext());
		int padding = DensityUtil.dip2px(getContext(), paddingDp);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(resId);
		return imageView;
	}
}
