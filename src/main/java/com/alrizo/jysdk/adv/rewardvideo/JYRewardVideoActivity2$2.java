/*
 * Click handler for the volume button. It flips the activity's volume flag, sets the matching on
 * or off drawable, and then mutes or unmutes the player to match.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.view.View;

import com.alrizo.jysdk.R;

class JYRewardVideoActivity2$2 implements View.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$2(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        this.activity.mVolumeOn = !this.activity.mVolumeOn;
        this.activity.jy_btn_volume.setBackgroundResource(this.activity.mVolumeOn ? R.drawable.jy_ic_express_volume_on : R.drawable.jy_ic_express_volume_off);
        // Any player exception is printed and swallowed, so the flag and icon have already changed
        // even if the mute call fails.
        try {
            if (this.activity.mVolumeOn) {
                this.activity.player.setMute(false);
            }
            else {
                this.activity.player.setMute(true);
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }

    }
}
