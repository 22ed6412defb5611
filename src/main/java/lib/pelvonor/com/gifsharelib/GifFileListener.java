package lib.pelvonor.com.gifsharelib;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import b.a.a.f.a.h;
import b.a.a.f.g;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.B;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.EditorUtils;

/**
 * Listener for a File load. Either callback ends in a follow-up load into the same ImageView.
 */
final class GifFileListener implements g<File> {

    final String url;
    final boolean isGif;
    final ImageView imageView;
    final Activity activity;
    final OnGifReadyListener callback;

    GifFileListener(Activity context, boolean isGif, String url, ImageView imageView, OnGifReadyListener listener) {
        this.activity = context;
        this.isGif = isGif;
        this.url = url;
        this.imageView = imageView;
        callback = listener;

    }

    @Override
    public boolean a(B e, Object model, h<File> target, boolean isFirstResource) {
        // The fallback load is posted to the UI thread through ImageLoadRunnable.
        activity.runOnUiThread(new ImageLoadRunnable(this));
        return false;
    }

    @Override
    public boolean a(File resource, Object model, h<File> target, a_2 dataSource, boolean isFirstResource) {
        // The file is exposed as a share Uri named normal.gif, and it is passed on so the callback
        // receives it.
        Uri uri = EditorUtils.CacheFiles.getShareUri(resource, activity,"normal.gif");
        ImageLoader.loadWithContextUri(url, imageView,activity,callback,uri);

        return false;
    }
}
