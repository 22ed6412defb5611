package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.B;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;

/**
 * Handles the bitmap load from loadGif. ADD_OVVERLAY replaces the overlay. Other tools replace the
 * base bitmap, and SHAPE_ADD also saves it as a frame.
 */
class BitmapLoadListener implements b.a.a.f.g<Bitmap> {
    final TextureDialog owner;

    BitmapLoadListener(TextureDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(Bitmap resource, Object model, b.a.a.f.a.h<Bitmap> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        if (owner.editor.getToolType() == EditorAction.ADD_OVVERLAY) {
            owner.editor.setOverlayBitmap(resource);
        } else {
            owner.editor.setBaseBitmap(resource);

            if (owner.editor.getToolType() == EditorAction.SHAPE_ADD) {
                owner.editor.saveFrame(resource);
            }
        }
        owner.editor.getActivity().runOnUiThread(new DismissAfterBitmapTask(this));
        return false;
    }

    /**
     * On failure the sheet is closed with no message shown.
     */
    @Override
    public boolean a(B e, Object model, b.a.a.f.a.h<Bitmap> target, boolean isFirstResource) {
        try {
            owner.dismiss();
        } catch (Throwable t) {}
        return false;
    }
}
