/*
 * Click handler that starts OfferWallsActivity from the OfferGuideActivity given at construction;
 * it keeps a reference to that activity for as long as the listener is held.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.setting.offer.OfferGuideActivity;
import com.solviro.reader.activity.setting.offer.OfferWallsActivity;

/**
 * The offer guide's button: opens the offer walls.
 */
public class OfferGuideClickListener implements View.OnClickListener {
    final OfferGuideActivity activity;

    public OfferGuideClickListener(OfferGuideActivity offerGuideActivity) {
        activity = offerGuideActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, OfferWallsActivity.class));
    }
}
