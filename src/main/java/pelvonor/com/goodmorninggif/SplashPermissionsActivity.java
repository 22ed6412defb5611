/*
 * Splash screen that shows a status line on a random light background. It finds which of the app's
 * declared permissions are still not granted, asks for them, then opens the next activity and
 * finishes itself. Below API 23 it skips the check and moves on at once. After each request result
 * it asks again only for missing permissions that still show a rationale, so the loop ends once
 * none of those remain.
 */
package pelvonor.com.goodmorninggif;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import lib.pelvonor.com.gifsharelib.Money;

public class SplashPermissionsActivity extends Activity {
    private static final Random random = new Random();
    /**
     * Generated once when the class loads, so every instance of this activity gives its status
     * view the same id.
     */
    private static final int statusTextId = View.generateViewId();
    /**
     * Only read through getMinDisplayMillis, which a subclass may override.
     */
    private int minDisplayMillis = 0;
    private long startTimeMillis = 0;
    TextView statusText = null;

    /**
     * Runs at the start. The next screen starts only when nothing is missing.
     */
    private void requestPermissionsIfNeeded() {
        String[] permissions = getMissingPermissions();
        if (permissions.length == 0) {
            startNextActivity();
        } else {
            requestPermissions(permissions, 1234);
        }
    }

    @TargetApi(23)
    private String[] getMissingPermissions() {
        // The set drops duplicate names from the declared list. Granted ones are then removed
        // through the iterator, since removing from the set inside a for-each loop would throw
        // ConcurrentModificationException.
        Set<String> requestedPermissions = new HashSet<>();
        String[] permissions = getRequestedPermissions();
        int actualPermissionsNeeded = permissions.length;

        int i;
        for(i = 0; i < actualPermissionsNeeded; ++i) {
            String perm = permissions[i];
            requestedPermissions.add(perm);
        }

        Iterator iterator = requestedPermissions.iterator();

        while(iterator.hasNext()) {
            String perm = (String)iterator.next();
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (this.checkSelfPermission(perm) == 0) {
                Log.d(SplashPermissionsActivity.class.getSimpleName(), "Permission: " + perm + " already granted.");
                iterator.remove();
            } else {
                Log.d(SplashPermissionsActivity.class.getSimpleName(), "Permission: " + perm + " not yet granted.");
            }
        }

        actualPermissionsNeeded = requestedPermissions.size();
        String[] missingPermissions = (String[])requestedPermissions.toArray(new String[actualPermissionsNeeded]);
        return missingPermissions;
    }

    private void startNextActivity() {
        this.runOnUiThread(new PermissionsGrantedTask(this));
        // With the default minimum of 0, if this runs 300 ms after onCreate, the result is 0 − 300
        // = −300.
        long timeNeeded = this.getMinDisplayMillis() - (System.currentTimeMillis() - this.startTimeMillis);
        int toSleep = timeNeeded < 0L ? -1 : (timeNeeded == 0L ? 0 : 1);
        // Calling finish after startActivity takes the splash off the back stack, so Back from the
        // next screen does not return here.
        this.startActivity(new Intent(this, this.getNextActivityClass()));
        this.finish();
    }

    public Class getNextActivityClass() {
        return Money.class;
    }

    public String[] getRequestedPermissions() {
        String[] permissions = null;

        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled. When the app
            // declares none, that array is null; the return turns it into an empty array, as it
            // also does when the package lookup fails.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permissions == null ? new String[0] : (String[])permissions.clone();
    }

    public int getMinDisplayMillis() {
        return this.minDisplayMillis;
    }

    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams fullscreenParams = new LinearLayout.LayoutParams(-1, -1);
        linearLayout.setLayoutParams(fullscreenParams);
        statusText = new TextView(this);
        statusText.setTextSize(50);
        statusText.setId(SplashPermissionsActivity.statusTextId);
        statusText.setText("Waiting for permissions..");
        LinearLayout.LayoutParams wrapHorizontalParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.addView(statusText, wrapHorizontalParams);
        // Each colour channel is 128 plus 0 to 127, so 128 to 255, which keeps the random
        // background light.
        linearLayout.setBackgroundColor(Color.argb(255, 128 + random.nextInt(128), 128 + random.nextInt(128), 128 + random.nextInt(128)));
        this.setContentView(linearLayout);
        // Taken before any permission prompt, so the elapsed time in startNextActivity includes
        // time spent in the dialogs.
        this.startTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 23) {
            this.requestPermissionsIfNeeded();
        } else {
            this.startNextActivity();
        }

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1234 matches the code used in both requestPermissions calls; results with any other code
        // are ignored.
        if (requestCode == 1234) {
            // A permission denied for good, or not granted at run time, shows no rationale and is
            // not asked again.
            Set<String> askable = new HashSet<>();
            // Missing permissions are worked out again from the system rather than read from
            // grantResults, so only what is still ungranted is considered.
            for (String perm : getMissingPermissions()) {
                if (shouldShowRequestPermissionRationale(perm)) askable.add(perm);
            }
            if (askable.isEmpty()) {
                startNextActivity();
            } else {
                requestPermissions(askable.toArray(new String[0]), 1234);
            }
        }

    }
}
