package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import b.a.a.h.l;

import com.bumptech.glide.load.b.H;
import com.bumptech.glide.load.d.a.t;
import com.bumptech.glide.load.j;

/**
 * Turns an H<Bitmap> into an H<BitmapDrawable> through t.a, using the Resources given at
 * construction; options are never read.
 */
public class b_2 implements e<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(Resources resources) {
        l.a(resources);
        this.a = resources;
    }

    @Override
    public H<BitmapDrawable> a(H<Bitmap> resource, j options) {
        return t.a(this.a, resource);
    }
}
