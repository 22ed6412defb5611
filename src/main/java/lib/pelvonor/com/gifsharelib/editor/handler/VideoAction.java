/*
 * Drives the video-clip layer of the editor in the same way as the still-camera handler, but with
 * an OverlayView as its capture source and a status TextView over the layer. Under VEDIO_CLIP_ADD,
 * refresh builds the layer, and onDashBoardLoaded wires the close, switch and record buttons to
 * onClick. While previewing, the record button moves the type to VEDIO_CLIP_BACKEND_PROCESS; a
 * later tap sets VEDIO_CLIP_CAPTURE_TOGGLE and starts BitmapTask, whose prepare, load and deliver
 * hooks crop the frames and hand them to a new ANIMATION_ADD action. Each hook branches on the
 * current tool type, and the media folders are prepared again whenever the layer is closed or its
 * recording is delivered.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.frames.CameraFrameComposer;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;
import lib.pelvonor.com.gifsharelib.editor.ui.OverlayView;
import lib.pelvonor.com.gifsharelib.editor.ui.TextureDialog;

public class VideoAction extends CaptureAction {

    /**
     * Set once the capture task starts; while it is true, further record taps skip the task.
     */
    public boolean processing = false;
    /**
     * Null until refresh builds the layer. Any visibility other than INVISIBLE blocks runTool, and
     * only INVISIBLE lets the switch button work, so GONE would block both.
     */
    private TextView statusText;


    public VideoAction(EditImageActivity imageActivity, EditorAction editorAction) {
        super(imageActivity, editorAction);

        // Folders are prepared here and again after each release, at close and after delivery.
        CameraFrameComposer.prepareFolders(getActivity());
    }

    @Override
    public void runTool() {
        try {
            // Ignored while a status message is shown
            if (statusText != null && statusText.getVisibility() != TextView.INVISIBLE)
                return;
            TextureDialog dialog;
            // VEDIO_CLIP_ADD and ADD_OVVERLAY both open textureDialog. RESET_BORDER restores the
            // base bitmap synchronously. REMOVE_BORDER hands off to the task. Other types do
            // nothing.
            switch (toolType) {
                case VEDIO_CLIP_ADD:
                    dialog = getActivity().textureDialog;
                    break;
                case ADD_OVVERLAY:
                    dialog = getActivity().textureDialog;
                    break;
                // As with the still camera, this needs the view and the capture view that refresh
                // sets.
                case RESET_BORDER:
                    CameraFrameComposer.prepareFolders(getActivity());
                    getCaptureView().setBorderless(false);
                    ImageView overlay = (ImageView)getView().findViewById(ResourceIds.overlay);
                    overlay.setImageBitmap(getFrameBitmap());
                    return;
                case REMOVE_BORDER:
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
            // Progress from prepare is cleared for every type, including ADD_OVVERLAY, which has
            // no branch here.
            getActivity().dismissProgress();
            switch (getToolType()) {
                case REMOVE_BORDER:
                    ImageView overlay = (ImageView)getView().findViewById(ResourceIds.overlay);
                    overlay.setImageBitmap(bm);
                    break;
                case VEDIO_CLIP_CAPTURE_TOGGLE:
                    // Recorded frames move to a new ANIMATION_ADD action that shares this layer id.
                    // This one is then released, and the folders are prepared again for a later
                    // recording.
                    AnimationEditAction animationEditAction = new AnimationEditAction(getActivity(), EditorAction.ANIMATION_ADD);
                    animationEditAction.setLayerId(getLayerId());
                    // prepare already removed this action from the editor, so only the new handler
                    // stays in it.
                    animationEditAction.getActivity().photoEditor.addAction(animationEditAction);
                    release();
                    CameraFrameComposer.prepareFolders(getActivity());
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
                // Stops the camera and removes the layer before load crops the recorded frames.
                case VEDIO_CLIP_CAPTURE_TOGGLE:
                    ((OverlayView) captureView).releaseCamera();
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
                case VEDIO_CLIP_CAPTURE_TOGGLE:
                    // cropVideoFrames returns nothing, so bm stays null; the capture branch of
                    // deliver ignores it.
                    CameraFrameComposer.cropVideoFrames(this);
                    break;
                case ADD_OVVERLAY:
                    CaptureAction action = (CaptureAction) this;
                    // Nothing from this call is returned: bm stays null, and deliver has no branch
                    // for this type.
                    CameraFrameComposer.exportTwoFrameGif(action);
                    break;
                case REMOVE_BORDER:
                    // The only branch that returns a bitmap, which deliver sets on the overlay.
                    bm = CameraFrameComposer.createXorMask(this);
                    break;
            }
        } catch (Throwable t) {
            handleError(t);
        }
        return bm;
    }

    /**
     * The message stays visible, which blocks runTool and camera switching.
     */
    public void showStatus(String msg) {
        // statusText must already exist, so this can only run after refresh has built the layer.
        statusText.setVisibility(TextView.VISIBLE);
        statusText.setText(msg);
    }

    @Override
    public void refresh() {
        try {
            switch (getToolType()) {
                case VEDIO_CLIP_ADD:
                    setBaseBitmap(BitmapEffects.prepareFrameWithBorder(this));
                    getActivity().toolsPanel.showDashboard(DashboardController.DashboardType.VEDIO_CAMERA_DASHBOARD, this);
                    // The inflated root is cast to RelativeLayout because the status text is
                    // placed with RelativeLayout rules; a root of another type fails into
                    // handleError.
                    RelativeLayout relativeLayout = (RelativeLayout)getActivity().getLayoutInflater().inflate(LayoutIds.galleryimagecropper, null);
                    View view = relativeLayout;
                    setView(view);
                    FrameLayout overLayFrame = (FrameLayout) view.findViewById(ResourceIds.frm);
                    View v = overLayFrame.findViewById(ResourceIds.userselected);
                    overLayFrame.removeView(v);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    OverlayView cameraView = new OverlayView(this);
                    cameraView.setTag(getLayerId());
                    ImageView imageView = (ImageView)view.findViewById(ResourceIds.overlay);
                    // Adding the overlay image again after the preview keeps it above the camera
                    // picture in the FrameLayout's drawing order.
                    overLayFrame.removeView(imageView);
                    overLayFrame.addView(cameraView, flp);
                    overLayFrame.addView(imageView);
                    imageView.setImageBitmap(getFrameBitmap());
                    statusText = new TextView(getActivity());
                    statusText.setText("");
                    statusText.setBackgroundResource(DrawableIds.schedule_details);
                    statusText.setTextSize(15);
                    statusText.setTypeface(Typeface.DEFAULT_BOLD);
                    statusText.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.Blue_green));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    relativeLayout.addView(statusText, layoutParams);
                    // Hidden right after it is added, since any other visibility would block
                    // runTool and the switch button.
                    statusText.setVisibility(TextView.INVISIBLE);
                    // The layer joins the editor before captureView is assigned, so captureView is
                    // null until this branch ends.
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
            if (view.getId() == ResourceIds.vedioclosecamera) {
                // Close sets its type first, so setToolType may show that type's dashboard. It
                // then frees the camera, the layer and the cache, and prepares the folders again.
                setToolType(EditorAction.VEDIO_CLIP_CANCEL_VIEW);
                ((OverlayView)captureView).releaseCamera();
                getActivity().photoEditor.removeAction(this);
                release();
                clearCache();
                CameraFrameComposer.prepareFolders(getActivity());
            } else if (view.getId() == ResourceIds.vedioswitchcamera) {
                // A status message in any visible state blocks switching cameras.
                if (statusText == null || statusText.getVisibility() == TextView.INVISIBLE) {
                    setToolType(EditorAction.VEDIO_CLIP_SWITCH_CAMERA);
                    ((OverlayView) captureView).switchCamera();
                }
            } else if (view.getId() == ResourceIds.vediocropcamera) {
                // A tap while only previewing starts the clip: the type and the icon change. A tap
                // while recording starts the capture task once.
                if (((OverlayView)captureView).isPreviewing()) {
                    // Once the view no longer reports previewing, the next tap takes the capture
                    // branch below.
                    setToolType(EditorAction.VEDIO_CLIP_BACKEND_PROCESS);
                    ImageView imageView = (ImageView)view.findViewById(ResourceIds.vediocropcamera);
                    imageView.setImageResource(DrawableIds.vediostop);
                }
                else {
                    if (!processing) {
                        processing = true;
                        setToolType(EditorAction.VEDIO_CLIP_CAPTURE_TOGGLE);
                        BitmapTask.execute(this);
                    }
                }
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // Acts only when the video camera dashboard is current, so callbacks for other dashboards
        // change nothing.
        if (getActivity().toolsPanel.isVideoCameraDashboard()) {
            getActivity().toolsAdapter.refreshItems(this);
            view.findViewById(ResourceIds.vedioclosecamera).setOnClickListener(this);
            view.findViewById(ResourceIds.vedioswitchcamera).setOnClickListener(this);
            view.findViewById(ResourceIds.vediocropcamera).setOnClickListener(this);
        }
    }

}
