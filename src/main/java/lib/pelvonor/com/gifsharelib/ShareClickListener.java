/*
 * A click listener that passes every tap straight to GifDetailActivity.onShare, along with the
 * tapped view.
 */
package lib.pelvonor.com.gifsharelib;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final GifDetailActivity activity;

    ShareClickListener(GifDetailActivity gifDetailActivity) {
        activity =gifDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onShare(v);

    }
}
