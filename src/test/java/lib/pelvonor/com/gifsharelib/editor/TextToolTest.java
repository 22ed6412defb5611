/*
 * Tests the text tool end to end. Text typed into its dialog becomes a layer over the picture, and
 * the save dialog draws it into every frame as normal, screen or overlay. A texture can fill the
 * text's body, and the dialogs must survive a recreate. Helpers open the editor from its launch
 * intent, click tools by label and read cache folders as bitmaps. They also wait on conditions
 * under a 60 s cap that fails the test. screen and overlay recompute the blend formulas, so saved
 * pixels can be checked against the original frame.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import lib.pelvonor.com.gifsharelib.Money;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;
import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pelvonor.com.goodmorninggif.StartApp;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {

    /**
     * Opaque yellow in ARGB, the body colour the text shows when addText chooses no colour.
     */
    static final int YELLOW = 0xFFFFFF00;

    /** Runs the main looper until done holds, for at most 60 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 100 ms. The final assertTrue fails the test on a timeout, unlike
        // GalleryCropTest.until.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            StartApp.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The editor as the detail's edit button opens it (gm1.gif, 3 frames), frames loaded. */
    static EditImageActivity openEditor() throws Exception {
        StartApp.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("type", "gif").putExtra("gifurl", "http://127.0.0.1:8765/images/gm1.gif");
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Waits only for imageWidth to be set, not for every frame to be cached.
        waitUntil(() -> edit.imageWidth > 0);
        return edit;
    }

    /** Clicks the item view of the tools list that bears the label. */
    static void tool(EditImageActivity edit, String label) throws InterruptedException {
        StartApp.settle(300);
        RecyclerView tools = edit.findViewById(ResourceIds.rvConstraintTools);
        // Only laid-out children are searched, so a tool outside the visible part of the list is
        // not found here.
        for (int i = 0; i < tools.getChildCount(); i++) {
            View item = tools.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(ResourceIds.txtTool)).getText().toString())) {
                item.performClick();
                StartApp.settle(300);
                return;
            }
        }
        fail("no tool " + label);
    }

    static Bitmap[] frames(Activity activity, String folder) {
        File[] files = CacheFiles.listSortedFiles(activity, folder, null);
        Bitmap[] frames = new Bitmap[files.length];
        for (int i = 0; i < files.length; i++) {
            frames[i] = BitmapFactory.decodeFile(files[i].getAbsolutePath());
        }
        return frames;
    }

    /** Saves with the tool's save item and the save dialog's button; the "modified" frames. */
    static Bitmap[] saveAs(EditImageActivity edit, String saveTool, int button) throws InterruptedException {
        tool(edit, saveTool);
        // The button id chooses how the text is drawn in: saveastop, savescreen or saveovverlay.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        // Three files, one per frame of gm1.gif, and the progress dialog hidden mark the save as
        // done.
        waitUntil(() -> CacheFiles.listSortedFiles(edit, "modified", null).length == 3 && !edit.progressDialog.isShowing());
        return frames(edit, "modified");
    }

    /** Text tool, the text typed into AddTextDialog, then the colour at colour (or none) and Done. */
    static void addText(EditImageActivity edit, String text, int colour) throws InterruptedException {
        tool(edit, "Text");
        // The text dialog is the fragment tagged "m", and its view is used directly.
        View dialog = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("m")).getView();
        ((EditText) dialog.findViewById(ResourceIds.add_text_edit_text)).setText(text);
        // A negative colour keeps the dialog's default; otherwise it is the index of a child in
        // the colour list.
        if (colour >= 0) {
            RecyclerView colours = dialog.findViewById(ResourceIds.add_text_color_picker_recycler_view);
            colours.getChildAt(colour).performClick();
        }
        dialog.findViewById(ResourceIds.add_text_done_tv).performClick();
        StartApp.settle(500);
    }

    /** The colour tool's texture choice, its first texture (texture1.gif); that texture's frames. */
    static Bitmap[] pickTexture(EditImageActivity edit, String colourTool) throws Exception {
        tool(edit, colourTool);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ResourceIds.textureoption).performClick();
        StartApp.settle(300);
        RecyclerView textures = edit.textureDialog.getDialog().findViewById(ResourceIds.rvEmoji);
        // Waits until the first texture's image is drawn, so the click picks a loaded item.
        waitUntil(() -> textures.getChildCount() > 0
                && ((ImageView) textures.getChildAt(0).findViewById(ResourceIds.imgSticker)).getDrawable() != null);
        textures.getChildAt(0).performClick();
        // The pick closes the sheet.
        waitUntil(() -> !edit.textureDialog.isAdded());
        GifDecoder decoder = new GifDecoder();
        // Decodes the same texture file with the app's GifDecoder, from a path relative to the
        // working directory. Each frame is advanced to and then copied, so every entry is its own
        // bitmap.
        decoder.read(Files.readAllBytes(new File("stubs/server/images/texture1.gif").toPath()));
        Bitmap[] frames = new Bitmap[decoder.getFrameCount()];
        for (int i = 0; i < frames.length; i++) {
            decoder.advance();
            frames[i] = decoder.getNextFrame().copy(Bitmap.Config.ARGB_8888, false);
        }
        return frames;
    }

    /** The tool's dialog open while the system makes the screen again (a turn): the dialogs left on the screen made again. */
    static List<Fragment> dialogsMadeAgainWith(String label) throws Exception {
        StartApp.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("type", "gif").putExtra("gifurl", EditorSteps.GIF);
        // setup runs create, start and resume. Saving state and then pausing, stopping and
        // destroying mimics the system making the screen again, and the new activity is set up
        // from that bundle.
        ActivityController<EditImageActivity> screen = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        waitUntil(() -> screen.get().imageWidth > 0);
        EditorSteps.tool(screen.get(), label);
        Bundle state = new Bundle();
        screen.saveInstanceState(state).pause().stop().destroy();
        EditImageActivity again = Robolectric.buildActivity(EditImageActivity.class, intent).setup(state).get();
        StartApp.settle(300);
        // Only DialogFragments count. An empty list means no tool dialog came back with the new
        // screen.
        return again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).collect(Collectors.toList());
    }

    @Test
    public void textDialogMadeAgainClosesInsteadOfCrashing() throws Exception {
        assertEquals(List.of(), dialogsMadeAgainWith("Text"));
    }

    @Test
    public void textFromTheAppsStartSavedAsNormalChangesEveryFrameWhereItLiesOnly() throws Exception {
        StartApp.startServer();
        Activity money = Robolectric.buildActivity(Money.class).setup().get();
        GridView grid = money.findViewById(ResourceIds.gifgrid);
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity detail = StartApp.follow(money);
        detail.findViewById(ResourceIds.edit).performClick();
        EditImageActivity edit = (EditImageActivity) StartApp.follow(detail);
        waitUntil(() -> edit.imageWidth > 0);
        Bitmap[] original = frames(edit, "original");

        addText(edit, "Hi", 0); // Amaranth, the colour list's first
        assertTrue(edit.photoEditor.hasViews());
        assertEquals(DashboardType.TEXT_DASHBOARD, edit.toolsPanel.getDashboard());
        SeekBar glow = edit.toolsPanel.getView().findViewById(ResourceIds.outerglow_size);
        glow.setProgress(0); // no glow: the text alone, applied on release
        // setProgress from code does not call onStopTrackingTouch, so the listener is called
        // directly to apply the change.
        shadowOf(glow).getOnSeekBarChangeListener().onStopTrackingTouch(glow);
        // The text item's place over the picture, in the picture's pixels.
        View item = edit.photoEditorView.getChildAt(edit.photoEditorView.getChildCount() - 1);
        ImageView source = edit.photoEditorView.getSource();
        // The picture's bounds mapped through the image matrix give its place on screen. scale
        // turns view pixels back into picture pixels: a 120 pixel picture shown 360 wide gives
        // 1/3, so an item left of 210 over an image left of 30 maps to x 60.
        RectF image = new RectF(0, 0, edit.imageWidth, edit.imageHeight);
        source.getImageMatrix().mapRect(image);
        float scale = edit.imageWidth / image.width();
        RectF text = new RectF((item.getLeft() - image.left) * scale, (item.getTop() - image.top) * scale,
                (item.getRight() - image.left) * scale, (item.getBottom() - image.top) * scale);

        Bitmap[] modified = saveAs(edit, "Save Text", ResourceIds.saveastop);
        assertEquals(original.length, modified.length);
        for (int i = 0; i < modified.length; i++) {
            int changed = 0;
            int amaranth = 0;
            for (int x = 0; x < edit.imageWidth; x++) {
                for (int y = 0; y < edit.imageHeight; y++) {
                    int pixel = modified[i].getPixel(x, y);
                    // Every changed pixel must lie inside the text's rectangle. amaranth counts
                    // those of exactly the chosen colour.
                    if (pixel != original[i].getPixel(x, y)) {
                        changed++;
                        assertTrue(x + "," + y, text.contains(x, y));
                        amaranth += pixel == 0xFFE52B50 ? 1 : 0;
                    }
                }
            }
            // Each frame must have more than 20 changed pixels, some of them amaranth.
            assertTrue(changed > 20);
            assertTrue(amaranth > 0);
        }
        // The picture shows the result; the layer is gone, the main dashboard back.
        assertTrue(((BitmapDrawable) source.getDrawable()).getBitmap().sameAs(modified[0]));
        assertFalse(edit.photoEditor.hasViews());
        assertEquals(DashboardType.MAIN_DASHBOARD, edit.toolsPanel.getDashboard());
    }

    private static int screen(int s, int d) {
        // Screen per 0–255 channel with integer division: s 255 over d 100 gives 255 + 100 − 100 =
        // 255, and s 0 leaves d.
        return s + d - s * d / 255;
    }

    private static int overlay(int s, int d) {
        // Overlay keyed on d. For d 100 and s 255, 2·255·100/255 gives 200. For d 200 and s 0, 255
        // − 2·255·55/255 gives 145.
        return 2 * d <= 255 ? 2 * s * d / 255 : 255 - 2 * (255 - s) * (255 - d) / 255;
    }

    private static void assertChannels(int expected, int actual) {
        // Two steps per channel absorb rounding in the drawn blend.
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    @Test
    public void screenAndOverlayBlendTheTextWithThePicture() throws Exception {
        Bitmap[] saved = new Bitmap[3];
        int[] buttons = {ResourceIds.saveastop, ResourceIds.savescreen, ResourceIds.saveovverlay};
        Bitmap original = null;
        // Each mode runs in a fresh editor, so the saves do not stack on one another.
        for (int i = 0; i < buttons.length; i++) {
            EditImageActivity edit = openEditor();
            original = frames(edit, "original")[0];
            addText(edit, "HIH", -1); // the body's own yellow
            saved[i] = saveAs(edit, "Save Text", buttons[i])[0];
        }
        int body = 0;
        for (int x = 0; x < original.getWidth(); x++) {
            for (int y = 0; y < original.getHeight(); y++) {
                // Body pixels are those the normal save shows pure yellow. For yellow (255, 255,
                // 0), screen keeps red and green at 255 and the frame's blue, and overlay applies
                // s 255 to red and green and s 0 to blue.
                if (saved[0].getPixel(x, y) == YELLOW) {
                    body++;
                    int d = original.getPixel(x, y);
                    assertChannels(Color.rgb(255, 255, screen(0, Color.blue(d))), saved[1].getPixel(x, y));
                    assertChannels(Color.rgb(overlay(255, Color.red(d)), overlay(255, Color.green(d)), overlay(0, Color.blue(d))),
                            saved[2].getPixel(x, y));
                }
            }
        }
        assertTrue(body > 0);
    }

    @Test
    public void emptyDoneAddsNoLayerAndCloseDropsTheLayer() throws Exception {
        EditImageActivity edit = openEditor();
        addText(edit, "", -1);
        assertFalse(edit.photoEditor.hasViews());
        assertEquals(DashboardType.MAIN_DASHBOARD, edit.toolsPanel.getDashboard());

        addText(edit, "Hi", -1);
        assertTrue(edit.photoEditor.hasViews());
        edit.photoEditorView.findViewById(ResourceIds.closeTextView).performClick();
        StartApp.settle(300);
        assertFalse(edit.photoEditor.hasViews());
        assertEquals(DashboardType.MAIN_DASHBOARD, edit.toolsPanel.getDashboard());
        // Closing the layer writes nothing to "modified".
        assertEquals(0, CacheFiles.listSortedFiles(edit, "modified", null).length);
    }

    @Test
    public void bodyTextureFillsTheTextWithTheTexturesPixels() throws Exception {
        EditImageActivity edit = openEditor();
        Bitmap[] original = frames(edit, "original");
        addText(edit, "HIH", -1);
        Bitmap[] texture = pickTexture(edit, "Text Color/Texture");
        // The close button's click listener is the TextEditAction itself, which gives the text's
        // position in picture pixels.
        TextEditAction text = (TextEditAction) shadowOf(edit.photoEditorView.<View>findViewById(ResourceIds.closeTextView)).getOnClickListener();

        Bitmap[] modified = saveAs(edit, "Save Text", ResourceIds.saveastop);
        int[] at = text.getPosition();
        for (int i = 0; i < modified.length; i++) {
            Bitmap frame = texture[i];
            int textured = 0;
            // From the text's top left on, no pixel may stay plain yellow. Changed pixels that
            // equal the texture at the same offset count as textured.
            for (int x = at[0]; x < edit.imageWidth; x++) {
                for (int y = at[1]; y < edit.imageHeight; y++) {
                    int pixel = modified[i].getPixel(x, y);
                    assertTrue(pixel != YELLOW);
                    // Texture frame i is compared against GIF frame i.
                    textured += pixel != original[i].getPixel(x, y) && pixel == frame.getPixel(x - at[0], y - at[1]) ? 1 : 0;
                }
            }
            assertTrue(textured > 20);
        }
    }
}
