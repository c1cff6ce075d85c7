/*
 * Bottom panel of reader actions: after inflation, one onClick receives taps on the share buttons,
 * the book-detail, auto-buy, cancel, shelf and paragraph-comment buttons, and the panel
 * background. It forwards each to either the share listener or the IReadMoreViewListener. The host
 * must set both listeners. The selection setters update the image and text views cached during
 * inflation.
 */
package com.solviro.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * 显示阅读相关页面
 */

public class ReadMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Cached in onFinishInflate; the selection setters skip any that are still null, so calling
     * them before inflation finishes changes nothing.
     */
    private ImageView autoBuyImage;
    private ImageView addShelfImage;
    private TextView addShelfTv;
    private ImageView showParaImage;
    private TextView showParaTv;

    /**
     * Receives the share-button clicks; onClick also needs it to be non-null before dispatching
     * any click at all.
     */
    private IShareBookListener shareBookListener;
    /**
     * Receives every non-share click, including background taps that fall to the default branch.
     */
    private IReadMoreViewListener listener;

    public ReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreView(Context context) {
        super(context);
    }

    /**
     * Wiring waits for inflation so the child ids can be found; this one listener instance serves
     * every button and the root itself.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qq_zone).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_friend).setOnClickListener(this);
        findViewById(R.id.read_book_detail).setOnClickListener(this);
        findViewById(R.id.read_auto_buy).setOnClickListener(this);
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.read_book_shelf).setOnClickListener(this);
        findViewById(R.id.read_show_para_comment).setOnClickListener(this);
        autoBuyImage = (ImageView) findViewById(R.id.read_auto_buy_img);
        addShelfImage = (ImageView) findViewById(R.id.read_add_shelf_img);
        addShelfTv = (TextView) findViewById(R.id.read_add_shelf_text);
        showParaImage = (ImageView) findViewById(R.id.read_show_para_img);
        showParaTv = (TextView) findViewById(R.id.read_show_para_text);

        // Registering the root means a tap on empty panel area arrives with the panel's own id,
        // matches no case, and reaches clickMiddle.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so with no share listener set the detail, auto-buy, cancel,
        // shelf and comment buttons are ignored too.
        if (shareBookListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_qq:
                shareBookListener.shareToQqFriend();
                break;
            case R.id.share_qq_zone:
                shareBookListener.shareToQqZone();
                break;
            case R.id.share_weixin:
                shareBookListener.shareToWeiXinUser();
                break;
            case R.id.share_friend:
                shareBookListener.shareToWeiXinFriendZone();
                break;
            case R.id.read_book_detail:
                listener.clickBookDetail();
                break;
            case R.id.read_auto_buy:
                listener.clickAutoBuy();
                break;
            case R.id.cancel_text:
                listener.clickCancelBtn();
                break;
            case R.id.read_book_shelf:
                listener.clickAddShelf();
                break;
            case R.id.read_show_para_comment:
                listener.clickShowPara();
                break;
            // Any id without its own case lands here, including the root view and share_sina,
            // which has a click listener but no branch.
            default:
                listener.clickMiddle();
        }
    }

    public IShareBookListener getShareBookListener() {
        return shareBookListener;
    }

    public void setShareBookListener(IShareBookListener shareBookListener) {
        this.shareBookListener = shareBookListener;
    }

    public void setListener(IReadMoreViewListener listener) {
        this.listener = listener;
    }

    public void setAutobuySelected(boolean selected) {
        if (autoBuyImage != null) {
            autoBuyImage.setSelected(selected);
        }
    }

    /**
     * Selected shows the already-on-shelf label, unselected the add-to-shelf label; image and text
     * are checked separately, so either may be absent.
     */
    public void setAddShelfSelected(boolean selected) {
        if (addShelfImage != null) {
            addShelfImage.setSelected(selected);
        }
        if (addShelfTv != null) {
            addShelfTv.setText(selected ? "已在书架" : "加入书架");
        }
    }

    /**
     * Only the image reflects the state; the label is set to the same text for both values.
     */
    public void setShowParaSelected(boolean selected) {
        if (showParaImage != null) {
            showParaImage.setSelected(selected);
        }
        if (showParaTv != null) {
            showParaTv.setText("评论吐槽");
        }
    }


    /**
     * Callbacks the host implements for the non-share buttons; each click maps to exactly one
     * method, with clickMiddle as the fallback.
     */
    public interface IReadMoreViewListener {

        void clickMiddle();

        void clickAutoBuy();

        void clickBookDetail();

        void clickCancelBtn();

        void clickAddShelf();

        void clickShowPara();
    }
}
