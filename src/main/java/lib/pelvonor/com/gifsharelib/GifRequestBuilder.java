package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.graphics.Bitmap;

import b.a.a.e_2;

import java.io.File;

/**
 * Every override forwards to the parent and narrows the return type to GifRequestBuilder, so
 * chained calls keep the type parameter. The casts hold only while the parent returns an instance
 * of this class.
 */
public class GifRequestBuilder<TranscodeType> extends b.a.a.m<TranscodeType> implements Cloneable  {

    /**
     * Builders are created by GifRequestManager.a(Class), which is why the manager's casts
     * succeed.
     */
    GifRequestBuilder(e_2 glide, b.a.a.o requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);

    }

    @Override
    public GifRequestBuilder<TranscodeType> G() {
        return (GifRequestBuilder<TranscodeType>) super.G();
    }

    @Override
    public GifRequestBuilder<TranscodeType> H() {
        return (GifRequestBuilder<TranscodeType>) super.H();
    }

    @Override
    public GifRequestBuilder<TranscodeType> I() {
        return (GifRequestBuilder<TranscodeType>) super.I();
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (GifRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(int width, int height) {
        return (GifRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(b.a.a.f.a_2<?> option) {
        return (GifRequestBuilder<TranscodeType>) super.a(option);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(b.a.a.j priority) {
        return (GifRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (GifRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(com.bumptech.glide.load.b.s strategy) {
        return (GifRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return (GifRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g format) {
        return (GifRequestBuilder<TranscodeType>) super.a(format);
    }

    @Override
    public <Y> GifRequestBuilder<TranscodeType> a(com.bumptech.glide.load.i<Y> option, Y value) {
        return (GifRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (GifRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(boolean isAllowedToReplace) {
        return (GifRequestBuilder<TranscodeType>) super.a(isAllowedToReplace);
    }

    @Override
    public GifRequestBuilder<TranscodeType> b(boolean isCacheable) {
        return (GifRequestBuilder<TranscodeType>) super.b(isCacheable);
    }

    @Override
    public GifRequestBuilder<TranscodeType> c(boolean isMemoryCacheable) {
        return (GifRequestBuilder<TranscodeType>) super.c(isMemoryCacheable);
    }

    @Override
    public GifRequestBuilder<TranscodeType> clone() {
        return (GifRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * The model setters and a(requestListener) return this instead of the parent's result;
     * b(targetListener) casts the parent's result like the other overrides.
     */
    @Override
    public GifRequestBuilder<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(File model) {
        super.a(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType>b(b.a.a.f.g<TranscodeType> targetListener) {
        return (GifRequestBuilder<TranscodeType>) super.b(targetListener);
    }

    @Override
    public GifRequestBuilder<TranscodeType> a(b.a.a.f.g<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }

}
