/*
 * Renders a book-detail screen as one ListView whose rows are JSON objects. Boolean flags on each
 * row route it to one of eight layouts: section header, book, comment, bundle, recommendation
 * grid, friend grid, more-comments row and fans leaderboard. getItemViewType picks the layout, and
 * getView inflates it once and keeps a view holder in the view's tag. A set...View method then
 * fills the holder from the row's JSON on each bind. Clicks inside nested RecyclerViews come back
 * through this adapter's listener methods and go on to listeners registered through the setters.
 * The last list element may carry a "myFans" object that is not a row but feeds the fans row.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both nested-adapter click interfaces so the bundle and grid adapters can report
 * clicks here, where they are relayed to the screen's listeners.
 */
public class BookDetailAdapter extends BaseAdapter implements BookBaleRecyclerAdapter.OnRecyclerItemClickListener, BookRecomRecyclerAdapter.RecomItemClickListener {
    public static String TAG = "BookDetailAdapter";
    private Context context;
    private List<JSONObject> list;
    private LayoutInflater inflater;
    /**
     * Compared with each comment's "authorId" to mark comments written by this book's author;
     * setAuthorId can change it later, and rows bound after that use the new value.
     */
    private int authorId;
    DetialFansClickMore detialFansClickMore;
    GoUserPage goUserPageClick;
    private BaleItemClickListener recyclerItemListener;
    /**
     * Filled by getRecomAllList and getFriendAllList from the "recomList" and "friendList" arrays
     * of flagged rows; nothing in this class clears these lists.
     */
    List<JSONObject> recomBooks = new ArrayList<>();
    List<JSONObject> friendBooks = new ArrayList<>();
    /**
     * First index of the friend-grid page chosen by the change button; one value for the whole
     * adapter, starting at 0.
     */
    int displayIndex = 0;
    private RecomBookItemClickListener recomBookListener;

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setFansMoreClick(DetialFansClickMore detialFansClickMore) {
        this.detialFansClickMore = detialFansClickMore;
    }

    public BookDetailAdapter(Context context, List<JSONObject> list, int authorId) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.authorId = authorId;
    }

    public void setGoUserPageClick(GoUserPage goUserPageClick) {
        this.goUserPageClick = goUserPageClick;
    }

    /**
     * Relays a click from a bundle's horizontal list to the listener set by
     * setOnRecyclerItemListener, and does nothing when none is set.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (recyclerItemListener != null) {
            recyclerItemListener.OnRecyclerItemClick(view, position);
        }
    }

    /**
     * Relays a tapped book's JSON from either the recommendation grid or the friend grid, since
     * both grid adapters report to this method.
     */
    @Override
    public void RecomItemClick(JSONObject bookItem, int position) {
        if (recomBookListener != null) {
            recomBookListener.onRecomBookItemClick(bookItem, position);
        }
    }

    public void setOnRecyclerItemListener(BaleItemClickListener listener) {
        this.recyclerItemListener = listener;
    }

    public void setRecomBookClickListener(RecomBookItemClickListener listener) {
        this.recomBookListener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (list == null || list.size() == 0) {
            return 0;
        }
        // When the final element holds a "myFans" object it is data for the fans row, not a row,
        // so the count leaves it out: with five elements where the fifth has "myFans", four rows
        // are shown.
        if (list.get(list.size() - 1) != null && (list.get(list.size() - 1)).optJSONObject("myFans") != null) {
            return list.size() - 1;
        }
        return list.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are tested in a fixed order and the first true one wins, so an object marked both
        // "header" and "comment" is a header (type 0); an object with none of these flags true is
        // a plain book row (type 1).
        JSONObject jBook = getItem(position);

        if (JsonUtil.getBoolean(jBook, "header")) {
            return 0;
        }
        if (JsonUtil.getBoolean(jBook, "bale")) {
            return 3;
        }
        if (JsonUtil.getBoolean(jBook, "recommend")) {
            return 4;
        }
        if (JsonUtil.getBoolean(jBook, "friend")) {
            return 5;
        }

        if (JsonUtil.getBoolean(jBook, "more")) {
            return 6;
        }

        if (JsonUtil.getBoolean(jBook, "fans")) {
            return 7;
        }
        if (JsonUtil.getBoolean(jBook, "comment")) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay one above the largest type returned, 7, since ListView recycles views only
        // among rows of the same type and expects types from 0 to count minus 1.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        JSONObject book = getItem(position);
        ViewHolderComment commentHolder;
        ViewHolderBook bookHolder;
        ViewHolderHeader headerViewHolder;
        ViewHolderBale baleItemHolder;
        ViewHolderRecommend recommendViewHolder;
        ViewHolderFans fansViewHolder;
        ViewHolderHeader commentMoreViewHolder;
        // With no recycled view, the layout for the row's type is inflated, its subviews are
        // looked up once into a holder stored as the tag, and the data is bound at once; the else
        // branch reads that holder back and only rebinds.
        if (view == null) {
            switch (getItemViewType(position)) {
                case 0: //标题
                    headerViewHolder = new ViewHolderHeader();
                    view = inflater.inflate(R.layout.home_shelf_book_item_header, parent, false);
                    headerViewHolder.title = (TextView) view.findViewById(R.id.list_item_schedule_header_textview);
                    headerViewHolder.arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
                    headerViewHolder.allText = (TextView) view.findViewById(R.id.tv_all);
                    // Only the title is bound; arrowImage and allText are looked up but not set in
                    // this adapter.
                    headerViewHolder.title.setText(JsonUtil.getString(book, "name"));
                    view.setTag(headerViewHolder);
                    break;

                case 1: //书籍
                    bookHolder = new ViewHolderBook();
                    view = inflater.inflate(R.layout.home_list_book_item, parent, false);
                    bookHolder.imageView = (ImageView) view.findViewById(R.id.book_img);
                    bookHolder.bookName = (TextView) view.findViewById(R.id.book_name);
                    bookHolder.introduce = (TextView) view.findViewById(R.id.introduce);
                    bookHolder.updateTime = (TextView) view.findViewById(R.id.update_time);
                    bookHolder.author = (TextView) view.findViewById(R.id.book_author);
                    bookHolder.percent = (TextView) view.findViewById(R.id.percent);
                    bookHolder.sort = (TextView) view.findViewById(R.id.sort);
                    bookHolder.finished = (TextView) view.findViewById(R.id.finished);
                    setBookView(bookHolder, book);
                    view.setTag(bookHolder);
                    break;

                case 2: //评论
                    commentHolder = new ViewHolderComment();
                    view = inflater.inflate(R.layout.list_item_book_detail_comment, parent, false);
                    commentHolder.userIcon = (ImageView) view.findViewById(R.id.author_head);
                    commentHolder.userName = (TextView) view.findViewById(R.id.user_name);
                    commentHolder.mark = (TextView) view.findViewById(R.id.mark);
                    commentHolder.time = (TextView) view.findViewById(R.id.time);
                    commentHolder.summary = (TextView) view.findViewById(R.id.review_summary);
                    commentHolder.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
                    commentHolder.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
                    commentHolder.site = (TextView) view.findViewById(R.id.site);
                    commentHolder.imageView_fans_level = (ImageView) view.findViewById(R.id.fans_level);

                    commentHolder.goodCount = (TextView) view.findViewById(R.id.goodCount);
                    commentHolder.goodImg = (ImageView) view.findViewById(R.id.goodImg);
                    commentHolder.reviewCount = (TextView) view.findViewById(R.id.reviewCount);
                    setCommentView(commentHolder, book);
                    view.setTag(commentHolder);
                    break;
                case 3: //书单
                    view = inflater.inflate(R.layout.list_item_book_detail_bale, parent, false);
                    baleItemHolder = new ViewHolderBale();
                    baleItemHolder.recyclerView = (RecyclerView) view.findViewById(R.id.book_detail_recycleView);
                    baleItemHolder.bale_name = (TextView) view.findViewById(R.id.bale_name);
                    baleItemHolder.bale_price = (TextView) view.findViewById(R.id.bale_price);
                    baleItemHolder.bale_originalPrice = (TextView) view.findViewById(R.id.bale_originalPrice);
                    setBaleView(baleItemHolder, book);
                    view.setTag(baleItemHolder);
                    break;
                case 4: //本书推荐
                    view = inflater.inflate(R.layout.list_item_book_detail_recommend2, parent, false);
                    recommendViewHolder = new ViewHolderRecommend();
                    recommendViewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    recommendViewHolder.changeBtn = (TextView) view.findViewById(R.id.recommend_book_change);
                    // The recommendation list is collected only when a type 4 row is inflated,
                    // just before the grid adapter is built from it; the reuse branch binds the
                    // list as already collected.
                    getRecomAllList();
                    setRecommendView(recommendViewHolder);
                    view.setTag(recommendViewHolder);
                    break;

                case 5: //好友推荐
                    view = inflater.inflate(R.layout.list_item_book_detail_recommend3, parent, false);
                    recommendViewHolder = new ViewHolderRecommend();
                    recommendViewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    recommendViewHolder.changeBtn = (TextView) view.findViewById(R.id.recommend_book_change);
                    // Same order for friends: friendBooks must be filled before setFriendView
                    // slices out its first page of four.
                    getFriendAllList();
                    setFriendView(recommendViewHolder);
                    view.setTag(recommendViewHolder);
                    break;
                case 6: //更多评论
                    // This row has no per-item data; its holder is stored, but neither branch
                    // binds anything to it.
                    view = inflater.inflate(R.layout.list_item_book_detail_comm_more, parent, false);
                    commentMoreViewHolder = new ViewHolderHeader();
                    commentMoreViewHolder.title = (TextView) view.findViewById(R.id.moreText);

                    view.setTag(commentMoreViewHolder);
                    break;

                case 7: //粉丝榜
                    view = inflater.inflate(R.layout.list_item_book_fans, parent, false);
                    fansViewHolder = new ViewHolderFans();
                    fansViewHolder.names = new ArrayList<>();
                    fansViewHolder.values = new ArrayList<>();
                    fansViewHolder.icons = new ArrayList<>();
                    fansViewHolder.parts = new ArrayList<>();
                    fansViewHolder.gradeIcons = new ArrayList<>();
                    // The lists assigned above are placeholders: ButterKnife.bind assigns names,
                    // icons, gradeIcons and parts from their @BindViews ids, while values keeps
                    // the empty list set here.
                    fansViewHolder.initView(view);
                    setFansView(fansViewHolder, book);
                    view.setTag(fansViewHolder);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 0: {
                    headerViewHolder = (ViewHolderHeader) view.getTag();
                    // A reused header view gets only the new title; the rest of the layout stays
                    // as inflated.
                    headerViewHolder.title.setText(JsonUtil.getString(book, "name"));
                    break;
                }
                case 1: {
                    bookHolder = (ViewHolderBook) view.getTag();
                    setBookView(bookHolder, book);
                    break;
                }
                case 2: {
                    commentHolder = (ViewHolderComment) view.getTag();
                    setCommentView(commentHolder, book);
                    break;
                }
                case 3: {
                    baleItemHolder = (ViewHolderBale) view.getTag();
                    setBaleView(baleItemHolder, book);
                    break;
                }
                case 4:
                    recommendViewHolder = (ViewHolderRecommend) view.getTag();

                    setRecommendView(recommendViewHolder);
                    break;
                case 5:
                    recommendViewHolder = (ViewHolderRecommend) view.getTag();
                    setFriendView(recommendViewHolder);
                    break;
                case 6:
                    commentMoreViewHolder = (ViewHolderHeader) view.getTag();

                    break;

                case 7:
                    fansViewHolder = (ViewHolderFans) view.getTag();
                    setFansView(fansViewHolder, book);
                    break;

                default:
                    break;

            }
        }
        return view;
    }

    private void setFansView(ViewHolderFans fansViewHolder, JSONObject json) {
        // Everything below runs only when "fansList" has at least one entry; with an empty array,
        // no slot, rank text or click listener is set on this bind.
        JSONArray jarry = JsonUtil.getJSONArray(json, "fansList");
        if (jarry.length() > 0) {
            // Slots with no entry are hidden with INVISIBLE so they keep their space: two entries
            // hide slot 2, and one entry hides slots 1 and 2.
            if (jarry.length() == 2) {
                fansViewHolder.parts.get(2).setVisibility(View.INVISIBLE);
            }
            if (jarry.length() == 1) {
                fansViewHolder.parts.get(1).setVisibility(View.INVISIBLE);
                fansViewHolder.parts.get(2).setVisibility(View.INVISIBLE);


            }
            // Entry i fills slot i; the holder lists have four slots, and slot 3 is written again
            // from myFans after this loop.
            for (int i = 0; i < jarry.length(); i++) {
                JSONObject jObje = JsonUtil.getJSONObject(jarry, i);
                if (jObje != null) {
                    // A blank name leaves whatever text the slot already shows.
                    if (StringUtil.strNotNull(JsonUtil.getString(jObje, "name"))) {
                        fansViewHolder.names.get(i).setText(JsonUtil.getString(jObje, "name"));
                    }
                    if (StringUtil.strIsNull(JsonUtil.getString(jObje, "imgUrl"))) {
                        fansViewHolder.icons.get(i).setVisibility(View.GONE);
                    } else {
                        fansViewHolder.icons.get(i).setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(JsonUtil.getString(jObje, "imgUrl"), fansViewHolder.icons.get(i), ImageLoaderOptUtils.getHeaderOpt());

                    }

                    if (StringUtil.strIsNull(JsonUtil.getString(jObje, "iconNewUrl"))) {
                        fansViewHolder.gradeIcons.get(i).setVisibility(View.GONE);
                    } else {
                        fansViewHolder.gradeIcons.get(i).setVisibility(View.VISIBLE);
                        // The grade badge is sized in dp converted to pixels: 39 by 17 by default,
                        // or 49 by 17 when the trimmed "rank" string has four characters. It is
                        // then placed 55 dp from the top and centred horizontally in its
                        // RelativeLayout parent.
                        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 39), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
                        if (jObje.optString("rank").trim().length() == 4) {
                            linearParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 49), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
                        }
                        linearParams.topMargin = DensityUtil.dip2px(ReaderApplication.getContext(), 55);
                        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        fansViewHolder.gradeIcons.get(i).setLayoutParams(linearParams);
                        // The badge path is always joined to the fixed image host prefix, with no
                        // check for a full URL.
                        ImageLoader.getInstance().displayImage("https://img.reader.example" + JsonUtil.getString(jObje, "iconNewUrl"), fansViewHolder.gradeIcons.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                    }
                }
            }
            // The current user's data is the "myFans" object on the list's last element, the one
            // getCount leaves out; if that element has none, slot 3 and the rank text keep their
            // earlier content.
            JSONObject jMyFans = (this.list.get(this.list.size() - 1)).optJSONObject("myFans");
            if (jMyFans != null) {
                // A userId of 0, which optInt also returns when the key is missing, is shown as
                // not logged in, and the rank line is hidden.
                if (jMyFans.optInt("userId") == 0) {
                    fansViewHolder.names.get(3).setText("未登录");
                    fansViewHolder.tv_fans_top_num.setVisibility(View.GONE);
                } else {
                    fansViewHolder.names.get(3).setText(jMyFans.optString("name"));
                    fansViewHolder.tv_fans_top_num.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(jMyFans.optString("imgUrl"), fansViewHolder.icons.get(3), ImageLoaderOptUtils.getHeaderOpt());
                if (StringUtil.strIsNull(JsonUtil.getString(jMyFans, "iconNewUrl"))) {
                    fansViewHolder.gradeIcons.get(3).setVisibility(View.GONE);
                } else {
                    fansViewHolder.gradeIcons.get(3).setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 39), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
                    if (jMyFans.optString("rank").trim().length() == 4) {
                        linearParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 49), DensityUtil.dip2px(ReaderApplication.getContext(), 17));
                    }
                    linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    linearParams.topMargin = DensityUtil.dip2px(ReaderApplication.getContext(), 55);
                    fansViewHolder.gradeIcons.get(3).setLayoutParams(linearParams);
                    ImageLoader.getInstance().displayImage("https://img.reader.example" + JsonUtil.getString(jMyFans, "iconNewUrl"), fansViewHolder.gradeIcons.get(3), ImageLoaderOptUtils.getBookCoverOpt());
                }
                // An empty rankIndex leaves the rank text unchanged. A value containing "+" is
                // shown as is after the prefix. Otherwise it is parsed as an integer: a positive
                // value such as "12" gives "目前排名12位", and 0 or less shows "未上榜". That path needs a
                // plain integer string.
                if (!TextUtils.isEmpty(JsonUtil.getString(jMyFans, "rankIndex"))) {
                    if (JsonUtil.getString(jMyFans, "rankIndex") != null && JsonUtil.getString(jMyFans, "rankIndex").contains("+")) {

                        fansViewHolder.tv_fans_top_num.setText("目前排名" + JsonUtil.getString(jMyFans, "rankIndex"));
                    } else {

                        if (Integer.parseInt(JsonUtil.getString(jMyFans, "rankIndex")) > 0) {
                            fansViewHolder.tv_fans_top_num.setText("目前排名" + JsonUtil.getString(jMyFans, "rankIndex") + "位");
                        } else {
                            fansViewHolder.tv_fans_top_num.setText("未上榜");
                        }
                    }
                }

            }
            // The listener is set again on each bind and reads detialFansClickMore only when
            // tapped, so a listener set later through setFansMoreClick still takes effect.
            fansViewHolder.more_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detialFansClickMore != null) {
                        detialFansClickMore.onFansMoreClick();
                    }

                }
            });
        }

    }

    /**
     * Each bind builds a fresh grid adapter that shows the friend books from index 0, whatever
     * value displayIndex holds.
     */
    private void setFriendView(ViewHolderRecommend fansViewHolder) {

        // Four columns with both scroll directions turned off, so the grid never scrolls on its
        // own inside the list row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        fansViewHolder.recyclerView.setLayoutManager(layoutManager);
        BookRecomRecyclerAdapter adapter = new BookRecomRecyclerAdapter(context, getDisplayFriendList(0));
        adapter.setRecomItemClickListener(this);
        fansViewHolder.recyclerView.setAdapter(adapter);
        fansViewHolder.changeBtn.setVisibility(View.VISIBLE);
        // The handler keeps the adapter made on this bind and swaps that adapter's display list in
        // place.
        fansViewHolder.changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index grows by four on each tap and goes back to 0 once it reaches the end
                // of friendBooks. It is a field, so every friend row shares it.
                displayIndex = displayIndex + 4;
                // With ten friend books, the index goes 0, 4, 8 and then back to 0, because 12 is
                // not below 10; the page starting at 8 holds two books.
                if (displayIndex >= friendBooks.size()) {
                    displayIndex = 0;
                }

                adapter.setDisplayList(getDisplayFriendList(displayIndex));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike the friend grid, the whole of recomBooks goes to one adapter with no paging; the
     * change button looked up for this row is not used here.
     */
    private void setRecommendView(ViewHolderRecommend fansViewHolder) {

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };


        fansViewHolder.recyclerView.setLayoutManager(layoutManager);
        BookRecomRecyclerAdapter adapter = new BookRecomRecyclerAdapter(context, recomBooks);
        adapter.setRecomItemClickListener(this);
        fansViewHolder.recyclerView.setAdapter(adapter);

    }


    /**
     * Bundle books scroll horizontally in their own RecyclerView, which gets a new layout manager
     * and adapter on each bind.
     */
    private void setBaleView(ViewHolderBale viewHolder, JSONObject book) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(layoutManager);

        // datas takes each entry of "bookList"; a missing or empty array gives an empty list.
        List<JSONObject> datas = new ArrayList<JSONObject>();
        JSONArray jarray = JsonUtil.getJSONArray(book, "bookList");

        if (jarray != null && jarray.length() != 0) {

            for (int i = 0; i < jarray.length(); i++) {
                datas.add(JsonUtil.getJSONObject(jarray, i));
            }

        }


        BookBaleRecyclerAdapter adapter = new BookBaleRecyclerAdapter(context, datas);
        adapter.setOnRecyclerItemClickListener(this);
        viewHolder.recyclerView.setAdapter(adapter);

        String bale_name = JsonUtil.getString(book, "name");
        JSONObject jbalePrice = JsonUtil.getJSONObject(book, "balePrice");

        // The sale price sits inside the nested "balePrice" object, while the original price is on
        // the row itself.
        String bale_price = JsonUtil.getString(jbalePrice, "price");
        String originalPrice = JsonUtil.getString(book, "originalPrice");

        viewHolder.bale_name.setText("" + bale_name);
        viewHolder.bale_price.setText("￥" + bale_price);
        viewHolder.bale_originalPrice.setText("原价￥" + originalPrice);
        // setFlags replaces all paint flags, anti-aliasing included, with the strike-through flag
        // alone, so anti-aliasing is turned back on right after.
        viewHolder.bale_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.bale_originalPrice.getPaint().setAntiAlias(true);

    }

    private void setCommentView(ViewHolderComment commentHolder, JSONObject book) {

        String author = JsonUtil.getString(book, "author");
        String iconUrlSmall = JsonUtil.getString(book, "iconUrlSmall");
        String fansNewIconUrl = JsonUtil.getString(book, "fansNewIcon");
        // tempauthorId and isMyself are captured by the two click listeners at the end of this
        // method.
        int tempauthorId = JsonUtil.getInt(book, "authorId");

        boolean isMyself = tempauthorId == authorId;
        String summary = JsonUtil.getString(book, "summary");
        long updateTime = JsonUtil.getLong(book, "updateTime");
        // The numeric "site" is mapped through EnumFromType to the text shown after "来自 ".
        String site = EnumFromType.getEnum(JsonUtil.getInt(book, "site")).getDesc();
        boolean vipUser = JsonUtil.getBoolean(book, "vipUser");
        boolean isTop = JsonUtil.getBoolean(book, "top");
        boolean isBest = JsonUtil.getBoolean(book, "best");
        boolean isGoodCancel = JsonUtil.getBoolean(book, "GoodCancel");
        int good = JsonUtil.getInt(book, "good");
        int replyCount = JsonUtil.getInt(book, "replyCount");
        commentHolder.userName.setText(author);

        // VIP commenters get the orange name colour and the VIP badge; others get dark grey, with
        // the badge INVISIBLE so the layout keeps its space.
        if (vipUser) {
            commentHolder.userName.setTextColor(context.getResources().getColor(R.color.orange_main));
            commentHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            commentHolder.userName.setTextColor(context.getResources().getColor(R.color.grey_dark3));
            commentHolder.vipIcon.setVisibility(View.INVISIBLE);
        }


        // A blank or relative avatar path is prefixed with Constants.IMG_SERVER_DOMAIN; a path
        // already starting with "http" is used unchanged.
        if (!StringUtil.strNotNull(iconUrlSmall) || !iconUrlSmall.startsWith("http")) {
            iconUrlSmall = Constants.IMG_SERVER_DOMAIN + iconUrlSmall;
        }

        ImageLoader.getInstance().displayImage(iconUrlSmall, commentHolder.userIcon, ImageLoaderOptUtils.getHeaderOpt());
        if (StringUtil.strIsNull(fansNewIconUrl)) {
            commentHolder.imageView_fans_level.setVisibility(View.GONE);
        } else {
            commentHolder.imageView_fans_level.setVisibility(View.VISIBLE);
            // The fans-level badge gets the fixed image host prefix only when it is not already an
            // http URL, and it is loaded without display options.
            if (!fansNewIconUrl.startsWith("http")) {
                fansNewIconUrl = "https://img.reader.example" + fansNewIconUrl;
            }
            ImageLoader.getInstance().displayImage(fansNewIconUrl, commentHolder.imageView_fans_level);


        }


        commentHolder.authorIcon.setVisibility(isMyself ? View.VISIBLE : View.INVISIBLE);

        // Tags are built as HTML font spans and rendered through Html.fromHtml; a comment both
        // pinned and featured shows both tags, pinned first, and neither flag gives empty text.
        String mark = "";
        mark += isTop ? "<font color='#29b930'>[置顶]</font>" : "";
        mark += isBest ? "<font color='#ff900e'>[精华]</font>" : "";
        commentHolder.mark.setText(Html.fromHtml(mark));

        // A blank summary falls back to the row's "name".
        if (StringUtil.strIsNull(summary)) {
            summary = JsonUtil.getString(book, "name");
        }
        commentHolder.summary.setText(summary);
        // "updateTime" is used as milliseconds since the epoch through the Date constructor, then
        // formatted by DateUtils.
        commentHolder.time.setText(DateUtils.convertToShowStr(new Date(updateTime)));
        commentHolder.site.setText("来自 " + site);
        // "GoodCancel" chooses which of the two like drawables becomes the background.
        commentHolder.goodImg.setBackgroundResource(isGoodCancel ? R.drawable.hooked_footer_like2 : R.drawable.hooked_footer_like);
        commentHolder.goodCount.setText("" + good);
        commentHolder.reviewCount.setText("" + replyCount);
        // Avatar and name taps do the same thing: they report the comment's author id and whether
        // that id equals the adapter's authorId.
        commentHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goUserPageClick != null) {
                    goUserPageClick.onPageChange(tempauthorId, isMyself);
                }
            }
        });

        commentHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goUserPageClick != null) {
                    goUserPageClick.onPageChange(tempauthorId, isMyself);
                }
            }
        });

    }

    private void setBookView(ViewHolderBook bookHolder, JSONObject book) {
        String url = JsonUtil.getString(book, "iconUrlSmall");

        // Relative cover paths are prefixed with the fixed image host; a blank url stays as it is.
        if (StringUtil.strNotNull(url) && !url.startsWith("http")) {
            url = "https://img.reader.example" + url;
        }
        // The application's showImage() setting decides between loading the cover and showing the
        // bundled default cover.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(url, bookHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            bookHolder.imageView.setImageResource(R.drawable.default_cover);
        }

        bookHolder.bookName.setText(JsonUtil.getString(book, "name"));
        bookHolder.introduce.setText(JsonUtil.getString(book, "introduce"));
        bookHolder.author.setText(JsonUtil.getString(book, "author"));

        boolean finished = JsonUtil.getBoolean(book, "finished");
        bookHolder.finished.setText(finished ? "已完结" : "连载中");
        bookHolder.finished.setVisibility(View.VISIBLE);

        String sort = JsonUtil.getString(book, "sort");
        if (StringUtil.strNotNull(sort)) {
            bookHolder.sort.setVisibility(View.VISIBLE);
            bookHolder.sort.setText(sort);
        } else {
            bookHolder.sort.setVisibility(View.GONE);
        }


        String updateTime = JsonUtil.getString(book, "updateTimeStr");
        if (StringUtil.strNotNull(updateTime)) {
            // Keeps characters 5 to 15, so "updateTimeStr" must be at least 16 characters long;
            // for a value laid out as yyyy-MM-dd HH:mm:ss this keeps MM-dd HH:mm.
            bookHolder.updateTime.setText(updateTime.substring(5, 16));
        } else {
            bookHolder.updateTime.setText("");
        }


        // The data key is spelled "precent2"; a blank value hides the read-percentage view.
        String precent2 = JsonUtil.getString(book, "precent2");
        if (StringUtil.strNotNull(precent2)) {
            bookHolder.percent.setVisibility(View.VISIBLE);
            bookHolder.percent.setText(precent2 + "读过");
        } else {
            bookHolder.percent.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every row flagged "recommend" and appends each entry of its "recomList" to recomBooks.
     */
    public void getRecomAllList() {
        for (JSONObject jobject : list) {
            if (JsonUtil.getBoolean(jobject, "recommend")) {
                JSONArray bookrecomArray = JsonUtil.getJSONArray(jobject, "recomList");
                for (int i = 0; i < bookrecomArray.length(); i++) {
                    recomBooks.add(JsonUtil.getJSONObject(bookrecomArray, i));
                }
            }
        }
    }

    /**
     * The same scan for rows flagged "friend", appending their "friendList" entries to friendBooks
     * and logging the result.
     */
    public void getFriendAllList() {
        for (JSONObject object : list) {
            if (JsonUtil.getBoolean(object, "friend")) {
                JSONArray jFriendArray = JsonUtil.getJSONArray(object, "friendList");
                for (int i = 0; i < jFriendArray.length(); i++) {
                    friendBooks.add(JsonUtil.getJSONObject(jFriendArray, i));
                }
            }
        }

        LogUtil.loge(TAG, friendBooks.toString());
    }

    /**
     * Returns a window of up to four books from displayIndex, the parameter, which hides the field
     * of the same name. With ten books, index 4 gives i = 8, not above 9, so subList(4, 8); index
     * 8 gives i = 12, above 9, so subList(8, 10). With no friend books, index 0 gives subList(0,
     * 0), an empty view backed by friendBooks.
     */
    final List<JSONObject> getDisplayFriendList(int displayIndex) {
        int i = displayIndex + 4;
        if (i > friendBooks.size() - 1) {
            return friendBooks.subList(displayIndex, friendBooks.size());

        } else {
            return friendBooks.subList(displayIndex, i);

        }
    }


    /**
     * Serves both header rows (type 0) and the more-comments row (type 6); the latter fills only
     * title.
     */
    public static class ViewHolderHeader {
        public TextView title;
        ImageView arrowImage;
        TextView allText;
    }

    public static class ViewHolderBook {
        public ImageView imageView;
        public TextView author;
        public TextView bookName;
        public TextView introduce;
        public TextView updateTime;
        public TextView percent;
        public TextView sort;
        public TextView finished;
    }


    /**
     * Serves both the recommendation grid and the friend grid.
     */
    public class ViewHolderRecommend {
        private RecyclerView recyclerView;
        private TextView changeBtn;

    }

    public static class ViewHolderBale {
        private RecyclerView recyclerView;
        private TextView bale_name;
        private TextView bale_price;
        private TextView bale_originalPrice;

    }

    /**
     * ButterKnife binds these fields in initView; each list holds four views in id order, with
     * slots 0 to 2 for the top three fans and slot 3 for the current user.
     */
    public class ViewHolderFans {
        @BindView(R.id.more_fans)
        TextView more_fans;
        @BindView(R.id.tv_fans_top_num)
        TextView tv_fans_top_num;
        @BindViews({R.id.tv_fans_name_one, R.id.tv_fans_name_two, R.id.tv_fans_name_three, R.id.tv_fans_name_my})
        public List<TextView> names;
        public List<TextView> values;       //无用

        @BindViews({R.id.iv_user_icon_one, R.id.iv_user_icon_two, R.id.iv_user_icon_three, R.id.iv_user_icon_my})
        public List<ImageView> icons;

        @BindViews({R.id.iv_grand_one, R.id.iv_grand_two, R.id.iv_grand_three, R.id.iv_grand_my})
        public List<ImageView> gradeIcons;
        @BindViews({R.id.ll_fans_one, R.id.ll_fans_two, R.id.ll_fans_three, R.id.ll_fans_my})
        public List<LinearLayout> parts;


        public void initView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderComment {
        public ImageView userIcon;
        public TextView userName;
        public TextView mark;
        public TextView time;
        public TextView summary;

        public ImageView vipIcon;
        public ImageView authorIcon;
        public TextView site;
        public ImageView imageView_fans_level;
        public TextView goodCount;
        public ImageView goodImg;
        public TextView reviewCount;
    }

    /**
     * Fired from a comment's avatar or name with that comment's author id and whether it matches
     * the adapter's authorId.
     */
    public interface GoUserPage {
        /**
         * 跳转到用户空间
         *
         * @param userId
         * @param isAuther
         */
        void onPageChange(int userId, boolean isAuther);
    }


    /**
     * Receives bundle-book clicks relayed through onItemClick.
     */
    public interface BaleItemClickListener {
        void OnRecyclerItemClick(View view, int pos);
    }


    /**
     * Receives clicks from both the recommendation grid and the friend grid, relayed through
     * RecomItemClick.
     */
    public interface RecomBookItemClickListener {
        void onRecomBookItemClick(JSONObject jobject, int pos);
    }


    /**
     * Fired when the more-fans view in the fans row is tapped.
     */
    public interface DetialFansClickMore {
        void onFansMoreClick();
    }
}
