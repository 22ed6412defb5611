/*
 * Runs the editor end to end against the local server started by StartApp, from the Money
 * activity's grid through the detail's edit button into EditImageActivity. The tests cover frame
 * extraction, the delay seekbar, GIF creation and saving, sharing, reset, the back-press dialog
 * and failed loads. Loading and encoding run on BitmapTask and the server answers from other
 * threads, so the helpers step the main looper's clock in 50 ms slices while real time passes.
 * editFrames stands in for a tool: it writes solid-colour PNGs into "modified" and flags the
 * editor as modified, the state that create, reset and back all read. The static money field keeps
 * the Money activity so that a later step can switch its tab.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.design.widget.BottomNavigationView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lib.pelvonor.com.gifsharelib.ImageDatabaseHelper;
import lib.pelvonor.com.gifsharelib.Money;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pelvonor.com.goodmorninggif.StartApp;

/** The editor's core jobs, each from the app's start: Money, a grid tap, the detail's edit. */
@RunWith(RobolectricTestRunner.class)
public class EditorCoreTest {

    /**
     * Frames wait for the looper's clock: while the editor's endless bounce animation runs, each
     * frame would move the clock on and the looper (StartApp.settle's idle()) would never be idle.
     */
    @Before
    public void framesWaitForTheClock() throws Exception {
        ShadowChoreographer.setPaused(true);
        // FileProvider keeps its roots across tests, each of which has its own cache folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        StartApp.startServer();
    }

    /** Runs the main looper by steps of its clock until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, 60 s, because the condition depends on background
        // threads as well as the looper clock.
        long end = System.currentTimeMillis() + 60000;
        // do/while always steps at least once, even when done already holds, so posted work gets a
        // chance to run.
        do {
            step();
            Thread.sleep(50);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // Asserting here fails with "timed out" instead of letting a later assert fail on
        // half-loaded state.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void step() {
        // idleFor moves the paused looper clock on by 50 ms and runs whatever falls due;
        // Choreographer frames are paused, so animations never fill this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitForTask() throws InterruptedException {
        // Polls the task held in BitmapTask.instance until its status is FINISHED.
        waitFor(() -> BitmapTask.instance.getStatus() == AsyncTask.Status.FINISHED);
    }

    static Money money;

    static EditImageActivity openEditor() throws Exception {
        // setup() takes Money through create, start and resume; the grid then fills from the
        // server, hence the wait for children.
        money = Robolectric.buildActivity(Money.class).setup().get();
        GridView grid = money.findViewById(ResourceIds.gifgrid);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity detail = StartApp.follow(money);
        // The detail loads its GIF asynchronously; its edit button is clicked only once it is
        // shown.
        waitFor(() -> detail.findViewById(ResourceIds.edit).isShown());
        detail.findViewById(ResourceIds.edit).performClick();
        EditImageActivity editor = (EditImageActivity) StartApp.follow(detail);
        // The editor splits the GIF into frames on BitmapTask; returning before that finishes
        // would leave "original" empty.
        waitForTask();
        return editor;
    }

    static AlertDialog answer(String title, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checking the title first makes a test fail clearly when a different dialog is the latest
        // one.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // One step lets the click's handling and anything it posts run before the caller asserts.
        step();
        return dialog;
    }

    /** What a tool leaves: edited frames in "modified", one solid colour each. */
    static void editFrames(EditImageActivity editor, int... colors) {
        for (int i = 0; i < colors.length; i++) {
            // Frame i is read from "original" under the name i, so colors may not outnumber the
            // original frames; the opened GIF has three.
            Bitmap frame = CacheFiles.loadPngBitmap(editor, String.valueOf(i), "original");
            frame.eraseColor(colors[i]);
            CacheFiles.saveFramePng(String.valueOf(i), frame, editor, "modified");
        }
        // Without this flag, create refuses to run and back leaves without asking, as the other
        // tests show.
        editor.setModified(true);
    }

    static Bitmap shown(EditImageActivity editor) {
        return ((BitmapDrawable) editor.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    @Test
    public void opensTheDetailsGifAsFramesWithItsDelay() throws Exception {
        EditImageActivity editor = openEditor();
        assertEquals("gif", editor.getIntent().getStringExtra("type"));
        File[] frames = CacheFiles.listSortedFiles(editor, "original", null);
        assertEquals(3, frames.length);
        assertEquals("2.png", frames[2].getName());
        Bitmap first = CacheFiles.loadPngBitmap(editor, "0", "original");
        assertTrue(first.sameAs(shown(editor)));
        assertEquals(first.getWidth(), editor.imageWidth);
        SeekBar seek = editor.findViewById(ResourceIds.seek1);
        // The GIF's 500 ms frame delay sets the seekbar to 500 out of 1000.
        assertEquals(500, seek.getProgress());
        assertEquals("500/1000", ((TextView) editor.findViewById(ResourceIds.seek1_display)).getText().toString());
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(9, editor.toolsRecycler.getAdapter().getItemCount());
        assertEquals("Text", ((TextView) editor.toolsRecycler.getChildAt(0).findViewById(ResourceIds.txtTool)).getText().toString());
        // Nothing edited: back leaves at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void createsTheGifFromEditedFramesWithTheChosenDelayAndSavesIt() throws Exception {
        EditImageActivity editor = openEditor();
        editor.findViewById(ResourceIds.animate).performClick();
        // Create with nothing modified only shows a toast and opens no preview.
        assertEquals("Please make some changes before create.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isPreviewShowing());

        editFrames(editor, Color.RED, Color.BLUE);
        ((SeekBar) editor.findViewById(ResourceIds.seek1)).setProgress(300);
        editor.findViewById(ResourceIds.animate).performClick();
        waitForTask();
        assertTrue(editor.isPreviewShowing());

        File gif = CacheFiles.getGifFile(editor, "share", "samples");
        GifDecoder decoder = new GifDecoder();
        decoder.read(Files.readAllBytes(gif.toPath()));
        // Only the two edited frames from "modified" go into the GIF, not all three originals.
        assertEquals(2, decoder.getFrameCount());
        assertEquals(editor.imageWidth, decoder.getWidth());
        assertEquals(editor.imageHeight, decoder.getHeight());
        // The seekbar's 300 becomes every frame's delay; frame 0 is enough to check.
        assertEquals(300, decoder.getDelay(0));
        decoder.advance();
        // Solid colours survive GIF quantisation exactly, so pixel (1,1) can be compared with ==.
        assertEquals(Color.RED, decoder.getNextFrame().getPixel(1, 1));
        decoder.advance();
        assertEquals(Color.BLUE, decoder.getNextFrame().getPixel(1, 1));

        try (Cursor row = ImageDatabaseHelper.getInstance(editor).openReadOnly()
                .rawQuery("select distinct imageurl from imgdata where _table = ?", new String[] {"saved"})) {
            // Saving adds exactly one distinct row to the "saved" table, holding a copy with the
            // same bytes.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertArrayEquals(Files.readAllBytes(gif.toPath()), Files.readAllBytes(new File(row.getString(0)).toPath()));
        }

        editor.previewPopup.getContentView().findViewById(ResourceIds.share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes out as a content: URI, which the FileProvider cache cleared in the
        // @Before method makes possible.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        editor.previewPopup.getContentView().findViewById(ResourceIds.sharewhatsapp).performClick();
        // The WhatsApp button aims the same share at the package com.whatsapp.
        assertEquals("com.whatsapp", shadowOf(editor).getNextStartedActivity().getPackage());
        // The created GIF gone from the cache: the share goes out without it instead of crashing.
        gif.delete();
        editor.previewPopup.getContentView().findViewById(ResourceIds.share).performClick();
        Intent bare = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(bare.getParcelableExtra(Intent.EXTRA_STREAM));
        editor.previewPopup.getContentView().findViewById(ResourceIds.close).performClick();
        assertFalse(editor.isPreviewShowing());

        // The Saved tab lists it; its edit opens the copy in the editor.
        ((BottomNavigationView) money.findViewById(ResourceIds.navigation)).setSelectedItemId(ResourceIds.saved);
        ListView list = money.findViewById(ResourceIds.giflist);
        // The Saved list loads asynchronously; the row's edit button has to be shown before the
        // click.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(ResourceIds.edit).isShown());
        list.getChildAt(0).findViewById(ResourceIds.edit).performClick();
        EditImageActivity again = (EditImageActivity) StartApp.follow(money);
        waitForTask();
        // Reopening the saved copy yields its two frames and the 300 ms delay, so the delay
        // round-trips through the file.
        assertEquals(2, CacheFiles.listSortedFiles(again, "original", null).length);
        assertEquals(300, again.getDelay());
    }

    @Test
    public void resetClearsTheEditsAndShowsTheFirstFrame() throws Exception {
        EditImageActivity editor = openEditor();
        editFrames(editor, Color.GREEN);
        editor.findViewById(ResourceIds.resetall).performClick();
        // Reset acts only after the positive answer; it then runs a task that reloads the first
        // frame.
        answer("Are you sure to reset all changes ?", DialogInterface.BUTTON_POSITIVE);
        waitForTask();
        // Reset removes every modified frame and shows the first original again.
        assertEquals(0, CacheFiles.listSortedFiles(editor, "modified", null).length);
        assertTrue(CacheFiles.loadPngBitmap(editor, "0", "original").sameAs(shown(editor)));
    }

    @Test
    public void backWithEditsAsksThenLeavesThroughTheAd() throws Exception {
        EditImageActivity editor = openEditor();
        editFrames(editor, Color.GREEN);
        // A created share GIF is placed in the cache so that the test can check that leaving
        // deletes it.
        CacheFiles.getGifFile(editor, "share", "samples").createNewFile();
        editor.onBackPressed();
        answer("Are you sure to close editor without save your update ?", DialogInterface.BUTTON_NEGATIVE);
        // The negative answer keeps the editor open and reminds the user how to save.
        assertEquals("To save click on Share/Save Button.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        answer("Are you sure to close editor without save your update ?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // Leaving goes through the interstitial ad; once the ad is shown and closed it is no
        // longer loaded.
        assertFalse(editor.interstitialAd.isLoaded()); // shown, then closed
        assertFalse(CacheFiles.getGifFile(editor, "share", "samples").exists());
    }

    /** The editor as a detail's edit starts it, for the given gifurl. */
    static EditImageActivity editorFor(String gifurl) throws InterruptedException {
        // Builds the same intent extras the detail's edit sends, so the gifurl can point anywhere.
        Intent intent = new Intent().putExtra("type", "gif").putExtra("gifurl", gifurl);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        waitForTask();
        return editor;
    }

    /**
     * A gifurl that the server answers 404, then bytes that are no GIF: the connection dialog;
     * Re-try loads again (here the server has the GIF by then), Close leaves.
     */
    @Test
    public void failedFetchOrDecodeShowsTheConnectionDialog() throws Exception {
        // The server answers 404 for none.gif, so no frames are extracted and the progress dialog
        // is dismissed.
        EditImageActivity editor = editorFor("http://127.0.0.1:8765/images/none.gif");
        assertEquals("Initializing,Please wait..", shadowOf(editor.progressDialog).getMessage().toString());
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(0, CacheFiles.listSortedFiles(editor, "original", null).length);
        // Re-try loads from the intent's gifurl, so pointing the extra at a GIF that exists lets
        // the retry succeed.
        editor.getIntent().putExtra("gifurl", "http://127.0.0.1:8765/images/gm1.gif");
        answer("Internate Connection Issue.", DialogInterface.BUTTON_POSITIVE);
        waitForTask();
        assertEquals(3, CacheFiles.listSortedFiles(editor, "original", null).length);
        // The retried load reads the real GIF's three frames and its 500 ms delay.
        assertEquals(500, editor.getDelay());

        // A PNG downloads fine but fails to decode as a GIF, and it ends in the same dialog; Close
        // finishes the editor.
        EditImageActivity png = editorFor("http://127.0.0.1:8765/images/frame1.png");
        assertFalse(png.progressDialog.isShowing());
        answer("Internate Connection Issue.", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(png.isFinishing());
    }
}
