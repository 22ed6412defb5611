/*
 * Robolectric tests of the main Money screen, plus the static helpers that the other test classes
 * import. newInstall clears process-wide singletons and starts the stub server. launch grants
 * permissions and follows the splash into Money. await and assertShows run the main looper until
 * loaders and Glide deliver, and saveGif plants a saved GIF the way the editor does. The tests
 * check the grid's order and images, tab switching between grid and list, and search by table
 * name.
 */
package lib.pelvonor.com.gifsharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import pelvonor.com.goodmorninggif.SplashPermissionsActivity;
import pelvonor.com.goodmorninggif.StartApp;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Catalog rows hold full URLs on this base, so tests compare rows as IMAGES plus a file name.
     */
    static final String IMAGES = "http://127.0.0.1:8765/images/";

    /**
     * Each test is a new install, but AppPrefs, Glide and FileProvider's roots are process-wide:
     * they would keep the last test's folders, and the last test's Glide threads would post here.
     */
    @Before
    public void newInstall() throws Exception {
        // Nulling the singleton forces AppPrefs to be rebuilt for this test's application, and an
        // empty map makes FileProvider resolve its roots again against the new cache folders.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Dropping Glide and the loopers' pending messages stops work queued by the previous test
        // from running in this one.
        Glide.tearDown();
        ShadowPausedLooper.resetLoopers();
        // The stub server must be up before any activity starts requesting images or catalogs.
        StartApp.startServer();
    }

    /** No update check on this start: the catalog stays the bundled one. */
    static void checkedForUpdateNow() {
        // commit writes synchronously, unlike apply, so the value is already stored when launch
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("lastdbupdate", System.currentTimeMillis()).commit();
    }

    /** The app's start with its permissions granted: the splash opens Money. */
    static Money launch() throws Exception {
        // With all four permissions granted up front, the splash has nothing to ask for and goes
        // straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashPermissionsActivity.class).setup().get();
        // The cast fails the test if the splash leads anywhere other than Money; the settle then
        // gives the first loads time before callers inspect views.
        Money money = (Money) StartApp.follow(splash);
        StartApp.settle(1500);
        return money;
    }

    /** Runs the main looper until the background work (Glide, loaders) has done what is awaited. */
    static void await(BooleanSupplier done) throws Exception {
        // The cap is 15 seconds of wall time. On timeout await simply returns, so callers assert
        // afterwards (as assertShows does) to report the failure.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Settling in 100 ms slices rechecks the condition about ten times a second.
            StartApp.settle(100);
        }
    }

    /** A GIF saved as the editor saves it: named by its id in "saved", with its "saved" row. */
    static File saveGif(long id, String image) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is named by the id in the "saved" cache folder; the id is also the row id that
        // delete later reads back from the name.
        File file = CacheFiles.getGifFile(context, String.valueOf(id), "saved");
        // Files.copy refuses an existing target, so a test must use each id only once.
        Files.copy(new File("stubs/server/images", image).toPath(), file.toPath());
        ImageDatabaseHelper.getInstance(context).saveImage("saved", id, file.getAbsolutePath());
        return file;
    }

    /** The url of each row of the view, in order. */
    static List<String> urls(AbsListView view) {
        // Rows are read from the adapter's Cursor items rather than from child views, so rows that
        // are not laid out are counted too.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            Cursor row = (Cursor) view.getItemAtPosition(i);
            urls.add(row.getString(row.getColumnIndex("imageurl")));
        }
        return urls;
    }

    /** The view shows these rows once its loader has delivered them. */
    static void assertShows(AbsListView view, String... urls) throws Exception {
        // Waiting for equality and then asserting it again turns a timeout into a readable list
        // mismatch.
        await(() -> urls(view).equals(List.of(urls)));
        assertEquals(List.of(urls), urls(view));
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null if
     * there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition guards the cast, so leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void gridShowsGmorningRowsNewestFirstWithTheirImagesFromTheServer() throws Exception {
        checkedForUpdateNow();
        Money money = launch();
        assertEquals(View.VISIBLE, money.gridView.getVisibility());
        assertEquals(View.GONE, money.listView.getVisibility());
        assertShows(money.gridView, IMAGES + "gm3.gif", IMAGES + "gm2.gif", IMAGES + "gm1.gif");
        // The last cell's spinner hiding is taken as the sign that all three Glide loads finished;
        // each cell is then checked for an image.
        await(() -> money.gridView.getChildCount() == 3 && money.gridView.getChildAt(2).findViewById(ResourceIds.progress).getVisibility() == View.GONE);
        for (int i = 0; i < 3; i++) {
            View cell = money.gridView.getChildAt(i);
            assertEquals(View.GONE, cell.findViewById(ResourceIds.progress).getVisibility());
            assertNotNull(((ImageView) cell.findViewById(ResourceIds.grid_image)).getDrawable());
        }
    }

    @Test
    public void tabsSwitchRowsAndBetweenGridAndList() throws Exception {
        checkedForUpdateNow();
        File saved = saveGif(1234, "gm2.gif");
        Money money = launch();

        // The templates tab shows rows from both template tables, two in all.
        money.bottomNavigation.setSelectedItemId(ResourceIds.templates);
        assertEquals(View.VISIBLE, money.gridView.getVisibility());
        assertShows(money.gridView, IMAGES + "it1.gif", IMAGES + "gt1.gif");

        money.bottomNavigation.setSelectedItemId(ResourceIds.saved);
        assertEquals(View.GONE, money.gridView.getVisibility());
        assertEquals(View.VISIBLE, money.listView.getVisibility());
        // The Saved tab switches to the list and shows the saved file's local path as its url.
        assertShows(money.listView, saved.getAbsolutePath());

        // Returning to the grid tab brings back the gmorning rows in the same order.
        money.bottomNavigation.setSelectedItemId(ResourceIds.grid);
        assertEquals(View.VISIBLE, money.gridView.getVisibility());
        assertShows(money.gridView, IMAGES + "gm3.gif", IMAGES + "gm2.gif", IMAGES + "gm1.gif");
    }

    @Test
    public void searchTextReplacesTheTableAndEmptyTextShowsAll() throws Exception {
        checkedForUpdateNow();
        Money money = launch();
        SearchView search = find(money.getWindow().getDecorView(), SearchView.class);

        // The query text is matched as a table name: giftemplates gives both template rows here.
        search.setQuery("giftemplates", false);
        assertShows(money.gridView, IMAGES + "it1.gif", IMAGES + "gt1.gif");
        search.setQuery("imgtemplates", false);
        assertShows(money.gridView, IMAGES + "it1.gif");
        search.setQuery("", false);
        // An empty query shows the bundled catalog's five rows across all tables; only the count
        // is checked, not the order.
        await(() -> money.gridView.getCount() == 5);
        assertEquals(5, money.gridView.getCount());
    }
}
