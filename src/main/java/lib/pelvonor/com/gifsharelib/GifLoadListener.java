package lib.pelvonor.com.gifsharelib;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

/**
 * Both callbacks return false, so the request's normal handling continues either way.
 */
class GifLoadListener implements b.a.a.f.g<File> {
    final GifReadyCallback owner;

    GifLoadListener(GifReadyCallback gifReadyCallback) {
        owner = gifReadyCallback;
    }

    @Override
    public boolean a(com.bumptech.glide.load.b.B e, Object model, b.a.a.f.a.h<File> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(File resource, Object model, b.a.a.f.a.h<File> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // On success the activity's shareUri is set for the loaded file as "normal.gif"; a failure
        // leaves shareUri unchanged.
        owner.activity.shareUri = CacheFiles.getShareUri(resource, owner.activity.getApplicationContext(), "normal.gif");
        return false;
    }
}
