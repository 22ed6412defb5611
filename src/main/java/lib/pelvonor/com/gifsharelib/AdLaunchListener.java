/*
 * Starts a held intent from the caller activity only after the ad is closed, so navigation waits
 * until the user dismisses the ad. A null intent makes closing the ad do nothing.
 */
package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.content.Intent;

class AdLaunchListener extends com.google.android.gms.ads.AdListener {
    final GifListActivity owner;
    final Intent intent;
    final Activity activity;

    AdLaunchListener(GifListActivity gifListActivity, Intent intent,  Activity caller) {
        owner =gifListActivity;
        this.intent = intent;
        this.activity =caller;
    }

    @Override
    public void onAdClosed() {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

}
