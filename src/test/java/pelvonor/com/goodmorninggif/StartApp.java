/*
 * Walks the app from SplashPermissionsActivity through each activity it starts, and lends
 * SplashPermissionsActivityTest its helpers for permission answers and started activities. start()
 * brings StubServer up first and grants whatever the splash asked for. It then loops: follow pops
 * the next app intent and builds that activity, settle pumps the main looper so posted work lands,
 * and save writes the window as a PNG. The loop ends once an activity has started nothing with a
 * component.
 */
package pelvonor.com.goodmorninggif;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.server.StubServer;

/**
 * The app's start under Robolectric, its host here (README: the start command). Not a test: it
 * starts the stand-in server of stubs/, opens the launcher activity, grants the permissions that
 * it asks for, follows each activity that it starts and writes a PNG of each screen reached
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        Activity activity = Robolectric.buildActivity(SplashPermissionsActivity.class).setup().get();
        int screen = 0;
        // Screens are numbered in the order reached; the splash is drawn before its permissions
        // are answered.
        save(activity, screen++);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            answerPermissions(activity, asked);
        }
        // The splash is never settled; each followed activity runs the looper for three seconds
        // before it is drawn.
        while ((activity = follow(activity)) != null) {
            settle(3000);
            save(activity, screen++);
        }
    }

    /**
     * Hands the permission dialog's answer back as the system does, which also ends the request
     * that Activity keeps open until then.
     */
    public static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest asked) {
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every asked
        // permission is reported granted whatever the actual state; four names give {0, 0, 0, 0}.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.requestedPermissions.length]);
        // The method is not public, hence reflection; passing asked.requestCode lets the activity
        // match the answer to its own request.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** The next activity of the app's that the activity started, passing over the system's. */
    public static Intent nextActivity(Activity activity) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so skipped intents without a
        // component are gone for good and each call moves further through the queue.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Creates and resumes the next activity that the given one started, or returns null. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next = nextActivity(activity);
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed so the new activity reads it, extras included, from getIntent.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The stand-in server on its default port, which the catalog's URLs and server2 name. */
    public static void startServer() throws Exception {
        try {
            // A BindException from any holder of the port is taken as the server already running.
            StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server"));
        } catch (BindException alreadyRunning) {
            // Started by an earlier test of this run.
        }
    }

    /** Runs the main looper while background work (Glide, loaders) posts its results. */
    public static void settle(long millis) throws InterruptedException {
        // With 3000 ms the looper is idled about sixty times, 50 ms apart, and once more after the
        // deadline so work posted during the last sleep still runs.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screens/NN-Name.png. */
    public static File save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can be 0 by 0, which createBitmap rejects, so each side is
        // at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 3 of Money gives target/screens/03-Money.png, relative to the working directory.
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
        return file;
    }
}
