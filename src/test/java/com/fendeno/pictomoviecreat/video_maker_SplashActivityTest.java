/*
 * Checks the splash screen's two paths under Robolectric. With storage permissions granted, it
 * must start Home exactly once after 5 s of main-looper time and then finish, while it loads
 * remote settings and the more-apps list from LocalServer. With the permissions denied, it must
 * show either a dialog that leads to this app's settings page or a rationale dialog that asks
 * again. Each test builds its own activity, moves time only through the main looper's clock, and
 * shares PERMS, DENIED and opensHomeAfter5s.
 */
package com.fendeno.pictomoviecreat;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.fendeno.pictomoviecreat.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.fendeno.data.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class video_maker_SplashActivityTest {

    @Before
    public void serversHere() {
        serversOnThisMachine();
    }
    /**
     * The order must match what the splash requests, because the assertArrayEquals checks compare
     * this array with the recorded request element by element.
     */
    static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * Holds one result per entry of PERMS, paired by index, as onRequestPermissionsResult expects;
     * both are denied.
     */
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    static void opensHomeAfter5s(video_maker_SplashActivity splash) {
        // Nothing may have started yet, so a launch before the delay fails here; peek leaves the
        // queue as it is.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Moves the looper clock forward 5 s, which runs every message posted with a delay of up
        // to 5 s. getNextStartedActivity then consumes that launch, so a later started() sees only
        // newer launches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(video_maker_HomeActivirty.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadsRemoteSettingsAndMoreAppsThenOpensHome() throws Exception {
        // Set before the activity is built, so the splash's requests go to the local server.
        Glob.More_Url = LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // A known old value, so the later assertEquals proves the server's answer replaced it.
        Glob.google_inter_ad = "old";
        video_maker_SplashActivity splash = Robolectric.buildActivity(video_maker_SplashActivity.class).setup().get();
        opensHomeAfter5s(splash);
        // Waits up to 100 × 50 ms = 5 s of real time for the background fetch, calling idle()
        // between sleeps. It stops as soon as the list has entries.
        for (int i = 0; i < 100 && video_maker_SplashActivity.moreAppList.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        LocalServer.stop();
        assertEquals("stand-in-google-inter-ad", Glob.google_inter_ad);
        assertEquals("stand-in-fb-native-home", Glob.facebook_ad_native_home_screen);
        assertEquals(3, video_maker_SplashActivity.moreAppList.size());
        assertEquals("Slideshow Maker", video_maker_SplashActivity.moreAppList.get(0).getName());
    }

    @Test
    public void backOrRotationBeforeFiveSecondsLeavesOneLaunch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        ActivityController<video_maker_SplashActivity> rotated = Robolectric.buildActivity(video_maker_SplashActivity.class).setup();
        // Rotation rebuilds the activity. The test then needs exactly one Home launch in total,
        // and the null from started() afterwards shows the first instance queued no second launch.
        rotated.recreate();
        opensHomeAfter5s(rotated.get());
        assertNull(started());

        ActivityController<video_maker_SplashActivity> left = Robolectric.buildActivity(video_maker_SplashActivity.class).setup();
        // Back is pressed and the activity is destroyed before its 5 s pass, so idling the full
        // delay afterwards must start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started());
    }

    @Test
    public void deniedPermissionShowsSettingsOrRationaleDialog() {
        // No permission is granted in this test, so setup makes the splash request them.
        video_maker_SplashActivity splash = Robolectric.buildActivity(video_maker_SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertArrayEquals(PERMS, shadow.getLastRequestedPermission().requestedPermissions);
        // The permission request is recorded as an activity started for result. It is consumed
        // here so that it is not mistaken for the settings intent further on.
        shadow.getNextStartedActivityForResult(); // the permission request itself

        // No rationale allowed ("don't ask again"): the settings dialog opens this app's settings page.
        splash.onRequestPermissionsResult(1, PERMS, DENIED);
        // With no rationale flag set, a denial shows the settings dialog. Its positive button must
        // open the app-details page for this package with request code 101, which receiveResult
        // replays later.
        press(android.R.id.button1);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.intent.getDataString());
        assertEquals(101, settings.requestCode);

        // A rationale allowed: the rationale dialog, whose OK asks again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // Flagging only WRITE_EXTERNAL_STORAGE is enough to make the splash choose the rationale
        // dialog.
        splash.onRequestPermissionsResult(1, PERMS, DENIED);
        Dialog rationale = press(android.R.id.button1);
        assertEquals("Give permission to access storage audio file",
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // OK dismisses the dialog and issues a fresh request for both permissions.
        assertFalse(rationale.isShowing());
        assertArrayEquals(PERMS, shadow.getLastRequestedPermission().requestedPermissions);

        // Back from the settings page with the permissions granted: Home after 5 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        while (shadow.getNextStartedActivity() != null) ;
        // The loop above drains earlier launches, so opensHomeAfter5s can assert that none is
        // pending. receiveResult replays the settings request with result code 0, so the splash
        // has to check the now-granted permissions itself rather than rely on the result code.
        shadow.receiveResult(settings.intent, 0, null);
        opensHomeAfter5s(splash);
    }

    @Test
    public void cancelOnTheSettingsDialogClosesTheSplash() {
        video_maker_SplashActivity splash = Robolectric.buildActivity(video_maker_SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, PERMS, DENIED);
        // button2 is the negative (cancel) button of the settings dialog.
        press(android.R.id.button2);
        assertTrue(splash.isFinishing());
    }
}
