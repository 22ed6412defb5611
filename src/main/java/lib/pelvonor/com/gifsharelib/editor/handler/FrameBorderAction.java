/*
 * Drives the frame border tool over state inherited from BaseAction. A colour picked in the dialog
 * reaches onProgress, which stores a 100 by 100 swatch of that colour and redraws a bordered
 * preview; releasing the seek bar redraws it again, and refresh redraws it on request. Saving
 * hands this mode to BitmapTask, while cancelling reloads the image and calls release. The
 * inherited updating flag keeps a slider redraw from re-entering itself.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.frames.FrameBorderEditor;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

/**
 * Frame border mode. The chosen colour or texture is previewed as a frame, and saving runs this
 * mode through BitmapTask.
 */
public class FrameBorderAction extends BaseAction {
    public FrameBorderAction(EditImageActivity activity, EditorAction mode) {
        super(activity, mode);
    }

    @Override
    public Bitmap load() {
        try {
            // The flag is set before the pattern is applied, so it stays set even when applying
            // fails.
            getActivity().setModified(true);
            return FrameBorderEditor.applyPatternToFrames(this);
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
        // A failure is passed to handleError and the method gives null, which deliver skips when
        // setting the image.
        return null;
    }

    @Override
    public void deliver(Bitmap bitmap) {
        try {
            // Progress opened by prepare is closed first, before anything that could throw.
            getActivity().dismissProgress();
            // Returns to the main dashboard tool type even when no bitmap arrived.
            setToolType(EditorAction.LOAD_MAINDASH_BOARD);
            if (bitmap != null) {
                getActivity().photoEditorView.getSource().setImageBitmap(bitmap);
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // The adapter is refreshed on every dashboard load, but the size bar listener is attached
        // only when the frame border dashboard is shown.
        getActivity().toolsAdapter.refreshItems(this);

        if (getActivity().toolsPanel.isFrameBorderDashboard()) {
            ((SeekBar) view.findViewById(ResourceIds.seek4)).setOnSeekBarChangeListener(this);
        }

    }

    @Override
    public void onProgress(int i) {
        // A picked colour replaces any texture, and the tools adapter selection is cleared to
        // match.
        setBodyColor(i);
        setTexture((String) null);
        getActivity().toolsAdapter.notifyDataSetChanged();
        clearFrames(toolType);
        // Solid-colour swatch used as the frame pattern
        Bitmap createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the picked ARGB value, so a colour with zero alpha
        // gives a fully transparent swatch.
        createBitmap.eraseColor(i);
        // The swatch must be stored before prepareFrameWithBorder reads it from this mode.
        addFrame(createBitmap);
        try {
            // The preview is drawn at once from the swatch just stored.
            getActivity().photoEditorView.getSource().setImageBitmap(FrameBorderEditor.patternFillBorder(this));
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
        try {
            // Shows the value over the bar's maximum, e.g. 30/100.
            if (seekBar.getId() == ResourceIds.seek4) {
                ((TextView) getActivity().toolsPanel.getView().findViewById(ResourceIds.seek4_display)).setText(new StringBuilder(String.valueOf(i)).append("/").append(seekBar.getMax()).toString());
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // The frame is redrawn only when the user releases seek4, not on every progress step.
            if (!updating && seekBar.getId() == ResourceIds.seek4) {
                // Set around the redraw so a nested call cannot start a second one; the catch
                // clears it too, so a failed redraw does not block the next release.
                updating = true;
                getActivity().photoEditorView.getSource().setImageBitmap(FrameBorderEditor.patternFillBorder(this));
                updating = false;
                return;
            }
        } catch (Throwable thisEx) {
            updating = false;
            handleError(thisEx);
        }
    }

    @Override
    public void prepare() {
        getActivity().showProgress("Plaese Wait.");
    }

    @Override
    public void runTool() {
        try {
            // ADD and OPEN_COLOR both open the colour dialog. CANCEL restores the last saved image
            // before cancelling. SAVE runs prepare, load and deliver through BitmapTask.
            switch (getToolType()) {
                case FRAME_BORDER_ADD:
                case FRAME_BORDER_OPEN_COLOR:
                    EditorViews.showColorDialog(this);
                    return;
                case FRAME_BORDER_CANCEL:
                    // The preview is replaced before release, so the view no longer shows the
                    // unsaved border.
                    getActivity().photoEditorView.getSource().setImageBitmap(BitmapEffects.loadEditedOrOriginal(getActivity()));
                    release();
                    return;
                case FRAME_BORDER_SAVE:
                    BitmapTask.execute(this);
                    return;
                default:
                    // Any other tool type leaves the screen unchanged.
                    return;
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    protected BaseAction getTarget() {
        // Returning this makes the mode act as its own target for the inherited logic that calls
        // getTarget.
        return this;
    }

    @Override
    public void refresh() {
        try {
            getActivity().toolsAdapter.notifyDataSetChanged();
            // Redraws the frame preview with the current colour or texture.
            getActivity().photoEditorView.getSource().setImageBitmap(FrameBorderEditor.patternFillBorder(this));
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }
}
