/*
 * Renders a detail list of JSON items as three kinds of row: a header title, a three-column grid
 * of recommended chapters, and a row of up to three fans. getItemViewType picks the kind from each
 * item's flags, and getView builds or reuses the matching holder. Grid rows collect every chapter
 * from items flagged "chapter" into recomChapters through getRecomAllList and show them with a
 * ComicDetailRecycleAdapter, which uses this adapter as its click listener. Clicks on chapters and
 * on the two "more" controls go to the OnComicDetailItemListener set with setOnDetailItemListener,
 * and are dropped while none is set.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicDetailAdapter extends BaseAdapter  implements ComicDetailRecycleAdapter.OnDetailRecycleItemListener{

    public static String TAG = "ComicDetailAdapter";

    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> list;
    /**
     * Receives forwarded clicks; it may be null, and every forward checks for that.
     */
    OnComicDetailItemListener detailItemListener;
    /**
     * Flattened chapters from all "chapter" items, shared by every grid row's inner adapter.
     */
    List<JSONObject> recomChapters = new ArrayList<>();

    public ComicDetailAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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

    /**
     * Must cover every value getItemViewType returns, 0 to 2, or the list could hand back a
     * convertView of the wrong kind.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * An item flagged "header" is type 0 even if it is also flagged "fans"; "fans" gives type 2;
     * anything else, including items flagged "chapter", is type 1, the grid.
     */
    @Override
    public int getItemViewType(int position) {

        JSONObject data = list.get(position);
        if (JsonUtil.getBoolean(data, "header")) {
            return 0;
        } else if (JsonUtil.getBoolean(data, "fans")) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject data = getItem(position);
        ViewHolderRecycler viewHolderRecycler ;
        ViewHolderHeader viewHolderHeader ;
        ViewHolderFans viewHolderFans;
        // A null convertView means a new row, so the layout for its type is inflated and filled;
        // otherwise the tag holds a holder made for this same type and only the data is rebound.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    viewHolderHeader = new ViewHolderHeader();
                    convertView = inflater.inflate(R.layout.home_shelf_book_item_header, parent, false);
                    viewHolderHeader.title = (TextView) convertView.findViewById(R.id.list_item_schedule_header_textview);
                    viewHolderHeader.title.setText(JsonUtil.getString(data, "name"));
                    convertView.setTag(viewHolderHeader);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.comic_detail_item_recycler, parent, false);
                    viewHolderRecycler = new ViewHolderRecycler();
                    viewHolderRecycler.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_book_recyclerview);
                    viewHolderRecycler.moreBtn = (LinearLayout) convertView.findViewById(R.id.moreText);
                    // recomChapters is filled only when a grid row is first inflated; each new
                    // inflation rebuilds it from every "chapter" item's list.
                    recomChapters.clear();
                    getRecomAllList();
                    setRecyclerView(viewHolderRecycler);
                    convertView.setTag(viewHolderRecycler);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.comic_detail_item_fans, parent, false);
                    viewHolderFans = new ViewHolderFans();
                    viewHolderFans.icons = new ArrayList<>();
                    viewHolderFans.icons.add((ImageView) convertView.findViewById(R.id.comic_fans_c1));
                    viewHolderFans.icons.add((ImageView) convertView.findViewById(R.id.comic_fans_c2));
                    viewHolderFans.icons.add((ImageView) convertView.findViewById(R.id.comic_fans_c3));

                    viewHolderFans.values = new ArrayList<>();
                    viewHolderFans.values.add((TextView) convertView.findViewById(R.id.comic_fans_value1));
                    viewHolderFans.values.add((TextView) convertView.findViewById(R.id.comic_fans_value2));
                    viewHolderFans.values.add((TextView) convertView.findViewById(R.id.comic_fans_value3));

                    viewHolderFans.parts = new ArrayList<>();
                    viewHolderFans.parts.add((RelativeLayout) convertView.findViewById(R.id.comic_fans_part1));
                    viewHolderFans.parts.add((RelativeLayout) convertView.findViewById(R.id.comic_fans_part2));
                    viewHolderFans.parts.add((RelativeLayout) convertView.findViewById(R.id.comic_fans_part3));


                    viewHolderFans.moreClick = (TextView) convertView.findViewById(R.id.comic_fans_more);
                    // Uses the same binding as the reuse branch below, so new and recycled fans
                    // rows look alike.
                    setFansView(viewHolderFans, data);
                    convertView.setTag(viewHolderFans);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 0:
                    viewHolderHeader = (ViewHolderHeader) convertView.getTag();
                    viewHolderHeader.title.setText(JsonUtil.getString(data, "name"));
                    break;
                case 1:
                    viewHolderRecycler = (ViewHolderRecycler) convertView.getTag();
                    setRecyclerView(viewHolderRecycler);
                    break;
                case 2:
                    viewHolderFans = (ViewHolderFans) convertView.getTag();
                    setFansView(viewHolderFans, data);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Fills up to three fan slots from data's "fansList": with two fans the third slot is made
     * invisible, with one fan the second and third, and with three or more all show. Only indexes
     * 0 to 2 are read, and a null entry leaves its slot untouched.
     */
    private void setFansView(ViewHolderFans holder, JSONObject data){
        JSONArray fansList = JsonUtil.getJSONArray(data, "fansList");
        if(fansList.length() > 0) {

            if(fansList.length() == 2) {
                holder.parts.get(2).setVisibility(View.INVISIBLE);
            }
            if(fansList.length() == 1) {
                holder.parts.get(1).setVisibility(View.INVISIBLE);
                holder.parts.get(2).setVisibility(View.INVISIBLE);
            }
            for (int i=0; i<3; i++) {
                JSONObject user = JsonUtil.getJSONObject(fansList, i);
                if(null ==  user){
                    continue;
                }
                TextView valueView = holder.values.get(i);
                ImageView icon = holder.icons.get(i);

                // The name and the small icon URL come from each fan's nested "userVO" object.
                String imgUrl = JsonUtil.getString(JsonUtil.getJSONObject(user, "userVO"), "iconUrlSmall");
                valueView.setText(JsonUtil.getString(JsonUtil.getJSONObject(user, "userVO"), "name"));
                valueView.setVisibility(View.VISIBLE);
                // An empty icon URL falls back to the head_pic drawable; a URL that does not start
                // with "http" is treated as a path and prefixed with a fixed host before Universal
                // Image Loader fetches it.
                if (StringUtil.strIsNull(imgUrl)) {
                    icon.setImageResource(R.drawable.head_pic);
                } else {
                    if (!imgUrl.startsWith("http")) {
                        imgUrl = "https://img.example" + imgUrl;
                    }
                    ImageLoader.getInstance().displayImage(imgUrl, icon,
                            ImageLoaderOptUtils.getHeaderOpt());
                }
            }
            // The more control is hidden when there are three or fewer fans, since all of them fit
            // in the slots; with four or more it stays.
            if(fansList.length()<4){
                holder.moreClick.setVisibility(View.GONE);
            }

        }

        // The click handler is set even when fansList is empty.
        holder.moreClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailItemListener != null) {
                    detailItemListener.OnFansMoreClick();
                }
            }
        });
    }


    private void setRecyclerView(ViewHolderRecycler viewHolderRecycler) {
        // Three columns with both scroll directions turned off, so the grid does not scroll on its
        // own inside the outer list.
        GridLayoutManager manager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        viewHolderRecycler.recyclerView.setLayoutManager(manager);

        // The inner adapter is given recomChapters, and this adapter registers as its item
        // listener so chapter taps reach OnChapterItemClick.
        ComicDetailRecycleAdapter adapterRecycler = new ComicDetailRecycleAdapter(context, recomChapters);
        adapterRecycler.setOnDetailItemListener(this);
        viewHolderRecycler.recyclerView.setAdapter(adapterRecycler);

        viewHolderRecycler.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(detailItemListener != null){
                    detailItemListener.OnChapterMoreClick();
                }
            }
        });
    }

    public static class ViewHolderHeader {
        public TextView title;
    }
    public class ViewHolderRecycler {
        private LinearLayout moreBtn;
        private RecyclerView recyclerView;
    }

    public class ViewHolderFans {
        public List<TextView> values;
        public List<ImageView> icons;
        public List<RelativeLayout> parts;
        public TextView moreClick;
    }

    /**
     * Appends and never clears: for each item whose "chapter" is true, each entry of its
     * "chapterList" is marked chapter=true and added, so two items with lists of 3 and 2 give 5
     * entries. The single caller clears recomChapters first so entries are not duplicated.
     */
    public void getRecomAllList(){
        for (JSONObject data: list) {
            if (JsonUtil.getBoolean(data, "chapter")) {
                JSONArray recomList = JsonUtil.getJSONArray(data, "chapterList");
                for (int i = 0; i < recomList.length(); i++) {
                    JSONObject comic = JsonUtil.getJSONObject(recomList, i);
                    JsonUtil.put(comic, "chapter", true);
                    recomChapters.add(comic);
                }
            }
        }
    }

    /**
     * 推荐
     */
    @Override
    public void OnRecomComicItemClick() {
        }

    /**
     * 推荐目录
     * @param pos
     */
    @Override
    public void OnChapterItemClick(int pos) {
        // Forwards the inner grid's chapter click with its pos unchanged; nothing happens when no
        // listener is set.
        if(detailItemListener != null){
            detailItemListener.OnChapterItemClick(pos);
        }
    }

    /**
     * Set this before rows are tapped; clicks that arrive while it is null are ignored.
     */
    public void setOnDetailItemListener(OnComicDetailItemListener onComicDetailItemListener){
        detailItemListener = onComicDetailItemListener;
    }

    public interface OnComicDetailItemListener{
        void OnRecomComicItemClick();
        void OnChapterItemClick(int position);
        void OnChapterMoreClick();
        void OnFansMoreClick();
    }


}
