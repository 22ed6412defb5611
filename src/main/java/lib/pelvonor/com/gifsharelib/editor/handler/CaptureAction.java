/*
 * Base for handlers that own a live capture source: subclasses keep their Capturable preview in
 * captureView once they build it, and getTarget returns the action itself.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.capture.Capturable;

public abstract class CaptureAction extends BaseAction {

    public Capturable captureView;

    public CaptureAction(EditImageActivity imageActivity, EditorAction editorAction) {
        super(imageActivity, editorAction);
    }


    public Capturable getCaptureView() {
        return captureView;
    }

    @Override
    protected BaseAction getTarget() {
        return this;
    }

}
