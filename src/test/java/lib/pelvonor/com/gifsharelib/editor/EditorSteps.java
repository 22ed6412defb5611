/*
 * Shared steps for the editor tests under Robolectric. They reach an EditImageActivity in one of
 * two ways: through the app's own start (splash, grid, detail) or straight from its launch intent.
 * Either way they wait until its frames are cached before handing it back. Every wait goes through
 * settle, which pauses the choreographer and advances the main looper in 20 ms slices measured
 * against the wall clock, so worker threads get real time to post their results. The tool, colour
 * and texture steps click through the editor's lists and dialogs, and frames reads a cache folder
 * back as bitmaps for pixel comparisons.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import top.defaults.colorpicker.ColorPickerView;

import pelvonor.com.goodmorninggif.SplashPermissionsActivity;
import pelvonor.com.goodmorninggif.StartApp;

/** Steps of the editor tests: the way into the editor, its tools list and its cache folders. */
final class EditorSteps {
    /**
     * The image the editor is launched with, both in open and in
     * TextToolTest.dialogsMadeAgainWith.
     */
    static final String GIF = "http://127.0.0.1:8765/images/gm1.gif";

    private EditorSteps() {
    }

    /**
     * Runs the main looper while background work posts its results, moving the clock a frame at a
     * time: the Create GIF label bounces for ever once there are edits, and a paused clock would
     * redraw that bounce for ever.
     */
    static void settle(long millis) throws InterruptedException {
        // With the choreographer paused, frame callbacks run only when the looper's clock is
        // advanced, so each idleFor below moves animations by exactly 20 ms.
        ShadowChoreographer.setPaused(true);
        // The loop is bounded by wall-clock time because the awaited results come from real
        // threads. The do-while checks after the body, so settle(0) still runs one pass, and
        // settle(100) runs about five 20 ms slices.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The sleep lets background threads finish work before the next idle runs what they
            // posted.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The app's start: the splash with its permissions granted opens Money; a tap on the grid's
     * first GIF, then the detail's edit button.
     */
    static EditImageActivity fromStart() throws Exception {
        // The server starts first so the grid and the detail have something to load.
        StartApp.startServer();
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashPermissionsActivity.class).setup().get();
        // The splash asks for permissions on setup. The last request is granted in the shadow
        // application and then answered back to the splash, which goes on to open Money.
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
        StartApp.answerPermissions(splash, asked);
        Activity money = StartApp.follow(splash);
        GridView grid = money.findViewById(ResourceIds.gifgrid);
        // Waits up to 300 rounds of 100 ms (about 30 s) for the grid's first cell. If it never
        // appears, getChildAt(0) below returns null and the click throws.
        for (int i = 0; i < 300 && grid.getChildCount() == 0; i++) {
            settle(100);
        }
        grid.getChildAt(0).performClick();
        Activity detail = StartApp.follow(money);
        // Gives the detail time to load before its edit button is used.
        settle(1500);
        detail.findViewById(ResourceIds.edit).performClick();
        return loaded((EditImageActivity) StartApp.follow(detail));
    }

    /** The editor opened with the intent that the detail's edit button fires for gm1.gif. */
    static EditImageActivity open() throws Exception {
        StartApp.startServer();
        ShadowChoreographer.setPaused(true);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("type", "gif").putExtra("gifurl", GIF);
        return loaded(Robolectric.buildActivity(EditImageActivity.class, edit).setup().get());
    }

    /**
     * Polls up to 600 rounds of 100 ms, until imageWidth is set and "original" holds frameCount
     * frames. The editor is returned even if that never happens, so a timeout shows up as a later
     * assertion failure. The imageWidth check comes first, so the folder is only decoded once the
     * size is known.
     */
    private static EditImageActivity loaded(EditImageActivity editor) throws Exception {
        // Until the GIF's frames are all in "original" (a busy machine takes a while).
        for (int i = 0; i < 600 && (editor.imageWidth == 0 || frames(editor, "original").length < editor.frameCount); i++) {
            settle(100);
        }
        // Lets the views catch up after the last frame file is written.
        settle(300);
        return editor;
    }

    /** Clicks the item view of the tools list that shows the label. */
    static void tool(EditImageActivity editor, String label) throws InterruptedException {
        // A RecyclerView lays out only its visible items, so each position is scrolled to and
        // given one settle pass before its view is looked up. For example, a tool at position 7 in
        // a list showing five items is found only after the scroll.
        RecyclerView tools = editor.findViewById(ResourceIds.rvConstraintTools);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            tools.scrollToPosition(i);
            settle(0);
            View item = tools.getLayoutManager().findViewByPosition(i);
            if (label.equals(((TextView) item.findViewById(ResourceIds.txtTool)).getText().toString())) {
                item.performClick();
                settle(200);
                return;
            }
        }
        // Reached only when no item's txtTool text equals the label exactly.
        fail("no tool " + label);
    }

    /** The colour dialog's colour choice, then the picker's top left colour, red, and its ok button. */
    static void chooseRed(EditImageActivity editor) throws InterruptedException {
        // The latest dialog is the colour tool's choice dialog. Its colour option opens the picker
        // AlertDialog, which is the latest dialog after the settle.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.coloroption).performClick();
        settle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // A touch down at (1, 1) lands in the ColorPickerView's top left corner.
        palette(picker.getWindow().getDecorView()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    /**
     * Depth-first search for the first ColorPickerView in the view tree. For a leaf that is not
     * one, the loop condition fails at once, and the method returns null when there is none.
     */
    private static View palette(View view) {
        if (view instanceof ColorPickerView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = palette(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the item of the texture sheet at the position, once the sheet has shown its images. */
    static void pick(EditImageActivity editor, int position) throws InterruptedException {
        // The sheet's item must be laid out by now, or findViewByPosition returns null and the
        // click throws.
        settle(2500);
        RecyclerView sheet = editor.textureDialog.getDialog().findViewById(ResourceIds.rvEmoji);
        sheet.getLayoutManager().findViewByPosition(position).performClick();
        settle(1500);
    }

    /** The frames of a cache folder in the order the GIF takes them. */
    static Bitmap[] frames(Context context, String folder) {
        // A null listing becomes an empty array. Otherwise the bitmaps follow the order
        // listSortedFiles gives, and a file that cannot be decoded gives a null entry.
        File[] files = CacheFiles.listSortedFiles(context, folder, null);
        Bitmap[] frames = new Bitmap[files == null ? 0 : files.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = BitmapFactory.decodeFile(files[i].getAbsolutePath());
        }
        return frames;
    }
}
