/*
 * Tests the layer tools: a sticker or animation picked from a sheet, a layer built directly
 * through ActionFactory, and a GIF or PNG returned from the import chooser. Each adds a layer view
 * over the picture, with its frames cached under animf. Its add buttons (as top, as screen) draw
 * the layer into every GIF frame and write the results to "modified". The tests compare that
 * folder pixel by pixel with "original". Picked is a content provider serving cache files, so the
 * import path reads real bytes through a content URI.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.factory.ActionFactory;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.gif.GifEncoder;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** +Sticker, +Animation and Import Gif/Sticker: a layer over the picture, drawn onto every frame. */
@RunWith(RobolectricTestRunner.class)
public class StickerToolTest {

    @Test
    public void stickerSheetMadeAgainClosesInsteadOfCrashing() throws Exception {
        // A restored editor must hold no dialog fragment after the sticker sheet was open across a
        // recreate.
        assertEquals(List.of(), TextToolTest.dialogsMadeAgainWith("+Sticker"));
    }

    @Test
    public void stickerAddedAsTopFromTheStart() throws Exception {
        EditImageActivity editor = EditorSteps.fromStart();
        // Read before any change, as the reference for untouched pixels.
        Bitmap[] original = EditorSteps.frames(editor, "original");
        EditorSteps.tool(editor, "+Sticker");
        EditorSteps.pick(editor, 0);
        // The layer view with its add and close buttons sits in the photo editor's parent view.
        View layer = editor.photoEditor.parentView.findViewById(ResourceIds.frmBorder);
        layer.findViewById(ResourceIds.addAsTop).performClick();
        // Time for all three frames to be drawn and written.
        EditorSteps.settle(3000);

        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        // gm1.gif has three frames, so "modified" holds three.
        assertEquals(3, modified.length);
        for (int f = 0; f < 3; f++) {
            // shape1.png: a pink circle in the middle of the sticker.
            assertNear(0xFFE91E63, modified[f].getPixel(60, 60));
            // Pixels outside the sticker, like the corner and (60, 100), keep the frame's own
            // values.
            assertEquals(original[f].getPixel(3, 3), modified[f].getPixel(3, 3));
            assertEquals(original[f].getPixel(60, 100), modified[f].getPixel(60, 100));
        }
        // Adding draws the layer into the frames and leaves no views over the picture.
        assertFalse(editor.photoEditor.hasViews());

        // The same sticker again, moved down by 40 of the picture's pixels.
        EditorSteps.tool(editor, "+Sticker");
        EditorSteps.pick(editor, 0);
        layer = editor.photoEditor.parentView.findViewById(ResourceIds.frmBorder);
        // Translation is in view pixels: 40 picture pixels times view height over image height. A
        // view 240 high over a 120 pixel picture moves 80, and the circle's centre lands at y 60 +
        // 40 = 100.
        layer.setTranslationY(40f * editor.photoEditor.parentView.getHeight() / editor.imageHeight);
        layer.findViewById(ResourceIds.addAsTop).performClick();
        EditorSteps.settle(3000);
        modified = EditorSteps.frames(editor, "modified");
        for (int f = 0; f < 3; f++) {
            assertNear(0xFFE91E63, modified[f].getPixel(60, 100));
        }
    }

    @Test
    public void animationFromTheSheetIsALayerOfItsFramesThatCloseDrops() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        EditorSteps.tool(editor, "+Animation");
        EditorSteps.pick(editor, 0);
        // The sheet's first animation caches three frames as its layer.
        assertEquals(3, layerFrames(editor).length);
        View layer = editor.photoEditor.parentView.findViewById(ResourceIds.frmBorder);
        layer.findViewById(ResourceIds.closeImageView).performClick();
        EditorSteps.settle(300);
        assertFalse(editor.photoEditor.hasViews());
        // Closing the layer writes nothing to "modified".
        assertEquals(0, EditorSteps.frames(editor, "modified").length);
    }

    @Test
    public void twoFrameAnimationAlternatesAcrossTheFrames() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        Bitmap[] original = EditorSteps.frames(editor, "original");
        // Built without the sheet. Two solid 120-pixel frames are saved in order, and refresh
        // shows them as the layer.
        BaseAction animation = ActionFactory.createAction(EditorAction.ANIMATION_ADD, editor);
        animation.saveFrame(solid(Color.RED, 120)).saveFrame(solid(Color.BLUE, 120));
        animation.refresh();
        EditorSteps.settle(300);
        animation.getView().findViewById(ResourceIds.addAsTop).performClick();
        EditorSteps.settle(3000);

        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        // Layer frames are used in turn across the GIF's frames and wrap around: frame 0 red, 1
        // blue, 2 red again.
        assertEquals(Color.RED, modified[0].getPixel(60, 60));
        assertEquals(Color.BLUE, modified[1].getPixel(60, 60));
        assertEquals(Color.RED, modified[2].getPixel(60, 60));
        assertEquals(original[1].getPixel(3, 3), modified[1].getPixel(3, 3));
    }

    @Test
    public void layerAddedAsScreenLightensTheFramesUnderIt() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        Bitmap[] original = EditorSteps.frames(editor, "original");
        BaseAction animation = ActionFactory.createAction(EditorAction.ANIMATION_ADD, editor);
        animation.saveFrame(solid(Color.BLUE, 120));
        animation.refresh();
        EditorSteps.settle(300);
        animation.getView().findViewById(ResourceIds.addAsScreen).performClick();
        EditorSteps.settle(3000);

        // Blue screened over a frame: its blue goes full, its red and green stay.
        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        for (int f = 0; f < 3; f++) {
            int before = original[f].getPixel(60, 60);
            // Screen per channel is s + d - s·d/255. Blue's s of 255 drives the blue channel to
            // 255, while red and green, with s 0, stay d; a red of 100 stays 100.
            assertNear(Color.rgb(Color.red(before), Color.green(before), 255), modified[f].getPixel(60, 60));
        }
    }

    @Test
    public void importedThreeFrameGifIsALayerOfThreeFrames() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        // A 30 by 30, three-frame GIF written with the app's own encoder, each frame given 100 as
        // its delay.
        File gif = new File(editor.getCacheDir(), "picked.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            GifEncoder encoder = new GifEncoder(false);
            encoder.start(out, 30, 30);
            for (int colour : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
                encoder.addFrame(out, solid(colour, 30), 100);
            }
            encoder.finish(out);
        }
        // The last path segment, picked.gif, names the cache file Picked opens.
        pickResult(editor, new Intent().setData(Uri.parse("content://picked/picked.gif")));
        EditorSteps.settle(2000);

        assertTrue(editor.photoEditor.hasViews());
        File[] frames = layerFrames(editor);
        assertEquals(3, frames.length);
        // The layer's frame file "1" is the second frame, the green one.
        assertEquals(Color.GREEN, CacheFiles.loadPngBitmap(editor, "1", "animf/" + frames[1].getParentFile().getName()).getPixel(15, 15));
    }

    @Test
    public void pickerResultWithoutDataChangesNothingAndAPngIsASticker() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        // A null data intent must leave no layer. animf's listFiles gives null there, so the
        // folder does not exist as a directory.
        pickResult(editor, null);
        EditorSteps.settle(300);
        assertFalse(editor.photoEditor.hasViews());
        assertNull(CacheFiles.getCacheDirectory(editor, "animf").listFiles());

        File png = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            solid(Color.BLUE, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickResult(editor, new Intent().setData(Uri.parse("content://picked/picked.png")));
        EditorSteps.settle(300);
        assertTrue(editor.photoEditor.hasViews());
        // A PNG becomes a layer of a single frame.
        assertEquals(1, layerFrames(editor).length);
    }

    /** Import Gif/Sticker, then the picker's answer to its request 58. */
    private static void pickResult(EditImageActivity editor, Intent data) throws Exception {
        Robolectric.setupContentProvider(Picked.class, "picked");
        // The system's table of file types, which Robolectric leaves empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        EditorSteps.tool(editor, "Import Gif/Sticker");
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The tool opens a chooser. The result is delivered against it as RESULT_OK, even with
        // null data.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, data);
    }

    /** The picker's side: a file of the cache folder, typed by its extension. */
    public static class Picked extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the cache file named by the URI's last segment read-only; a missing file
            // throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The frames in the cache folder of the one layer. */
    private static File[] layerFrames(EditImageActivity editor) {
        // Exactly one folder must exist under animf: the one layer.
        File[] layers = CacheFiles.getCacheDirectory(editor, "animf").listFiles();
        assertEquals(1, layers.length);
        return CacheFiles.listSortedFiles(editor, "animf/" + layers[0].getName(), null);
    }

    /** Scaled from the editor's view to the picture, a colour keeps within a few steps. */
    private static void assertNear(int expected, int actual) {
        // Allows 12 steps per colour channel; alpha is not compared.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    /**
     * An ARGB_8888 square filled with one colour.
     */
    private static Bitmap solid(int colour, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
