package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import b.a.a.e_2;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

/**
 * Loads the file into the overlay ImageView; CameraPreview posts it to the UI thread.
 */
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
        // A null file leaves the overlay unchanged.
        if(file != null) {
            e_2.b(host.getContext())
                    .e()
                    .a(file)
                    .a(b.a.a.f.h.b(com.bumptech.glide.load.b.s.b))
                    .a(b.a.a.f.h.d(true))
                    .a((ImageView) host.activity.getView().findViewById(ResourceIds.overlay));
        }

    }
}
