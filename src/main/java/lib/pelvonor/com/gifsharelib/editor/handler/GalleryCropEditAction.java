/*
 * Manages a gallery picture layer through picking, cropping, overlaying and border removal.
 * runTool and refresh start the work for the current toolType by opening a dialog or picker or by
 * starting BitmapTask. load calls GalleryFrameComposer for GALLERY_PIC_CROP, ADD_OVVERLAY or
 * REMOVE_BORDER. deliver then shows a border mask in the overlay view, or after a crop replaces
 * this action in photoEditor with an ANIMATION_ADD action on the same layer.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.GalleryFrameComposer;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

/**
 * Handles adding, cropping, overlaying and removing the border of a gallery picture. The tool type
 * set by the last click selects the branch taken in runTool, load, deliver and refresh.
 */
public class GalleryCropEditAction extends CaptureAction {

    public GalleryCropEditAction(EditImageActivity activity, EditorAction type) {
        super(activity, type);
        // Folders are prepared once here and again on each RESET_BORDER.
        GalleryFrameComposer.prepareFolders(getActivity());
    }

    @Override
    public void runTool() {
        try {
            switch (toolType) {
                case ADD_OVVERLAY:
                    getActivity().textureDialog.show(this);
                    break;
                case GALLERY_PIC_ADD:
                    getActivity().textureDialog.show(this);
                    break;
                case GALLERY_PIC_CHANGE:
                    getActivity().pickImage(this);
                    break;

                // Resetting re-prepares the folders, turns the capture view's border back on and
                // puts the frame bitmap back into the overlay image view.
                case RESET_BORDER:
                    GalleryFrameComposer.prepareFolders(getActivity());
                    getCaptureView().setBorderless(false);
                    ((ImageView) getView().findViewById(ResourceIds.overlay)).setImageBitmap(getFrameBitmap());
                    break;
                case REMOVE_BORDER:
                    BitmapTask.execute(this);
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void deliver(Bitmap result) {
        try {
            getActivity().dismissProgress();
            // REMOVE_BORDER shows the result bitmap in the overlay view. Tool types other than it
            // and GALLERY_PIC_CROP only dismiss the progress dialog.
            switch (getToolType()) {
                case REMOVE_BORDER:
                    ((ImageView) getView().findViewById(ResourceIds.overlay)).setImageBitmap(result);
                    break;
                case GALLERY_PIC_CROP:
                    // After a crop, an ANIMATION_ADD action with the same layer id takes over, and
                    // this action leaves the editor.
                    AnimationEditAction action = new AnimationEditAction(getActivity(), EditorAction.ANIMATION_ADD);
                    action.setLayerId(getLayerId());
                    action.getActivity().photoEditor.addAction(action);
                    getActivity().photoEditor.removeAction(this);
                    hideView();
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void prepare() {
        try {
            getActivity().showProgress("Plaese Wait.");

        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public Bitmap load() {
        try {
            // Only REMOVE_BORDER returns a bitmap, the mask from createXorMask. Crop, overlay, any
            // other tool type and an exception all end with null.
            switch (getToolType()) {
                case GALLERY_PIC_CROP:
                    GalleryFrameComposer.renderCroppedFrames(this);
                    break;
                case ADD_OVVERLAY:
                    GalleryFrameComposer.exportTwoFrameGif(this);
                    break;
                case REMOVE_BORDER:
                    return GalleryFrameComposer.createXorMask(this);
            }
        } catch (Throwable e) {
            handleError(e);
        }
        return null;
    }

    @Override
    public void refresh() {
        try {
            switch (getToolType()) {
                case ADD_OVVERLAY:
                    BitmapTask.execute(this);
                    break;
                // Adding a picture opens the picker and then sets the base bitmap from
                // BitmapEffects.prepareFrameWithBorder.
                case GALLERY_PIC_ADD:
                    getActivity().pickImage(this);
                    setBaseBitmap(BitmapEffects.prepareFrameWithBorder(this));
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ResourceIds.close_gallery_cropper) {
                // Cancel records GALLERY_PIC_CANCEL_VIEW as the tool type, removes the action from
                // the editor, hides the view and releases the action.
                setToolType(EditorAction.GALLERY_PIC_CANCEL_VIEW);
                getActivity().photoEditor.removeAction(this);
                hideView();
                release();
            } else if (v.getId() == ResourceIds.crop_gallery) {
                // The tool type is set to GALLERY_PIC_CROP before the task starts, because load
                // and deliver switch on it. The drawing cache is enabled and invalidated, and the
                // cached bitmap is copied as a mutable ARGB_8888 bitmap, so the overlay holds its
                // own bitmap and not the view's cache.
                setToolType(EditorAction.GALLERY_PIC_CROP);
                getView().setDrawingCacheEnabled(true);
                getView().invalidate();
                setOverlayBitmap(getView().getDrawingCache().copy( Bitmap.Config.ARGB_8888, true));
                BitmapTask.execute(this);
                getActivity().photoEditor.removeAction(this);
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // Wires the close and crop buttons only when the gallery dashboard is showing.
        if(getActivity().toolsPanel.isGalleryDashboard()) {
            getActivity().toolsAdapter.refreshItems(this);
            view.findViewById(ResourceIds.close_gallery_cropper).setOnClickListener(this);
            view.findViewById(ResourceIds.crop_gallery).setOnClickListener(this);
        }
    }
}
