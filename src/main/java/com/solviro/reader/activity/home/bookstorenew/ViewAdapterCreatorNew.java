/*
 * Turns an ordered list of BaseShelf records into the ordered list of vlayout DelegateAdapter
 * adapters that render them, pairing some shelf kinds with a separate header adapter. Each shelf's
 * sLayoutId string is matched to an EnumShelfLayoutType, and the matched type picks the adapter
 * class. Shelves whose id matches nothing, or whose type has no case in the switch, add nothing.
 * Adapters are cached across calls in maps keyed by shelf id or name, so a later createAdapters
 * call with refreshed data reuses the same instances and pushes the new shelf in through setData.
 * The context and click listener from the constructor go to every adapter built; the view pool
 * goes only to the two adapter classes that take it.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.home.views.adapter.HorizontalAdapter;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter12;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter13;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter14;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter15;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter16;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter17;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter18;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter19;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter20;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter27;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter50;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The adapter maps are the only state that changes after construction, and nothing here removes
 * entries. An instance therefore remembers every shelf key it has seen for as long as it lives.
 */
public class ViewAdapterCreatorNew {

    private Context context;
    /**
     * Only ViewAdapter13 (Layout_2) and HorizontalAdapter (Layout_51) receive this pool; every
     * other adapter is built without it.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private OnShelfViewClickListener onShelfViewClickListener;
    /**
     * Body adapters keyed by the shelf key from createAdapters. A hit is reused, and the stored
     * object's class must match the cast in the case that reads it.
     */
    private Map<String, DelegateAdapter.Adapter> adapterMap = new HashMap<>();
    /**
     * Header adapters under the same keys as adapterMap. The separate map lets one shelf own both
     * a body and a header without the two colliding.
     */
    private Map<String, DelegateAdapter.Adapter> adapterHeaderMap = new HashMap<>();
    private Map<String, DelegateAdapter.Adapter> adapterFooterMap = new HashMap<>();

    /**
     * No adapters are built here; the caches start empty, so the first createAdapters call
     * constructs every adapter it returns.
     */
    public ViewAdapterCreatorNew(Context context, OnShelfViewClickListener onShelfViewClickListener, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Each constant pairs the layout id string carried by a shelf with a description string. Only
     * the id is used in choosing an adapter; getDes is never read in this class.
     */
    public static enum EnumShelfLayoutType {
        Layout_0("layout_0", "\u6807\u9898"),
        Layout_1("layout_1", "\u8f6e\u64ad\uff08\u4e00\u5f20\u5706\u89d2\u56fe\u7247\uff09"),
        Layout_2("layout_2", "\u7b2c\u4e00\u672c\u5360\u4e00\u884c\uff0c\u5269\u4e0b\u52064\u5217"),
        Layout_3("layout_3", "\u5355\u672c\u4e66\uff0c\u5360\u4e00\u884c"),
        Layout_4("layout_4", "\u4e24\u56fe\u7247\uff08\u4e13\u533a\uff09\uff0c\u5360\u4e00\u884c"),
        Layout_5("layout_5", "\u7b2c\u4e00\u672c\u5360\u4e00\u884c\uff0c\u5269\u4e0b\u52062\u5217"),
        Layout_6("layout_6", "\u4e24\u884c \u56db\u5217"),
        Layout_7("layout_7", "\u63a8\u8350\u4e66\u5e93\uff0c\u5360\u4e00\u884c\uff0c\u5de6\u53f3\u6ed1\u52a8"),
        Layout_8("layout_8", "\u4e00\u884c\u56db\u5217\uff0c\u5de6\u53f3\u6ed1\u52a8"),
        Layout_9("layout_9", "\u4e09\u5355\u672c\uff0c\u5269\u4e0b\u52064\u5217"),
        Layout_10("layout_10", "\u4e13\u9898\uff0c\u5e26\u957f\u56fe\uff0c\u4e00\u6574\u884c"),
        /**
         * Layout_11, Layout_12 and Local_2 are recognised by getEnum but have no case in
         * createAdapters, so shelves with those ids produce no adapter.
         */
        Layout_11("layout_11", "\u5355\u672c\u4e66 \u731c\u4f60\u559c\u6b22 \u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a"),
        Layout_12("layout_12", "\u5355\u672c\u4e66 \u5e26\u6570\u5b57\u6392\u884c  \u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a"),
        Layout_50("layout_50", "\u5355\u672c\u5c0f\u4e66\uff0c\u5360\u4e00\u884c"),
        Layout_51("layout_51", "\u5355\u672c\uff0c\u4e00\u884c\u6a2a\u6ed1"),
        Local_1("local_1", "\u81ea\u5b9a\u4e49\uff0c\u5305\u542b \u7cbe\u9009/\u6392\u884c/\u4e66\u5e93/\u63a8\u8350/\u5305\u6708  \u56db\u4e2a\u6309\u94ae"),
        Local_2("local_2", "\u9650\u514d\u6253\u6298\u4e13\u7528\u5934\u90e8");

        /**
         * Linear scan over values() using case-sensitive equals, so the first exact match wins.
         * For example "layout_5" gives Layout_5, while "Layout_5" or an unknown id gives null. A
         * null value also gives null, because equals(null) is false rather than throwing.
         */
        public static EnumShelfLayoutType getEnum(String value) {

            for (EnumShelfLayoutType ssoc : EnumShelfLayoutType.values()) {
                if (ssoc.getValue().equals(value)) {
                    return ssoc;
                }
            }

            return null;
        }

        /**
         * The id and description are fixed per constant and have no setters, so getEnum always
         * compares against the literals above.
         */
        private EnumShelfLayoutType(String layoutId, String des) {
            this.layoutId = layoutId;
            this.des = des;
        }

        private String layoutId;
        private String des;

        public String getValue() {
            return this.layoutId;
        }

        public String getDes() {
            return this.des;
        }
    }

    /**
     * Builds a fresh LinkedList on each call, but its elements are the cached adapter instances,
     * which are shared with earlier results. A null shelfList returns an empty list. A null
     * element inside the list throws NullPointerException at shelf.sLayoutId.
     */
    public List<DelegateAdapter.Adapter> createAdapters(List<BaseShelf> shelfList) {

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        if (shelfList != null) {
            for (int i = 0; i < shelfList.size(); i++) {
                BaseShelf shelf = shelfList.get(i);
                // An unrecognised or null layout id yields null here, and the shelf is skipped
                // without any adapter or error.
                EnumShelfLayoutType type = EnumShelfLayoutType.getEnum(shelf.sLayoutId);
                if (type != null) {

                    // The shelf id is the cache key when StringUtil.strNotNull accepts it;
                    // otherwise the shelf name is. For example, id "a1" with name "Hot" keys as
                    // "a1", and a rejected id keys as "Hot". Two shelves in one list with the same
                    // key resolve to the same instance, which then holds the later shelf's data
                    // and is added twice. A key first seen with one layout type and later with
                    // another fails the cast below with ClassCastException.
                    String mapKey = StringUtil.strNotNull(shelf.shelfId) ? shelf.shelfId : shelf.shelfName;

                    // Both are reset for every shelf. header stays null for types that have no
                    // header, so only the body is added for them.
                    DelegateAdapter.Adapter adapter = null;
                    DelegateAdapter.Adapter header = null;

                    // Each case follows one pattern: look the key up, build and store on a miss,
                    // or call setData on a hit so the existing adapter shows the new shelf. The
                    // cast on the hit path assumes the key always maps to the same adapter class.
                    switch (type) {
                        // A title shelf uses ViewAdapter0 as its whole body and gets no header.
                        // Other kinds that need a title build ViewAdapter0 with an extra false
                        // argument as their header instead.
                        case Layout_0:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter0(context, shelf, onShelfViewClickListener);
                            } else {
                                ((ViewAdapter0) adapter).setData(shelf);
                            }
                            break;
                        case Layout_1:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter12(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter12) adapter).setData(shelf);
                            }
                            break;
                        // Layout_2 is one of the kinds that get a body from adapterMap plus a
                        // ViewAdapter0 header from adapterHeaderMap. Layout_3, Layout_51,
                        // Layout_5, Layout_8 and Layout_9 repeat this pairing with different body
                        // classes.
                        case Layout_2:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter13(context, shelf, onShelfViewClickListener, viewPool);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter13) adapter).setData(shelf);
                            }

                            // The header is looked up in its own map because adapterMap already
                            // holds this shelf's body under the same key.
                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }

                            break;
                        case Layout_3:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter1(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter1) adapter).setData(shelf);
                            }

                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }

                            break;
                        case Layout_50:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter50(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter50) adapter).setData(shelf);
                            }
                            break;
                        case Layout_51:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                // The layout helper and its margins are set only when the adapter
                                // is first built. A reused HorizontalAdapter keeps the helper it
                                // was created with and only receives the new shelf.
                                LinearLayoutHelper helper = new LinearLayoutHelper();
                                // The left and bottom margins are given in dp (18 and 5) and
                                // converted to pixels for this context's display through
                                // DensityUtil.dip2px.
                                helper.setMarginLeft(DensityUtil.dip2px(context, 18.0F));
                                helper.setMarginBottom(DensityUtil.dip2px(context, 5.0F));
                                adapter = new HorizontalAdapter(context, viewPool, helper, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((HorizontalAdapter) adapter).setData(shelf);
                            }

                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }
                            break;
                        case Layout_4:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter14(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter14) adapter).setData(shelf);
                            }
                            break;
                        case Layout_5:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter15(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter15) adapter).setData(shelf);
                            }

                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }

                            break;
                        case Layout_6:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter16(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter16) adapter).setData(shelf);
                            }

                            // Layout_6 is the only case whose header is ViewAdapter7 rather than
                            // ViewAdapter0, so its cached header must be cast to ViewAdapter7 on
                            // reuse.
                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter7(context, shelf, onShelfViewClickListener);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter7) header).setData(shelf);
                            }

                            break;
                        // Layout_7, like Layout_1, Layout_4, Layout_10, Layout_50 and Local_1,
                        // gets a body only and no header.
                        case Layout_7:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter27(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter27) adapter).setData(shelf);
                            }
                            break;
                        case Layout_8:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter19(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter19) adapter).setData(shelf);
                            }

                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }

                            break;
                        case Layout_9:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter17(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter17) adapter).setData(shelf);
                            }

                            header = adapterHeaderMap.get(mapKey);
                            if (header == null) {
                                header = new ViewAdapter0(context, shelf, onShelfViewClickListener, false);
                                adapterHeaderMap.put(mapKey, header);
                            } else {
                                ((ViewAdapter0) header).setData(shelf);
                            }
                            break;
                        case Layout_10:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter20(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter20) adapter).setData(shelf);
                            }
                            break;
                        case Local_1:
                            adapter = adapterMap.get(mapKey);
                            if (adapter == null) {
                                adapter = new ViewAdapter18(context, shelf, onShelfViewClickListener);
                                adapterMap.put(mapKey, adapter);
                            } else {
                                ((ViewAdapter18) adapter).setData(shelf);
                            }
                            break;
                    }

                    // adapter is still null only for types with no case (Layout_11, Layout_12,
                    // Local_2), so those shelves are left out. The header goes in before its body
                    // so it sits directly above it, since the DelegateAdapter lays adapters out in
                    // list order. For example, shelves [Layout_5, Layout_4] give [ViewAdapter0
                    // header, ViewAdapter15, ViewAdapter14].
                    if (adapter != null) {

                        if (header != null) {
                            adapters.add(header);
                        }

                        adapters.add(adapter);
                    }
                }
            }
        }

        // The order of the returned adapters follows shelfList, with each header placed
        // immediately before its body. Skipped shelves leave no gap.
        return adapters;
    }
}
