/*
 * Shows a row of five share buttons and passes each tap to an IShareBookListener supplied by the
 * host. Only the (Context) and (Context, int) constructors inflate the layout and attach the
 * buttons to onClick. The two attribute-based constructors do neither. For the two QQ buttons,
 * onClick passes along the IUiListener from setIUiListener when one is set, and otherwise calls
 * the listener's overload that takes no callback.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.tencent.tauth.IUiListener;

public class ShareBookView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private IShareBookListener listener;
    private IUiListener iUiListener;

    private Context mContext;

    public ShareBookView(Context context) {
        // Delegates to the layout-id constructor with the default share layout, so the buttons get
        // inflated and wired.
        this(context, R.layout.layout_share);
    }

    public ShareBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ShareBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareBookView(Context context, int layoutId) {
        super(context);
        this.mContext = context;
        // In the layout editor's preview nothing is inflated or wired, so the preview shows an
        // empty view.
        if (isInEditMode()) {
            return;
        }
        // With attachToRoot true, inflate returns this view itself, so rootView is this layout and
        // the buttons are found among its children.
        rootView = LayoutInflater.from(mContext).inflate(layoutId, this, true);
        rootView.findViewById(R.id.btn_share_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_weixin_friend).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_sina).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qq_zone).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qq).setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onClick(View v) {
        // setListener must be called before any button is tapped, because listener is used here
        // without a null check.
        if (v.getId() == R.id.btn_share_weixin) {
            listener.shareToWeiXinUser();
        } else if (v.getId() == R.id.btn_share_weixin_friend) {
            listener.shareToWeiXinFriendZone();
        } else if (v.getId() == R.id.btn_share_sina) {
            // Sina Weibo sharing is not handled here
        } else if (v.getId() == R.id.btn_share_qq_zone) {
            // A null iUiListener selects the overload without a callback. The QQ-friend branch
            // below makes the same choice with its tests in the opposite order.
            if (iUiListener == null) {
                listener.shareToQqZone();
            } else {
                listener.shareToQqZone(iUiListener);
            }
        } else if (v.getId() == R.id.btn_share_qq) {
            if (iUiListener != null) {
                listener.shareToQqFriend(iUiListener);
            } else if (iUiListener == null) {
                listener.shareToQqFriend();
            }
        }
    }

    public IShareBookListener getListener() {
        return listener;
    }

    public void setListener(IShareBookListener listener) {
        this.listener = listener;
    }

    /**
     * Optional: while it is null, both QQ shares use the overloads without a callback. onClick
     * reads it on every tap, so changing it takes effect at the next tap.
     */
    public void setIUiListener(IUiListener listener) {
        this.iUiListener = listener;
    }

}
