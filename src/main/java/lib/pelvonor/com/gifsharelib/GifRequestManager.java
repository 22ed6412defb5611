package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.a.a.e_2;

import java.io.File;

public class GifRequestManager extends b.a.a.o {

    public GifRequestManager(e_2 glide, b.a.a.c.i lifecycle, b.a.a.c.o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager creates is a GifRequestBuilder, which makes the casts in c, d, e,
     * f and the a overloads valid.
     */
    @Override
    public <ResourceType> GifRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new GifRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public GifRequestBuilder<Bitmap> c() {
        return (GifRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public GifRequestBuilder<Drawable> d() {
        return (GifRequestBuilder<Drawable>) super.d();
    }

    @Override
    public GifRequestBuilder<com.bumptech.glide.load.d.e.c_2> e() {
        return (GifRequestBuilder<com.bumptech.glide.load.d.e.c_2>) super.e();
    }

    @Override
    public GifRequestBuilder<File> f() {
        return (GifRequestBuilder<File>) super.f();
    }

    @Override
    public GifRequestBuilder<File> a(Object model) {
        return (GifRequestBuilder<File>) super.a(model);
    }

    @Override
    public GifRequestBuilder<Drawable> a(String string) {
        return (GifRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Options of any other type are merged into a new GifRequestOptions before being stored, so
     * the stored options are always that type.
     */
    @Override
    protected void a(b.a.a.f.h requestOptions) {
        if (!(requestOptions instanceof GifRequestOptions)) {
            super.a(new GifRequestOptions().a(requestOptions));
        } else {
            super.a(requestOptions);
        }
    }

}
