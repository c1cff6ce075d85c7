/*
 * Feeds the comic reader's RecyclerView from a list of JSON objects, each of which becomes one of
 * three row kinds: a full-width comic page image, a purchase prompt for an unpaid chapter, or a
 * chapter footer with good, like and share buttons. getItemViewType picks the kind from the
 * object's review and noPay flags, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class to fill it. Button taps are not acted on here;
 * they are forwarded to the ComicReadItemClickListener, with the chapter id, adapter position or
 * insert index taken from the row's JSON. The screen width is read once in the constructor and
 * sizes every page image.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicReadAdapter
  extends RecyclerView.Adapter
{
  public static String TAG = "BookDetailAdapter";
  private Context context;
  
  /**
   * Only swaps the list reference; the caller must notify the adapter for the RecyclerView to
   * rebind from the new list.
   */
  public void setList(List<JSONObject> items2)
  {
    this.items = items2;
  }
  
  List<JSONObject> items = new ArrayList();
  private LayoutInflater inflater;
  /**
   * Pixel width of the default display at construction time; every page image holder is sized from
   * it.
   */
  private int screenWidth;
  ComicReadItemClickListener readItemClickListener;
  
  public ComicReadAdapter(Context context, List<JSONObject> items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    // "window" is the Context.WINDOW_SERVICE name; the display metrics supply the pixel width.
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    this.screenWidth = displayMetrics.widthPixels;
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
  {
    View view;
    // Mirrors getItemViewType: 0 is a page image, 1 a purchase prompt, and any other value the
    // footer.
    if (type == 0)
    {
      view = this.inflater.inflate(R.layout.comic_read_list_item, viewGroup, false);
      return new ViewHolder1(view);
    }
    if (type == 1)
    {
      view = this.inflater.inflate(R.layout.comic_read_buy_item, viewGroup, false);
      return new ViewHolder3(view);
    }
    view = this.inflater.inflate(R.layout.comic_read_footer_item, viewGroup, false);
    return new ViewHolder2(view);
  }
  
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    JSONObject data = this.items.get(position);
    // Dispatch is on the holder class rather than the view type, so each branch only reads the
    // JSON keys its row kind needs.
    if ((holder instanceof ViewHolder1))
    {
      ViewHolder1 viewHolder1 = (ViewHolder1)holder;
      int type = JsonUtil.getInt(data, "type");
      String imgUrl = JsonUtil.getString(data, "imgUrl");
      // Nothing is loaded for a row whose image URL StringUtil.strIsNull reports as empty.
      if (StringUtil.strIsNull(imgUrl)) {
        return;
      }
      // Type 1 loads with the H chapter options and type 2 with the plain ones; any other type
      // loads nothing.
      if (type == 1) {
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder1.item_img, ImageLoaderOptUtils.getComicChapterOptH());
      } else if (type == 2) {
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder1.item_img, ImageLoaderOptUtils.getComicChapterOpt());
      }
    }
    else if ((holder instanceof ViewHolder2))
    {
      int currChapterId = JsonUtil.getInt(data, "currChapterId");
      int count = JsonUtil.getInt(data, "goodCount");
      boolean isGood = JsonUtil.getBoolean(data, "isGood");
      boolean isLike = JsonUtil.getBoolean(data, "isLike");
      ViewHolder2 viewHolder24 = (ViewHolder2)holder;
      // The count follows a fixed label, e.g. a goodCount of 12 reads "赞 + 12".
      viewHolder24.goodCount.setText("赞 + " + count);
      // Both icons are chosen from the row's JSON flags on every bind, so after a rebind they
      // follow the data.
      viewHolder24.goodImg.setImageResource(isGood ? R.drawable.comic_chapter_good2 : R.drawable.comic_chapter_good);
      viewHolder24.likeImg.setImageResource(isLike ? R.drawable.comic_chapter_like2 : R.drawable.comic_chapter_like);
      
      // A tap sets the filled icon as the image's background, reports the chapter and position to
      // the listener, then notifyDataSetChanged rebinds every row, so the icon resource is redrawn
      // from isGood in the data.
      viewHolder24.goodBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ((ComicReadAdapter.ViewHolder2)holder).goodImg.setBackgroundResource(R.drawable.comic_chapter_good2);
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnfootGoodClick(currChapterId, position);
          }
          ComicReadAdapter.this.notifyDataSetChanged();
        }
      });
      // Like and share only forward to the listener; nothing here changes an icon or the row's
      // data.
      viewHolder24.likeBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnfootLikeClick(position);
          }
        }
      });
      viewHolder24.shareBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnfootShareClick(currChapterId);
          }
        }
      });
    }
    else if ((holder instanceof ViewHolder3))
    {
      String chapterName = JsonUtil.getString(data, "chapterName");
      int chapterId = JsonUtil.getInt(data, "chapterId");
      // Balance is scaled by 100 and truncated to an int: 1.5 becomes 150 and 0.257 becomes 25.
      // Shell is truncated without scaling.
      int chapterBalance = (int)(JsonUtil.getDouble(data, "balance") * 100.0D);
      int shell = (int)JsonUtil.getDouble(data, "shell");
      int chapterPrice = JsonUtil.getInt(data, "chapterPrice");
      // The insert index is not used for display; it is handed back unchanged to the buy callback.
      final int insertIndex = JsonUtil.getInt(data, "insert");
      boolean isBalanceEnough = !JsonUtil.getBoolean(data, "isBalanceNotEnough");
      boolean isLogin = JsonUtil.getBoolean(data, "isLogin");
      
      // The balance text is "当前余额：" (5 chars), then the balance, then "岩币/" (3 chars), then the
      // shell. With balance 150 and shell 20, the text is "当前余额：150岩币/20黑豆" and the spans cover
      // [5,8) and [11,13). Flag 17 is Spannable.SPAN_INCLUSIVE_EXCLUSIVE.
      SpannableString balanceText = new SpannableString("当前余额：" + chapterBalance + "岩币/" + shell + "黑豆");
      balanceText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.orange_main)), 5, 5 + ("" + chapterBalance).length(), 17);
      balanceText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.orange_main)), 8 + ("" + chapterBalance).length(), 8 + ("" + chapterBalance).length() + ("" + shell).length(), 17);
      
      // The same chapterPrice fills both amounts. After "价格：" (3 chars) and "岩币/" (3 chars), a
      // price of 30 gives "价格：30岩币/30黑豆" with spans [3,5) and [8,10).
      SpannableString priceText = new SpannableString("价格：" + chapterPrice + "岩币/" + chapterPrice + "黑豆");
      priceText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.orange_main)), 3, 3 + ("" + chapterPrice).length(), 17);
      priceText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.orange_main)), 6 + ("" + chapterPrice).length(), 6 + ("" + chapterPrice).length() * 2, 17);
      
      ViewHolder3 viewHolder3 = (ViewHolder3)holder;
      viewHolder3.chapterName.setText("" + chapterName);
      viewHolder3.balance.setText(balanceText);
      viewHolder3.price.setText(priceText);
      
      // Buy passes the insert index, this row's adapter position and the chapter id so the
      // listener can identify the prompt to act on.
      viewHolder3.buyBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnNoPayBuyClick(insertIndex, position, chapterId);
          }
        }
      });
      viewHolder3.chargeBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnNoPayChargeClick();
          }
        }
      });
      viewHolder3.loginBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnNoPayLoginClick();
          }
        }
      });
      viewHolder3.shareImg.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (ComicReadAdapter.this.readItemClickListener != null) {
            ComicReadAdapter.this.readItemClickListener.OnShareImgClick();
          }
        }
      });
      // Values 8 and 0 are View.GONE and View.VISIBLE, and exactly one button shows. Logged out
      // shows login; logged in with enough balance shows buy; logged in without enough balance
      // shows charge.
      viewHolder3.buyBtn.setVisibility((!isLogin) || (!isBalanceEnough) ? 8 : 0);
      viewHolder3.chargeBtn.setVisibility((isLogin) && (!isBalanceEnough) ? 0 : 8);
      viewHolder3.loginBtn.setVisibility(isLogin ? 8 : 0);
    }
  }
  
  // 2: chapter footer, 1: unpaid chapter prompt, 0: comic image
  public int getItemViewType(int position)
  {
    // review is checked before noPay, so an object with both flags becomes a footer.
    JSONObject data = this.items.get(position);
    if (JsonUtil.getBoolean(data, "review")) {
      return 2;
    }
    if (JsonUtil.getBoolean(data, "noPay")) {
      return 1;
    }
    return 0;
  }
  
  public int getItemCount()
  {
    return this.items.size();
  }
  
  /**
   * Holder for a page image row; its image view is resized in the constructor rather than on each
   * bind.
   */
  public class ViewHolder1
    extends RecyclerView.ViewHolder
  {
    private ImageView item_img;
    private TextView item_num;
    
    public ViewHolder1(View itemView)
    {
      super(itemView);
      this.item_img = ((ImageView)itemView.findViewById(R.id.comic_item_img));
      this.item_num = ((TextView)itemView.findViewById(R.id.comic_item_num));
      ViewGroup.LayoutParams p = this.item_img.getLayoutParams();
      p.width = ComicReadAdapter.this.screenWidth;
      // Width is set to the screen width, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the
      // height. Max height is capped at five screen widths, e.g. 5400 px on a 1080 px wide screen.
      p.height = -2;
      this.item_img.setLayoutParams(p);
      this.item_img.setMaxWidth(ComicReadAdapter.this.screenWidth);
      this.item_img.setMaxHeight(ComicReadAdapter.this.screenWidth * 5);
    }
  }
  
  /**
   * Footer holder: the count text, the three button containers and the good and like icons.
   */
  public class ViewHolder2
    extends RecyclerView.ViewHolder
  {
    private TextView goodCount;
    private LinearLayout goodBtn;
    ImageView goodImg;
    private LinearLayout shareBtn;
    private LinearLayout likeBtn;
    private ImageView likeImg;
    
    public ViewHolder2(View itemView)
    {
      super(itemView);
      this.goodCount = ((TextView)itemView.findViewById(R.id.comic_read_footer_goodCount));
      this.goodBtn = ((LinearLayout)itemView.findViewById(R.id.comic_read_footer_good));
      this.shareBtn = ((LinearLayout)itemView.findViewById(R.id.comic_read_footer_share));
      this.likeBtn = ((LinearLayout)itemView.findViewById(R.id.comic_read_footer_like));
      this.goodImg = ((ImageView)itemView.findViewById(R.id.comic_read_footer_goodImg));
      this.likeImg = ((ImageView)itemView.findViewById(R.id.comic_read_footer_likeImg));
    }
  }
  
  /**
   * Purchase prompt holder: chapter name, balance and price texts, the buy, charge and login
   * buttons of which only one is visible, and the share image.
   */
  public class ViewHolder3
    extends RecyclerView.ViewHolder
  {
    private TextView chapterName;
    private TextView balance;
    private TextView price;
    private TextView buyBtn;
    private TextView chargeBtn;
    private TextView loginBtn;
    private ImageView shareImg;
    
    public ViewHolder3(View itemView)
    {
      super(itemView);
      this.chapterName = ((TextView)itemView.findViewById(R.id.comic_read_buy_chapterName));
      this.balance = ((TextView)itemView.findViewById(R.id.comic_read_buy_info));
      this.price = ((TextView)itemView.findViewById(R.id.comic_read_buy_price));
      this.buyBtn = ((TextView)itemView.findViewById(R.id.comic_read_buy_buyBtn));
      this.chargeBtn = ((TextView)itemView.findViewById(R.id.comic_read_buy_chargeBtn));
      this.loginBtn = ((TextView)itemView.findViewById(R.id.comic_read_buy_loginBtn));
      this.shareImg = ((ImageView)itemView.findViewById(R.id.comic_read_buy_shareImg));
    }
  }
  
  public void setComicReadItemClickListener(ComicReadItemClickListener readItemClickListener)
  {
    this.readItemClickListener = readItemClickListener;
  }
  
  /**
   * Callbacks for every button in the footer and purchase prompt rows; each is called only when a
   * listener has been set.
   */
  public static abstract interface ComicReadItemClickListener
  {
    public abstract void OnfootGoodClick(int chapterId, int position);
    
    public abstract void OnfootLikeClick(int position);
    
    public abstract void OnfootShareClick(int chapterId);
    
    public abstract void OnNoPayBuyClick(int insertIndex, int position, int chapterId);
    
    public abstract void OnNoPayChargeClick();
    
    public abstract void OnNoPayLoginClick();
    
    public abstract void OnShareImgClick();
  }
}
