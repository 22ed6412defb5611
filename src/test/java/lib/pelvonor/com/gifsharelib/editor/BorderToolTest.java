/*
 * Tests of the editor's border tool on a three-frame picture whose frames are checked across 120
 * by 120 pixels. Each test opens the editor through EditorSteps and applies a border: a chosen
 * colour, bitmaps added through the action factory, or frames of a texture GIF. It then saves and
 * reads the frames the editor writes to the "modified" cache folder, comparing them with
 * "original". shown reads the bitmap the preview displays at that moment, and solid builds plain
 * single-colour bitmaps.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.factory.ActionFactory;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** +Border: a colour or texture border, seek4 deep, on every frame. */
@RunWith(RobolectricTestRunner.class)
public class BorderToolTest {

    @Test
    public void redBorderOfTenSavedFromTheStart() throws Exception {
        EditImageActivity editor = EditorSteps.fromStart();
        Bitmap[] original = EditorSteps.frames(editor, "original");
        EditorSteps.tool(editor, "+Border");
        assertEquals(DashboardType.FRAME_BORDER_DASHBOARD, editor.toolsPanel.getDashboard());
        EditorSteps.chooseRed(editor);
        EditorSteps.tool(editor, "Save Border Frame");
        // Saving runs in the background; two seconds lets the frames reach the cache before they
        // are read.
        EditorSteps.settle(2000);

        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        assertEquals(3, modified.length);
        for (int f = 0; f < 3; f++) {
            for (int i = 0; i < 120; i++) {
                // For each frame, every edge is checked to depth 10: (i, d) is the top, (i, 119 −
                // d) the bottom, (d, i) the left and (119 − d, i) the right.
                for (int d = 0; d < 10; d++) {
                    assertEquals(Color.RED, modified[f].getPixel(i, d));
                    assertEquals(Color.RED, modified[f].getPixel(i, 119 - d));
                    assertEquals(Color.RED, modified[f].getPixel(d, i));
                    assertEquals(Color.RED, modified[f].getPixel(119 - d, i));
                }
            }
            // The centre and (60, 10) must be untouched; row 10 is the first row past a border
            // that covers rows 0 to 9.
            assertEquals(original[f].getPixel(60, 60), modified[f].getPixel(60, 60));
            assertEquals(original[f].getPixel(60, 10), modified[f].getPixel(60, 10));
        }
        // Saving returns the panel to the main dashboard.
        assertEquals(DashboardType.MAIN_DASHBOARD, editor.toolsPanel.getDashboard());
    }

    @Test
    public void twoTextureFramesAlternateAndCancelKeepsTheSavedFrames() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        // Two bitmaps for three frames cycle: frame 2 gets the first again, as the green, blue,
        // green checks show.
        ActionFactory.createAction(EditorAction.FRAME_BORDER_ADD, editor).addFrame(solid(Color.GREEN)).addFrame(solid(Color.BLUE));
        EditorSteps.tool(editor, "Save Border Frame");
        EditorSteps.settle(2000);
        Bitmap[] saved = EditorSteps.frames(editor, "modified");
        assertEquals(Color.GREEN, saved[0].getPixel(0, 0));
        assertEquals(Color.BLUE, saved[1].getPixel(0, 0));
        assertEquals(Color.GREEN, saved[2].getPixel(0, 0));

        // A red preview, then Cancel: the saved frames stay and show again.
        EditorSteps.tool(editor, "+Border");
        EditorSteps.chooseRed(editor);
        assertEquals(Color.RED, shown(editor).getPixel(0, 0));
        // Releasing seek4 redraws the preview as deep as it now says.
        SeekBar seek4 = editor.toolsPanel.getView().findViewById(ResourceIds.seek4);
        // A tap at half the width moves seek4 to roughly mid-range; the exact progress is read
        // back rather than assumed.
        float x = seek4.getWidth() / 2f;
        seek4.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        seek4.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        int depth = seek4.getProgress();
        // Above 20, the two checks straddle the new border's inner edge, red at depth − 1 and the
        // saved frame at depth + 1, away from the saved border's edge.
        assertTrue(depth > 20);
        assertEquals(Color.RED, shown(editor).getPixel(depth - 1, 60));
        assertEquals(saved[0].getPixel(depth + 1, 60), shown(editor).getPixel(depth + 1, 60));
        EditorSteps.tool(editor, "Cancel");
        // Cancel puts the saved first frame back in the preview, green at the corner.
        assertEquals(Color.GREEN, shown(editor).getPixel(0, 0));
        Bitmap[] after = EditorSteps.frames(editor, "modified");
        for (int f = 0; f < 3; f++) {
            // sameAs compares pixels, so the cached frames must be unchanged by the cancelled
            // preview.
            assertEquals(true, saved[f].sameAs(after[f]));
        }
    }

    @Test
    public void textureFromTheSheetBordersEachFrameWithItsOwnFrame() throws Exception {
        EditImageActivity editor = EditorSteps.open();
        EditorSteps.tool(editor, "+Border");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.textureoption).performClick();
        // texture1.gif: frames #ad1457, #6a1b9a, #283593.
        EditorSteps.pick(editor, 0);
        EditorSteps.tool(editor, "Save Border Frame");
        EditorSteps.settle(2000);
        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        int[] texture = {0xFFAD1457, 0xFF6A1B9A, 0xFF283593};
        for (int f = 0; f < 3; f++) {
            // Frame f of the output takes its corner colour from frame f of the texture.
            assertEquals(texture[f], modified[f].getPixel(0, 0));
        }
    }

    private static Bitmap shown(EditImageActivity editor) {
        // Assumes the preview's source drawable is a BitmapDrawable; another drawable type would
        // fail the cast.
        return ((BitmapDrawable) editor.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
