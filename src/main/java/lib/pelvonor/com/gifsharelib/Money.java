/*
 * Adds launch counting, a rate prompt, a catalog update check and a search action on top of
 * GifListActivity. onCreate runs the superclass setup first, then updates AppPrefs and may build
 * the three-button dialog whose listeners receive this activity. The static helpers take the
 * activity as an argument so that code outside it can open the store page or cancel the dialog.
 */
package lib.pelvonor.com.gifsharelib;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;


/**
 * The main screen that the launcher opens: GifListActivity with the search menu, the catalog
 * update check and the rate dialog.
 */
public class Money extends GifListActivity {

    /**
     * Launches counted before the rate dialog is shown.
     */
    static final int launchesBeforeRate = 3;

    /**
     * Assigned only when onCreate shows the dialog and null otherwise, so cancelRateDialog relies
     * on the dialog having been shown.
     */
    AlertDialog rateDialog;

    /**
     * Every start counts a launch. While shouldAskForRating() still holds (it stays true until the
     * rate or the third button clears it), the dialog is shown once enough launches are counted;
     * "later" resets the count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs prefs = AppPrefs.getInstance(this);
        // Counted before the check, so on the third launch the count is already 3 and passes the
        // >= launchesBeforeRate test.
        prefs.incrementLaunchCount();
        if (prefs.shouldAskForRating() && prefs.getLaunchCount() >= launchesBeforeRate) {
            rateDialog = new AlertDialog.Builder(this)
                    .setTitle(StringIds.rate_app_title)
                    .setMessage(StringIds.rate_app_message)
                    .setPositiveButton(StringIds.dialog_app_rate, new MoneyUpdateListener(this))
                    .setNeutralButton(StringIds.dialog_ask_later, new MoneyDismissListener(this))
                    .setNegativeButton(StringIds.dialog_your_feedback, new MoneyCancelListener(this))
                    .show();
        }
    }

    /**
     * The adapter shows the catalog, so this is where a newer catalog is asked for; a downloaded
     * one is taken by ImageDatabaseHelper on the next start.
     */
    @Override
    public void setupAdapter() {
        // Does not call super.setupAdapter, so the parent's version is replaced entirely by the
        // update check.
        DatabaseUpdater.checkForUpdate(this);
    }

    /**
     * One search item whose SearchView sends its text to onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        // Passing this means the activity itself must implement SearchView.OnQueryTextListener.
        searchView.setOnQueryTextListener(this);
        menu.add(StringIds.search_menu_title)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Opens the store page of this package.
     */
    static void openStorePage(Money money) {
        // The market: scheme is resolved by whatever installed app handles it, with this package's
        // name as the id.
        money.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + money.getPackageName())));
    }

    /**
     * Closes the rate dialog as cancelled, opening nothing.
     */
    static void cancelRateDialog(Money money) {
        // cancel() runs any cancel listener set on the dialog before dismissing it.
        money.rateDialog.cancel();
    }
}
