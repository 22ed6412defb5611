package lib.pelvonor.com.gifsharelib;

import android.net.Uri;

import b.a.a.f.a.h;
import b.a.a.f.g;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;
import com.bumptech.glide.load.d.e.c_2;

final class GifCacheListener implements g<c_2> {

    final OnGifReadyListener callback;
    final String key;
    final Uri uri;

    GifCacheListener(OnGifReadyListener listener, String key, Uri uri) {
        callback = listener;
        this.key = key;
        this.uri = uri;
    }

    @Override
    public boolean a(B e, Object model, h<c_2> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(c_2 resource, Object model, h<c_2> target, a_2 dataSource, boolean isFirstResource) {
        try {

            // Reports the key and the Uri from construction. Any exception from the callback is
            // swallowed.
            callback.onGifReady(key, uri);
        } catch (Exception ignored) {
        }
        return false;
    }
}
