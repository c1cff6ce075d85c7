/*
 * Book-list detail screen whose initView shows the toolbar, sets a fixed title and replaces the
 * text of the text_toolbar_save view. initData does nothing, so only the layout from getLayoutId
 * is shown.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.widget.TextView;

import butterknife.BindView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;

public class BookListDetialActivity extends SolviroBaseFragmentActivity {
    @BindView(R.id.text_toolbar_save)
    TextView textToolbarSave;
    @Override
    public void initView() {
        setToolBarVisible(true);
        setToobarTitle("书单名称");
        textToolbarSave.setText("分享");
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_detial;
    }
}
