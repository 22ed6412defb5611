/*
 * Runs the text tool over state inherited from BaseAction: a text view and three image views are
 * bound as body, border and glow layers, the colour dialog and two seek bars store colours and
 * sizes, and EffectRenderer redraws the affected layer after each change. apply adds the mode to
 * the photo editor as an overlay. Saving an ADD_AS_* tool type passes the mode to BitmapTask;
 * prepare composes the frames, load applies them with the chosen blend mode, and deliver reloads
 * the image, removes the overlay and releases the mode. The updating flag guards the save and
 * slider paths against re-entry.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import lib.pelvonor.com.gifsharelib.FontIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.error.EditorException;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.frames.EffectRenderer;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;
import lib.pelvonor.com.gifsharelib.editor.ui.AddTextDialog;
import lib.pelvonor.com.gifsharelib.editor.mainlib.OutlinedTextView;

/**
 * Text styling mode for stroke (border), outer glow (shine) and body colour or texture. Changes
 * are previewed on the bound views and merged into the image when saved.
 */
public class TextEditAction extends BaseAction {

    /**
     * Preview layers for the text body, its stroke and its outer glow; they are null until
     * bindViews runs.
     */
    ImageView bodyView;
    ImageView borderView;
    /**
     * Outlined text view whose strokeColor refresh sets to 0 once a border texture is chosen.
     */
    OutlinedTextView outlinedView;
    ImageView glowView;

    public TextEditAction(EditImageActivity activity, EditorAction mode) {
        super(activity, mode);
        ready = false;
        // The default typeface is applied before any views are bound.
        setFont(FontIds.aclonica);
    }

    public ImageView getBodyView() {
        return bodyView;
    }

    public ImageView getBorderView() {
        return borderView;
    }

    public ImageView getGlowView() {
        return glowView;
    }

    public OutlinedTextView getOutlinedView() {
        return outlinedView;
    }

    @Override
    public void apply() {
        // Adds this mode to the photo editor as an overlay view. deliver later removes it.
        activity.photoEditor.addView(this);
    }

    /**
     * At least three image views must be passed, in the order body, border, glow. Fewer views
     * throw ArrayIndexOutOfBoundsException.
     */
    public void bindViews(OutlinedTextView outlinedTextView, ImageView... imageViews) {
        // Image views past the third are ignored.
        outlinedView = outlinedTextView;
        bodyView = imageViews[0];
        borderView = imageViews[1];
        glowView = imageViews[2];
    }

    @Override
    public Bitmap load() {
        try {
            // ADD_AS_TOP and every other tool type pass a null mode to applyFramesWithMode.
            PorterDuff.Mode mode = null;
            switch (toolType) {
                case ADD_AS_ASOVERLAY:
                    // OVERLAY and SCREEN are Android PorterDuff blend modes that mix the text
                    // colours with the frame pixels beneath instead of replacing them.
                    mode = PorterDuff.Mode.OVERLAY;
                    break;
                case ADD_AS_SCREEN:
                    mode = PorterDuff.Mode.SCREEN;
                    break;
            }
            EffectRenderer.applyFramesWithMode(mode, this);
            // The image is marked modified only after the frames are applied without an exception.
            // This method always returns null.
            getActivity().setModified(true);
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
        return null;
    }

    /**
     * The bitmap argument is ignored. The saved result is reloaded, this overlay is removed, and
     * the main dashboard comes back only when no other overlay views remain.
     */
    @Override
    public void deliver(final Bitmap bitmap) {
        // Progress opened by prepare is closed first, so the dialog goes away even if reloading
        // the image throws, as this method has no catch.
        getActivity().dismissProgress();
        getActivity().photoEditorView.getSource().setImageBitmap(BitmapEffects.loadEditedOrOriginal(getActivity()));
        // The overlay is removed before hasViews is checked, so this mode never counts as a
        // remaining view.
        getActivity().photoEditor.removeAction(this);
        if (!getActivity().photoEditor.hasViews()) {
            getActivity().toolsPanel.showDashboard(EditorAction.LOAD_MAINDASH_BOARD.getDashboard(), getActivity());
        }
        // release runs last, after the photo editor has dropped this mode.
        release();
    }

    @Override
    public void onClick(final View view) {
        try {
            // Cancels and closes this editor. The main dashboard is shown only if no other views
            // are left.
            if (view.getId() == ResourceIds.closeTextView) {
                // Close calls release directly, with no save or reload of the image.
                release();
                if (!getActivity().photoEditor.hasViews()) {
                    // The main dashboard type is used directly here, while deliver reaches it
                    // through LOAD_MAINDASH_BOARD.getDashboard().
                    getActivity().toolsPanel.showDashboard(DashboardController.DashboardType.MAIN_DASHBOARD, getActivity());
                }
            } else if (view.getId() == ResourceIds.outerglowcolor) {
                // The tool type is switched first so that onProgress, which branches on it, treats
                // the picked colour as the glow colour.
                setToolType(EditorAction.CHANGE_SHINE_COLOR);
                getTarget();
                // The picker opens on the current glow colour.
                EditorViews.showColorPicker(this, getShineColor());
            } else {
                // strokecolor and stroketexture lead to the same border action. Any other view id
                // is ignored.
                if (view.getId() != ResourceIds.strokecolor) {
                    if (view.getId() != ResourceIds.stroketexture) {
                        return;
                    }
                }
                // runTool maps this tool type to the colour dialog.
                setToolType(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
                runTool();
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onDashBoardLoaded(View view) {
        // Controls are wired only while the text dashboard is shown. The listeners are attached
        // before setProgress, so the size labels are filled from the stored values.
        if (getActivity().toolsPanel.isTextDashboard()) {
            getActivity().toolsAdapter.refreshItems(this);
            SeekBar strokeSizeBar = (SeekBar) view.findViewById(ResourceIds.stroke_size);
            // Both bars send progress and release events to this mode, and both swatches send
            // their clicks here.
            strokeSizeBar.setOnSeekBarChangeListener(this);
            SeekBar glowSizeBar = (SeekBar) view.findViewById(ResourceIds.outerglow_size);
            glowSizeBar.setOnSeekBarChangeListener(this);
            View glowColorView = view.findViewById(ResourceIds.outerglowcolor);
            glowColorView.setOnClickListener(this);
            ((GradientDrawable) glowColorView.getBackground()).setColor(getShineColor());
            View strokeColorView = view.findViewById(ResourceIds.strokecolor);
            ImageView strokeTextureView = (ImageView) view.findViewById(ResourceIds.stroketexture);
            strokeColorView.setOnClickListener(this);
            strokeTextureView.setOnClickListener(this);
            // With no border texture, the colour swatch is shown. Otherwise the texture thumbnail
            // replaces it.
            if (getBorderTexture() == null) {
                // GONE removes the hidden view from layout, so swatch and thumbnail share one
                // slot.
                strokeTextureView.setVisibility(View.GONE);
                strokeColorView.setVisibility(View.VISIBLE);
                ((GradientDrawable) strokeColorView.getBackground()).setColor(getStrokeColor());
            } else {
                strokeColorView.setVisibility(View.GONE);
                strokeTextureView.setVisibility(View.VISIBLE);
                // asGif plays an animated texture in the thumbnail, and centerCrop fills the view
                // while keeping its aspect ratio.
                Glide.with(getActivity())
                        .asGif()
                        .load(getBorderTexture())
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .centerCrop())
                        .into(strokeTextureView);
            }
            strokeSizeBar.setProgress(getStrokeSize());
            glowSizeBar.setProgress(getShineSize());
        }
    }

    @Override
    public void onProgress(int prg) {
        try {
            // The dashboard view is fetched once up front; the border and glow cases need it for
            // their swatches.
            View view = getActivity().toolsPanel.getView();
            EditorAction mode = this.toolType;
            switch (mode) {
                case CHANGE_BODY_COLOR_OR_TEXTURE:
                    setBodyColor(prg);
                    EffectRenderer.refreshBodyColor(this);
                    // A picked body colour replaces any texture, and the adapter is notified so
                    // its selection no longer marks one.
                    setTexture((String) null);
                    getActivity().toolsAdapter.notifyDataSetChanged();
                    // The tool type is read again after the refresh, so applyMode gets the value
                    // current at that point.
                    mode = this.toolType;
                    break;
                case CHANGE_BORDER_COLOR_OR_TEXTURE:
                    setStrokeColor(prg);
                    EffectRenderer.refreshBorderColor(this);
                    // The border swatch takes the thumbnail's place and is tinted with the picked
                    // colour, the reverse of what refresh does for a border texture.
                    setTexture((String) null);
                    ((ImageView) view.findViewById(ResourceIds.stroketexture)).setVisibility(View.GONE);
                    view.findViewById(ResourceIds.strokecolor).setVisibility(View.VISIBLE);
                    ((GradientDrawable) view.findViewById(ResourceIds.strokecolor).getBackground()).setColor(prg);
                    mode = this.toolType;
                    break;
                case CHANGE_SHINE_COLOR:
                    // A glow colour does not touch any texture; only the swatch and the glow layer
                    // change.
                    setShineColor(prg);
                    ((GradientDrawable) view.findViewById(ResourceIds.outerglowcolor).getBackground()).setColor(prg);
                    EffectRenderer.refreshGlow(this);
                    // Returning here means clearFrames runs only for body and border colours.
                    return;
                default:
                    return;
            }
            clearFrames(mode);
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, int i, boolean b) {
        try {
            // The label shows progress over maximum, e.g. 12/50, on every step, while the size
            // itself is stored only on release.
            if (seekBar.getId() == ResourceIds.stroke_size) {
                ((TextView) getActivity()
                        .toolsPanel
                        .getView()
                        .findViewById(ResourceIds.stroke_size_display))
                        .setText(i + "/" + seekBar.getMax());
            } else if (seekBar.getId() == ResourceIds.outerglow_size) {
                ((TextView) getActivity()
                        .toolsPanel
                        .getView()
                        .findViewById(ResourceIds.outerglow_size_display))
                        .setText(i + "/" + seekBar.getMax());
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Sizes are applied only on release. A stroke change refreshes every layer, while a
            // glow change refreshes only the overlay.
            if (!updating && seekBar.getId() == ResourceIds.stroke_size) {
                // While set, another release of either bar is ignored until the refresh finishes.
                updating = true;
                // The progress at release becomes the size, e.g. releasing at 8 sets a stroke size
                // of 8.
                setStrokeSize(seekBar.getProgress());
                EffectRenderer.refreshAll(this);
            } else if (!updating && seekBar.getId() == ResourceIds.outerglow_size) {
                updating = true;
                // Stored through setGlowSize and read back by the dashboard through getShineSize.
                setGlowSize(seekBar.getProgress());
                EffectRenderer.refreshGlow(this);
            } else {
                return;
            }
            // Only the two handled bars reach this reset, and any other bar returns early.
            updating = false;
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    public void prepare() {
        // Within this class only deliver dismisses this progress, so it stays up after the toast.
        getActivity().showProgress("Please wait.");
        // Frames are composed here, before the task's load step applies them.
        try {
            // An EditorException is reported with a toast and not rethrown. Other throwables
            // propagate to the caller.
            EffectRenderer.composeFrames(this);
        } catch (EditorException ex) {
            Toast.makeText(getActivity(), "Please do some changes.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void runTool() {
        try {
            // Border and body open the colour dialog, and the ADD_AS_* cases save through
            // BitmapTask. TEXT_ADD and TEXT_MORE_ADD open the text dialog, and MEARGE opens the
            // save dialog.
            switch (toolType) {
                case CHANGE_BORDER_COLOR_OR_TEXTURE:
                    // Both colour cases open the same dialog; which layer the result goes to is
                    // chosen later in onProgress from the tool type.
                    EditorViews.showColorDialog(this);
                    return;
                case CHANGE_BODY_COLOR_OR_TEXTURE:
                    EditorViews.showColorDialog(this);
                    return;
                // The flag keeps a second save from starting while one is being queued
                case ADD_AS_ASOVERLAY:
                    if (!updating) {
                        updating = true;
                        BitmapTask.execute(this);
                        // The flag is cleared as soon as execute returns, so it guards only the
                        // span of that call.
                        updating = false;
                        return;
                    }
                    return;
                case ADD_AS_SCREEN:
                    if (!updating) {
                        updating = true;
                        BitmapTask.execute(this);
                        updating = false;
                        return;
                    }
                    return;
                case TEXT_MORE_ADD:
                    AddTextDialog.show(this);
                    return;
                case ADD_AS_TOP:
                    if (!updating) {
                        updating = true;
                        BitmapTask.execute(this);
                        updating = false;
                        return;
                    }
                    return;
                case MEARGE:
                    EditorViews.showSaveDialog(this);
                    return;
                case TEXT_ADD:
                    AddTextDialog.show(this);
                    return;
                // Any other tool type does nothing.
                default:
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }

    @Override
    protected BaseAction getTarget() {
        return this;
    }

    @Override
    public void refresh() {
        try {
            // The same refresh call redraws the body or the border depending on the tool type set
            // when the colour dialog was opened.
            switch (getToolType()) {
                case CHANGE_BODY_COLOR_OR_TEXTURE:
                    getActivity().toolsAdapter.notifyDataSetChanged();
                    // The body layer is redrawn with the chosen texture before the stroke check
                    // below.
                    EffectRenderer.refreshBodyTexture(this);
                    // When a body texture is applied while stroke and glow are both 0, a stroke of
                    // 1 is forced. It goes through the same path as a released seek bar, which
                    // does nothing if updating is already set.
                    if (getStrokeSize() == 0 && getShineSize() == 0) {
                        // The bar is looked up in the tools panel, so the text dashboard must be
                        // showing for this step to succeed.
                        SeekBar seekbar = (SeekBar) getActivity()
                                .toolsPanel
                                .getView()
                                .findViewById(ResourceIds.stroke_size);
                        // setProgress fires onProgressChanged, so the size label shows 1 before
                        // the release handler stores it.
                        seekbar.setProgress(1);
                        onStopTrackingTouch(seekbar);
                    }
                    break;
                case CHANGE_BORDER_COLOR_OR_TEXTURE:
                    // The border layer is redrawn first; the dashboard swap below only changes the
                    // controls.
                    EffectRenderer.refreshBorderTexture(this);
                    View view = getActivity().toolsPanel.getView();
                    // The border texture thumbnail replaces the colour swatch.
                    view.findViewById(ResourceIds.strokecolor).setVisibility(View.GONE);
                    ImageView imageview = (ImageView) view.findViewById(ResourceIds.stroketexture);
                    imageview.setVisibility(View.VISIBLE);
                    // The same Glide call as in onDashBoardLoaded, so the thumbnail looks alike
                    // whichever path set it.
                    Glide.with(getActivity())
                            .asGif()
                            .load(getBorderTexture())
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .centerCrop())
                            .into(imageview);
                    // A colour int of 0 is fully transparent, so the previous stroke colour no
                    // longer applies alongside the texture.
                    outlinedView.strokeColor = 0;
                    break;
                default:
                    // Other tool types ignore refresh.
                    break;
            }
        } catch (Throwable thisEx) {
            handleError(thisEx);
        }
    }
}
