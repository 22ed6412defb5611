/*
 * Glide listener for a GIF load into imageView. On failure it starts one new request for the same
 * url with a size suffix added. On success it reports the url and Uri to the OnGifReadyListener.
 * Both callbacks return false, so Glide still updates the target as it normally would.
 */
package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;

final class ThumbnailLoadListener implements RequestListener<GifDrawable> {

    /**
     * The fields are kept so that onLoadFailed can rebuild the request with the same view,
     * activity and callback, and onResourceReady can report the url.
     */
    final String url;
    final ImageView imageView;
    final Activity activity;
    final OnGifReadyListener callback;
    final Uri uri;

    ThumbnailLoadListener(String url, ImageView buttonImage, Activity context, OnGifReadyListener listener, Uri uri) {
        this.url = url;
        this.imageView = buttonImage;
        activity = context;
        callback = listener;
        this.uri = uri;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Retries with "=s200" through loadWithActivityFlag, passing true. Exceptions are printed,
        // not rethrown.
        try {
            // Only the url changes: "=s200" is appended to the string as it stands, and the view,
            // activity and callback are passed unchanged.
            ImageLoader.loadWithActivityFlag(url + "=s200",imageView, activity,callback,true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // False lets Glide run its normal failure handling on the target as well.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        try {
            // Reports the url with the Uri given at construction. Exceptions from the callback are
            // ignored.
            callback.onGifReady(url,uri);

        } catch (Exception ignored) {
        }
        // False lets Glide set the drawable on the target; the callback has already run by then.
        return false;
    }
}
