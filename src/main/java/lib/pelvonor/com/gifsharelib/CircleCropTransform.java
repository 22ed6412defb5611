package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

import java.security.MessageDigest;

final class CircleCropTransform extends com.bumptech.glide.load.d.a.e {

    final boolean circle;
    CircleCropTransform(boolean circle){
        this.circle=circle;
    }
    /**
     * Ignores the pool and the target size. The output is whatever applyWatermark returns for the
     * circle flag.
     */
    @Override
    protected Bitmap a(com.bumptech.glide.load.b.a.e pool, Bitmap toTransform, int outWidth, int outHeight) {
        return ImageLoader.applyWatermark(toTransform,circle);
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }
}
