/*
 * runTool opens the image picker. setSourceUri stores the chosen Uri, marks the action selected
 * and starts BitmapTask with this action. prepare shows progress, load extracts the frames, and
 * deliver dismisses progress and calls refresh to pass the layer on.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.frames.FrameExtractor;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

/**
 * Extracts frames from a Uri, then hands over to an AnimationEditAction with the same layer id.
 */
public class UriEditAction extends BaseAction {

    /**
     * Null until setSourceUri runs; load skips extraction while it is null.
     */
    Uri sourceUri;

    public UriEditAction(EditImageActivity activity, EditorAction type) {
        super(activity, type);
    }

    @Override
    public void runTool() {
        getActivity().pickImage(this);
    }

    @Override
    public void deliver(Bitmap result) {
        getActivity().dismissProgress();
        refresh();
    }

    @Override
    public void onDashBoardLoaded(View view) {

    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
        setSelected(true);
        BitmapTask.execute(this);
    }

    @Override
    protected BaseAction getTarget() {
        return this;
    }

    @Override
    public void prepare() {
        getActivity().showProgress("Please wait.");
    }

    @Override
    public Bitmap load() {
        try {
            if (sourceUri != null) {
                FrameExtractor.extractFrames(sourceUri, this);
            }
        } catch (Throwable e) {
            handleError(e);
        }
        // Always returns null; deliver does not use its argument.
        return null;
    }

    @Override
    public void refresh() {
        try {
            // The new action copies this action's layer id and selected flag before it is added to
            // photoEditor. setSourceUri has set that flag to true.
            AnimationEditAction action = new AnimationEditAction(getActivity(), EditorAction.ANIMATION_ADD);
            action.setLayerId(getLayerId());
            action.setSelected(selected);
            action.getActivity().photoEditor.addAction(action);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
