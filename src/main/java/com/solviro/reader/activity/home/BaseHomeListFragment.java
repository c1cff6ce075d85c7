/*
 * Shows a home tab as a vertical stack of shelves built from a server JSON response, and routes
 * clicks on books, shelf headers, web links and APK links to other screens or to base-class
 * actions. onCreateView builds the view and arms a single pending load. showData runs from
 * onResume or when the tab becomes visible, copies the pending URL into url and starts the network
 * load. refreshListView takes the response, parses the shelves, assigns their layouts, hands them
 * to PageViewCreator and caches the raw text when caching is on.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.topAdvertise.TopAdvertiseFragment;
import com.solviro.reader.activity.home.views.PageViewCreator;
import com.solviro.reader.activity.home.views.ShelfViewCreator.EnumShelfLayoutType;
import com.solviro.reader.activity.home.views.ShelfViewCreator.ShelfViewClickListener;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHomeListFragment extends BaseNetListFragment implements ShelfViewClickListener {

	protected LinearLayout conView;
	protected String url;
	/**
	 * Per-position layout overrides, where the shelf at JSON index i takes element i. The list is
	 * reset to empty on every onResume.
	 */
	public List<EnumShelfLayoutType> shelfTypeList;
	/**
	 * Layout given to shelves that fall past the override list and whose own layoutId is not a
	 * known layout type.
	 */
	public EnumShelfLayoutType defaultLayoutType=EnumShelfLayoutType.Layout_1;
	/**
	 * Shelves from the latest successful response. The list is emptied before each rebuild so
	 * shelves are not appended twice.
	 */
	public List<BaseShelf> shelfList;
	/**
	 * Set by setUrl and copied into url only when showData runs a pending load. A later setUrl
	 * therefore takes effect only after the next onCreateView.
	 */
	protected String urlTemp;
	
	/**
	 * True from onCreateView until the first showData load. Both onResume and setUserVisibleHint
	 * call showData, and this flag makes only one of those calls load per view creation.
	 */
	private boolean isInit;
	
	private View toolBar;
	
	private PageViewCreator pageViewCreator;
	private TopAdvertiseFragment topAdvertiseFragment;
	
	public BaseHomeListFragment() {
		shelfList=new ArrayList<BaseShelf>();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initShelfType();
		if(getUserVisibleHint())
			showData();
	}

	/**
	 * Subclasses can override this to supply per-position layouts. This version clears any
	 * overrides, so each shelf keeps its own layout or gets the default.
	 */
	public void initShelfType() {
		shelfTypeList=new ArrayList<EnumShelfLayoutType>();
		defaultLayoutType=EnumShelfLayoutType.Layout_1;
	}
	
	@Override
	public boolean refreshListView(Message msg) {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		
		boolean ret = false;
		String str = (String) msg.obj;
		JSONObject jsonObj = JsonUtil.getJSONObject(str);
		ret = JsonUtil.getBoolean(jsonObj, "result");

		if (ret) {
			JSONArray ja = JsonUtil.getJSONArray(jsonObj, "data");
			conView.setVisibility(View.VISIBLE);
			if(shelfList != null) {
				shelfList.clear();
			}
			createPage(ja);
			if (isUseCache()) {
				// Cached under getRelUrl(), which is the url that showData copied in.
				StringHelper.saveCacheString(str, getRelUrl());
			}
		}

		if (errorView != null) {
			errorView.setVisibility(ret ? View.INVISIBLE : View.VISIBLE);
		}

		return ret;
	}

	@Override
	public String getRelUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.urlTemp = url;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	//下拉刷新
	@Override
	public void onRefresh(final RefreshLayout refreshLayout) {
		if(!ReaderApplication.getInstance().isNetworkConnected()){
			handler.postDelayed(new Runnable() {
	     		@Override
	     		public void run() {
	     			showToast(R.string.network_fail);
	     			smartRefreshLayout.finishRefresh();
	     		}
     		}, 100);
		}else{
			handler.postDelayed(new Runnable() {
	     		@Override
	     		public void run() {
	     			reloadDataFromNet();
	     			smartRefreshLayout.finishRefresh();
	     			if (conView != null&&conView.getVisibility()==View.VISIBLE){
	     				conView.removeAllViews();
	     				conView.setVisibility(View.GONE);
	     			}
	     		}
     		}, 100);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_recommend, container, false);
		smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshable_view);
		smartRefreshLayout.setOnRefreshListener(this);
		smartRefreshLayout.setEnableLoadmore(false);
		conView = (LinearLayout)rootView.findViewById(R.id.list_view);
		setLoadingView(rootView);
		errorView = (ErrorView) rootView.findViewById(R.id.error_view);
		errorView.setListener(this);
		
		pageViewCreator = new PageViewCreator(getActivity(),conView, this);
		isInit = true;
		
		return rootView;
	}
	
	//解析数据
	public void parseShelfListFromResult(JSONArray ja) {
		int jal = ja.length();
		for (int i = 0; i < jal; i++) {
			JSONObject jo = JsonUtil.getJSONObject(ja, i);
			BaseShelf item = null;
			if (jo != null) {
				item = new BaseShelf(jo);
			}

			if (item != null) {
				if(shelfTypeList!=null && i<shelfTypeList.size()){
					item.layoutId =shelfTypeList.get(i).getValue();
				}else{
					if((EnumShelfLayoutType.getEnum(item.layoutId))==null){
						if(defaultLayoutType!=null){
							item.layoutId =defaultLayoutType.getValue();
						}
					}
				}
				if (item!= null) {
					shelfList.add(item);
				}
			}
		}
	}

	//处理服务器返回解析的数据
	private void createPage(JSONArray ja) {
		parseShelfListFromResult(ja);
		pageViewCreator.createView(shelfList);
	}

	@Override
	public void onBookViewItemClick(Book item) {
		if (item != null) {
			openBook(item.bookId);
		}
	}

	@Override
	public void onMoreViewClick(BaseShelf item) {
		if(!isAdded()){
			return;
		}
		String moreUrl = item.moreUrl;
		String shelfName =item.shelfName;
		if(item!=null&&item.layoutId==7){
			moreUrl = "/recommend/shelfs?shelfs="+item.shelfId;
			Intent listIntent = new Intent(getActivity(), BookMoreActivity.class);
			listIntent.putExtra("bookListUrl", moreUrl);
			listIntent.putExtra("title", shelfName);
			listIntent.putExtra("showTop", true);
			startActivity(listIntent);
		}else{
			if(StringUtil.strNotNull(moreUrl)){
				System.out.println("--->moreUrl="+moreUrl);
				if(!StringUtil.strNotNull(shelfName))
					shelfName="更多";
				
				Intent listIntent = new Intent(getActivity(), BookListActivity.class);
				listIntent.putExtra("bookListUrl", moreUrl);
				listIntent.putExtra("title", shelfName);
				listIntent.putExtra("showTop", true);
				startActivity(listIntent);
			}else{
				if("免费新作".equals(shelfName)){
					Intent libIntent=new Intent(getActivity(), BookLibraryActivity.class);
					libIntent.putExtra("free", "true");
					startActivity(libIntent);
				}else if("VIP精品".equals(shelfName)){
					Intent libIntent=new Intent(getActivity(), BookLibraryActivity.class);
					libIntent.putExtra("free", "false");
					startActivity(libIntent);
				}else if("完本佳作".equals(shelfName)){
					Intent libIntent=new Intent(getActivity(), BookLibraryActivity.class);
					libIntent.putExtra("finish", "true");
					startActivity(libIntent);
				}
			}
		}
	}

	@Override
	public void onOpenWebViewClick(String url) {
		showWeb(url);
	}

	@Override
	public void onDowLoadApkViewClick(String apkUrl) {
		downLoadApk(apkUrl);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		System.out.println("--->home url="+getRelUrl()+",isVisibleToUser="+isVisibleToUser+",isInit="+isInit);
		// Before onCreateView, isInit is still false, so becoming visible then does not load
		// anything.
		if(isVisibleToUser) {
			showData();
		}
		
	}

	protected void showData() {
		// The URL is copied only here, so url stays unset until the first visible load after the
		// view is created.
		if(isInit) {
			url = urlTemp;
			reloadDataFromNet();
			isInit = false;
		}
	}

}
