/*
 * Handles the result of a Glide file download. On success it turns the file into a share Uri and
 * starts the GIF load with it. On failure it posts an ImageLoadRunnable to the UI thread, which
 * reads these fields to load a fallback.
 */
package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

final class GifFileListener implements RequestListener<File> {

    final String url;
    /**
     * Read by ImageLoadRunnable to choose a still image over a smaller GIF when the download
     * fails.
     */
    final boolean stillFallback;
    final ImageView imageView;
    final Activity activity;
    final OnGifReadyListener callback;

    GifFileListener(Activity context, boolean stillFallback, String url, ImageView imageView, OnGifReadyListener listener) {
        this.activity = context;
        this.stillFallback = stillFallback;
        this.url = url;
        this.imageView = imageView;
        callback = listener;

    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        // Glide may call this off the main thread, so the fallback load is posted to the
        // activity's UI thread.
        activity.runOnUiThread(new ImageLoadRunnable(this));
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        // The downloaded file is exposed under the name "normal.gif", and the load below carries
        // that Uri so the callback can share it.
        Uri uri = CacheFiles.getShareUri(resource, activity,"normal.gif");
        ImageLoader.loadGif(url, imageView,activity,callback,uri);

        return false;
    }
}
