/*
 * Static helpers that start Glide loads into an ImageView for GIFs and stills, each with a
 * listener object that receives the outcome. loadGifOrThumbnail picks between the cache-only
 * thumbnail path and the full GIF path. applyWatermark stamps BaseActivity.playIcon onto a bitmap.
 */
package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    public static void loadCachedThumbnail(String visibleUrl, ImageView imageView, Activity activity, OnGifReadyListener listener, Uri uri) {
        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Reads the GIF only from Glide's caches at 200 by 250, so nothing is fetched when it is
        // absent, and the outcome goes to ThumbnailLoadListener.
        Glide.with(activity).asGif()
                .apply(options.onlyRetrieveFromCache(true))
                .apply(options.override(200, 250))
                .load(visibleUrl)
                .listener(new ThumbnailLoadListener(visibleUrl, imageView, activity, listener, uri))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .into(imageView);
    }

    public static void loadWithActivityFlag(String content, ImageView imageView, Activity activity, OnGifReadyListener listener, boolean stillFallback) {
        // Asks for the cached file for content without any view target. submit starts the request,
        // and the result is seen only through GifFileListener.
        Glide.with(activity)
                .download((Object) content)
                .apply(new RequestOptions().onlyRetrieveFromCache(true))
                .listener(new GifFileListener(activity, stillFallback, content, imageView, listener))
                .submit();
    }

    /**
     * Unlike the thumbnail path, this load may go to the network, and DATA keeps the fetched
     * source bytes in the disk cache.
     */
    public static void loadGif(String content, ImageView imageView, Context context, OnGifReadyListener listener, Uri imageUri) {
        Glide.with(context).asGif()
                .load(content)
                .listener(new GifCacheListener(listener, content, imageUri))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .into(imageView);
    }

    /**
     * Both branches pass a null Uri; fullGif only chooses which loader runs.
     */
    public static void loadGifOrThumbnail(boolean fullGif, String toLoad, ImageView imageView, Activity activity, OnGifReadyListener listener) {
        if (fullGif) {
            loadGif(toLoad, imageView, activity, listener, (Uri)null);
        } else {
            loadCachedThumbnail(toLoad, imageView, activity, listener, (Uri)null);
        }
    }

    public static void loadStill(boolean circleCropped, String toLoad, ImageView imageView, Context context, OnGifReadyListener listener) {
        // Decodes as a Bitmap rather than a GIF. circleCropped is handed to CircleCropTransform,
        // which is applied as the bitmap transform.
        Glide.with(context)
                .asBitmap()
                .load(toLoad)
                .listener(new BitmapLoadListener(listener, toLoad))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .apply(RequestOptions.bitmapTransform(new CircleCropTransform(circleCropped)))
                .into(imageView);
    }

    /**
     * With keepOriginal, the same bitmap comes back unchanged. Otherwise a new bitmap of equal
     * size and config receives a copy of initial, with playIcon centred on it. For a 400×300 image
     * and a 100×100 icon, the icon's top-left is ((400−100)/2, (300−100)/2) = (150, 100). An icon
     * larger than the image gives negative offsets and is clipped at the edges.
     */
    static Bitmap applyWatermark(Bitmap initial, boolean keepOriginal) {
        Bitmap updated;
        if (keepOriginal) {
            updated = initial;
        } else {
            updated = Bitmap.createBitmap(initial.getWidth(), initial.getHeight(), initial.getConfig());
            int centerX = (initial.getWidth() - BaseActivity.playIcon.getWidth()) / 2;
            int centerY = (initial.getHeight() - BaseActivity.playIcon.getHeight()) / 2;
            Canvas canvas = new Canvas(updated);
            canvas.drawBitmap(initial, 0.0F, 0.0F, (Paint)null);
            canvas.drawBitmap(BaseActivity.playIcon, (float)centerX, (float)centerY, (Paint)null);
        }

        return updated;
    }
}
