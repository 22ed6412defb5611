/*
 * Updates the detail screen when its GIF has loaded: it hides the progress bar, restyles the image
 * container and reveals the edit and two share buttons. It then asks Glide for the file already
 * cached for that URL, so that GifLoadListener can set the activity's share URI.
 */
package lib.pelvonor.com.gifsharelib;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

class GifReadyCallback implements OnGifReadyListener {
    final GifDetailActivity activity;
    final ProgressBar progressBar;

    GifReadyCallback(GifDetailActivity gifDetailActivity, ProgressBar pb) {
        activity = gifDetailActivity;
        progressBar = pb;
    }

    @Override
    public void onGifReady(String gifUrl, Uri uri) {
        progressBar.setVisibility(View.GONE);
        RelativeLayout imagecontainerlayout = (RelativeLayout) activity.findViewById(ResourceIds.imageViewidContailber);
        imagecontainerlayout.setBackgroundResource(DrawableIds.schedule_details);
        imagecontainerlayout.invalidate();
        activity.findViewById(ResourceIds.edit).setVisibility(View.VISIBLE);
        activity.findViewById(ResourceIds.share).setVisibility(View.VISIBLE);
        activity.findViewById(ResourceIds.sharewhatsapp).setVisibility(View.VISIBLE);
        // onlyRetrieveFromCache stops a network fetch here, so if the URL is not in Glide's cache
        // the request fails and shareUri stays unset.
        Glide.with(activity.getApplicationContext())
                .download((Object) gifUrl)
                .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true))
                .listener(new GifLoadListener(GifReadyCallback.this)).submit();
    }
}
