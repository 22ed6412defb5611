/*
 * Glide listener for the single-bitmap load that TextureDialog starts for ADD_ACTIONS tools: the
 * bitmap is copied into the editor, refresh and dismissal are posted to the UI thread, and a
 * failed load only closes the sheet.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;

class BitmapLoadListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    final TextureDialog owner;

    BitmapLoadListener(TextureDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // The action's own copy: Glide keeps its bitmap for the next load, and the editor recycles the action's.
        resource = resource.copy(resource.getConfig(), true);
        // ADD_OVVERLAY sets only the overlay bitmap; otherwise the base bitmap is replaced, and
        // SHAPE_ADD also saves it as a frame.
        if (owner.editor.getToolType() == EditorAction.ADD_OVVERLAY) {
            owner.editor.setOverlayBitmap(resource);
        } else {
            owner.editor.setBaseBitmap(resource);

            if (owner.editor.getToolType() == EditorAction.SHAPE_ADD) {
                owner.editor.saveFrame(resource);
            }
        }
        owner.editor.getActivity().runOnUiThread(new DismissAfterBitmapTask(this));
        // False lets Glide deliver the result to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        try {
            owner.dismiss();
        } catch (Throwable t) {}
        return false;
    }
}
