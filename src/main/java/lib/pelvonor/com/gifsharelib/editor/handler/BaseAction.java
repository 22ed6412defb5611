package lib.pelvonor.com.gifsharelib.editor.handler;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.SeekBar;

import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frame.FrameState;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapCallback;

/**
 * Base for editor handlers. It holds the current tool type, the view, the layer id and an optional
 * semaphore, and gives no-op defaults for the progress and SeekBar callbacks.
 */
public abstract class BaseAction extends FrameState implements BitmapCallback, SeekBar.OnSeekBarChangeListener {

    public boolean selected = false;
    EditorAction toolType;
    View view;
    protected boolean ready;
    EditImageActivity activity;
    String layerId;

    Semaphore semaphore;

    public BaseAction(EditImageActivity imageActivity, EditorAction editorAction) {
        this.activity = imageActivity;
        // The default layer id is the creation time in milliseconds. Subclasses use it as a view tag
        // and copy it onto follow-up actions.
        layerId = String.valueOf(System.currentTimeMillis());
        setBodyColor(ContextCompat.getColor(getActivity(), ColorRes.Yellow));
        setStrokeColor(ContextCompat.getColor(getActivity(), ColorRes.white));
        setShineColor(ContextCompat.getColor(getActivity(), ColorRes.Blue_green));
        // This runs last because setToolType may call registerDashboard, which needs the activity
        // set above. It runs inside the superclass constructor, so subclass field initializers and
        // constructor bodies have not run yet.
        setToolType(editorAction);
    }

    public abstract void runTool();

    public void registerDashboard() {
        getActivity().toolsPanel.showDashboard(getToolType().getDashboard(), this);
    }

    public BaseAction setView(View v) {
        this.view = v;
        return this;
    }

    /**
     * Hides this action's layer in the photo editor. An action without a layer view, such as the
     * brush, has nothing to hide.
     */
    public void hideView() {
        if (view != null)
            getActivity().photoEditor.setViewVisibility(view, View.GONE);
    }

    @Override
    public void onProgress(int progress) {

    }


    public void setSemaphore(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    /**
     * Every tool-type change re-shows a dashboard unless the new type's dashboard is NA. This
     * holds both in the constructor and on later switches.
     */
    public BaseAction setToolType(EditorAction toolType) {
        this.toolType = toolType;
        if (toolType.getDashboard() != DashboardController.DashboardType.NA)
            registerDashboard();
        return this;
    }

    @Override
    public EditImageActivity getActivity() {
        return this.activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int p, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Blocks until a permit is available, then drops the reference so later calls return at once.
     * If acquire throws, the exception is swallowed and the semaphore is kept.
     */
    public void acquireSemaphore() {
        if (semaphore != null) {
            try {
                semaphore.acquire();
                semaphore = null;
            } catch (Exception e) {
            }
        }
    }

    public String getLayerId() {
        return layerId;
    }

    public EditorAction getToolType() {
        return toolType;
    }

    public View getView() {
        return view;
    }

    public boolean isReady() {
        return ready;
    }

}
