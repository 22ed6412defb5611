/*
 * Keeps Glide's request builder fluent under its own type. Each chainable setter calls the parent
 * and casts the returned builder back to GifRequestBuilder, so a chain begun from
 * GifRequestManager can keep using these overrides to its end. The class adds no fields, so every
 * option, model and listener is stored by the parent. TranscodeType is the resource type the
 * request finally yields, such as File for a download.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.io.File;

public class GifRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable  {

    /**
     * Builders are created by GifRequestManager.as(Class), which is why the manager's casts
     * succeed.
     */
    GifRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Arguments go straight to the parent, so the builder reports to the manager and Glide
        // instance it was given.
        super(glide, requestManager, transcodeClass, context);

    }

    @Override
    public GifRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Optional transformations are skipped for resource types that Glide has no matching
        // transformation for, rather than failing the request.
        return (GifRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GifRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GifRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GifRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GifRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GifRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GifRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GifRequestBuilder<TranscodeType> override(int width, int height) {
        // override fixes the target size in pixels instead of taking it from the target view.
        return (GifRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GifRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> option) {
        // apply copies only the values the given options set explicitly, so earlier settings on
        // this builder that the argument leaves alone stay in place.
        return (GifRequestBuilder<TranscodeType>) super.apply(option);
    }

    @Override
    public GifRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (GifRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public GifRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GifRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GifRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GifRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GifRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GifRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public GifRequestBuilder<TranscodeType> format(com.bumptech.glide.load.DecodeFormat format) {
        return (GifRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    public <Y> GifRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GifRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GifRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GifRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GifRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean isAllowedToReplace) {
        // The flag is forwarded unchanged whatever its parameter is called; true limits the
        // request to data already cached.
        return (GifRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(isAllowedToReplace);
    }

    @Override
    public GifRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        // As above, the flag goes to the parent's setter of the same name, whatever the parameter
        // is named.
        return (GifRequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    @Override
    public GifRequestBuilder<TranscodeType> useAnimationPool(boolean isMemoryCacheable) {
        return (GifRequestBuilder<TranscodeType>) super.useAnimationPool(isMemoryCacheable);
    }

    @Override
    public GifRequestBuilder<TranscodeType> clone() {
        // Casting the copy keeps the subclass methods available when a chain is branched from a
        // clone.
        return (GifRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * The model setters and addListener return this instead of the parent's result;
     * listener casts the parent's result like the other overrides.
     */
    @Override
    public GifRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType> load(String model) {
        super.load(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType> load(File model) {
        super.load(model);
        return this;
    }

    @Override
    public GifRequestBuilder<TranscodeType>listener(com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
        // listener replaces any listeners set earlier, while addListener below keeps them and
        // appends one more.
        return (GifRequestBuilder<TranscodeType>) super.listener(targetListener);
    }

    @Override
    public GifRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

}
