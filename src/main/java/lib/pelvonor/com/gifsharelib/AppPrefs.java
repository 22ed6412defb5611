/*
 * Keeps two app-wide settings in the private SharedPreferences file "app_prefs": a flag for
 * whether to ask for a rating, and a launch counter. Callers get one shared instance through
 * getInstance, and that instance keeps the Context passed on the first call. Every write ends with
 * commit, so the value is stored synchronously before the method returns.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static AppPrefs instance;
    private SharedPreferences prefs;

    private AppPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        prefs = context
                .getSharedPreferences("app_prefs", 0);

    }

    /**
     * Only the first call's context is used; any context passed later is ignored once the instance
     * exists.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public void setAskForRating(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_app_rate", value);
        editor.commit();
    }

    public boolean shouldAskForRating() {
        // The default is true, so the app asks until setAskForRating(false) has been stored.
        return prefs.getBoolean("pref_app_rate", true);
    }

    public int getLaunchCount() {
        return prefs.getInt("pref_launch_count", 0);
    }

    public void incrementLaunchCount() {

        // The count reads as 0 while the key is absent, so the first call stores 1 and the second
        // stores 2.
        int launchCount = getLaunchCount();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_launch_count", ++launchCount);
        editor.commit();
    }



    /**
     * Removing the key, rather than writing 0, makes getLaunchCount fall back to its default of 0.
     */
    public void resetLaunchCount() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("pref_launch_count");
        editor.commit();
    }
}
