package com.alrizo.jysdk.adv.rewardvideo;

import android.view.View;

import com.alrizo.jysdk.R;

class JYRewardVideoActivity2$2 implements View.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2 this$0;

    JYRewardVideoActivity2$2(JYRewardVideoActivity2 activity) {
        this.this$0 = activity;
    }

    /**
     * Flips the mute state first, so the icon and the player both follow the new value.
     */
    public void onClick(final View view) {
        this.this$0.mVolumeOn = !this.this$0.mVolumeOn;
        this.this$0.jy_btn_volume.setBackgroundResource(this.this$0.mVolumeOn ? R.drawable.jy_ic_express_volume_on : R.drawable.jy_ic_express_volume_off);
        // Player errors are only printed. The icon has already changed even if setMute throws.
        try {
            if (this.this$0.mVolumeOn) {
                this.this$0.player.setMute(false);
            }
            else {
                this.this$0.player.setMute(true);
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }

    }
}
