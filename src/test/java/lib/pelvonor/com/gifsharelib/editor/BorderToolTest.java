package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.factory.ActionFactory;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        EditorSteps.settle(2000);

        Bitmap[] modified = EditorSteps.frames(editor, "modified");
        assertEquals(3, modified.length);
        for (int f = 0; f < 3; f++) {
            for (int i = 0; i < 120; i++) {
                for (int d = 0; d < 10; d++) {
                    assertEquals(Color.RED, modified[f].getPixel(i, d));
                    assertEquals(Color.RED, modified[f].getPixel(i, 119 - d));
                    assertEquals(Color.RED, modified[f].getPixel(d, i));
                    assertEquals(Color.RED, modified[f].getPixel(119 - d, i));
                }
            }
            assertEquals(original[f].getPixel(60, 60), modified[f].getPixel(60, 60));
            assertEquals(original[f].getPixel(60, 10), modified[f].getPixel(60, 10));
        }
        assertEquals(DashboardType.MAIN_DASHBOARD, editor.toolsPanel.getDashboard());
    }

    @Test
    public void twoTextureFramesAlternateAndCancelKeepsTheSavedFrames() throws Exception {
        EditImageActivity editor = EditorSteps.open();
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
        EditorSteps.tool(editor, "Cancel");
        assertEquals(Color.GREEN, shown(editor).getPixel(0, 0));
        Bitmap[] after = EditorSteps.frames(editor, "modified");
        for (int f = 0; f < 3; f++) {
            assertEquals(true, saved[f].sameAs(after[f]));
        }
    }

    private static Bitmap shown(EditImageActivity editor) {
        return ((BitmapDrawable) editor.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
