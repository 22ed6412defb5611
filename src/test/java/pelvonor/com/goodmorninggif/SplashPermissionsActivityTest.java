/*
 * Checks the permission flow of SplashPermissionsActivity under Robolectric with StartApp's
 * helpers. Each test builds the activity, which is expected to request its permissions during
 * setup. It then grants some of them through the shadow application and hands the pending request
 * back with answerPermissions, which reports every result as granted. So the tests expect the
 * activity to go by what is actually granted. It should ask again only for a denied permission
 * whose rationale may still be shown, and otherwise start Money and finish.
 */
package pelvonor.com.goodmorninggif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import lib.pelvonor.com.gifsharelib.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashPermissionsActivityTest {

    @Test
    public void asksAgainForWhatIsDeniedThenStartsMoneyAndFinishes() {
        // setup() takes the activity through create, start and resume, so a request made on the
        // way is already recorded here.
        SplashPermissionsActivity splash = Robolectric.buildActivity(SplashPermissionsActivity.class).setup().get();
        assertEquals("Waiting for permissions..", splash.statusText.getText().toString());
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // Compared as sets, so the order of the asked permissions does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)),
                new HashSet<>(Arrays.asList(first.requestedPermissions)));

        // Camera denied, as one that may be asked again: asked again for it alone, nothing started.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // CAMERA stays ungranted and, with its rationale flag set above, counts as one that may be
        // asked again.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartApp.answerPermissions(splash, first);
        PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, second.requestedPermissions);
        // nextActivity also drops any component-less intents from the shadow's queue, so the later
        // call sees only what follows.
        assertNull(StartApp.nextActivity(splash));
        assertFalse(splash.isFinishing());

        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartApp.answerPermissions(splash, second);
        Intent next = StartApp.nextActivity(splash);
        // If nothing was started, next is null and the test fails with a NullPointerException
        // instead.
        assertEquals(Money.class.getName(), next.getComponent().getClassName());
        assertEquals("Permissions granted...", splash.statusText.getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void whatIsDeniedForGoodIsNotAskedAgainAndMoneyStarts() {
        // No rationale flag is set here, so the ungranted CAMERA counts as denied for good.
        SplashPermissionsActivity splash = Robolectric.buildActivity(SplashPermissionsActivity.class).setup().get();
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartApp.answerPermissions(splash, first);
        assertEquals(Money.class.getName(), StartApp.nextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
