package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;

import b.a.a.e_2;
import b.a.a.f.h;

import com.bumptech.glide.load.b.s;

public class ImageLoader {
    public static void loadWithActivityUri(String visibleUrl, ImageView imageView, Activity activity, OnGifReadyListener listener, Uri uri) {
        b.a.a.f.a_2<h> options = new h();
        e_2.a(activity).e()
                .a(options.a(true))
                .a(options.a(200, 250))
                .a(visibleUrl)
                .b(new GifLoadListener2(visibleUrl, imageView, activity, listener, uri))
                .a(h.b(s.c))
                .a(imageView);
    }

    /**
     * imageView is only handed to the listener; it is not the request's target.
     */
    public static void loadWithActivityFlag(String content, ImageView imageView, Activity activity, OnGifReadyListener listener, boolean useTransparentBg) {
        e_2.a(activity)
                .a((Object) content)
                .a(new h().a(true))
                .b(new GifFileListener(activity, useTransparentBg, content, imageView, listener))
                .J();
    }

    public static void loadWithContextUri(String content, ImageView imageView, Context context, OnGifReadyListener listener, Uri imageUri) {
        e_2.b(context).e()
                .a(content)
                .b(new GifCacheListener(listener, content, imageUri))
                .a(h.b(s.c))
                .a(imageView);
    }

    /**
     * Both branches pass a null Uri; isContext only chooses which loader runs.
     */
    public static void loadOrDefault(boolean isContext, String toLoad, ImageView imageView, Activity activity, OnGifReadyListener listener) {
        if (isContext) {
            loadWithContextUri(toLoad, imageView, activity, listener, (Uri)null);
        } else {
            loadWithActivityUri(toLoad, imageView, activity, listener, (Uri)null);
        }
    }

    public static void loadCropped(boolean circleCropped, String toLoad, ImageView imageView, Context context, OnGifReadyListener listener) {
        e_2.b(context)
                .c()
                .a(toLoad)
                .b(new BitmapLoadListener(listener, toLoad))
                .a(h.b(s.c))
                .a(h.b(new CircleCropTransform(circleCropped)))
                .a(imageView);
    }

    /**
     * keepOriginal returns the same instance. Otherwise it returns a new bitmap of the same size
     * and config with playIcon centred on it.
     */
    static Bitmap applyWatermark(Bitmap initial, boolean keepOriginal) {
        Bitmap updated;
        if (keepOriginal) {
            updated = initial;
        } else {
            updated = Bitmap.createBitmap(initial.getWidth(), initial.getHeight(), initial.getConfig());
            // Integer division. A 400x300 image with a 100x100 icon puts the icon at (150, 100).
            // An icon larger than the image gives a negative offset and is clipped.
            int centerX = (initial.getWidth() - BaseActivity.playIcon.getWidth()) / 2;
            int centerY = (initial.getHeight() - BaseActivity.playIcon.getHeight()) / 2;
            Canvas canvas = new Canvas(updated);
            canvas.drawBitmap(initial, 0.0F, 0.0F, (Paint)null);
            canvas.drawBitmap(BaseActivity.playIcon, (float)centerX, (float)centerY, (Paint)null);
        }

        return updated;
    }
}
