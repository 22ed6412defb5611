/*
 * Base for editor modes whose subclasses supply the target and activity; errors from background
 * work are routed to the UI thread for recovery.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.EditorHost;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;
import top.defaults.colorpicker.i.b_2;

public abstract class BaseEditMode implements View.OnClickListener, b_2, EditorHost.DashboardHost {
    protected boolean updating = false;

    protected abstract BaseAction getTarget();

    public void apply() {
        throw new RuntimeException("Method not implemented.");
    }

    /**
     * The throwable is ignored; recovery runs on the UI thread because it touches views and shows
     * a toast.
     */
    public void handleError(Throwable thisEx) {
        getActivity().runOnUiThread(new ErrorRunnable(this));
    }

    @Override
    public abstract EditImageActivity getActivity();

    public void setMode(EditorAction mode) {
        // The tool type must be set before the task runs on the target.
        getTarget().setToolType(mode);
        BitmapTask.execute(getTarget());
    }

    @Override
    public void a(int i, boolean fromUser) {

    }

    public abstract void refresh();
}
