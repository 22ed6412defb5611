/*
 * Tests of two things Money does when it starts: a rate dialog counted over launches, and a
 * catalog update fetched from the stub server and swapped in on a later start. Both keep their
 * state in default SharedPreferences: the launch count, and lastdbupdate, currentVersion and
 * latestdb for the catalog. The prefs field is read again after MainScreenTest's reset in every
 * test. dialogAtThirdLaunch and press give each rate test the same three-launch setup and the same
 * closing check.
 */
package lib.pelvonor.com.gifsharelib;

import static lib.pelvonor.com.gifsharelib.MainScreenTest.IMAGES;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.assertShows;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.await;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.checkedForUpdateNow;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.launch;
import static lib.pelvonor.com.gifsharelib.MainScreenTest.saveGif;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvonor.com.goodmorninggif.StartApp;

@RunWith(RobolectricTestRunner.class)
public class RateAndUpdateTest {

    /**
     * 86,400,000 ms; the L on the last factor makes the product a long when it is multiplied by 6
     * or 8 below.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    SharedPreferences prefs;

    @Before
    public void newInstall() throws Exception {
        new MainScreenTest().newInstall();
        // Read after the reset so the field points at this test's application preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Three starts of the app: the dialog comes with the third. */
    static Money dialogAtThirdLaunch() throws Exception {
        checkedForUpdateNow();
        // Each launch builds a fresh Money, and the count carries over in preferences, so the
        // first two starts show no dialog and the third does.
        assertNull(launch().rateDialog);
        assertNull(launch().rateDialog);
        Money money = launch();
        assertTrue(money.rateDialog.isShowing());
        return money;
    }

    static void press(Money money, int button) {
        money.rateDialog.getButton(button).performClick();
        // Idling runs the posted dismissal so that isShowing reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(money.rateDialog.isShowing());
    }

    @Test
    public void rateDialogAtTheThirdLaunchAndLaterAsksAgainAfterAsMany() throws Exception {
        Money money = dialogAtThirdLaunch();
        AlertDialog dialog = money.rateDialog;
        assertEquals(money.getString(StringIds.rate_app_title), shadowOf(dialog).getTitle().toString());
        assertEquals(money.getString(StringIds.rate_app_message), shadowOf(dialog).getMessage().toString());
        assertEquals(money.getString(StringIds.dialog_app_rate), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(money.getString(StringIds.dialog_your_feedback), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(money.getString(StringIds.dialog_ask_later), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Ask later starts nothing and restarts the count, so dialogAtThirdLaunch passes again: no
        // dialog for two starts, then the dialog on the third.
        press(money, AlertDialog.BUTTON_NEUTRAL);
        assertNull(shadowOf(money).getNextStartedActivity());
        dialogAtThirdLaunch();
    }

    @Test
    public void rateOpensTheStorePageAndIsNeverAskedAgain() throws Exception {
        Money money = dialogAtThirdLaunch();
        press(money, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(money).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent opens this app's own package page.
        assertEquals("market://details?id=pelvonor.com.goodmorninggif", store.getDataString());
        // After rating, even the next launch shows no dialog.
        assertNull(launch().rateDialog);
    }

    @Test
    public void theThirdButtonClosesOpeningNothingAndIsNeverAskedAgain() throws Exception {
        Money money = dialogAtThirdLaunch();
        // The negative button starts nothing and, like rating, stops the dialog for good.
        press(money, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(money).getNextStartedActivity());
        assertNull(launch().rateDialog);
    }

    @Test
    public void startDownloadsANewerCatalogThatTheNextStartTakesWithTheSavedGifs() throws Exception {
        // Saved GIFs are planted before the update so the test can show they survive the catalog
        // swap.
        File first = saveGif(1000, "gm1.gif");
        File second = saveGif(2000, "gm2.gif");
        long before = System.currentTimeMillis();
        // No checkedForUpdateNow here, so this start runs the update check and download.
        launch();
        // currentVersion becoming "1" marks the download as done; lastdbupdate must then lie
        // between the test's start and now.
        await(() -> "1".equals(prefs.getString("currentVersion", null)));
        long recorded = prefs.getLong("lastdbupdate", 0);
        assertTrue(recorded >= before && recorded <= System.currentTimeMillis());

        // The next ImageDatabaseHelper takes it: this start's resume if the download was quick, else the next start.
        Money money = launch();
        // gm4 exists only in the downloaded catalog, so its presence proves the swap happened.
        assertShows(money.gridView, IMAGES + "gm4.gif", IMAGES + "gm3.gif", IMAGES + "gm2.gif", IMAGES + "gm1.gif");
        // latestdb is cleared once the pending catalog has been taken.
        assertNull(prefs.getString("latestdb", null));
        File saved = CacheFiles.getCacheDirectory(RuntimeEnvironment.getApplication(), "saved");
        // Only ks.db is left among the .db files in the saved folder, so the downloaded file is
        // not kept beside it.
        assertEquals(List.of("ks.db"), Arrays.stream(saved.list()).filter(name -> name.endsWith(".db")).collect(Collectors.toList()));
        View row = DetailShareTest.savedRow(money);
        // The saved rows came through the swap, higher id first.
        assertShows(money.listView, second.getAbsolutePath(), first.getAbsolutePath());
        // The rows take their ids from the files' names, as delete reads them.
        row.findViewById(ResourceIds.delete).performClick();
        await(() -> money.listView.getCount() == 1);
        assertShows(money.listView, first.getAbsolutePath());
    }

    @Test
    public void downloadAnsweredWithAnErrorPageIsNotTakenAsTheCatalog() throws Exception {
        File offered = new File("stubs/server/db/9.db"); // offered, but a folder: the server answers 404
        // Creating the folder makes version 9 look available; the finally removes it so other
        // tests see the server unchanged.
        offered.mkdir();
        try {
            launch();
            StartApp.settle(3000);
        } finally {
            offered.delete();
        }
        // Neither a pending catalog nor a new version may be recorded from the failed download.
        assertNull(prefs.getString("latestdb", null));
        assertNull(prefs.getString("currentVersion", null));
    }

    @Test
    public void noCheckWithinAWeekOfTheLastNorDownloadWhenNothingIsNewer() throws Exception {
        // Six days is within a week, so no check runs and the stored time stays as set.
        long sixDaysAgo = System.currentTimeMillis() - 6 * DAY;
        prefs.edit().putLong("lastdbupdate", sixDaysAgo).commit();
        launch();
        StartApp.settle(3000);
        assertEquals(sixDaysAgo, prefs.getLong("lastdbupdate", 0));

        long eightDaysAgo = System.currentTimeMillis() - 8 * DAY;
        // Eight days does trigger a check, but with version 1 already current nothing is
        // downloaded and the stored time is not rewritten.
        prefs.edit().putLong("lastdbupdate", eightDaysAgo).putString("currentVersion", "1").commit();
        launch();
        StartApp.settle(3000);
        assertEquals(eightDaysAgo, prefs.getLong("lastdbupdate", 0));
    }

    @Test
    public void pendingCatalogWithoutRowsIsDroppedAndTheCatalogStays() throws Exception {
        checkedForUpdateNow();
        launch();
        File pending = CacheFiles.getFileInDirectory(RuntimeEnvironment.getApplication(), "saved", "2.db");
        // An imgdata table with no rows, posing as the pending catalog in saved/2.db.
        SQLiteDatabase empty = SQLiteDatabase.openOrCreateDatabase(pending, null);
        empty.execSQL("create table imgdata (_id integer, _table text, quote text, imageurl text)");
        empty.close();
        prefs.edit().putString("latestdb", pending.getAbsolutePath()).commit();

        Money money = launch();
        assertShows(money.gridView, IMAGES + "gm3.gif", IMAGES + "gm2.gif", IMAGES + "gm1.gif");
        // The next start deletes the empty file and clears latestdb, and the grid keeps the
        // bundled rows.
        assertFalse(pending.exists());
        assertNull(prefs.getString("latestdb", null));
    }
}
