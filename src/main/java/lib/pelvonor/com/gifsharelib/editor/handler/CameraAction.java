/*
 * Drives the still-camera layer of the editor. Under CAMERA_PIC_ADD, refresh builds a layer with a
 * live CameraPreview beneath a frame overlay image and adds this action to the photo editor;
 * onDashBoardLoaded then wires the dashboard's close, switch and capture buttons to onClick. The
 * capture button passes the camera's JPEG to PictureTakenCallback, which sets the type to
 * CAMERA_PIC_CAPTURE_TOGGLE and starts BitmapTask. prepare, load and deliver are the task hooks
 * and, like runTool, pick their branch from the current tool type, so that type must be set before
 * BitmapTask.execute; every step sends failures to handleError instead of throwing.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.frames.CameraFrameComposer;
import lib.pelvonor.com.gifsharelib.editor.frames.GalleryFrameComposer;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;
import lib.pelvonor.com.gifsharelib.editor.ui.CameraPreview;
import lib.pelvonor.com.gifsharelib.editor.ui.TextureDialog;

public class CameraAction extends CaptureAction {

    public CameraAction(EditImageActivity imageActivity, EditorAction editorAction) {
        super(imageActivity, editorAction);

        // The folders are prepared through GalleryFrameComposer here, whereas the other branches use
        // CameraFrameComposer.
        GalleryFrameComposer.prepareFolders(getActivity());

    }

    @Override
    public void runTool() {
        try {
            TextureDialog dialog;
            // CAMERA_PIC_ADD and ADD_OVVERLAY both open textureDialog. RESET_BORDER restores the
            // base bitmap synchronously. REMOVE_BORDER hands off to the task. Other types do
            // nothing.
            switch (toolType) {
                case CAMERA_PIC_ADD:
                    dialog = getActivity().textureDialog;
                    break;
                case ADD_OVVERLAY:
                    dialog = getActivity().textureDialog;
                    break;
                // Needs refresh to have run, since getView and getCaptureView are null before
                // then; a failure goes to handleError.
                case RESET_BORDER:
                    CameraFrameComposer.prepareFolders(getActivity());
                    // Undoes REMOVE_BORDER: the capture view goes back to bordered, and the
                    // overlay shows getFrameBitmap again in place of the mask image that deliver
                    // set.
                    getCaptureView().setBorderless(false);
                    ImageView overlay = (ImageView)getView().findViewById(ResourceIds.overlay);
                    overlay.setImageBitmap(getFrameBitmap());
                    return;
                case REMOVE_BORDER:
                    // The mask is built by the task: load computes it and deliver puts it on the
                    // overlay.
                    BitmapTask.execute(this);
                    return;
                default:
                    return;
            }
            dialog.show(this);
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public void deliver(Bitmap bm) {
        try {
            // Progress shown in prepare is dismissed before any branch, so types with no case
            // here, such as ADD_OVVERLAY, still clear it.
            getActivity().dismissProgress();
            switch (getToolType()) {
                case REMOVE_BORDER:
                    ImageView overlay = (ImageView)getView().findViewById(ResourceIds.overlay);
                    overlay.setImageBitmap(bm);
                    break;
                case CAMERA_PIC_CAPTURE_TOGGLE:
                    // Capture output moves to a new ANIMATION_ADD action that shares this layer id,
                    // and then this action is released.
                    AnimationEditAction animationEditAction = new AnimationEditAction(getActivity(), EditorAction.ANIMATION_ADD);
                    animationEditAction.setLayerId(getLayerId());
                    // Only the new handler stays in the editor, because prepare already removed
                    // this action.
                    animationEditAction.getActivity().photoEditor.addAction(animationEditAction);
                    release();
                    break;
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public void prepare() {
        try {
            getActivity().showProgress("Plaese Wait.");
            switch (getToolType()) {
                // The camera is released and the layer removed before load renders the captured
                // frames.
                case CAMERA_PIC_CAPTURE_TOGGLE:
                    ((CameraPreview) captureView).releaseCamera();
                    activity.photoEditor.removeAction(this);
                    break;
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public Bitmap load() {
        Bitmap bm = null;
        try {
            switch (getToolType()) {
                // renderCroppedFrames returns nothing, so bm stays null; the capture branch of
                // deliver does not use it.
                case CAMERA_PIC_CAPTURE_TOGGLE:
                    CameraFrameComposer.renderCroppedFrames(this);
                    break;
                case ADD_OVVERLAY:
                    CaptureAction action = (CaptureAction) this;
                    // Nothing from this call is returned: bm stays null, and deliver has no
                    // ADD_OVVERLAY branch.
                    CameraFrameComposer.exportTwoFrameGif(action);
                    break;
                case REMOVE_BORDER:
                    bm = CameraFrameComposer.createXorMask(this);
                    break;
            }
        } catch (Throwable t) {
            handleError(t);
        }
        return bm;
    }

    @Override
    public void refresh() {
        try {
            switch (getToolType()) {
                case CAMERA_PIC_ADD:
                    setBaseBitmap(BitmapEffects.prepareFrameWithBorder(this));
                    // Shows the picture camera dashboard, whose onDashBoardLoaded wires the
                    // buttons once it is the current one.
                    getActivity().toolsPanel.showDashboard(DashboardController.DashboardType.PICTURE_CAMERA_DASHBOARD, this);
                    View view = getActivity().getLayoutInflater().inflate(LayoutIds.galleryimagecropper, null);
                    setView(view);
                    FrameLayout overLayFrame = (FrameLayout) view.findViewById(ResourceIds.frm);
                    View v = overLayFrame.findViewById(ResourceIds.userselected);
                    overLayFrame.removeView(v);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    CameraPreview cameraView = new CameraPreview(this);
                    cameraView.setTag(getLayerId());
                    ImageView imageView = (ImageView)view.findViewById(ResourceIds.overlay);
                    // Removing the overlay image and adding it again after the preview makes it
                    // the last child of the FrameLayout, so it draws above the camera picture.
                    overLayFrame.removeView(imageView);
                    overLayFrame.addView(cameraView, flp);
                    overLayFrame.addView(imageView);
                    imageView.setImageBitmap(getFrameBitmap());
                    // The layer joins the editor before captureView is assigned, so captureView
                    // stays null until this branch ends.
                    getActivity().photoEditor.addAction(this);
                    captureView = cameraView;
                    break;
                case ADD_OVVERLAY:
                    BitmapTask.execute(this);
                    break;
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ResourceIds.closecamera) {
                // Close sets its type first, so setToolType may show that type's dashboard, and
                // then it frees the camera, the layer and the cache.
                setToolType(EditorAction.CAMERA_PIC_CANCEL_VIEW);
                ((CameraPreview) captureView).releaseCamera();
                getActivity().photoEditor.removeAction(this);
                release();
                clearCache();
            } else if (view.getId() == ResourceIds.switchcamera) {
                // Toggles between the front and back camera, based on which one the capture view
                // reports now.
                setToolType(EditorAction.CAMERA_PIC_SWITCH_CAMERA);
                ((CameraPreview) captureView).switchCamera(!captureView.isFrontCamera());
            } else if (view.getId() == ResourceIds.cropcamera) {
                ((CameraPreview) captureView).getCamera().takePicture(null, null, new PictureTakenCallback(this));
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // Acts only when the picture camera dashboard is current, so a callback for another
        // dashboard leaves the buttons alone.
        if (getActivity().toolsPanel.isPictureCameraDashboard()) {
            getActivity().toolsAdapter.refreshItems(this);
            view.findViewById(ResourceIds.closecamera).setOnClickListener(this);
            view.findViewById(ResourceIds.switchcamera).setOnClickListener(this);
            view.findViewById(ResourceIds.cropcamera).setOnClickListener(this);
        }
    }

}
