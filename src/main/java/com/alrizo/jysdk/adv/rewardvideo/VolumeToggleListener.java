/*
 * Toggles sound on the reward video by flipping mVolumeOn, swapping the button icon and applying
 * the volume to the stored player.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.view.View;

import com.alrizo.jysdk.R;

class VolumeToggleListener implements View.OnClickListener {
    final JYRewardVideoActivity activity;

    VolumeToggleListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mVolumeOn = !activity.mVolumeOn;
        activity.jy_btn_volume.setBackgroundResource(activity.mVolumeOn ? R.drawable.jy_ic_express_volume_on : R.drawable.jy_ic_express_volume_off);
        // Before InfoListener stores the player, the call throws and is caught here; the flag and
        // icon still change, and InfoListener applies the flag once rendering starts.
        try {
            if (activity.mVolumeOn) {
                activity.mmediaPlayer.setVolume(1, 1);
            } else {
                activity.mmediaPlayer.setVolume(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
