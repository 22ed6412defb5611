/*
 * Runs on the UI thread to show a GIF file in the host's overlay ImageView through Glide, or, when
 * the file is null, just invalidates the owning view so it redraws.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

class OverlayLoadTask implements Runnable {
    final OverlayView owner;
    final File file;

    OverlayLoadTask(OverlayView owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null) {
            // Both caches are turned off, so Glide neither reads nor keeps a cached copy and each
            // run decodes the file anew.
            Glide
                    .with(owner.getContext())
                    .asGif()
                    .load(file)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(((ImageView) owner.host.getView().findViewById(ResourceIds.overlay)));
        } else {
            owner.invalidate();
        }
    }
}
