/*
 * Glide listener that hides the preview spinner once the GIF either loads or fails.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;

final class ProgressHidingListener implements RequestListener<GifDrawable> {
    final ProgressBar progressBar;

    ProgressHidingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on as usual: it updates the target with the error handling
        // on failure, or with the GIF on success.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
