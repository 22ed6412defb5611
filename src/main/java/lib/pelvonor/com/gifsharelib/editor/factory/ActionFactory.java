/*
 * Builds the editor handler for one EditorAction and passes the activity and that same action to
 * the handler's constructor. Each constructor runs BaseAction's, which stores the action through
 * setToolType and shows that action's dashboard at once unless the dashboard is NA, so creating a
 * handler can change the tools panel. Any action without a case yields null, so callers must check
 * the result.
 */
package lib.pelvonor.com.gifsharelib.editor.factory;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.AnimationEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.CameraAction;
import lib.pelvonor.com.gifsharelib.editor.handler.FrameBorderAction;
import lib.pelvonor.com.gifsharelib.editor.handler.GalleryCropEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.UriEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.VideoAction;

public class ActionFactory {

    public static BaseAction createAction(EditorAction eaction, EditImageActivity activity) {
        BaseAction action = null;
        switch (eaction) {
            case BRUSH_ADD:
                action = new BrushEditAction(activity, eaction);
                break;
            // TEXT_ADD and TEXT_MORE_ADD both go to TextEditAction.
            case TEXT_ADD:
                action = new TextEditAction(activity, eaction);
                break;
            case TEXT_MORE_ADD:
                action = new TextEditAction(activity, eaction);
                break;
            case CAMERA_PIC_ADD:
                action = new CameraAction(activity, eaction);
                break;
            case VEDIO_CLIP_ADD:
                action = new VideoAction(activity, eaction);
                break;
            case GALLERY_PIC_ADD:
                action = new GalleryCropEditAction(activity, eaction);
                break;
            case FRAME_BORDER_ADD:
                action = new FrameBorderAction(activity, eaction);
                break;
            case ANIMATION_ADD:
                action = new AnimationEditAction(activity, eaction);
                break;
            // SHAPE_ADD uses AnimationEditAction, as ANIMATION_ADD does; only the stored tool type
            // differs.
            case SHAPE_ADD:
                action = new AnimationEditAction(activity, eaction);
                break;
            case GALLERY_GIF_OR_STICKER:
                action = new UriEditAction(activity, eaction);
                break;
            // Unlisted types, such as CAMERA_PIC_CAPTURE_TOGGLE or RESET_BORDER, return null
            // rather than throwing.
            default:
                action = null;
                break;
        }

        return action;
    }
}
