/*
 * A Glide bitmap transformation whose output comes from ImageLoader.applyWatermark on the source
 * bitmap and the circle flag.
 */
package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

import java.security.MessageDigest;

final class CircleCropTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    final boolean circle;
    CircleCropTransform(boolean circle){
        this.circle=circle;
    }
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result depends only on the input bitmap and the flag; the pool and target sizes are
        // not passed on.
        return ImageLoader.applyWatermark(toTransform,circle);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding the flag to the key keeps the true and false results apart in Glide's disk cache.
        messageDigest.update((CircleCropTransform.class.getName() + circle).getBytes(CHARSET));
    }
}
