/*
 * Binds each card JSON object to one list row. It formats the expiry date and flags cards that
 * expire within one to three days. The "enumCardType" string picks the title, the source text, a
 * pair of background drawables and the use-button action; the "enumCardStatus" string then picks
 * the valid or used-up drawable and the badges. Every click goes through one static
 * CardUseClickListener shared by all instances. That listener has to be set before any use button
 * is tapped, and currentPagePosition is read when the click happens, not when the row is bound.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CardValidAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    /**
     * Static, so the last listener passed to setOnCardUseClickListener serves every instance of
     * this adapter.
     */
    static CardUseClickListener  cardUseListener;
    /**
     * Sent as the first argument for replenish, lottery and discount cards. The click handlers
     * read the field when tapped, so rows bound earlier send the latest value.
     */
    public int currentPagePosition;

    public CardValidAdapter( @Nullable List<JSONObject> data) {
        super(R.layout.layout_card_content_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        JSONObject fromObject =JsonUtil.getJSONObject(item,"fromObject");
        JSONObject book =  JsonUtil.getJSONObject(fromObject,"book");
        // lotteryId and book come from the nested fromObject and are used only by the
        // AUTHOR_LOTTERY branch.
        final int lotteryId =  JsonUtil.getInt(fromObject,"lotteryId");
        final int cardId =  JsonUtil.getInt(item,"id");
        // Both stay 0 when the type matches none of the five branches, and the status branches
        // then set background resource 0, which clears the card image.
        int imageCardValidId=0;      //有效的卡券
        int imageCardUseUpId=0;      //已使用的卡券
        boolean showImminentExpiry = false;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // finishTime is taken as epoch milliseconds and formatted in the device's default time
        // zone.
        String dateString = simpleDateFormat.format( new Date(JsonUtil.getLong(item,"finishTime")));
        helper.setText(R.id.card_item_time,"有效期至："+dateString);

        Date date = new Date(JsonUtil.getLong(item,"finishTime"));

        // Only a result of 1, 2 or 3 shows the imminent-expiry badge; 0, negative values and 4 or
        // more leave it hidden.
        int overDay=DateUtils.differentDays(new Date(),date);
        if(overDay>0&&overDay<=3){
            showImminentExpiry=true;
            Log.e("flag","---------------过期时间："+dateString+"----当前时间："+simpleDateFormat.format(new Date())+"---相差天数："+DateUtils.differentDays(new Date(),date));
        }


        // Each branch compares the enum constant's name with the raw string, so a missing or
        // unknown type matches no branch, leaving the texts and click listener as the recycled row
        // last had them.
        if(EnumCardType.REPLENISH.name().equals(JsonUtil.getString(item,"enumCardType"))) {  //补签卡
            imageCardValidId = R.drawable.supplement_card_enable;
            imageCardUseUpId = R.drawable.supplement_card_disenable;
            helper.setText(R.id.card_item_title,"补签卡");
            helper.setText(R.id.card_item_content,"全网通用");
            helper.setText(R.id.tv_source,"来源：充值赠送");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Card type 3 with price 0; the first parameter receives the page position,
                     // not the card id.
                     cardUseListener.clickCardUse(currentPagePosition,3,0);
                }
            });
        }else if(EnumCardType.LOTTERY.name().equals(JsonUtil.getString(item,"enumCardType"))) { //抽奖券
            imageCardValidId = R.drawable.raffle_tickets_enable;
            imageCardUseUpId = R.drawable.raffle_tickets_disenable;
            helper.setText(R.id.card_item_title,"抽奖券");
            helper.setText(R.id.card_item_content,"全网通用");
            helper.setText(R.id.tv_source,"来源：1.签到 2.积分兑换");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card type 4 with price 0.
                    cardUseListener.clickCardUse(currentPagePosition,4,0);
                }
            });
        }else if(EnumCardType.DISCOUNT.name().equals(JsonUtil.getString(item,"enumCardType"))) { //组合满减券
            //{"price":"30","minmum":"300"}   30元组合满减券   满300元使用
            JSONObject jsonObject = JsonUtil.getJSONObject(JsonUtil.getString(item,"description"));
             // The description field holds a JSON string that is parsed on its own, so
             // {"price":"30","minmum":"300"} gives the title "30元组合满减券"; minmum is not read.
             int price = JsonUtil.getInt(jsonObject,"price");
            helper.setText(R.id.card_item_title,price+"元组合满减券");
            helper.setText(R.id.tv_source,"来源：黑豆兑换商城");
            helper.setText(R.id.card_item_content,"组合套餐专属优惠");

            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card type 2 with price 0.
                    cardUseListener.clickCardUse(currentPagePosition,2,0);
                }
            });

            imageCardValidId = R.drawable.combination_card_enable;
            imageCardUseUpId = R.drawable.combination_card_disenable;
        }else if(EnumCardType.VIP_DISCOUNT.name().equals(JsonUtil.getString(item,"enumCardType"))) {  //包月优惠券
            imageCardValidId = R.drawable.monthly_card_enable;
            imageCardUseUpId = R.drawable.monthly_card_disenable;

            // Final so the anonymous listener can capture it; the card's own id, type 1 and this
            // day count go to clickUseVipCard.
            final int  day = JsonUtil.getInt(item,"days");
            helper.setText(R.id.card_item_title,day+"天包月体验券");
            helper.setText(R.id.card_item_content,"包月专区专属优惠");
            helper.setText(R.id.tv_source,"来源：黑豆兑换商城");

            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardUseListener.clickUseVipCard(cardId,1,day);
                }
            });
        }else if(EnumCardType.AUTHOR_LOTTERY.name().equals(JsonUtil.getString(item,"enumCardType"))) {  //刮刮卡
            imageCardValidId = R.drawable.scratch_card_enable;
            imageCardUseUpId = R.drawable.scratch_card_disenable;
            helper.setText(R.id.card_item_title,"刮刮卡");
            // The book name is put inside 《》 in the source text.
            String bookName =  JsonUtil.getString(book,"name");
            helper.setText(R.id.card_item_content,"全网通用");
            helper.setText(R.id.tv_source,"来源：《"+bookName+"》作者任务");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lotteryId fills the first parameter and the card's own id fills the second,
                    // whatever the interface's parameter names say.
                    cardUseListener.clickCardOther(lotteryId,cardId);
                }
            });
        }


        // Set before the status branches because the USED branch hides the badge again with GONE;
        // VALID and VOID keep this value.
        helper.setVisible(R.id.imminent_expiry,showImminentExpiry);

        // Status values are matched as literal strings, and any other value leaves the image,
        // badge and button as they were.
        if("VALID".equals(JsonUtil.getString(item,"enumCardStatus"))) {  //卡券可用的情况
            helper.setBackgroundRes(R.id.card_img, imageCardValidId);
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            helper.getView(R.id.img_cardType).setVisibility(View.INVISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.VISIBLE);

        }else if("USED".equals(JsonUtil.getString(item,"enumCardStatus"))) {  //卡券已使用
            helper.setBackgroundRes(R.id.card_img,imageCardUseUpId);
            helper.setBackgroundRes(R.id.img_cardType,R.drawable.used);
            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
            // A used card never shows the expiry warning, even if it is within the three-day
            // window.
            helper.getView(R.id.imminent_expiry).setVisibility(View.GONE);
        }else if("VOID".equals(JsonUtil.getString(item,"enumCardStatus"))) {  //卡券已过期
            // An expired card reuses the used-up drawable and differs from USED only in the
            // overdue badge.
            helper.getView(R.id.card_img).setBackgroundResource(imageCardUseUpId);
            helper.getView(R.id.img_cardType).setBackgroundResource(R.drawable.overdue);
            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
        }



    }

    /**
     * clickCardUse and clickUseVipCard receive different first arguments: the page position and
     * the card id.
     */
    public interface  CardUseClickListener{
        void clickCardUse(int cardId,int cardType,int price);
        void clickUseVipCard(int cardId,int cardType,int days);
        void clickCardOther(int cardId,int cardType);
    }
    /**
     * Replaces the static listener for all adapters at once.
     */
    public static void setOnCardUseClickListener(CardUseClickListener contentView){
        cardUseListener = contentView;
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }
}
