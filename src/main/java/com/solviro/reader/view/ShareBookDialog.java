/*
 * A dialog with a row of share buttons. Each tap is forwarded to an IShareBookListener set by the
 * caller.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

public class ShareBookDialog extends Dialog implements View.OnClickListener{

    private View rootView;
    private IShareBookListener listener;

    public ShareBookDialog(Context context) {
        super(context);
        init(context);
    }

    public ShareBookDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context mContext){
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_pop, null);
        // If inflation returns null, the dialog has no content and no clicks are wired.
        if(rootView == null)
            return;

        rootView.findViewById(R.id.btn_share_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_weixin_friend).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_sina).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qq_zone).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is ignored, so set one before showing the dialog.
        if(listener == null)
            return;
        // Each button id maps to at most one listener call.
        if(v.getId() == R.id.btn_share_weixin){
            listener.shareToWeiXinUser();
        } else if(v.getId() == R.id.btn_share_weixin_friend){
            listener.shareToWeiXinFriendZone();
        } else if(v.getId() == R.id.btn_share_sina) {
            // 新浪微博分享不做处理
        } else if(v.getId() == R.id.btn_share_qq_zone){
            listener.shareToQqZone();
        } else if(v.getId() == R.id.btn_share_qq){
            listener.shareToQqFriend();
        }
    }

    public IShareBookListener getListener() {
        return listener;
    }

    public void setListener(IShareBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
