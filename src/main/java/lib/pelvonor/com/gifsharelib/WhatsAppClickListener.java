/*
 * A click listener that passes every tap on to GifDetailActivity.whatsAppShare with the tapped
 * view; it holds no state besides the activity.
 */
package lib.pelvonor.com.gifsharelib;

import android.view.View;

class WhatsAppClickListener implements View.OnClickListener{
    final GifDetailActivity activity;

    WhatsAppClickListener(GifDetailActivity gifDetailActivity) {
        activity =gifDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.whatsAppShare(v);
    }
}
