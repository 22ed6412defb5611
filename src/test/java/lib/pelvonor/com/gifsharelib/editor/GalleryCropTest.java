/*
 * Drives the gallery tool end to end: a frame picked from the texture sheet, a picture returned
 * from the system picker, the cropper showing both, then crop or close. Helpers open the editor,
 * click tools and sheet items by child index, and answer the pending GET_CONTENT request with a
 * solid PNG written to the cache. They then wait until the editor's progress dialog is gone. The
 * tests check the picture and overlay image views, and the frames a crop writes under the animf
 * cache folder.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import lib.pelvonor.com.gifsharelib.Money;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pelvonor.com.goodmorninggif.StartApp;

/**
 * +Cropped picture from the gallery: frame sheet, system picker, cropper, frame tools, crop.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    /**
     * Child indexes of tools in the editor's list, as tool(editor, index) clicks them. Once the
     * cropper is up, its list holds four items, which the tests click by the plain numbers 0 to 3.
     */
    static final int GALLERY = 2, CAMERA = 3, VIDEO = 4;
    /** The frame of the sheet used: frame2.png, a teal rounded border around a clear window. */
    static final int FRAME = 1;

    /** Money as the splash starts it, a tap on the grid, then the detail's edit button. */
    static EditImageActivity editorFromTheStart() throws Exception {
        StartApp.startServer();
        // Money is built directly here, so the splash and its permissions are not part of this
        // path.
        Activity money = Robolectric.buildActivity(Money.class).setup().get();
        GridView grid = money.findViewById(ResourceIds.gifgrid);
        until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity detail = StartApp.follow(money);
        StartApp.settle(300);
        detail.findViewById(ResourceIds.edit).performClick();
        EditImageActivity editor = (EditImageActivity) StartApp.follow(detail);
        // A condition that always holds: this only waits for the editor's progress dialog to go.
        settle(editor, () -> true);
        return editor;
    }

    /** The editor as the detail's edit button opens it. */
    static EditImageActivity editor() throws Exception {
        StartApp.startServer();
        // Same extras as EditorSteps.open: type "gif" and the gm1.gif address.
        Intent edit = new Intent().putExtra("type", "gif").putExtra("gifurl", "http://127.0.0.1:8765/images/gm1.gif");
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        settle(editor, () -> true);
        return editor;
    }

    /** Runs the main looper while background work (Glide, loaders) posts its results, until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of about 100 ms. Nothing is asserted, so a condition that never holds
        // surfaces in a later assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            StartApp.settle(100);
        }
    }

    /** Runs the main looper until the editor's progress dialog (its tasks) is gone and done holds. */
    static void settle(EditImageActivity editor, BooleanSupplier done) throws InterruptedException {
        // The first 300 ms lets a task start and show its dialog before the loop looks for it to
        // be gone. A null progressDialog counts as gone.
        StartApp.settle(300);
        until(() -> done.getAsBoolean() && (editor.progressDialog == null || !editor.progressDialog.isShowing()));
    }

    /** Clicks the item view of the tools list. */
    static void tool(EditImageActivity editor, int index) throws Exception {
        ((RecyclerView) editor.findViewById(ResourceIds.rvConstraintTools)).getChildAt(index).performClick();
        // getChildAt counts only laid-out children, so the index above is the item's place among
        // those on screen; this then waits for whatever the click started.
        settle(editor, () -> true);
    }

    /** Clicks an item of the texture sheet that the tool opened and waits for its load. */
    static void sheetItem(EditImageActivity editor, int index) throws Exception {
        // The item is fixed once, and the lambda rereads its progresstexture visibility on every
        // round.
        View item = ((RecyclerView) editor.textureDialog.getDialog().findViewById(ResourceIds.rvEmoji)).getChildAt(index);
        // Picked once the sheet shows it loaded, as a person would: the pick reads Glide's cache,
        // which the sheet fills beside what it shows.
        until(() -> item.findViewById(ResourceIds.progresstexture).getVisibility() == View.GONE);
        // A further fixed wait after the spinner is hidden, before the click reads the cache.
        StartApp.settle(2500);
        item.performClick();
        // Done once the sheet's dialog fragment is no longer added, which the pick causes by
        // closing it.
        settle(editor, () -> !editor.textureDialog.isAdded());
    }

    /** Answers the system picker that the app opened with a picture of one colour. */
    static void pick(EditImageActivity editor, int colour) throws Exception {
        // The 400 by 400 default is what the first test sees as the shown picture's width.
        pick(editor, colour, 400, 400);
    }

    static void pick(EditImageActivity editor, int colour, int width, int height) throws Exception {
        // Takes the next request the editor started for a result. Its EXTRA_INTENT holds the
        // picker intent, which must ask GET_CONTENT for images. The result is delivered against
        // the outer intent, as started.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        Intent picker = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        // The file is named after the colour's int so pictures of different colours do not
        // overwrite each other; Color.BLUE gives "picked-16776961.png".
        File file = new File(editor.getCacheDir(), "picked" + colour + ".png");
        // The stream is closed before the result is delivered, so the app reads a complete PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(editor, () -> true);
    }

    static void click(EditImageActivity editor, int id) throws Exception {
        editor.findViewById(id).performClick();
        settle(editor, () -> true);
    }

    /**
     * Works only when the view holds a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    static Bitmap drawn(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The frames of the animation layer that a crop made: the one folder under animf. */
    static Bitmap[] layerFrames(EditImageActivity editor) {
        // Exactly one layer folder must exist under animf. Its files come back sorted and are
        // decoded in that order, one bitmap per frame of the layer.
        File[] layers = CacheFiles.listSortedFiles(editor, "animf", null);
        assertEquals(1, layers.length);
        File[] files = CacheFiles.listSortedFiles(editor, "animf/" + layers[0].getName(), null);
        Bitmap[] frames = new Bitmap[files.length];
        for (int i = 0; i < files.length; i++) {
            frames[i] = android.graphics.BitmapFactory.decodeFile(files[i].getPath());
        }
        return frames;
    }

    /**
     * Matches the frame's border colour: opaque, little red, strong green. A pixel with red 0 and
     * green 150 counts, while the blue picture, with green 0, never does.
     */
    static boolean teal(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) < 40 && Color.green(pixel) > 120;
    }

    /**
     * Scans row by row and stops at the first teal pixel, returning false for a bitmap with none.
     */
    static boolean hasTeal(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (teal(bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pictureFromTheGalleryCroppedIntoAFrameBecomesAnAnimationLayer() throws Exception {
        EditImageActivity editor = editorFromTheStart();
        tool(editor, GALLERY);
        sheetItem(editor, FRAME);
        pick(editor, Color.BLUE);
        ImageView picture = editor.findViewById(ResourceIds.userselected);
        // Width 400 shows the 400 by 400 pick is displayed without scaling.
        assertEquals(400, drawn(picture).getWidth());
        assertEquals(4, ((RecyclerView) editor.findViewById(ResourceIds.rvConstraintTools)).getAdapter().getItemCount());

        click(editor, ResourceIds.crop_gallery);
        // Cropping removes the picture view and leaves the result as the layer in ImagePhoto.
        assertNull(editor.findViewById(ResourceIds.userselected));
        Bitmap layer = drawn((ImageView) editor.findViewById(ResourceIds.ImagePhoto));
        assertEquals(1, layerFrames(editor).length);
        // Outside the rounded border stays clear, the window at (60, 60) shows the blue picture,
        // and (60, 10) lies on the teal border.
        assertEquals(Color.TRANSPARENT, layer.getPixel(0, 0));
        assertEquals(Color.BLUE, layer.getPixel(60, 60));
        assertTrue(teal(layer.getPixel(60, 10)));
        assertNotNull(editor.findViewById(ResourceIds.animate));
    }

    @Test
    public void removeFrameHidesTheBorderResetFrameShowsItAgain() throws Exception {
        EditImageActivity editor = editor();
        tool(editor, GALLERY);
        sheetItem(editor, FRAME);
        pick(editor, Color.BLUE);
        ImageView frame = editor.findViewById(ResourceIds.overlay);
        // Tool 3 removes the frame: the overlay turns black at the corner and clear where the
        // border was. Tool 2 below brings the border back.
        tool(editor, 3);
        assertEquals(Color.BLACK, drawn(frame).getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, drawn(frame).getPixel(60, 10));
        tool(editor, 2);
        assertTrue(hasTeal(drawn(frame)));

        // With the frame removed before the crop, blue fills where the border was and no teal
        // remains.
        tool(editor, 3);
        click(editor, ResourceIds.crop_gallery);
        Bitmap layer = layerFrames(editor)[0];
        assertEquals(Color.TRANSPARENT, layer.getPixel(0, 0));
        assertEquals(Color.BLUE, layer.getPixel(60, 10));
        assertFalse(hasTeal(layer));
    }

    @Test
    public void addFrameOverlayMakesATwoFrameGifAndATwoFrameCrop() throws Exception {
        EditImageActivity editor = editor();
        tool(editor, GALLERY);
        sheetItem(editor, FRAME);
        pick(editor, Color.BLUE);
        // Tool 1's sheet item 0 is laid over the frame. The sample GIF it encodes then has two
        // frames, and the crop writes one layer frame per GIF frame.
        tool(editor, 1);
        sheetItem(editor, 0);
        File[] gifs = CacheFiles.listSortedFiles(editor, "samples", file -> file.getName().endsWith(".gif"));
        assertEquals(1, gifs.length);
        // Glide's header parser reads only the frame count from the file's bytes.
        assertEquals(2, new GifHeaderParser().setData(Files.readAllBytes(gifs[0].toPath())).parseHeader().getNumFrames());

        click(editor, ResourceIds.crop_gallery);
        assertEquals(2, layerFrames(editor).length);
    }

    @Test
    public void aDragMovesThePictureInTheFrameAndInTheCrop() throws Exception {
        EditImageActivity editor = editor();
        tool(editor, GALLERY);
        sheetItem(editor, FRAME);
        pick(editor, Color.BLUE);
        ImageView picture = editor.findViewById(ResourceIds.userselected);
        // A drag from x 100 to x 300 at y 100 shifts the picture by 200 view pixels, which shows
        // up as the image matrix's x translation.
        touch(picture, MotionEvent.ACTION_DOWN, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 300);
        touch(picture, MotionEvent.ACTION_UP, 300);
        float[] matrix = new float[9];
        picture.getImageMatrix().getValues(matrix);
        assertEquals(200f, matrix[Matrix.MTRANS_X], 0.01f);

        click(editor, ResourceIds.crop_gallery);
        // The view's 200 pixels are 75 of the frame's 120: the window's left part stays empty.
        Bitmap layer = layerFrames(editor)[0];
        // x 40 lies left of the picture's shifted edge at 75, and x 90 lies past it.
        assertEquals(Color.TRANSPARENT, layer.getPixel(40, 60));
        assertEquals(Color.BLUE, layer.getPixel(90, 60));
    }

    static void touch(View view, int action, float x) {
        // Only x varies: y stays 100, and the down and event times are 0. The event goes back to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void changePictureSwapsItCloseDropsTheCropper() throws Exception {
        EditImageActivity editor = editor();
        tool(editor, GALLERY);
        sheetItem(editor, FRAME);
        pick(editor, Color.BLUE);
        // Tool 0 changes the picture, which opens the picker again.
        tool(editor, 0);
        // 6 megapixels are scaled to about 4.
        pick(editor, Color.GREEN, 3000, 2000);
        Bitmap changed = drawn((ImageView) editor.findViewById(ResourceIds.userselected));
        assertEquals(Color.GREEN, changed.getPixel(0, 0));
        // 3000 by 2000 is 6,000,000 pixels. Scaled by about 0.816 on each side, keeping 3:2, it
        // becomes 2449 by 1632, or 3,996,768 pixels.
        assertEquals(2449, changed.getWidth());
        assertEquals(1632, changed.getHeight());

        // Closing removes both the picture and the layer view, and leaves the animate view in
        // place.
        click(editor, ResourceIds.close_gallery_cropper);
        assertNull(editor.findViewById(ResourceIds.userselected));
        assertNull(editor.findViewById(ResourceIds.ImagePhoto));
        assertNotNull(editor.findViewById(ResourceIds.animate));
    }
}
