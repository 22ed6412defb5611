/*
 * Reports to the shared callback when Glide finishes loading a still bitmap, passing the key with
 * a null Uri, and leaves display and failure handling to Glide.
 */
package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

final class BitmapLoadListener implements RequestListener<Bitmap> {

    final OnGifReadyListener cache;
    final String key;

    BitmapLoadListener(OnGifReadyListener cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            // A null Uri is passed here, unlike GifCacheListener, so the callback gets no share
            // Uri for a still image.
            cache.onGifReady(key, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets Glide go on and set the bitmap on its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

        return false;
    }
}
