package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Turns a Resource<Bitmap> into a Resource<BitmapDrawable> through obtain, using the Resources given at
 * construction; options are never read.
 */
public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(Resources resources) {
        Preconditions.checkNotNull(resources);
        this.a = resources;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> resource, Options options) {
        return LazyBitmapDrawableResource.obtain(this.a, resource);
    }
}
