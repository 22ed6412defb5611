/*
 * Tests of the editor's brush tool. Strokes are drawn onto the brush view with synthetic touch
 * events and then saved to every frame. Helpers from TextToolTest open the editor, read cached
 * frames, pick textures and save; touch, stroke, drawn and startBrush here send the events and
 * measure the brush view. The first test goes all the way from the grid through the detail screen,
 * using a GIF encoded on the spot and served by its own StubServer. It then maps the stroke from
 * view pixels to picture pixels to check exactly which pixels changed.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.YELLOW;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.frames;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.openEditor;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.pickTexture;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.saveAs;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.tool;
import static lib.pelvonor.com.gifsharelib.editor.TextToolTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lib.pelvonor.com.gifsharelib.ImageDatabaseHelper;
import lib.pelvonor.com.gifsharelib.Money;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapUtils;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;
import lib.pelvonor.com.gifsharelib.editor.gif.GifEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pelvonor.com.goodmorninggif.StartApp;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrushToolTest {

    private static boolean touch(View view, int action, float x, float y) {
        // Each event is recycled after dispatch; the result says whether the view consumed it.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /** A straight stroke across the middle half of the brush view, a quarter down from its top. */
    private static boolean stroke(View brush) throws InterruptedException {
        // x runs from 25% to 75% of the width: DOWN at 0.25, then ten moves of 5% each (the tenth
        // lands at 0.75), then UP.
        float y = brush.getHeight() / 4f;
        boolean taken = touch(brush, MotionEvent.ACTION_DOWN, brush.getWidth() / 4f, y);
        for (int i = 1; i <= 10; i++) {
            touch(brush, MotionEvent.ACTION_MOVE, brush.getWidth() * (0.25f + 0.05f * i), y);
        }
        touch(brush, MotionEvent.ACTION_UP, brush.getWidth() * 0.75f, y);
        StartApp.settle(300);
        // Only the DOWN's result is returned; false means the view no longer takes strokes, as
        // after a save or a cancel.
        return taken;
    }

    /** The pixels that the brush view draws. */
    private static int drawn(View brush) {
        // The fresh ARGB bitmap starts fully transparent (0), so every non-zero pixel counts as
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(brush.getWidth(), brush.getHeight(), Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                drawn += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    /** The Brush tool with its dialog closed again. */
    private static View startBrush(EditImageActivity edit) throws InterruptedException {
        tool(edit, "Brush");
        // Closing the dialog keeps its settings and leaves the brush view free to take touches.
        edit.brushDialog.dismiss();
        StartApp.settle(300);
        return edit.photoEditor.brush;
    }

    @Test
    public void strokeFromTheAppsStartSavedAsNormalPaintsEveryFrameAlongTheStrokeOnly() throws Exception {
        // A picture wider than tall, first in the grid: the editor shows it shorter than the room
        // above its tools.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide");
        // The server serves this folder, so images/wide.gif answers the /images/wide.gif path used
        // in the row's URL.
        new File(folder, "images").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "images/wide.gif"))) {
            GifEncoder encoder = new GifEncoder(false);
            // Three solid frames of 160 by 120 with a delay of 100 each, wider than tall.
            encoder.start(out, 160, 120);
            for (int colour : new int[] {Color.BLUE, Color.GREEN, Color.CYAN}) {
                Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                frame.eraseColor(colour);
                encoder.addFrame(out, frame, 100);
            }
            encoder.finish(out);
        }
        // Port 0 lets the system pick a free port, which is read back into the row's URL.
        HttpServer server = StubServer.start(0, folder);
        // Id 100 is saved into gmorning so that the row comes first in the grid, which the test
        // clicks as child 0.
        ImageDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).saveImage("gmorning", 100,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/images/wide.gif");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("lastdbupdate", System.currentTimeMillis()).commit(); // no catalog update
        StartApp.startServer();
        // Money is built directly, skipping the splash.
        Activity money = Robolectric.buildActivity(Money.class).setup().get();
        GridView grid = money.findViewById(ResourceIds.gifgrid);
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity detail = StartApp.follow(money);
        detail.findViewById(ResourceIds.edit).performClick();
        EditImageActivity edit = (EditImageActivity) StartApp.follow(detail);
        // imageWidth becoming positive marks the picture as loaded; the server is stopped only
        // after that, since nothing else is fetched.
        waitUntil(() -> edit.imageWidth > 0);
        server.stop(0);
        assertEquals(160, edit.imageWidth);
        Bitmap[] original = frames(edit, "original");

        tool(edit, "Brush");
        assertEquals(DashboardType.BRUSH_DASHBOARD, edit.toolsPanel.getDashboard());
        View dialog = edit.brushDialog.getView();
        ((SeekBar) dialog.findViewById(ResourceIds.sbSize)).setProgress(40);
        ((RecyclerView) dialog.findViewById(ResourceIds.brushColor)).getChildAt(0).performClick(); // Amaranth
        edit.brushDialog.dismiss();
        SeekBar glow = edit.toolsPanel.getView().findViewById(ResourceIds.outerglow_size);
        glow.setProgress(0); // no glow: the drawing is the stroke alone
        // setProgress does not fire onStopTrackingTouch, and the tool applies the value on
        // release, so the listener is called by hand.
        shadowOf(glow).getOnSeekBarChangeListener().onStopTrackingTouch(glow);
        View brush = edit.photoEditor.brush;
        assertEquals(View.VISIBLE, brush.getVisibility());
        assertTrue(stroke(brush));

        // Where the picture shows, in the brush view's pixels, and the picture's pixels per view pixel.
        ImageView image = edit.photoEditor.parentView.getSource();
        // The drawable's bounds are mapped through the image matrix, then moved into the brush
        // view's coordinates, giving where the picture shows; for example, if it shows 320 wide,
        // scale is 160/320 = 0.5.
        RectF shown = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(shown);
        shown.offset(image.getLeft() + image.getPaddingLeft() - brush.getLeft(), image.getTop() + image.getPaddingTop() - brush.getTop());
        float scale = edit.imageWidth / shown.width();
        // The stroke as drawn, in the picture's pixels: from x0 to x1 at y, half as thick as the brush.
        float y = (brush.getHeight() / 4f - shown.top) * scale;
        float x0 = (brush.getWidth() / 4f - shown.left) * scale;
        float x1 = (brush.getWidth() * 0.75f - shown.left) * scale;
        // Brush size 40 gives a half-thickness of 20 view pixels, scaled into picture pixels, plus
        // 2 pixels of slack for antialiased edges.
        float half = 20 * scale + 2;

        Bitmap[] modified = saveAs(edit, "Save Drawing", ResourceIds.saveastop);
        for (int i = 0; i < modified.length; i++) {
            // Starting at x0 + 1 skips the pixel at the stroke's rounded start.
            for (int x = (int) x0 + 1; x < x1; x++) {
                assertEquals(0xFFE52B50, modified[i].getPixel(x, (int) y));
            }
            for (int x = 0; x < edit.imageWidth; x++) {
                for (int py = 0; py < edit.imageHeight; py++) {
                    // Any changed pixel must lie within the stroke's band, widened by half at both
                    // ends.
                    if (modified[i].getPixel(x, py) != original[i].getPixel(x, py)) {
                        assertTrue(x + "," + py, Math.abs(py - y) <= half && x >= x0 - half && x <= x1 + half);
                    }
                }
            }
        }
        assertEquals(DashboardType.MAIN_DASHBOARD, edit.toolsPanel.getDashboard());
        // After saving, the brush view no longer takes strokes.
        assertFalse(stroke(brush));
    }

    @Test
    public void borderSizeAddsTheStrokeColourAroundTheStrokeAndTheShineBeyond() throws Exception {
        EditImageActivity edit = openEditor();
        Bitmap original = frames(edit, "original")[0];
        View brush = startBrush(edit);
        SeekBar border = edit.toolsPanel.getView().findViewById(ResourceIds.stroke_size);
        border.setProgress(10);
        shadowOf(border).getOnSeekBarChangeListener().onStopTrackingTouch(border);
        stroke(brush);

        Bitmap frame = saveAs(edit, "Save Drawing", ResourceIds.saveastop)[0];
        // The brush view is taken to span the picture, so view coordinates are scaled by
        // imageWidth/width and imageHeight/height.
        int x = (int) (brush.getWidth() / 2f * edit.imageWidth / brush.getWidth());
        float sy = (float) edit.imageHeight / brush.getHeight();
        float y = brush.getHeight() / 4f;
        // Body 25 wide in the brush's yellow, then 5 on each side in the stroke colour, white.
        assertEquals(YELLOW, frame.getPixel(x, (int) (y * sy)));
        // With a 25-wide body and 5 each side, the white band spans 12.5 to 17.5 from the centre,
        // so ±15 lands inside it.
        assertEquals(0xFFFFFFFF, frame.getPixel(x, (int) ((y - 15) * sy)));
        assertEquals(0xFFFFFFFF, frame.getPixel(x, (int) ((y + 15) * sy)));
        // Beyond it the shine (size 1, blurred) tints the picture; far off it is as it was.
        assertTrue(frame.getPixel(x, (int) ((y - 22) * sy)) != original.getPixel(x, (int) ((y - 22) * sy)));
        // 60 pixels below is beyond both the border and the shine.
        assertEquals(original.getPixel(x, (int) ((y + 60) * sy)), frame.getPixel(x, (int) ((y + 60) * sy)));
    }

    @Test
    public void bodyTextureFillsTheDrawingWithATextureFrameInEachFrame() throws Exception {
        EditImageActivity edit = openEditor();
        View brush = startBrush(edit);
        stroke(brush);
        // pickTexture returns the texture's frames so they can be compared per frame.
        Bitmap[] texture = pickTexture(edit, "Color/Texture");
        StartApp.save(edit, 0); // the screen draws the drawing, as it does after each change

        Bitmap[] modified = saveAs(edit, "Save Drawing", ResourceIds.saveastop);
        // Only the middle 30% to 70% of the row at stroke height is compared, away from the
        // stroke's ends.
        int y = (int) (brush.getHeight() / 4f * edit.imageHeight / brush.getHeight());
        for (int i = 0; i < modified.length; i++) {
            for (int x = (int) (edit.imageWidth * 0.3f); x < edit.imageWidth * 0.7f; x++) {
                assertEquals(texture[i].getPixel(x, y), modified[i].getPixel(x, y));
            }
        }
    }

    /** A layer cut to the whole picture is already at the picture's size: the scaling keeps it usable. */
    @Test
    public void layerAlreadyAtThePicturesSizeIsScaledToItselfNotRecycled() {
        Bitmap layer = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        // The copy with false is immutable, and scaling to the same 40 by 30 must hand back a
        // bitmap that is not recycled.
        assertFalse(BitmapUtils.scaleBitmap(layer, 40, 30, true).isRecycled());
    }

    @Test
    public void brushDialogMadeAgainClosesInsteadOfCrashing() throws Exception {
        // An empty list from TextToolTest's shared check is the pass condition.
        assertEquals(List.of(), TextToolTest.dialogsMadeAgainWith("Brush"));
    }

    @Test
    public void eraseAllAsksThenLeavesNothingDrawn() throws Exception {
        EditImageActivity edit = openEditor();
        View brush = startBrush(edit);
        stroke(brush);
        assertTrue(drawn(brush) > 0);

        tool(edit, "Erase All");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you want to delete all changes ?", shadowOf(ask).getMessage().toString());
        // Confirming the prompt is what clears the drawing; drawn then counts zero pixels.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(300);
        assertEquals(0, drawn(brush));
    }

    @Test
    public void cancelLeavesModifiedAsItWasAndDrawingMode() throws Exception {
        EditImageActivity edit = openEditor();
        View brush = startBrush(edit);
        stroke(brush);
        assertTrue(drawn(brush) > 0);
        pickTexture(edit, "Color/Texture"); // the drawing's layers wait to be made again

        tool(edit, "Cancel");
        // Cancel clears the drawing from the view, writes nothing to "modified" and returns to the
        // main dashboard.
        assertEquals(0, drawn(brush));
        assertEquals(0, CacheFiles.listSortedFiles(edit, "modified", null).length);
        assertEquals(DashboardType.MAIN_DASHBOARD, edit.toolsPanel.getDashboard());
        // After cancel, the brush view no longer takes strokes.
        assertFalse(stroke(brush));
    }
}
