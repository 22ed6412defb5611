package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

import b.a.a.f.a.h;
import b.a.a.f.g;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;

final class BitmapLoadListener implements g<Bitmap> {

    final OnGifReadyListener cache;
    final String key;

    BitmapLoadListener(OnGifReadyListener cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public boolean a(Bitmap resource, Object model, h<Bitmap> target, a_2 dataSource, boolean isFirstResource) {
        try {
            cache.onGifReady(key, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean a(B e, Object model, h<Bitmap> target, boolean isFirstResource) {

        return false;
    }
}
