/*
 * Handles an animation or shape layer. runTool opens the texture dialog for both tool types.
 * refresh registers the action with photoEditor. Dashboard clicks either blend the layer through
 * FrameProcessor.applyFilter or close it. Errors in each of these paths go to handleError and are
 * not rethrown.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.frames.FrameProcessor;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;

public class AnimationEditAction extends BaseAction {

    public AnimationEditAction(EditImageActivity activity, EditorAction type) {
        super(activity, type);
    }

    @Override
    public void runTool() {
        try {
            switch (toolType) {
                case ANIMATION_ADD:
                    getActivity().textureDialog.show(this);
                    break;
                case SHAPE_ADD:
                    getActivity().textureDialog.show(this);
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * deliver, onDashBoardLoaded and prepare do nothing for this action, and load always returns
     * null.
     */
    @Override
    public void deliver(Bitmap result) {

    }

    @Override
    public void onDashBoardLoaded(View view) {

    }


    @Override
    protected BaseAction getTarget() {
        return this;
    }

    @Override
    public void prepare() {

    }

    @Override
    public Bitmap load() {
        return null;
    }

    /**
     * Both tool types add this action to photoEditor. Only ANIMATION_ADD marks it selected, and it
     * does so before addAction runs.
     */
    @Override
    public void refresh() {
        try {
            switch (getToolType()) {
                case SHAPE_ADD:
                    activity.photoEditor.addAction(this);
                    break;
                case ANIMATION_ADD:
                    setSelected(true);
                    activity.photoEditor.addAction(this);
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The three add buttons differ only in the blend mode: null for addAsTop, SCREEN for
            // addAsScreen and OVERLAY for addAsOvrelay. Each then marks the activity modified.
            if (v.getId() == ResourceIds.addAsTop) {
                FrameProcessor.applyFilter(null, this);
                getActivity().setModified(true);

            } else if (v.getId() == ResourceIds.addAsScreen) {
                FrameProcessor.applyFilter(PorterDuff.Mode.SCREEN, this);
                getActivity().setModified(true);

            } else if (v.getId() == ResourceIds.addAsOvrelay) {
                FrameProcessor.applyFilter(PorterDuff.Mode.OVERLAY, this);
                getActivity().setModified(true);

            } else if (v.getId() == ResourceIds.closeImageView) {
                // The close button hides the layer view first, then releases the action.
                getTarget();
                hideView();
                getTarget();
                release();
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }
}
