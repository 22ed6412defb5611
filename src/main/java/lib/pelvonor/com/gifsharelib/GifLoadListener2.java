package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import b.a.a.f.a.h;
import b.a.a.f.g;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;
import com.bumptech.glide.load.d.e.c_2;

final class GifLoadListener2 implements g<c_2> {

    final String url;
    final ImageView imageView;
    final Activity activity;
    final OnGifReadyListener callback;
    final Uri uri;

    GifLoadListener2(String url, ImageView buttonImage, Activity context, OnGifReadyListener listener, Uri uri) {
        this.url = url;
        this.imageView = buttonImage;
        activity = context;
        callback = listener;
        this.uri = uri;
    }

    @Override
    public boolean a(B e, Object model, h<c_2> target, boolean isFirstResource) {
        // Retries with "=s200" through loadWithActivityFlag, passing true. Exceptions are printed,
        // not rethrown.
        try {
            ImageLoader.loadWithActivityFlag(url + "=s200",imageView, activity,callback,true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean a(c_2 resource, Object model, h<c_2> target, a_2 dataSource, boolean isFirstResource) {
        try {
            // Reports the url with the Uri given at construction. Exceptions from the callback are
            // ignored.
            callback.onGifReady(url,uri);

        } catch (Exception ignored) {
        }
        return false;
    }
}
