/*
 * Listens for a Glide GIF load and, once the GifDrawable is ready, passes its key and share Uri to
 * the callback.
 */
package lib.pelvonor.com.gifsharelib;

import android.net.Uri;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;

final class GifCacheListener implements RequestListener<GifDrawable> {

    final OnGifReadyListener callback;
    final String key;
    final Uri uri;

    GifCacheListener(OnGifReadyListener listener, String key, Uri uri) {
        callback = listener;
        this.key = key;
        this.uri = uri;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Returning false on failure leaves error handling to Glide and the target; the callback
        // is not told.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        try {

            // Exceptions from the callback are swallowed so they never reach Glide's request
            // handling.
            callback.onGifReady(key, uri);
        } catch (Exception ignored) {
        }
        // False lets Glide still display the GIF after the callback has run.
        return false;
    }
}
