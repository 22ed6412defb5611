/*
 * A RequestOptions subclass that narrows the return type of the chainable setters to
 * GifRequestOptions. Option chains built here, or stored by GifRequestManager, keep this type to
 * the end. The class is final and adds no fields, so each override only delegates to Glide and
 * casts the result.
 */
package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;

public final class GifRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {


    @Override
    public GifRequestOptions lock() {
        // lock returns this directly. Once options are locked, Glide throws on further changes
        // unless autoClone was used, so set every option before locking.
        super.lock();
        return this;
    }

    @Override
    public GifRequestOptions optionalCenterCrop() {
        return (GifRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GifRequestOptions optionalCenterInside() {
        return (GifRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GifRequestOptions optionalFitCenter() {
        return (GifRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GifRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GifRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GifRequestOptions override(int width, int height) {
        return (GifRequestOptions) super.override(width, height);
    }

    @Override
    public GifRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> option) {
        // GifRequestManager calls this on a fresh instance to convert plain RequestOptions; only
        // the values set explicitly on option are copied.
        return (GifRequestOptions) super.apply(option);
    }

    @Override
    public GifRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (GifRequestOptions) super.priority(priority);
    }

    @Override
    public GifRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GifRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GifRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GifRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GifRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
        return (GifRequestOptions) super.format(format);
    }

    @Override
    public <Y> GifRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GifRequestOptions) super.set(option, value);
    }

    @Override
    public GifRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GifRequestOptions) super.transform(transformation);
    }

    @Override
    public GifRequestOptions decode(Class<?> resourceClass) {
        return (GifRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GifRequestOptions onlyRetrieveFromCache(boolean isAllowedToReplace) {
        // The flag is forwarded as-is whatever its parameter name; the same holds for the next two
        // setters.
        return (GifRequestOptions) super.onlyRetrieveFromCache(isAllowedToReplace);
    }

    @Override
    public GifRequestOptions skipMemoryCache(boolean isCacheable) {
        return (GifRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public GifRequestOptions useAnimationPool(boolean isMemoryCacheable) {
        return (GifRequestOptions) super.useAnimationPool(isMemoryCacheable);
    }

    @Override
    public GifRequestOptions clone() {
        // The cast lets a copied set of options keep chaining as GifRequestOptions without
        // changing this instance.
        return (GifRequestOptions) super.clone();
    }

    @Override
    public GifRequestOptions autoClone() {
        // autoClone locks these options, but later setters return modified copies instead of
        // throwing.
        return (GifRequestOptions) super.autoClone();
    }

    @Override
    public GifRequestOptions centerCrop() {
        // Unlike optionalCenterCrop above, this applies the crop as a required transformation.
        return (GifRequestOptions) super.centerCrop();
    }

}
