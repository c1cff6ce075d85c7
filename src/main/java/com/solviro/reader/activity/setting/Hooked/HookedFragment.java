/*
 * Shows a paged two-column grid of books fetched from the server, plus a slide-in panel listing
 * six category names. The first page loads once per inflated view, on whichever of onResume or
 * setUserVisibleHint first sees the fragment both created and visible. Swipe-to-refresh, the error
 * view's retry and the grid's load-more listener all go through GetBookListData, which starts a
 * StringSyncThread whose reply reaches handleMessage. The request kind (refresh or append) comes
 * back as the message's arg1, and page_current and list are shared between those listeners and the
 * reply handler. Tapping a book opens the detail screen, adding the last saved bookmark if there
 * is one.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HookedFragment extends BaseFragment implements View.OnClickListener,HookedRecyclerAdapter.HookedBookClickListener,
        ErrorView.IErrorViewListener{
    HookedRecyclerAdapter adapter;
    SRecyclerView hookedReadLV;
    private ListView typeListView;
    ReadTypeAdapter typeAdapter;
    TextView typeName;
    /**
     * 1-based page number sent as pageNo. Load-more increments it before requesting, and a failed
     * append decrements it again so the next load-more asks for the same page.
     */
    int page_current = 1;
    /**
     * TYPE_REFRESH and TYPE_ADD are handed to the request thread, and handleMessage reads them
     * back from msg.arg1. A refresh clears list before adding the reply's items; an append only
     * adds, and on failure rolls page_current back.
     */
    private static final int TYPE_REFRESH = 1223;
    private static final int TYPE_ADD = 1224;
    private static final int PAGE_SIZE = 10;
    /**
     * Row data passed to HookedRecyclerAdapter. handleMessage clears or extends it and then calls
     * notifyDataSetChanged.
     */
    List<JSONObject> list =new ArrayList<>();
    /**
     * Inverted by every ShowReadTypeLayout call, whatever argument it gets. onClick reads it after
     * that call to choose the icon and whether the grid may scroll.
     */
    boolean typeLayoutShown = false;
    private StringSyncThread bookListThread;
    public static final int WHAT_DIALOG_BOOK_LIST = 31;
    private ErrorView errorView;
    private View loadingView;
    /**
     * True from view inflation until the first showData call. This stops the list from loading
     * twice when both onResume and setUserVisibleHint report the fragment visible.
     */
    private boolean isInit;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout typeLayout;
    ImageView readType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_hooked,container,false);
        initView(rootView);
        isInit=true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run while the fragment is not the page being shown, so it loads only when
        // the visibility hint is set.
        if(getUserVisibleHint()){
            showData();
        }
    }

    private void showData() {
        // setUserVisibleHint can arrive before onCreateView. isInit is still false then, so
        // nothing loads until the view exists.
        if (isInit) {
            loading();
            GetBookListData(0,TYPE_REFRESH);
            isInit = false;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request thread is kept, so only that one is handed to cancelThread.
        cancelThread(bookListThread);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    private void initView(View view) {
        typeLayout = (RelativeLayout) view.findViewById(R.id.hooked_read_typeLayout);
        readType = (ImageView) view.findViewById(R.id.hooked_read_type);
        readType.setOnClickListener(this);
        typeListView = (ListView) view.findViewById(R.id.hooked_read_typeList);
        typeAdapter = new ReadTypeAdapter(getContext());
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the panel, shows the picked name in typeName and turns grid scrolling
                // back on, matching what onClick does when it closes the panel.
                ShowReadTypeLayout(false);
                typeName.setText((String) typeAdapter.getItem(position));
                typeLayout.setVisibility(View.INVISIBLE);
                readType.setImageResource(R.drawable.hooked_book_type);
                hookedReadLV.setEnabled(true);
                hookedReadLV.setNestedScrollingEnabled(true);
            }
        });
        typeName = (TextView) view.findViewById(R.id.hooked_read_type_name);
        hookedReadLV = (SRecyclerView) view.findViewById(R.id.hookedReadList);
        // Two columns of varying height. SpacesItemDecoration adds 2 px to the left and bottom of
        // each item.
        hookedReadLV.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        hookedReadLV.addItemDecoration(new SpacesItemDecoration(2));
        hookedReadLV.setLoadingMoreProgressView(R.layout.progress_bar);
        hookedReadLV.setLoadingListener(new SRecyclerView.LoadingListener() {
            // Left empty; pull-to-refresh goes through swipeRefreshLayout's listener below.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // A list shorter than one page means the last reply returned less than a full
                // page. For example, 7 items after the first load stops paging, while 10 items ask
                // for page 2.
                if (list.size()>=PAGE_SIZE){
                            page_current++;
                            GetBookListData(0,TYPE_ADD);
                }else {
                    hookedReadLV.setNoMore(true);
                }
            }
        });
        adapter = new HookedRecyclerAdapter(getActivity(), list);
        hookedReadLV.setAdapter(adapter);
        adapter.setOnHookedBookClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_hooked);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page. list is cleared only when the reply arrives, so the
                // old items stay on screen meanwhile.
                page_current=1;
                GetBookListData(0,TYPE_REFRESH);
            }
        });

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        setLoadingView(view);
    }
    /**
     * Builds the list URL from Constants.ANDROID_URL_DIALOG and page_current. A nonzero timeout
     * inserts "/50" followed by its digits; with 0, as every caller here passes, page 2 gives
     * ".../list?pageSize=10&pageNo=2". whetherAdd travels with the thread, and each call replaces
     * bookListThread.
     */
    final void GetBookListData(int timeout,int whetherAdd) {
        String url = "";
        if(timeout != 0) {
            url = "/50" + timeout;
        }
        url = Constants.ANDROID_URL_DIALOG+url + "/list?pageSize=" + PAGE_SIZE+"&pageNo="+page_current;
        bookListThread = new StringSyncThread(handler, url, WHAT_DIALOG_BOOK_LIST,whetherAdd);
        bookListThread.execute();
    }
    /**
     * Handles the list reply on the handler's thread. On success, paging stops once page_current
     * reaches the server's pageCount (for example, page 3 of 3); otherwise load-more is marked
     * complete. On failure the error view is shown. super.handleMessage still runs for every
     * message.
     */
    @Override
    public boolean handleMessage(Message msg) {

        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_DIALOG_BOOK_LIST:
                disLoading();
                swipeRefreshLayout.setRefreshing(false);
                if (JsonUtil.getBoolean(result, "result")){
                    JSONObject data = JsonUtil.getJSONObject(result,"data");
                    JSONArray items = JsonUtil.getJSONArray(data, "items");
                    int pageCount = JsonUtil.getInt(data, "pageCount");
                    LogUtil.logi("datadata",data.toString());
                    if (msg.arg1 == TYPE_REFRESH){
                        list.clear();
                    }
                    // Notifies even for an empty page, because a refresh may have just cleared
                    // list.
                    if (items ==null|| items.length()==0) {
                        adapter.notifyDataSetChanged();
                    }else{
                        for (int i=0;i< items.length();i++){
                            list.add(JsonUtil.getJSONObject(items,i));
                        }
                        LogUtil.logi("listlistlist",list.toString());

                        adapter.notifyDataSetChanged();
                    }
                    if(page_current>=pageCount  ){
                        hookedReadLV.setNoMore(true);
                    }else {
                        hookedReadLV.loadMoreComplete();
                    }
                }else{
                    if (msg.arg1 == TYPE_ADD){
                        page_current--;
                        hookedReadLV.loadMoreComplete();
                    }
                    errorView.setVisibility(View.VISIBLE);
                }

                break;
        }
        return super.handleMessage(msg);
    }
    /**
     * Sends bookId and bookName to HookedDetailActivity. chapterId, position and progress are
     * added only when BookmarkService returns a bookmark for that book.
     */
    @Override
    public void OnHookedBookClick(JSONObject item) {
        Intent intent=new Intent(getActivity(),HookedDetailActivity.class);
        int bookId = JsonUtil.getInt(item, "bookId");
        String bookName = JsonUtil.getString(item, "bookName");
        //已读到的进度
        HookedBookmark hookedBookmark=BookmarkService.lastHookedBookmark(bookId);
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        if (hookedBookmark!=null){
            intent.putExtra("chapterId", hookedBookmark.getChapterId());
            intent.putExtra("position", hookedBookmark.getPosition());
            intent.putExtra("progress", hookedBookmark.getProgress());
        }
        startActivity(intent);
    }

    /**
     * ShowReadTypeLayout flips typeLayoutShown first, so the lines after it see the new state.
     * Open shows the cancel icon and disables grid scrolling; closed restores both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hooked_read_type:
                ShowReadTypeLayout(!typeLayoutShown);
                readType.setImageResource(typeLayoutShown?R.drawable.hooked_book_cancle:R.drawable.hooked_book_type);
                hookedReadLV.setEnabled(!typeLayoutShown);
                hookedReadLV.setNestedScrollingEnabled(!typeLayoutShown);
                break;
        }
    }

    /**
     * b chooses the slide-in or slide-out animation and the final visibility, while
     * typeLayoutShown is inverted regardless of b. onClick passes the opposite of the current
     * state, and the panel's item click passes false while the panel is open, so the flag matches
     * what is shown.
     */
    final void ShowReadTypeLayout(boolean b) {
        typeLayoutShown = !typeLayoutShown;
        TranslateAnimation translateAnimation = b ? (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.read_bottom_in) : (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.read_bottom_out);
        typeLayout.startAnimation(translateAnimation);
        typeLayout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Supplies the six fixed category names to the panel's ListView, each row with an icon chosen
     * by position.
     */
    class ReadTypeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<String> typeNames = new ArrayList<>(Arrays.asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));

        public ReadTypeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return typeNames.size();
        }

        @Override
        public Object getItem(int position) {
            return typeNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            // Looks up the two child views once per inflated row and keeps them in the tag, so
            // recycled rows skip findViewById.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.activity_hooked_read_item2,parent,false);
                holder=new TypeViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item2_img);
                holder.label = (TextView) convertView.findViewById(R.id.item2_text);
                convertView.setTag(holder);
            }else{
                holder= (TypeViewHolder) convertView.getTag();
            }
            // type icons are consecutive drawable resources
            int resId=position+1+2131165777;
            // resId runs from the base plus 1 at position 0 up to the base plus 6 at position 5.
            holder.icon.setBackgroundResource(resId);
            holder.label.setText(typeNames.get(position));
            return convertView;
        }

        class TypeViewHolder{
            ImageView icon;
            TextView label;
        }
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        GetBookListData(0,TYPE_REFRESH);
    }

    /**
     * Adds space pixels to the left and bottom of every item; top and right offsets stay 0.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
        }
    }
}
