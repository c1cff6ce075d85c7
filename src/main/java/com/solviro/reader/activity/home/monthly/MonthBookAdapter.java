/*
 * Renders the monthly library as a mixed list built from ItemEntity rows. Type 1 is a section
 * header whose title comes from the data's toString. Types 2 and 3 expect a MonthlyBean content
 * object and show a book cover. Type 3 uses a fuller layout that adds the author, the introduction
 * and an optional sort label. Each type's data must match what its case in convert casts it to,
 * and any other type is left unbound.
 */
package com.solviro.reader.activity.home.monthly;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MonthBookAdapter extends BaseMultiItemQuickAdapter<ItemEntity, BaseViewHolder> {

    public MonthBookAdapter(List<ItemEntity> data) {
        super(data);
        // These type numbers must match the ones set on each ItemEntity, because an unregistered
        // type has no layout here.
        addItemType(1, R.layout.list_item_shelf_header);
        addItemType(2, R.layout.item_monthly_book_list_one_v);
        addItemType(3, R.layout.item_monthly_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                baseViewHolder.setText(R.id.title, item.data.toString());
                LinearLayout view = baseViewHolder.getView(R.id.layout_title);
                // Clears the header's padding so the title sits flush with the list edges.
                view.setPadding(0, 0, 0, 0);
                break;
            case 2:
                MonthlyBean.DataBean.ContentBean data = (MonthlyBean.DataBean.ContentBean) item.data;
                baseViewHolder.setText(R.id.book_name, data.getName());

                String iconUrl = data.getIconUrlSmall();
                // A relative cover path is joined onto the fixed image host, e.g. /c/1.jpg becomes
                // that host plus /c/1.jpg; absolute http(s) URLs and empty values pass through
                // unchanged.
                if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
                    iconUrl = "https://img.example" + iconUrl;
                }
                ImageLoader.getInstance().displayImage(iconUrl,
                        (ImageView)baseViewHolder.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());

                break;
            case 3:
                 // Reuses the data variable declared in case 2, because all cases of a switch
                 // share one scope.
                 data = (MonthlyBean.DataBean.ContentBean) item.data;
                RelativeLayout item_view = baseViewHolder.getView(R.id.item_view);
                // Adds a 12dp bottom gap, converted to pixels, below each row of this type.
                item_view.setPadding(0, 0, 0, DensityUtil.dip2px(12));
                baseViewHolder.setText(R.id.book_name, data.getName());

                baseViewHolder.setText(R.id.author, data.getAuthorname());

                baseViewHolder.setText(R.id.introduce, data.getIntroduce());

                String sort = data.getSortname();
                // The sort label is shown for an item with a sort and hidden for an item with none.
                if (StringUtil.strNotNull(sort)) {
                    baseViewHolder.setText(R.id.sort, sort);
                    baseViewHolder.setVisible(R.id.sort, true);
                } else {
                    baseViewHolder.setVisible(R.id.sort, false);
                }

                // Same path rule as in case 2: only a non-empty path that does not start with http
                // gets the host prefix.
                iconUrl = data.getIconUrlSmall();
                if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
                    iconUrl = "https://img.example" + iconUrl;
                }
                ImageLoader.getInstance().displayImage(iconUrl,
                        (ImageView)baseViewHolder.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());

                break;
        }
    }
}
