/*
 * Main image editor screen: it wires the tools list, the dashboard and the photo editor, then
 * drives each long step through runStage. runStage records the current EditorStage and hands this
 * activity to BitmapTask; prepare shows the stage's message, load produces that stage's bitmap,
 * and deliver applies it to the view. The stages are the initial load, a reset of all changes and
 * GIF export. hasChanges is set through setModified and cleared after every load, and it decides
 * whether back asks for confirmation. Picked images come back through onActivityResult to
 * whichever tool called pickImage.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.AnimationIds;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.action.ConfirmMessage;
import lib.pelvonor.com.gifsharelib.editor.adapters.ToolsAdapter;
import lib.pelvonor.com.gifsharelib.editor.error.EditorException;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.frames.GifShareUtils;
import lib.pelvonor.com.gifsharelib.editor.frames.GalleryFrameComposer;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.GalleryCropEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.UriEditAction;
import lib.pelvonor.com.gifsharelib.editor.mainlib.PhotoEditor;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapCallback;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;
import lib.pelvonor.com.gifsharelib.editor.ui.BrushDialog;
import lib.pelvonor.com.gifsharelib.editor.ui.ImageTouchHandler;
import lib.pelvonor.com.gifsharelib.editor.ui.TextureDialog;

public class EditImageActivity extends BaseEditActivity implements BitmapCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Size of the first bitmap delivered by the INIT_EDITOR stage; zero until then.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int frameCount = 0;
    public DashboardController toolsPanel;
    /**
     * Created with zero permits at the start of the initial load and released when that load ends,
     * on success or failure; awaitBitmapTask blocks on it.
     */
    Semaphore bitmapSemaphore;
    /**
     * Receiver for bitmaps passed to forwardBitmap; it stays null until setImageListener is
     * called.
     */
    ProgressCallback imageListener;
    /**
     * Holds the export preview popup from the last GENRATE_GIF delivery.
     */
    PopupWindow previewPopup;
    /**
     * Tool that started the last image pick; onActivityResult routes the result to it and then
     * resets it to null.
     */
    BaseAction currentTool;
    /**
     * Read by prepare, load and deliver, so it must be set before BitmapTask runs.
     */
    private EditorStage stage;
    private boolean hasChanges = false;

    /**
     * Yes goes to ConfirmDialogListener, which acts on the given message; No is handled by
     * ShareHintListener with the same message.
     */
    private void showConfirmDialog(ConfirmMessage action) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(action.getMessage());
        alertDialogBuilder
                .setMessage(action.getHint()).setCancelable(false)
                .setPositiveButton("Yes", new ConfirmDialogListener(this, action));
        alertDialogBuilder.setNegativeButton("No", new ShareHintListener(this, action));
        alertDialogBuilder.show();
    }

    /**
     * Must run after setContentView, since the view lookups need the inflated layout.
     */
    private void initViews() {
        toolsPanel = new DashboardController(this);
        toolsAdapter = new ToolsAdapter(this);
        photoEditorView = findViewById(ResourceIds.photoEditorView);
        toolsRecycler = findViewById(ResourceIds.rvConstraintTools);
        rootLayout = findViewById(ResourceIds.rootView);
    }

    /**
     * Bitmaps sent before a listener is registered are dropped.
     */
    public void forwardBitmap(int index, Bitmap bitmap) {
        if (imageListener != null)
            imageListener.accept(index, bitmap);
    }

    /**
     * Applies the result of load according to the stage that produced it; exceptions are printed,
     * not rethrown. INIT_EDITOR also records width and height, including when a failed load fell
     * through to the reset bitmap.
     */
    @Override
    public void deliver(Bitmap bitmap) {
        try {
            switch (stage) {
                case INIT_EDITOR:
                    if(bitmap!=null) {
                        this.imageWidth=bitmap.getWidth();
                        this.imageHeight=bitmap.getHeight();
                        photoEditorView.getSource().setImageBitmap(bitmap);
                    }
                    break;
                case RESET_EDITOR:
                    dismissProgress();
                    photoEditor.reset();
                    if (bitmap != null) {
                        photoEditorView.getSource().setImageBitmap(bitmap);
                    }
                    break;
                // A popup opened here makes isPreviewShowing true, which blocks onClick until it
                // closes.
                case GENRATE_GIF:
                    dismissProgress();
                    previewPopup = EditorViews.createPreviewPopup(this);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The stage is stored before the task starts because prepare, load and deliver all switch on
     * it.
     */
    public void runStage(EditorStage stage) {
        this.stage = stage;
        BitmapTask.execute(this);
    }

    /**
     * Request code 58 ties the result to onActivityResult; the tool is stored so the result can be
     * routed back to it.
     */
    public void pickImage(BaseAction action) {
        this.currentTool = action;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 58);
    }

    public void setImageListener(ProgressCallback imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * Starts the bounce animation on the create label as a hint; animation errors are ignored, so
     * the flag is always updated.
     */
    public void setModified(boolean modified) {
        try {
            Animation animBounce = AnimationUtils.loadAnimation(getApplicationContext(), AnimationIds.bouce);
            toolsPanel.getView().findViewById(ResourceIds.animate_text).startAnimation(animBounce);
        } catch (Throwable ex2) {
        }
        hasChanges = modified;
    }

    @Override
    public void prepare() {
        showProgress(stage.getMessage());
    }

    /**
     * Each stage's loader builds the bitmap. Any Throwable other than the EditorException handled
     * below is swallowed, and null is returned.
     */
    @Override
    public Bitmap load() {
        Bitmap bitmap = null;
        try {
            switch (stage) {
                case INIT_EDITOR:
                    try {
                        // A fresh zero-permit semaphore for each initial load; the finally below
                        // releases it even if loading throws, so a waiter in awaitBitmapTask is
                        // released either way.
                        bitmapSemaphore = new Semaphore(0);
                        bitmap = GifShareUtils.loadGifOrImages(this);
                        break;
                    } catch (EditorException exception) {
                        runOnUiThread(new ConnectionErrorDialog(this));
                    } finally {
                        bitmapSemaphore.release();
                    }
                    // on failure, falls through to the reset case
                case RESET_EDITOR:
                    bitmap = GifShareUtils.resetModified(this);
                    break;
                case GENRATE_GIF:
                    bitmap = GifShareUtils.exportShareGif(this);
                    break;
            }
        } catch (Throwable throwable) {
        } finally {

            // Whatever the stage or outcome, the bounce hint is stopped and hasChanges cleared, so
            // after any stage back leaves without a prompt until setModified is called again.
            try {
                View view = toolsPanel.getView();
                if (view != null) {
                    view.findViewById(ResourceIds.animate_text).clearAnimation();
                }
            } catch (Throwable ex2) {
            }
            hasChanges = false;
        }
        return bitmap;
    }

    @Override
    public EditImageActivity getActivity() {
        return this;
    }

    /**
     * Only a successful result for request code 58 is handled; the finally clears currentTool, so
     * each pick is routed once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 58) && (resultCode == RESULT_OK)) {
            try {
                if (currentTool instanceof GalleryCropEditAction) {
                    // A null view means this crop tool has not been opened yet. The gallery
                    // dashboard is shown, the cropper layout is inflated with the frame as
                    // overlay, and the picked image is wrapped in a touch handler before the tool
                    // joins the editor. Later picks only swap the user image.
                    View view = currentTool.getView();
                    if (view == null) {
                        getActivity().toolsPanel.showDashboard(DashboardController.DashboardType.GALLERY_DASHBOARD, currentTool);
                        View currentView = getActivity().getLayoutInflater().inflate(LayoutIds.galleryimagecropper, null);
                        currentTool.setView(currentView);
                        ImageView overlay = currentTool.getView().findViewById(ResourceIds.overlay);
                        overlay.setImageBitmap(currentTool.getFrameBitmap());
                        ((GalleryCropEditAction) currentTool).captureView = new ImageTouchHandler(currentTool, GalleryFrameComposer.loadScaledBitmap(data, currentTool));
                        getActivity().photoEditor.addAction(currentTool);
                    } else {
                        ImageView imageView = view.findViewById(ResourceIds.userselected);
                        imageView.setImageBitmap(GalleryFrameComposer.loadScaledBitmap(data, currentTool));
                    }
                } else if (currentTool instanceof UriEditAction) {
                    Uri sourceUri = data.getData();
                    ContentResolver cr = getContentResolver();
                    // The extension comes from the content type; for example, image/gif gives gif.
                    // GIFs are kept as a URI, and any other image is decoded and saved as the
                    // tool's frame.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(sourceUri));
                    if (extension != null && extension.equalsIgnoreCase("gif")) {
                        ((UriEditAction) currentTool).setSourceUri(sourceUri);
                    } else {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), sourceUri);
                        currentTool.saveFrame(bitmap);
                        currentTool.refresh();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                currentTool = null;
            }
        }

    }

    /**
     * With unsaved edits a confirm dialog decides; otherwise the base class clears samples and
     * then shows the ad or finishes.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges) {
            showConfirmDialog(ConfirmMessage.BACK_PRESSED);
        } else {
            super.onBackPressed();
        }
    }

    // runs the base back handling without the unsaved-changes prompt
    void exitEditor() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (isPreviewShowing()) {
            return;
        }

        if (v.getId() == ResourceIds.resetall) {
            showConfirmDialog(ConfirmMessage.RESTE);
        } else if (v.getId() == ResourceIds.animate) {
            // GIF export needs at least one file in the modified cache folder; a null listing
            // counts as empty.
            File[] images = CacheFiles.listSortedFiles((Context) this, "modified", (FileFilter) null);
            if (images != null && images.length > 0) {
                runStage(EditorStage.GENRATE_GIF);
            } else {
                Toast.makeText(this, "Please make some changes before create.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * setFullscreen has to come before setContentView, and the views must exist before the photo
     * editor is built on photoEditorView; the first runStage then loads the image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setFullscreen();
            setContentView(LayoutIds.activity_edit_image);
            initViews();
            this.textureDialog = new TextureDialog();
            this.brushDialog = new BrushDialog();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            toolsRecycler.setLayoutManager(linearLayoutManager);
            toolsRecycler.setAdapter(toolsAdapter);
            photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
            photoEditor.setLayerListener(this);
            photoEditor.start();
            photoEditor.setBrushAction(false, null);
            runStage(EditorStage.INIT_EDITOR);
        } catch (Exception ex) {

        }
    }

    /**
     * Called when the dashboard view is ready: it refreshes the tools, wires the reset and create
     * buttons to onClick, and sets up the delay bar.
     */
    @Override
    public void onDashBoardLoaded(View view) {
        try {
            if (toolsAdapter != null) {
                toolsAdapter.refreshItems((BaseAction) null);
            }
            view.findViewById(ResourceIds.resetall).setOnClickListener(this);
            view.findViewById(ResourceIds.animate).setOnClickListener(this);
            SeekBar seekBar = view.findViewById(ResourceIds.seek1);
            seekBar.setOnSeekBarChangeListener(this);
            // The delay comes from the launching intent and is 100 when absent. setProgress clamps
            // it to the bar's range, so the label reads getProgress rather than the delay itself;
            // with no extra and a max of at least 100 it shows 100/max.
            int delay = getIntent().getIntExtra("delay", 100);
            seekBar.setProgress(delay);
            TextView seekTxt = view.findViewById(ResourceIds.seek1_display);
            seekTxt.setText((seekBar.getProgress() + "/" + seekBar.getMax()));
            // Shows the bounce hint again when edits are pending.
            if (hasChanges) {
                Animation animBounce = AnimationUtils.loadAnimation(getApplicationContext(), AnimationIds.bouce);
                toolsPanel.getView().findViewById(ResourceIds.animate_text).startAnimation(animBounce);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        TextView seekTxt = findViewById(ResourceIds.seek1_display);
        seekTxt.setText(progress + "/" + seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Blocks until the current initial load releases its permit, then drops the semaphore so later
     * calls return at once; it does nothing before any initial load has started.
     */
    public void awaitBitmapTask() {
        if (bitmapSemaphore != null) {
            try {
                bitmapSemaphore.acquire();
                bitmapSemaphore = null;
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * Returns the delay bar's current position, the same value shown in its label.
     */
    public int getDelay() {
        return ((SeekBar) findViewById(ResourceIds.seek1)).getProgress();
    }

    public boolean isPreviewShowing() {
        return previewPopup != null && previewPopup.isShowing();
    }

    /**
     * Long-running editor steps; prepare shows each step's message in the progress dialog.
     */
    enum EditorStage {
        INIT_EDITOR("Initializing,Please wait.."),
        RESET_EDITOR("Clearing All chnages.."), GENRATE_GIF("Creating Gif..");
        String message;

        EditorStage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
