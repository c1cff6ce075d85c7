/*
 * Turns a list of shelf records into an ordered list of vlayout DelegateAdapter.Adapter instances
 * for a home page RecyclerView. createAdapters maps each record's layoutId to an
 * EnumShelfLayoutType and chooses adapter classes for that type. For each record it emits an
 * optional header, then the main adapter, then an optional footer. Adapters are kept in three maps
 * keyed by shelf id or name, so a later call with the same keys reuses the instances and passes
 * the new record to setData instead of rebuilding. The context, listener and shared view pool
 * given to the constructor are handed on to the adapters it creates.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.activity.home.views.adapter.HorizontalAdapter;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter21;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter22;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter23;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter24;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter25;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter3;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter32;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter33;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter34;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter35;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter4;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter40;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter41;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter42;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter43;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter44;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter50;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter8;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 根据书架布局类型创建对应的Adapter
 */
public class ViewAdapterCreator {

    /**
     * Passed to the adapter constructors, and used by DensityUtil to turn dp margins into pixels
     * for Layout_51.
     */
    private Context context;//上下文

    /**
     * Only handed to HorizontalAdapter for Layout_51, so its inner horizontal list can recycle
     * item views through a pool shared with the screen.
     */
    private RecyclerView.RecycledViewPool viewPool;//公共的复用池

    /**
     * Forwarded to most adapters so that taps on shelf items reach the screen that owns this
     * creator.
     */
    private OnShelfViewClickListener onShelfViewClickListener;//点击回调

    /**
     * Main adapters keyed by itemId, or by the fixed key "monthly_intro" for Layout_8. Entries
     * last as long as this creator, and createAdapters only ever adds to this map.
     */
    private Map<String, DelegateAdapter.Adapter> adapterMap = new HashMap<>();//adapter缓存池

    /**
     * Header adapters (ViewAdapter0, ViewAdapter7 or ViewAdapter33) keyed by itemId. A header
     * found here is reused and refreshed with setData on the next call.
     */
    private Map<String, DelegateAdapter.Adapter> adapterHeaderMap = new HashMap<>();//Header Adapter缓存池

    /**
     * Footer adapters (ViewAdapter40), filled only for Layout_41 and Layout_43 records whose
     * recommendType is non-empty.
     */
    private Map<String, DelegateAdapter.Adapter> adapterFooterMap = new HashMap<>();//Footer Adapter缓存池

    //******************初始化************************
    public ViewAdapterCreator(Context context, OnShelfViewClickListener onShelfViewClickListener,//点击回调
                              RecyclerView.RecycledViewPool viewPool) {//公共复用池
        this.context = context;
        this.viewPool = viewPool;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    //******************创建Adapter************************
    public List<DelegateAdapter.Adapter> createAdapters(List<BaseShelf> data, boolean isFirst) {
        // Insertion order is display order: for each record its header, then its main adapter,
        // then its footer.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // A null list, like an empty one, yields an empty adapter list.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                BaseShelf item = data.get(i);
                // getEnum scans every constant and returns null when no value matches; for example
                // layoutId 12 has no constant, so it is drawn with Layout_1.
                EnumShelfLayoutType enumLayoutType = EnumShelfLayoutType.getEnum(item.layoutId);
                if (enumLayoutType == null) {//非法数据直接填充Layout_1
                    enumLayoutType = EnumShelfLayoutType.Layout_1;
                }
                // Example with isFirst false: index 0 gets no divider, and index 1 onward get one.
                boolean hasTopDivider = i != 0;//分割线 第一条不要线 其余都有
                // Example with isFirst true: indexes 0 and 1 get no divider, and the divider
                // starts at index 2.
                if (isFirst && i < 2) {//如果是首页，前2条不要线
                    hasTopDivider = false;
                }
                // The cache key falls back to shelfName when StringUtil.strNotNull rejects
                // shelfId. Records sharing a key therefore share the cached adapters.
                String itemId = StringUtil.strNotNull(item.shelfId) ? item.shelfId : item.shelfName;//唯一ID
                // Header and footer stay null unless the chosen case builds them, and a null
                // header or footer is not added to the result. Every case below assigns adapter,
                // so it is non-null after the switch.
                DelegateAdapter.Adapter adapter = null;
                DelegateAdapter.Adapter adapterHeader = null;
                DelegateAdapter.Adapter adapterFooter = null;
                // A cached adapter is cast to the class its case expects. The same key must
                // therefore keep the same layout type between calls, or the cast throws
                // ClassCastException.
                switch (enumLayoutType) {
                    // The search-category layout emits no header. The divider flag goes straight
                    // to the body adapter.
                    case Layout_32: {//搜索-分类布局
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter32(context, item, onShelfViewClickListener, hasTopDivider);
                        } else {
                            ((ViewAdapter32) adapter).setData(item);
                        }
                    }
                    break;
                    // A bare shelf title with no separate header. The divider flag is given to the
                    // title adapter itself.
                    case Layout_0: {//书架标题
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                        } else {
                            ((ViewAdapter0) adapter).setData(item);
                        }
                    }
                    break;
                    // Layout_1 is also where unknown layout ids end up after the null check above.
                    // It shows a ViewAdapter1 body under a ViewAdapter0 title header.
                    case Layout_1: {//每行一本
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter1(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter1) adapter).setData(item);
                        }
                        // hasTopDivider is read only when the header is constructed. setData on a
                        // reused header does not receive it, so a reused header keeps the divider
                        // it was built with.
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // Large cover for the first book with a category list below it, under a
                    // ViewAdapter0 title header.
                    case Layout_2: {//第一本大封面 下面分类
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter2(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter2) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                        // Stores the header under itemId whether it was just built or reused, so
                        // the next call finds it.
                        adapterHeaderMap.put(itemId, adapterHeader);
                    }
                    break;
                    // Four books per row, with a ViewAdapter0 title header.
                    case Layout_3: {//每行四本
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // Horizontal strip of four books, with a ViewAdapter0 title header and no
                    // footer.
                    case Layout_42: {//主编力荐横滑，一行四本
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter42(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter42) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // Horizontal strip of four books, with a ViewAdapter0 title header and
                    // possibly a ViewAdapter40 footer.
                    case Layout_43: {//短篇全本横滑
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter43(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter43) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                        // TextUtils.isEmpty treats both null and "" as empty, so such records get
                        // no footer. A cached footer stays in adapterFooterMap but is not added to
                        // the result for that call.
                        if (!TextUtils.isEmpty(item.recommendType)) {
                            adapterFooter = adapterFooterMap.get(itemId);
                            if (adapterFooter == null) {
                                // The 2 passed here, and to setData on reuse, is the mode
                                // Layout_43 uses, where Layout_41 passes 1. The same value is
                                // written again on each reuse.
                                adapterFooter = new ViewAdapter40(2, context, onShelfViewClickListener);
                                adapterFooterMap.put(itemId, adapterFooter);
                            } else {
                                ((ViewAdapter40) adapterFooter).setData(2);
                            }
                        }
                    }
                    break;
                    // Carousel for the top of the home page. Body only, no header.
                    case Layout_4: {//轮播模式，首页顶部
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter4(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter4) adapter).setData(item);
                        }
                    }
                    break;
                    // Carousel with one large cover per page. Body only, no header.
                    case Layout_5: {//轮播模式，每页一本大封面
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter5(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter5) adapter).setData(item);
                        }
                    }
                    break;
                    // Newer top-of-page carousel. Body only, no header.
                    case Layout_6: {//新轮播模式，首页顶部
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter6(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter6) adapter).setData(item);
                        }
                    }
                    break;
                    // Reuses the four-per-row ViewAdapter3 for the books, but the header is the
                    // special ViewAdapter7 instead of ViewAdapter0. ViewAdapter7 takes no divider
                    // flag.
                    case Layout_7: {//打折头部
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter7(context, item, onShelfViewClickListener);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter7) adapterHeader).setData(item);
                        }
                    }
                    break;
                    case Layout_8: {//包月头部
                        // The key is a fixed string, not itemId, so every Layout_8 record in every
                        // call maps to one shared ViewAdapter8. It is built from the context
                        // alone, and the record is never passed to it.
                        adapter = adapterMap.get("monthly_intro");
                        if (adapter == null) {
                            adapter = new ViewAdapter8(context);
                            adapterMap.put("monthly_intro", adapter);
                        }
                    }
                    break;
                    // The scrolling notice is built from the record once. No setData is called on
                    // reuse, so a cached adapter keeps showing the record it was created with.
                    case Layout_9: {//精选页—滚动通知
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter9(context, item);
                            adapterMap.put(itemId, adapter);
                        }
                    }
                    break;
                    // Reading-history block. As with Layout_9, a cached adapter is returned
                    // without setData, so later records under the same key do not update it.
                    case Layout_11: {//精选页-阅读历史
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter11(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        }
                    }
                    break;
                    // Horizontal layout for completed books. Its header is ViewAdapter33, which
                    // takes the divider flag like ViewAdapter0.
                    case Layout_34: {//完本 横着
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter34(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter34) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter33(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter33) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // Vertical layout for completed books. It shares the ViewAdapter33 header
                    // style with Layout_34.
                    case Layout_35: {//完本 竖着
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter35(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter35) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter33(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter33) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // One book on top, then two per row. ViewAdapter41 takes its arguments in the
                    // order (item, listener, context), unlike most adapters here.
                    case Layout_41: {//顶部一本 一行2本
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter41(item, onShelfViewClickListener, context);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter41) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                        // Same footer rule as Layout_43, but the ViewAdapter40 mode passed is 1
                        // instead of 2.
                        if (!TextUtils.isEmpty(item.recommendType)) {
                            adapterFooter = adapterFooterMap.get(itemId);
                            if (adapterFooter == null) {
                                adapterFooter = new ViewAdapter40(1, context, onShelfViewClickListener);
                                adapterFooterMap.put(itemId, adapterFooter);
                            } else {
                                ((ViewAdapter40) adapterFooter).setData(1);
                            }
                        }
                    }
                    break;
                    // Fixed block of four categories at the bottom. Body only, no header.
                    case Layout_44: {//底部固定4个分类
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter44(item, onShelfViewClickListener, context);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter44) adapter).setData(item);
                        }
                    }
                    break;
                    // Small-text list. Body only, no header.
                    case Layout_50: {// 小字列表
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = new ViewAdapter50(context, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((ViewAdapter50) adapter).setData(item);
                        }
                    }
                    break;
                    // Single-row horizontal list. It is the only layout that needs the shared view
                    // pool and a custom LayoutHelper.
                    case Layout_51: {//单本横滑
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            // 100 spans per row let the adapter give children widths as fractions
                            // of 100. The helper and its margins are set only when the adapter is
                            // first built, not on reuse.
                            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(100);//按照宽度占比分列
                            // Example: on a device with density 3.0, dip2px turns 18 dp into 54 px
                            // on each side and 5 dp into 15 px at the bottom.
                            gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18.0F));
                            gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5.0F));
                            gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 18.0F));
                            // HorizontalAdapter receives the pool and the configured
                            // GridLayoutHelper along with the record.
                            adapter = new HorizontalAdapter(context, viewPool, gridLayoutHelper, item, onShelfViewClickListener);
                            adapterMap.put(itemId, adapter);
                        } else {
                            ((HorizontalAdapter) adapter).setData(item);
                        }
                        adapterHeader = adapterHeaderMap.get(itemId);
                        if (adapterHeader == null) {
                            // The header is given false instead of hasTopDivider, so this layout
                            // never draws a top divider, whatever its position in the list.
                            adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, false);
                            adapterHeaderMap.put(itemId, adapterHeader);
                        } else {
                            ((ViewAdapter0) adapterHeader).setData(item);
                        }
                    }
                    break;
                    // The five comic layouts share one case. createComicAdapter chooses the
                    // concrete class, and setComicData refreshes it by runtime type.
                    case Layout_21://漫画 每行一本
                    case Layout_22://漫画 每行两本
                    case Layout_23://漫画 每行三本
                    case Layout_24://漫画 大横屏封面
                    case Layout_25: {//漫画 轮播和入口
                        adapter = adapterMap.get(itemId);
                        if (adapter == null) {
                            adapter = createComicAdapter(enumLayoutType, item);
                            adapterMap.put(itemId, adapter);
                        } else {
                            // setComicData does not cast blindly. An adapter of an unexpected
                            // class under this key is left unchanged instead of throwing.
                            setComicData(adapter, item);
                        }
                        // The comic carousel and entry block (Layout_25) gets no title header.
                        // Layouts 21 to 24 get a ViewAdapter0 header.
                        if (enumLayoutType != EnumShelfLayoutType.Layout_25) {
                            adapterHeader = adapterHeaderMap.get(itemId);
                            if (adapterHeader == null) {
                                adapterHeader = new ViewAdapter0(context, item, onShelfViewClickListener, hasTopDivider);
                                adapterHeaderMap.put(itemId, adapterHeader);
                            } else {
                                ((ViewAdapter0) adapterHeader).setData(item);
                            }
                        }
                    }
                    break;
                    // Reached by any constant without its own case, such as Layout_10. A fresh
                    // ViewAdapter1 is built here without looking in or writing to adapterMap.
                    default: {
                        adapter = new ViewAdapter1(context, item, onShelfViewClickListener);
                    }
                    break;
                }
                // The header goes in ahead of the body, so the title shows above its books.
                if (adapterHeader != null) {
                    adapters.add(adapterHeader);
                }
                adapters.add(adapter);
                // The footer is added last, after the body for the same record.
                if (adapterFooter != null) {
                    adapters.add(adapterFooter);
                }
            }
        }
        // The caller gets a new list on each call, even when every adapter in it came from the
        // caches.
        return adapters;
    }

    /**
     * Only called from the comic case, so the type is one of Layout_21 to Layout_25. The default
     * branch therefore builds ViewAdapter25 for Layout_25.
     */
    private DelegateAdapter.Adapter createComicAdapter(EnumShelfLayoutType type, BaseShelf item) {
        switch (type) {
            case Layout_21:
                return new ViewAdapter21(context, item, onShelfViewClickListener);
            case Layout_22:
                return new ViewAdapter22(context, item, onShelfViewClickListener);
            case Layout_23:
                return new ViewAdapter23(context, item, onShelfViewClickListener);
            case Layout_24:
                return new ViewAdapter24(context, item, onShelfViewClickListener);
            default:
                return new ViewAdapter25(context, item, onShelfViewClickListener);
        }
    }

    /**
     * The concrete comic adapters expose setData on their own classes, so each is matched with
     * instanceof before casting. An adapter matching none of them is ignored.
     */
    private void setComicData(DelegateAdapter.Adapter adapter, BaseShelf item) {
        if (adapter instanceof ViewAdapter21) {
            ((ViewAdapter21) adapter).setData(item);
        } else if (adapter instanceof ViewAdapter22) {
            ((ViewAdapter22) adapter).setData(item);
        } else if (adapter instanceof ViewAdapter23) {
            ((ViewAdapter23) adapter).setData(item);
        } else if (adapter instanceof ViewAdapter24) {
            ((ViewAdapter24) adapter).setData(item);
        } else if (adapter instanceof ViewAdapter25) {
            ((ViewAdapter25) adapter).setData(item);
        }
    }

    //*************************布局类型*****************************
    public enum EnumShelfLayoutType {
        /**
         * Each constant pairs the numeric layoutId sent in BaseShelf with a human-readable
         * description. getEnum matches on the number, not on the constant name or its position.
         */
        Layout_0(0, "书架标题"),
        Layout_1(1, "每行一本，带封面、书名、作者和简介"),
        Layout_2(2, "第一本带封面、书名、作者和简介，剩下的分类和简介  (若初的是带查看更多   黑岩不带)"),
        Layout_3(3, "每行四本，带封面和书名"),
        Layout_4(4, "黑岩用，轮播模式，首页顶部"),
        Layout_5(5, "轮播模式，每页一本大封面书"),
        Layout_6(6, "新黑岩用，轮播模式，首页顶部"),
        Layout_7(7, "限免打折专用头部"),
        Layout_8(8, "包月头部说明"),
        Layout_9(9, "精选页——滚动通知"),
        Layout_10(10, "精选页—顶部滚动图片"),
        Layout_11(11, "精选—阅读历史"),
        Layout_21(21, "漫画 每行一本，带封面、书名、作者和简介"),
        Layout_22(22, "漫画 每行两本，带封面和书名"),
        Layout_23(23, "漫画 每行三本，带封面和书名"),
        Layout_24(24, "漫画 大横屏封面，每行一本"),
        Layout_25(25, "漫画 轮播，漫画分类入口"),
        Layout_32(32, "本地添加 搜索-分类布局"),
        Layout_34(34, "完本横着布局"),
        Layout_35(35, "完本竖着布局"),
        Layout_41(41, "若初顶部一本   一行2本  右侧封面底部简介  带查看更多"),
        Layout_42(42, "若初 主编力荐横滑，一行4本横滑  1行"),
        Layout_43(43, "若初 短篇全本横滑，一行4本横滑  2行 带查看更多"),
        Layout_44(44, "若初 底部固定4个分类"),
        Layout_50(50, "黑岩 小字列表"),
        Layout_51(51, "黑岩 单本横滑列表");

        /**
         * Numeric id matched against BaseShelf.layoutId by getEnum. The ids are not contiguous
         * (0–11, 21–25, 32, 34, 35, 41–44, 50, 51).
         */
        private int value;
        /**
         * Description text only. Nothing in this class reads it except getDes.
         */
        private String des;

        EnumShelfLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        /**
         * Linear search over values(), which returns a fresh array on each call. With no match it
         * returns null instead of throwing, and createAdapters then falls back to Layout_1.
         */
        public static EnumShelfLayoutType getEnum(int value) {
            for (EnumShelfLayoutType item : EnumShelfLayoutType.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return null;
        }

        /**
         * This is the number compared in getEnum, so two constants sharing one value would leave
         * the later one unreachable.
         */
        public int getValue() {
            return value;
        }

        /**
         * Returns the description given to the constructor. It plays no part in choosing an
         * adapter.
         */
        public String getDes() {
            return des;
        }
    }
}
