/*
 * Drives the brush tool from the dashboard through to blended frames. runTool switches on toolType
 * to enter or leave brush mode, open the brush, color, save or discard dialogs, or start
 * BitmapTask for an ADD_AS_ choice. prepare shows progress and tiles colors onto frames. load
 * blends the saved frames with the PorterDuff mode picked by toolType, and deliver shows the
 * edited image and releases the action. The seek bars and color swatches on the brush dashboard
 * feed stroke, shine and body settings back through onStopTrackingTouch and onProgress, and each
 * one marks the matching part of the brush dirty.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.frames.FrameRenderer;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

/**
 * Brush tool handler. One instance serves several EditorAction values, and the current toolType
 * selects what runTool, load, refresh and onProgress do. Clicks on the dashboard change toolType
 * before calling back in.
 */
public class BrushEditAction extends BaseAction {

    /**
     * ready starts false, and no code in this handler sets it back to true.
     */
    public BrushEditAction(EditImageActivity activity, EditorAction type) {
        super(activity, type);
        ready = false;
    }

    /**
     * Asks before all brush changes are discarded. The dialog cannot be cancelled by back press or
     * an outside touch, so the user must pick Yes, handled by ConfirmResetListener, or No, handled
     * by CancelDialogListener.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please Confirm");
        builder.setMessage("Are you want to delete all changes ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new ConfirmResetListener(this));
        builder.setNegativeButton("No", new CancelDialogListener(this));
        builder.show();
    }

    @Override
    public void runTool() {
        try {
            switch (toolType) {
                case BRUSH_ADD:
                    getActivity().photoEditor.setBrushAction(true, this);
                    getActivity().photoEditor.applyBrushSettings();
                    // This branch refreshes the brush before showing the brush dialog.
                    // BRUSH_SIZE_CHANE shows the same dialog without the refresh.
                    getActivity().brushDialog.show(getActivity().getSupportFragmentManager(), getActivity().brushDialog.getTag(), this);
                    break;
                // This case only asks for confirmation; the reset itself is left to the dialog
                // listeners.
                case BRUSH_DRWING_ERASER:
                    showDiscardDialog();
                    break;
                case BRUSH_SIZE_CHANE:
                    getActivity().photoEditor.setBrushAction(true, this);
                    getActivity().brushDialog.show(getActivity().getSupportFragmentManager(), getActivity().brushDialog.getTag(), this);
                    break;
                case BRUSH_BODY_COLOR_OR_TEXTURE:
                case BRUSH_BORDER_COLOR_OR_TEXTURE:
                    EditorViews.showColorDialog(this);
                    break;
                case MEARGE:
                    EditorViews.showSaveDialog(this);
                    break;
                // The ADD_AS_ cases behave the same way. Each starts the bitmap task while brush
                // mode is still set, then leaves brush mode and removes the layer view tagged with
                // the layer id plus "bc".
                case ADD_AS_TOP:
                    BitmapTask.execute(this);
                    getActivity().photoEditor.setBrushAction(false, null);
                    getActivity().photoEditor.resetBrush();
                    getActivity().photoEditor.parentView.removeView(getActivity().photoEditor.parentView.findViewWithTag(getLayerId() + "bc"));
                    break;
                case ADD_AS_ASOVERLAY:
                    BitmapTask.execute(this);
                    getActivity().photoEditor.setBrushAction(false, null);
                    getActivity().photoEditor.resetBrush();
                    getActivity().photoEditor.parentView.removeView(getActivity().photoEditor.parentView.findViewWithTag(getLayerId() + "bc"));
                    break;
                case ADD_AS_SCREEN:
                    BitmapTask.execute(this);
                    getActivity().photoEditor.setBrushAction(false, null);
                    getActivity().photoEditor.resetBrush();
                    getActivity().photoEditor.parentView.removeView(getActivity().photoEditor.parentView.findViewWithTag(getLayerId() + "bc"));
                    break;
                // BRUSH_CANCEL leaves brush mode and resets the brush without starting BitmapTask.
                // No frames are blended, and the layer view tagged with the layer id plus bc stays
                // in place.
                case BRUSH_CANCEL:
                    getActivity().photoEditor.setBrushAction(false, null);
                    getActivity().photoEditor.resetBrush();
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Hides the progress dialog and swaps the source image for what
     * BitmapEffects.loadEditedOrOriginal returns. It ignores its result argument, then releases
     * this action.
     */
    @Override
    public void deliver(Bitmap result) {
        try {
            getActivity().dismissProgress();
            getActivity().photoEditorView.getSource().setImageBitmap(BitmapEffects.loadEditedOrOriginal(getActivity()));
            release();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    protected BaseAction getTarget() {
        return this;
    }

    /**
     * Shows the progress dialog before FrameRenderer tiles the brush colors onto the frames.
     */
    @Override
    public void prepare() {
        try {
            getActivity().showProgress("Please wait..");
            FrameRenderer.tileColorsOntoFrames(this);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public Bitmap load() {
        try {
            // mode stays null for ADD_AS_TOP and for any other toolType, so
            // applyBlendModeToSavedFrames then gets no blend mode. ADD_AS_ASOVERLAY gives OVERLAY
            // and ADD_AS_SCREEN gives SCREEN.
            PorterDuff.Mode mode = null;
            switch (toolType) {
               case ADD_AS_TOP:
                    break;
                case ADD_AS_ASOVERLAY:
                    mode = PorterDuff.Mode.OVERLAY;
                    break;
                case ADD_AS_SCREEN:
                    mode = PorterDuff.Mode.SCREEN;
                    break;
            }
            FrameRenderer.applyBlendModeToSavedFrames(this,mode);

            // The activity is marked modified only after the blend call returns. An exception
            // skips this line and goes to handleError.
            getActivity().setModified(true);
        } catch (Throwable e) {
            handleError(e);
        }
        // Always returns null, which matches deliver reloading the image itself.
        return null;
    }

    @Override
    public void refresh() {
        try {
            View view = getActivity().toolsPanel.getView();
            switch (getToolType()) {
                case BRUSH_BODY_COLOR_OR_TEXTURE:
                    getActivity().toolsAdapter.notifyDataSetChanged();
                    getActivity().photoEditor.brush.markTextureDirty();
                    // When the stroke and shine sizes are both 0, the stroke bar is set to 3 and
                    // passed to onStopTrackingTouch, which stores 3 as the stroke size and marks
                    // the stroke dirty. Otherwise the outer glow bar is passed, so the current
                    // shine size is stored again and the shine is marked dirty. Neither happens
                    // while updating is true.
                    SeekBar seekBar = null;
                    if(getStrokeSize()==0&&getShineSize()==0){
                        seekBar = (SeekBar) view.findViewById(ResourceIds.stroke_size);
                        seekBar.setProgress(3);
                    }else{
                        seekBar = (SeekBar) view.findViewById(ResourceIds.outerglow_size);
                    }
                    onStopTrackingTouch(seekBar);
                    break;
                case BRUSH_BORDER_COLOR_OR_TEXTURE:
                    getActivity().photoEditor.brush.markStrokeDirty();
                    view.findViewById(ResourceIds.strokecolor).setVisibility(View.GONE);
                    ImageView textureView = (ImageView) view.findViewById(ResourceIds.stroketexture);
                    textureView.setVisibility(View.VISIBLE);
                    // Replaces the stroke color swatch with a thumbnail of the texture at
                    // getBorderTexture().
                    Glide.with(getActivity()).asGif().load(getBorderTexture()).apply(new com.bumptech.glide.request.RequestOptions().centerCrop()).into(textureView);
                    break;
            }

        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Closing hides the view and releases the action. It returns to the main dashboard
            // only when photoEditor has no views left.
            if (v.getId() == ResourceIds.closeTextView) {
                getTarget();
                hideView();
                getTarget();
                release();
                if (!getActivity().photoEditor.hasViews()) {
                    getActivity().toolsPanel.showDashboard(DashboardType.MAIN_DASHBOARD, getActivity());
                }
            }else if (v.getId() == ResourceIds.outerglowcolor) {
                // toolType is switched to BRUSH_SHINE_COLOR first, because onProgress switches on
                // toolType, so a color given to onProgress afterwards is taken as the shine color.
                setToolType(EditorAction.BRUSH_SHINE_COLOR);
                getTarget();
                EditorViews.showColorPicker(BrushEditAction.this, getShineColor());
            } else if (v.getId() == ResourceIds.strokecolor) {
                // The stroke color and stroke texture buttons do the same thing: both re-enter
                // runTool as BRUSH_BORDER_COLOR_OR_TEXTURE.
                setToolType(EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE);
                runTool();
            } else if (v.getId() == ResourceIds.stroketexture) {
                setToolType(EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE);
                runTool();
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // Only the brush dashboard is wired; for any other dashboard nothing happens. The bars
        // start from the stored stroke and shine sizes, this action listens to both, and the outer
        // glow and stroke swatches are painted with the stored colors.
        if(getActivity().toolsPanel.isBrushDashboard()) {
            getActivity().toolsAdapter.refreshItems(this);
            SeekBar b = (SeekBar) view.findViewById(ResourceIds.stroke_size);
            b.setProgress(getStrokeSize());
            b.setOnSeekBarChangeListener(this);
            b = (SeekBar) view.findViewById(ResourceIds.outerglow_size);
            b.setProgress(getShineSize());
            b.setOnSeekBarChangeListener(this);
            view.findViewById(ResourceIds.outerglowcolor).setOnClickListener(this);
            ((GradientDrawable) view.findViewById(ResourceIds.outerglowcolor).getBackground()).setColor(getShineColor());
            view.findViewById(ResourceIds.strokecolor).setOnClickListener(this);
            ((GradientDrawable) view.findViewById(ResourceIds.strokecolor).getBackground()).setColor(getStrokeColor());
            view.findViewById(ResourceIds.stroketexture).setOnClickListener(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Shows the bar value over its maximum; for example, progress 4 on a bar with max 10
            // shows 4/10. Other bars are ignored.
            if (seekBar.getId() == ResourceIds.stroke_size) {
                ((TextView) getActivity().toolsPanel.getView().findViewById(ResourceIds.stroke_size_display)).setText(progress + "/" + seekBar.getMax());
            } else if (seekBar.getId() == ResourceIds.outerglow_size) {
                ((TextView) getActivity().toolsPanel.getView().findViewById(ResourceIds.outerglow_size_display)).setText(progress + "/" + seekBar.getMax());
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // updating keeps a second call from storing a size while one is in progress. Any bar
            // other than stroke_size or outerglow_size also returns here and leaves updating
            // untouched.
            if (!updating && seekBar.getId() == ResourceIds.stroke_size) {
                updating = true;
                setStrokeSize(seekBar.getProgress());
                getActivity().photoEditor.brush.markStrokeDirty();
            } else if (!updating && seekBar.getId() == ResourceIds.outerglow_size) {
                updating = true;
                setGlowSize(seekBar.getProgress());
                getActivity().photoEditor.brush.markShineDirty();
            } else {
                return;
            }
            updating = false;
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Applies a picked color according to toolType. Any other tool type does nothing.
     */
    @Override
    public void onProgress(int color) {
        try {
            View view = getActivity().toolsPanel.getView();

            switch (toolType) {
                case BRUSH_BODY_COLOR_OR_TEXTURE:
                    // A body color replaces any texture: after the brush settings are applied,
                    // frames are cleared with a null type, the texture is set to null, and the
                    // tools list is refreshed.
                    setBodyColor(color);
                    getActivity().photoEditor.applyBrushSettings();
                    clearFrames(null);
                    setTexture(null);
                    getActivity().toolsAdapter.notifyDataSetChanged();
                    getActivity().photoEditor.brush.markTextureDirty();
                    break;
                case BRUSH_BORDER_COLOR_OR_TEXTURE:
                    // A border color drops the border texture and clears the frames for this tool
                    // type. It then swaps the texture thumbnail back to the stroke color swatch,
                    // painted with the new color.
                    clearFrames(toolType);
                    setTexture(null);
                    setStrokeColor(color);
                    getActivity().photoEditor.brush.markStrokeDirty();
                    view.findViewById(ResourceIds.stroketexture).setVisibility(View.GONE);
                    view.findViewById(ResourceIds.strokecolor).setVisibility(View.VISIBLE);
                    ((GradientDrawable) view.findViewById(ResourceIds.strokecolor).getBackground()).setColor(color);
                    break;
                case BRUSH_SHINE_COLOR:
                    // Only the shine color and its swatch change; body and stroke settings stay as
                    // they are.
                    setShineColor(color);
                    getActivity().photoEditor.brush.markShineDirty();
                    ((GradientDrawable) view.findViewById(ResourceIds.outerglowcolor).getBackground()).setColor(color);
                    break;
            }
        } catch (Throwable e) {
            handleError(e);
        }
    }
}
