/*
 * Receives the result of the cache-only download that GifReadyCallback starts, and stores a share
 * URI for the file, named "normal.gif", on the detail activity. Both callbacks return false, so
 * Glide keeps its normal handling; on failure shareUri keeps its previous value.
 */
package lib.pelvonor.com.gifsharelib;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

class GifLoadListener implements com.bumptech.glide.request.RequestListener<File> {
    final GifReadyCallback owner;

    GifLoadListener(GifReadyCallback gifReadyCallback) {
        owner = gifReadyCallback;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<File> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, com.bumptech.glide.request.target.Target<File> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        owner.activity.shareUri = CacheFiles.getShareUri(resource, owner.activity.getApplicationContext(), "normal.gif");
        return false;
    }
}
