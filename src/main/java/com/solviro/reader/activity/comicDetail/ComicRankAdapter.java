/*
 * Adapts a list of comic JSON objects to RecyclerView rows in one of two layouts, chosen once at
 * construction. Layout type 1 gives a ranked list row with cover, title, category, intro and a
 * position badge. Any other value gives a card row with a wide cover and a latest-chapter line
 * when binding. onCreateViewHolder and onBindViewHolder both branch on the same layoutType, so for
 * types 1 and 2 the holder class created matches the cast made when binding. Each row reads its
 * fields from the JSON by key through JsonUtil and loads its cover with the shared ImageLoader. On
 * a click it reports the row's bookId to the OnRecycItemClickListener, if one was set.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicRankAdapter extends RecyclerView.Adapter {



    private Context context;
    /**
     * Backing rows; the constructor replaces this default with the caller's list, so the adapter
     * reads that same list object on every bind and count.
     */
    private List<JSONObject> list = new ArrayList<>();
    /**
     * When false, the rank number and its badge image are hidden in layout 1 rows; set from the
     * constructor's hasResid argument.
     */
    private boolean showRankNum = false;

    /**
     * Optional; rows bound while it is null get no click handler, so set it before the list is
     * first shown.
     */
    OnRecycItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecycItemClickListener listener)
    {
        this.mOnItemClickListener=listener;
    }

    /**
     * layoutType decides the row layout for every row of this adapter, because onCreateViewHolder
     * ignores its viewType argument.
     */
    public ComicRankAdapter(Context context, List<JSONObject> list, int layoutType, boolean hasResid)
    {
        this.context = context;
        this.list = list;
        showRankNum = hasResid;
        this.layoutType = layoutType;
    }

    private int layoutType;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (layoutType == 1)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_21, null);
            return new ViewHolder1(view);
        } else if (layoutType == 2)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_24, null);
            return new ViewHolder2(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_21, null);
            return new ViewHolder1(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every field is read before branching, even those only one layout uses; bookId is
        // captured by the click handlers below, so a click reports the id of the book bound to
        // that holder.
        JSONObject obj = list.get(position);
        String bookName = JsonUtil.getString(obj, "bookName");
        String sort = JsonUtil.getString(obj, "sort");
        String desc = JsonUtil.getString(obj, "content");
        String url1 = JsonUtil.getString(obj, "iconUrlMedium");
        String url2 = JsonUtil.getString(obj, "imageUrl");
        JSONObject lastChapter = JsonUtil.getJSONObject(obj, "lastChapter");
        // Prefixing the empty string makes progress a non-null String (a null name becomes
        // "null"), so progress.length() below cannot throw.
        String progress = "" + JsonUtil.getString(lastChapter, "name");
        int bookId = JsonUtil.getInt(obj, "bookId");
        if (layoutType == 1) {
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            if (mOnItemClickListener!=null)
            {
                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(bookId);
                    }
                });
            }
            viewHolder1.bookName.setText(bookName);
            SpannableString spannableString = new SpannableString("更至" + progress);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue)), 2, progress.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder1.type.setText("" + sort);
            viewHolder1.intro.setText("" + desc);
            // Ranks are 1-based: position 0 shows "1".
            viewHolder1.rankCount.setText("" + (position + 1));
            // Visibility is set on every bind and before the position styling below, because
            // holders are recycled: a badge hidden for a lower row must be shown again when the
            // holder is reused for a top-three row.
            if (showRankNum) {
                viewHolder1.rankCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.rankCount.setVisibility(View.INVISIBLE);
            }
            if (showRankNum) {
                viewHolder1.rankCountImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.rankCountImg.setVisibility(View.INVISIBLE);
            }

            // The top three rows get their own badge drawable, text colour and 10 sp text, while
            // every other row resets colour and size and hides the badge, overriding the
            // visibility set above. For position 4 the text is "5" in grey at 14 sp with no badge,
            // even when showRankNum is true.
            if (position == 0) {
                viewHolder1.rankCountImg.setBackgroundResource(R.drawable.comic_rank_p1);
                viewHolder1.rankCount.setTextColor(context.getResources().getColor(R.color.comic_rank_1));
                viewHolder1.rankCount.setTextSize(10);
            }
            else if (position == 1) {
                viewHolder1.rankCountImg.setBackgroundResource(R.drawable.comic_rank_p2);
                viewHolder1.rankCount.setTextSize(10);
                viewHolder1.rankCount.setTextColor(context.getResources().getColor(R.color.comic_rank_2));
            } else if (position == 2) {
                viewHolder1.rankCount.setTextSize(10);
                viewHolder1.rankCountImg.setBackgroundResource(R.drawable.comic_rank_p3);
                viewHolder1.rankCount.setTextColor(context.getResources().getColor(R.color.comic_rank_3));
            } else {
                viewHolder1.rankCount.setTextColor(context.getResources().getColor(R.color.grey_dark6));
                viewHolder1.rankCount.setTextSize(14);
                viewHolder1.rankCountImg.setVisibility(View.INVISIBLE);
            }
            // Layout 1 loads the medium icon URL with getComicCoverOpt; layout 2 below loads
            // imageUrl with the H variant.
            ImageLoader.getInstance().displayImage(url1, viewHolder1.bookImg, ImageLoaderOptUtils.getComicCoverOpt());
        } else {
            // Reached for any layoutType other than 1; the cast relies on onCreateViewHolder
            // having built a ViewHolder2, which it does for layout 2.
            ViewHolder2 viewHolder2 = (ViewHolder2) holder;
            if (mOnItemClickListener!=null)
            {
                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(bookId);
                    }
                });
            }
            viewHolder2.bookName.setText(bookName);
            viewHolder2.type.setText("" + sort);
            viewHolder2.intro.setText("" + desc);
            // The span starts after the two-character prefix and covers exactly the chapter name:
            // for progress "第10话" the text is "更至第10话" and indices 2 to 6 are coloured.
            SpannableString spannableString = new SpannableString("更至" + progress);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue)), 2, progress.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder2.progress.setText(spannableString);
            ImageLoader.getInstance().displayImage(url2, viewHolder2.cover, ImageLoaderOptUtils.getComicCoverOptH());
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Views of a layout_21 row, looked up once per inflated view so each bind only sets values.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder
    {
        ImageView bookImg;
        TextView bookName;
        TextView type;
        TextView intro;
        TextView rankCount;
        ImageView rankCountImg;


        public ViewHolder1(View itemView)
        {
            super(itemView);
            bookImg = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            type = (TextView) itemView.findViewById(R.id.book_type);
            intro = (TextView) itemView.findViewById(R.id.book_intro);
            // rankCount is the rank number text and rankCountImg the badge behind it; showRankNum
            // shows or hides both together.
            rankCount = (TextView) itemView.findViewById(R.id.rank_count_bg);
            rankCountImg = (ImageView) itemView.findViewById(R.id.rank_count_img);
        }
    }

    /**
     * Views of a layout_24 card row, including the progress text that receives the coloured
     * latest-chapter span.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder
    {
        ImageView cover;
        TextView bookName;
        TextView intro;
        TextView type;
        TextView progress;

        public ViewHolder2(View itemView)
        {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.comic_cover);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            intro = (TextView) itemView.findViewById(R.id.book_intro);
            type = (TextView) itemView.findViewById(R.id.comic_type);
            progress = (TextView) itemView.findViewById(R.id.comic_progress);
        }
    }
}
