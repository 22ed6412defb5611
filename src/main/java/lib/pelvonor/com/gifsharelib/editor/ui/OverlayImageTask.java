package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import b.a.a.e_2;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

/**
 * Posted to the UI thread by showGif. A null file does nothing, so the overlay view keeps whatever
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
            e_2
                    .a(owner.host.getActivity())
                    .e()
                    .a(file)
                    .a(b.a.a.f.h.b(com.bumptech.glide.load.b.s.b))
                    .a(b.a.a.f.h.d(true))
                    .a(((ImageView) owner.host.getView().findViewById(ResourceIds.overlay)));
        }
    }
}
