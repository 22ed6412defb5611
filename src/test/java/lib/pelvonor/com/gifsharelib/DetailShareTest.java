/*
 * Robolectric tests of the detail screen and the Saved tab. A grid cell click opens
 * GifDetailActivity, whose share, app-specific share and edit buttons each start an activity that
 * the shadow records. Saved rows offer the same buttons plus delete. Every test leans on
 * MainScreenTest's static helpers: newInstall resets shared state, launch walks the splash into
 * Money, await pumps the main looper until background loads land, and saveGif plants a saved file
 * with its database row. assertSendsCopyOf and savedRow are also used by RateAndUpdateTest, so
 * their checks bind both classes.
 */
package lib.pelvonor.com.gifsharelib;

import static lib.pelvonor.com.gifsharelib.MainScreenTest.IMAGES;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.assertShows;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.await;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.launch;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.saveGif;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvonor.com.goodmorninggif.StartApp;

@RunWith(RobolectricTestRunner.class)
public class DetailShareTest {

    @Before
    public void newInstall() throws Exception {
        // Reuses MainScreenTest's reset, then stamps the update time so launch keeps the bundled
        // catalog; a downloaded catalog would change the rows these tests click by position.
        new MainScreenTest().newInstall();
        MainScreenTest.checkedForUpdateNow();
    }

    /** The ACTION_SEND that the chooser wraps: image/gif, the read grant, a content URI of a copy of the image. */
    static Intent assertSendsCopyOf(Intent started, String image) throws Exception {
        // What gets started is the chooser; the real send rides in EXTRA_INTENT, so it is
        // unwrapped before type, flags and stream are read.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // Masking with the flag checks only that the read-grant bit is set, so any other flags on
        // the intent are allowed.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the same for every image: each share writes the same temp/normal.gif, so the
        // next share overwrites the last copy.
        assertEquals("content://pelvonor.com.goodmorninggif.provider/external_cache/temp/normal.gif", uri.toString());
        File copy = new File(CacheFiles.getCacheDirectory(RuntimeEnvironment.getApplication(), "temp"), "normal.gif");
        // A byte-for-byte match against the stub server's file shows the copy is the whole GIF
        // unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/images", image).toPath()), Files.readAllBytes(copy.toPath()));
        return send;
    }

    @Test
    public void gridTapOpensTheDetailWhoseButtonsShareAndEditTheGif() throws Exception {
        Money money = launch();
        // The grid is newest first (gm3, gm2, gm1), so child 1 is gm2, which is what the url and
        // quote extras are checked against.
        money.gridView.getChildAt(1).performClick();
        GifDetailActivity detail = (GifDetailActivity) StartApp.follow(money);
        assertEquals(IMAGES + "gm2.gif", detail.getIntent().getStringExtra("url"));
        assertEquals("Good morning, sunshine", detail.getIntent().getStringExtra("quote"));
        // shareUri is set once the GIF has been fetched and copied; until then there is nothing to
        // send, and the spinner and buttons are checked only after it.
        await(() -> detail.shareUri != null);
        assertEquals(View.GONE, detail.findViewById(ResourceIds.progress).getVisibility());
        for (int id : new int[] {ResourceIds.edit, ResourceIds.share, ResourceIds.sharewhatsapp}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }

        detail.findViewById(ResourceIds.share).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click below is matched to
        // its own intent in order.
        assertSendsCopyOf(shadowOf(detail).getNextStartedActivity(), "gm2.gif");
        detail.findViewById(ResourceIds.sharewhatsapp).performClick();
        // The app-specific share sets a target package on the intent instead of going through the
        // chooser.
        assertEquals("com.whatsapp", shadowOf(detail).getNextStartedActivity().getPackage());
        detail.findViewById(ResourceIds.edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("gif", edit.getStringExtra("type"));
        assertEquals(IMAGES + "gm2.gif", edit.getStringExtra("gifurl"));
    }

    @Test
    public void gridRowWithAnEmptyQuoteOpensTheDetailToo() throws Exception {
        SQLiteDatabase catalog = ImageDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openDatabase(SQLiteDatabase.OPEN_READWRITE);
        // The quote is blanked in imgdata before launch so the loader reads the empty value; gm3
        // is newest, so it is grid child 0.
        catalog.execSQL("update imgdata set quote = '' where imageurl = ?", new Object[] {IMAGES + "gm3.gif"});
        catalog.close();
        Money money = launch();
        money.gridView.getChildAt(0).performClick();
        // An empty quote must still reach the detail as "" rather than being dropped.
        assertEquals("", StartApp.nextActivity(money).getStringExtra("quote"));
    }

    /** The first row of the Saved tab, once its GIF is ready. */
    static View savedRow(Money money) throws Exception {
        // Selecting the Saved tab makes Money show its list view instead of the grid.
        money.bottomNavigation.setSelectedItemId(ResourceIds.saved);
        // Waiting for delete to become visible, not just for a child, avoids taking the row before
        // its GIF has loaded and its buttons show.
        await(() -> money.listView.getChildCount() > 0 && money.listView.getChildAt(0).findViewById(ResourceIds.delete).getVisibility() == View.VISIBLE);
        View row = money.listView.getChildAt(0);
        for (int id : new int[] {ResourceIds.shareg, ResourceIds.sharewhatsappg, ResourceIds.edit, ResourceIds.delete}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
        return row;
    }

    @Test
    public void savedRowSharesItsFileWithItsQuoteAndEditsIt() throws Exception {
        // Id 1234 becomes both the file name in the saved folder and the row's id.
        File saved = saveGif(1234, "gm1.gif");
        View row = savedRow(launch());
        Money money = (Money) row.getContext();

        row.findViewById(ResourceIds.shareg).performClick();
        // Saved-row shares start their activity only after background work, so the test waits with
        // peek, which does not consume, before taking the intent.
        await(() -> shadowOf(money).peekNextStartedActivity() != null);
        Intent send = assertSendsCopyOf(shadowOf(money).getNextStartedActivity(), "gm1.gif");
        // Shares from a saved row carry a text extra along with the GIF.
        assertEquals("https://links.example/share", send.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(ResourceIds.sharewhatsappg).performClick();
        await(() -> shadowOf(money).peekNextStartedActivity() != null);
        send = shadowOf(money).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("https://links.example/share", send.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(ResourceIds.edit).performClick();
        // Edit from a saved row passes the local file path as gifurl, where the detail screen
        // passed the server URL.
        assertEquals(saved.getAbsolutePath(), shadowOf(money).getNextStartedActivity().getStringExtra("gifurl"));
    }

    @Test
    public void deleteDropsTheSavedRowAndItsFile() throws Exception {
        File kept = saveGif(1000, "gm1.gif");
        // The list shows the higher id first, so the first child that savedRow returns is the 2000
        // row, the one expected to be dropped.
        File dropped = saveGif(2000, "gm2.gif");
        View row = savedRow(launch());
        Money money = (Money) row.getContext();
        // Confirming the order first means deleting the wrong row would not go unnoticed.
        assertShows(money.listView, dropped.getAbsolutePath(), kept.getAbsolutePath());

        row.findViewById(ResourceIds.delete).performClick();
        await(() -> money.listView.getCount() == 1);
        // Delete must remove both the row (the count falls to 1) and the file on disk.
        assertFalse(dropped.exists());
        assertShows(money.listView, kept.getAbsolutePath());
    }

    @Test
    public void whatsAppShareWithoutWhatsAppDoesNothing() throws Exception {
        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // as when the target app is absent; the click must absorb that and record nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Money money = launch();
        money.gridView.getChildAt(0).performClick();
        GifDetailActivity detail = (GifDetailActivity) StartApp.follow(money);
        await(() -> detail.shareUri != null);
        detail.findViewById(ResourceIds.sharewhatsapp).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
