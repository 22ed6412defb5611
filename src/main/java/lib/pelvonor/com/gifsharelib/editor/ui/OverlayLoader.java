/*
 * Loads a GIF file into the overlay ImageView of the host action's view with Glide. Disk and
 * memory caching are both off, so each run reads the file as it is now. A null file does nothing.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

class OverlayLoader implements Runnable
{
    final CameraPreview host;

    final File file;
    OverlayLoader(final CameraPreview host_ , final File file_)
    {
        host= host_;
        file=file_;
    }


    @Override
    public void run() {
        if(file != null) {
            Glide.with(host.getContext())
                    .asGif()
                    .load(file)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into((ImageView) host.host.getView().findViewById(ResourceIds.overlay));
        }

    }
}
