/*
 * Shows up to four shelf entries in one grid row, each an icon with a name, and sends a tap either
 * to a web page or to a book. The constructor or setData parses the BaseShelf into itemList.
 * Binding tags each item view with its Book, and the single click listener set at creation reads
 * that tag. A reused view therefore always acts on the entry last bound to it.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 44 底部固定4个分类：一行四个入口，图标加名称
 */
public class ViewAdapter44 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Refilled in place by the constructor and by setData. It may hold more than four entries, but
     * only the first four are ever shown.
     */
    private List<Book> itemList = new ArrayList<>();
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter44(BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, Context context) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            itemList.addAll(list);
        }
    }

    public void setData(BaseShelf baseShelf) {
        itemList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns. Auto-expand is off so that fewer entries are not stretched to fill the
        // row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        // 10 dp above and below, converted to pixels for the current screen density.
        gridLayoutHelper.setMarginTop(DensityUtil.dip2px(context, 10));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 10));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_44_item, parent, false);
        // Set once per created view, not per bind. It finds its entry through the tag that
        // onBindViewHolder stores.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Book item = (Book) view.getTag();
                // A view with no tag ignores the tap; this includes one whose bind hit a null
                // entry before anything was set.
                if (item == null) return;
                // An entry with a web address opens it, any other is handled as a book.
                if (StringUtil.strNotNull(item.webUrl)) {
                    onShelfViewClickListener.onOpenWebViewClick(item.webUrl);
                } else {
                    onShelfViewClickListener.onBookViewItemClick(item);
                }
            }
        });
        return new ViewHolder44(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position stays below getItemCount, so at most 3 here. A null entry returns early and
        // leaves the view showing whatever it held before, old tag included.
        Book item = itemList.get(position);
        if (item == null) return;
        ViewHolder44 holder44 = (ViewHolder44) holder;
        holder44.itemView.setTag(item);
        holder44.nameView.setText(item.bookName);
        // Any non-empty imageUrl is used here, not only one starting with "http" as in the
        // carousel; otherwise iconUrlSmall.
        String imageUrl = StringUtil.strNotNull(item.imageUrl) ? item.imageUrl : item.iconUrlSmall;
        ImageLoader.getInstance().displayImage(imageUrl, holder44.iconView, ImageLoaderOptUtils.getBookCoverOpt());
    }

    /**
     * Six parsed entries give four cells, two give two, and an empty list adds no cells.
     */
    @Override
    public int getItemCount() {
        // Fixed four entries at most.
        return Math.min(itemList.size(), 4);
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type, so these grid holders are not reused by other sections.
        return 44;
    }

    class ViewHolder44 extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ViewHolder44(View itemView) {
            super(itemView);
            // Both ids come from layout_adapter_44_item; findViewById returns null if either is
            // absent there.
            iconView = (ImageView) itemView.findViewById(R.id.iv_category_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
        }
    }
}
