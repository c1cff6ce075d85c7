/*
 * Builds a two-type book-list square list in which each item's type picks its row layout. Type
 * 1001 uses fragment_square_hot and gets no binding. Type 1002 uses square_book_list_item, and its
 * four book slots are resized so four fit side by side across the screen. A click-listener
 * interface with three callbacks is stored through a getter and setter, but convert never calls
 * it.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookListSquareEntry;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ScreenUtil;

import java.util.List;

public class BookListSquareNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public BookListSquareNewAdapter( @Nullable List<MultiItemEntity> data) {
        super(data);
        // Type codes must match what each entry's getItemType returns, or the row gets no
        // registered layout.
        addItemType(1001, R.layout.fragment_square_hot);
        addItemType(1002, R.layout.square_book_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be a BookListSquareEntry; any other MultiItemEntity makes this cast
        // throw.
        int showItemType = ((BookListSquareEntry) item).getItemType();
        switch (showItemType) {
            case 1002:
                // 每行四本书，按屏幕宽度均分
                int width;
                // The width reserves 2×24dp plus the three 17dp gaps that rightMargin puts between
                // four slots, then splits the rest four ways. For example, if dip2px gives 144 and
                // 153 on a 1080px display, (1080−144−153)/4 = 195 after integer division.
                width = (ScreenUtil.getDisplayWidth()
                        - DensityUtil.dip2px(mContext, 24 * 2)
                        - DensityUtil.dip2px(mContext, 17 * 3))
                        / 4;
                // One params object is shared by the first three slots, so each gets the same
                // width and the 17dp right gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin= DensityUtil.dip2px(mContext, 17);
                helper.getView(R.id.ll_book_one).setLayoutParams(params);
                helper.getView(R.id.ll_book_two).setLayoutParams(params);
                helper.getView(R.id.ll_book_three).setLayoutParams(params);
                // The fourth slot gets its own params with no right margin, so no gap is left
                // after the last book.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                helper.getView(R.id.ll_book_four).setLayoutParams(params1);

                break;
            case 1001:
                break;
        }
    }


    private OnSquareItemClickListener onSquareItemClickListener;

    public OnSquareItemClickListener getOnSquareItemClickListener() {
        return onSquareItemClickListener;
    }

    public void setOnSquareItemClickListener(OnSquareItemClickListener onSquareItemClickListener) {
        this.onSquareItemClickListener = onSquareItemClickListener;
    }

    public interface OnSquareItemClickListener {
        void onMyBookListClick();
        void onBookClick();
        void onRecommendedTodayClick();


    }
}
