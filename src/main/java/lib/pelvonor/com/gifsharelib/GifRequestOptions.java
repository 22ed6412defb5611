package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

/**
 * Every override forwards to the parent and narrows the return type to GifRequestOptions, so
 * chained calls keep this type. The casts hold only while the parent returns an instance of this
 * class.
 */
public final class GifRequestOptions extends b.a.a.f.h implements Cloneable {


    /**
     * Unlike the others, this returns this after calling the parent instead of the parent's
     * result.
     */
    @Override
    public GifRequestOptions F() {
        super.F();
        return this;
    }

    @Override
    public GifRequestOptions G() {
        return (GifRequestOptions) super.G();
    }

    @Override
    public GifRequestOptions H() {
        return (GifRequestOptions) super.H();
    }

    @Override
    public GifRequestOptions I() {
        return (GifRequestOptions) super.I();
    }

    @Override
    public GifRequestOptions a(float sizeMultiplier) {
        return (GifRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public GifRequestOptions a(int width, int height) {
        return (GifRequestOptions) super.a(width, height);
    }

    @Override
    public GifRequestOptions a(b.a.a.f.a_2<?> option) {
        return (GifRequestOptions) super.a(option);
    }

    @Override
    public GifRequestOptions a(b.a.a.j priority) {
        return (GifRequestOptions) super.a(priority);
    }

    @Override
    public GifRequestOptions a(com.bumptech.glide.load.b.s strategy) {
        return (GifRequestOptions) super.a(strategy);
    }

    @Override
    public GifRequestOptions a(com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return (GifRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public GifRequestOptions a(com.bumptech.glide.load.g format) {
        return (GifRequestOptions) super.a(format);
    }

    @Override
    public <Y> GifRequestOptions a(com.bumptech.glide.load.i<Y> option, Y value) {
        return (GifRequestOptions) super.a(option, value);
    }

    @Override
    public GifRequestOptions a(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (GifRequestOptions) super.a(transformation);
    }

    @Override
    public GifRequestOptions a(Class<?> resourceClass) {
        return (GifRequestOptions) super.a(resourceClass);
    }

    @Override
    public GifRequestOptions a(boolean isAllowedToReplace) {
        return (GifRequestOptions) super.a(isAllowedToReplace);
    }

    @Override
    public GifRequestOptions b(boolean isCacheable) {
        return (GifRequestOptions) super.b(isCacheable);
    }

    @Override
    public GifRequestOptions c(boolean isMemoryCacheable) {
        return (GifRequestOptions) super.c(isMemoryCacheable);
    }

    @Override
    public GifRequestOptions clone() {
        return (GifRequestOptions) super.clone();
    }

    @Override
    public GifRequestOptions d() {
        return (GifRequestOptions) super.d();
    }

    @Override
    public GifRequestOptions e() {
        return (GifRequestOptions) super.e();
    }

}
