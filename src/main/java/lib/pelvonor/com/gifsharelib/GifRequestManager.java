/*
 * A Glide RequestManager that hands out GifRequestBuilder instances, with as(Class) as the one
 * place a builder is constructed. It also converts any plain RequestOptions it stores into
 * GifRequestOptions. Callers therefore get the subclass builder and options types from every typed
 * entry point without casting themselves.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.File;

public class GifRequestManager extends com.bumptech.glide.RequestManager {

    public GifRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager creates is a GifRequestBuilder, which makes the casts in the as*,
     * downloadOnly, download and load overrides valid.
     */
    @Override
    public <ResourceType> GifRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are the parent's fields, so the new builder shares this manager's
        // Glide instance and context.
        return new GifRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GifRequestBuilder<Bitmap> asBitmap() {
        return (GifRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GifRequestBuilder<Drawable> asDrawable() {
        return (GifRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GifRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GifRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    public GifRequestBuilder<File> downloadOnly() {
        return (GifRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public GifRequestBuilder<File> download(Object model) {
        return (GifRequestBuilder<File>) super.download(model);
    }

    @Override
    public GifRequestBuilder<Drawable> load(String string) {
        return (GifRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options that are not GifRequestOptions are merged into a fresh GifRequestOptions with
        // apply, so either branch stores the subclass with its typed setters. An instance that
        // already has that type is stored as given.
        if (!(requestOptions instanceof GifRequestOptions)) {
            super.setRequestOptions(new GifRequestOptions().apply(requestOptions));
        } else {
            super.setRequestOptions(requestOptions);
        }
    }

}
