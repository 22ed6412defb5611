package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

/**
 * Posted to the UI thread by setGifFile. A null file does nothing, so the overlay view keeps whatever
 * it showed before.
 */
class OverlayImageTask implements Runnable {
    final ImageTouchHandler owner;
    final File file;

    OverlayImageTask(ImageTouchHandler owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null) {
            Glide
                    .with(owner.host.getActivity())
                    .asGif()
                    .load(file)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(((ImageView) owner.host.getView().findViewById(ResourceIds.overlay)));
        }
    }
}
