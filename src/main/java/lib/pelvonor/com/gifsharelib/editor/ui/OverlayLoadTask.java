package lib.pelvonor.com.gifsharelib.editor.ui;

import android.widget.ImageView;

import b.a.a.e_2;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;

/**
 * UI-thread task for OverlayView. Shows the file in the overlay image view, or only redraws the
 * view when the file is null.
 */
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
            e_2
                    .b(owner.getContext())
                    .e()
                    .a(file)
                    .a(b.a.a.f.h.b(com.bumptech.glide.load.b.s.b))
                    .a(b.a.a.f.h.d(true))
                    .a(((ImageView) owner.host.getView().findViewById(ResourceIds.overlay)));
        } else {
            owner.invalidate();
        }
    }
}
