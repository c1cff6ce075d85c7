/*
 * Shows the detail screen for a book list passed as a ShelfListBean in the intent: a header with
 * name, intro and tag chips, then one row per book. Books that BookService already stores are
 * flagged as added before display. Tapping a row opens that book's details. Tapping a row's child
 * view requests /book/follow/{id}?add=true on a StringSyncThread, and handleMessage stores the
 * returned book, restyles the tapped button and broadcasts a local_notify intent. localReceiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.solviro.reader.activity.booklistdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BookListDetailActivity extends BaseFragmentActivity {
    /**
     * Holds the result of ButterKnife.bind; it is released in onDestroy.
     */
    Unbinder unbinder;
    @BindView(R.id.fl_root_view)
    RelativeLayout flRootView;
    @BindView(R.id.toolbar)
    RelativeLayout toolBar;
    @BindView(R.id.recycler_view_booklist_detail)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;
    /**
     * Tag given to the follow thread and matched in handleMessage to recognise its reply.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    /**
     * The single follow request in flight. It is cancelled before a new one starts and in
     * onDestroy.
     */
    private StringSyncThread followSyncThread;
    BookListDetailAdapter adapter;
    List<ShelfListBean.ListBeanX> bookList;
    /**
     * Set on a child click and read when the follow reply arrives, so the reply restyles the most
     * recently tapped button.
     */
    TextView addLibBtn;

    @OnClick({R.id.img_toolbar_back})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                BookListDetailActivity.this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_detail);
        // Binding must follow setContentView so that the annotated views exist. initView then uses
        // those fields.
        unbinder = ButterKnife.bind(this);
        // initView runs first because initData fills the adapter that initView creates.
        initView();
        initData();
        // Listens for the same local_notify action that handleMessage broadcasts.
        registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }

    private void initView() {
        setToolBarHeight(flRootView, toolBar, "书单详情");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookListDetailAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into bookList.
                ShelfListBean.ListBeanX bookBean = bookList.get(position);
                int bookId = bookBean.getBookId();
                ActivityUtils.goBookDetailActivity(BookListDetailActivity.this, bookId);
            }
        });
        //子条目点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // View.findViewById also matches the view itself, so this finds the clicked button
                // or a descendant with that id. It is kept for handleMessage to update.
                addLibBtn = (TextView) view.findViewById(R.id.tv_add_to_shelf);
                ShelfListBean.ListBeanX bookInfo = bookList.get(position);
                bookFollow(bookInfo.getBookId());
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        //通过序列化对象传递list集合参数
        ShelfListBean shelfListBean = (ShelfListBean) intent.getSerializableExtra("shelfListBean");
        // Requires a "shelfListBean" extra carrying the book list; the same list object is then
        // given to the adapter.
        bookList = shelfListBean.getList();

        for (int i = 0; i < bookList.size(); i++) {
            ShelfListBean.ListBeanX listBeanX = bookList.get(i);
            // A book present in local storage is marked as added so the row can show it as already
            // on the shelf.
            Book book = BookService.getBook(listBeanX.getBookId());
            if (book != null) {
                listBeanX.setAdd(true);
            }
        }
        adapter.setNewData(bookList);
        View headView = getHeadView(shelfListBean);
        // The header is added after the data, and its content comes from the same bean.
        adapter.addHeaderView(headView);
    }

    public boolean isNull(String str) {
        // True for null, the literal text "null", or text that is blank after trimming. For
        // example, "  " is treated as empty.
        return str == null || str.equals("null") || str.trim().length() == 0;
    }

    private View getHeadView(ShelfListBean shelfListBean) {
        List<String> tags = shelfListBean.getAllTags();

        View headView = View.inflate(this, R.layout.layout_booklist_detail_headview, null);
        LinearLayout llTags = (LinearLayout) headView.findViewById(R.id.ll_tags);
        TextView tvClassName = (TextView) headView.findViewById(R.id.tv_class_name);
        tvClassName.setText(shelfListBean.getShelfName());

        TextView tvDiscribe = (TextView) headView.findViewById(R.id.tv_discribe);
        String intro = shelfListBean.getIntro();
        // An empty intro hides the whole describe block rather than leaving a blank line.
        if (isNull(intro)) {
            View discribeLl = headView.findViewById(R.id.ll_describe);
            discribeLl.setVisibility(View.GONE);
        } else {
            // Three leading spaces indent the first line of the intro.
            tvDiscribe.setText("   " + shelfListBean.getIntro());
        }
        int dip2px = DensityUtil.dip2px(this, 4);  //标签间的左外边距（margin的值是像素，所以要做下dp和像素的转换）
        int sidePadding = DensityUtil.dip2px(this, 5);
        int size = tags.size();
        // One params object is shared by every tag after the first, giving each the same 4dp left
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px;
        for (int i = 0; i < size; i++) {
            TextView tvTag = new TextView(this);
            tvTag.setText(tags.get(i));
            tvTag.setTextColor(Color.parseColor("#b2b2b2"));
            tvTag.setBackgroundResource(R.drawable.shape_solviro_type_gray_bg);
            // Horizontal padding is 5dp converted to pixels, while the vertical 2 is in raw
            // pixels. setTextSize(10) is in sp.
            tvTag.setPadding(sidePadding, 2, sidePadding, 2);
            tvTag.setTextSize(10);
            if (i > 0) {  // 第一个标签不设置左外边距
                tvTag.setLayoutParams(params);
            }
            llTags.addView(tvTag);
        }
        return headView;
    }

    /**
     * 将书籍加入书架
     *
     * @param bookId
     */
    final void bookFollow(int bookId) {
        // A book already stored locally only triggers a toast, and no request is sent.
        Book book = BookService.getBook(bookId);
        if (book == null) {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // Cancelling the previous thread keeps one follow request at a time when the user
                // taps repeatedly.
                cancelThread(followSyncThread);
                showLoadingView(View.VISIBLE);
                followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            } else {
                Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            SolviRoToast.showToast("书架中已存在");
        }
    }

    /**
     * 显示/隐藏加载界面
     *
     * @param show 显示或是隐藏 View.GONE(隐藏)/View.VISIBLE(可见)
     */
    final void showLoadingView(int show) {
        loadingView.setVisibility(show);
    }

    private void showErrowView(int show) {
        errorView.setVisibility(show);
    }

    /**
     * 消息，处理返回
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The loading view is hidden for every message, whatever its outcome.
        showLoadingView(View.GONE);
        if (msg.what == WHAT_BOOK_FOLLOW) { // 增加书架
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            String message = JsonUtil.getString(json, "message");
            // A false "result" shows the server's message instead of changing the button.
            if (JsonUtil.getBoolean(json, "result")) {
                JSONObject dataObject = JsonUtil.getJSONObject(json, "data");
                Book book = BookService.getBook(dataObject);
                // When no Book can be built from "data", the button and storage stay unchanged.
                if (book != null) {
                    addLibBtn.setEnabled(false);
                    addLibBtn.setText("已在书架");
                    addLibBtn.setTextColor(Color.parseColor("#888888"));
                    // The shelf position is the current time in milliseconds, so a book added
                    // later gets a larger value.
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    //发送广播
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("bookId", book.getBookId());
                    intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                    sendBroadcast(intent);
                }
                showLoadingView(View.GONE);
            } else {
                SolviRoToast.showToast(message);
            }
        }
        return true;
    }

    /**
     * Registered for local_notify, but it takes no action on what it receives.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound first, then the pending follow thread is cancelled and the receiver
        // removed. The receiver must be unregistered because onCreate registered it.
        unbinder.unbind();
        cancelThread(followSyncThread);
        unregisterReceiver(localReceiver);
    }
}
