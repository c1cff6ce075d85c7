/*
 * Screen for creating or editing a book list. initView picks the title and whether the delete text
 * is shown from IS_EDIT, and labels the save text. initData fills bookList with five fixed entries
 * and shows them through CreateBookListAdapter in a vertical RecyclerView. Clicks on back, save
 * and delete all go to onViewClicked, where back closes the screen.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑
 */
public class CreateOrEditBookListActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_save)
    TextView textToolbarSave;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rc_created_books)
    RecyclerView rcCreatedBooks;
    /**
     * This is the list handed to the adapter, so the adapter reads the entries added here.
     */
    private  List<String>  bookList=new ArrayList<>();
    @BindView(R.id.tv_del_list)
    TextView tvDelList;
    private CreateBookListAdapter createBookListAdapter;
    /**
     * Chooses the mode: true gives the edit title and a visible delete text, and false gives the
     * create title and hides delete with GONE, so it takes no space.
     */
    private boolean IS_EDIT=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_book_list;
    }

    @Override
    public void initView() {
        setToolBarVisible(true);
        if (IS_EDIT){
            setToobarTitle("编辑书单");
            tvDelList.setVisibility(View.VISIBLE);
        }else {
            setToobarTitle("创建书单");
            tvDelList.setVisibility(View.GONE);
        }
        textToolbarSave.setText("保存");

    }

    @Override
    public void initData() {
        bookList.add("一本书");
        bookList.add("二本书");
        bookList.add("三本书");
        bookList.add("四本书");
        bookList.add("五本书");
        createBookListAdapter=new CreateBookListAdapter(bookList);
        rcCreatedBooks.setLayoutManager(new LinearLayoutManager(this));
        // Lets the RecyclerView skip re-measuring itself when adapter content changes.
        rcCreatedBooks.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own inside an enclosing
        // scroll container.
        rcCreatedBooks.setNestedScrollingEnabled(false);
        rcCreatedBooks.setAdapter(createBookListAdapter);
    }


    @OnClick({R.id.img_toolbar_back, R.id.text_toolbar_save, R.id.tv_del_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.text_toolbar_save:
                break;
            case R.id.tv_del_list:
                break;
        }
    }
}
