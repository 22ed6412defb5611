/*
 * Finishes the given editor activity once the interstitial ad it listens to is closed.
 */
package lib.pelvonor.com.gifsharelib.editor;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final BaseEditActivity activity;
    AdCloseListener(BaseEditActivity baseEditActivity){
        this.activity=baseEditActivity;
    }
    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
