/*
 * Drives AppStartActivity against StubServer, which AppTestSupport.setUp empties before each test.
 * UserRoutes.release sets the release the version check sees. The tests cover the permission
 * answers, how the stored login time picks between home and login, the update reminder dialog in
 * its forced and optional forms, and failed checks that show a toast and still move on. The next
 * screen is read with nextStarted, which waits up to 10 s.
 */
package com.ralmerex.argun_en;

import static com.ralmerex.argun_en.AppTestSupport.APP_ID;
import static com.ralmerex.argun_en.AppTestSupport.nextStarted;
import static com.ralmerex.argun_en.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;
import com.ralmerex.argun_en.app_widget.RemideDialog;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * setup takes the activity through create, start and resume, which starts its permission
     * request and version check.
     */
    private static AppStartActivity start() {
        return Robolectric.buildActivity(AppStartActivity.class).setup().get();
    }

    /** Answers the permission request the activity made, as the system's dialog would. */
    private static void answerPermissions(Activity activity, int answer) {
        // The permission request shows up as a start-for-result; the plain start read next is
        // taken off its queue so that nextStarted later returns the following screen.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested name gets the same answer; the results array matches the names in
        // length.
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // Delivers the result with RESULT_OK and the names and results extras, which is how a
        // permission request result is carried back.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void permissionsGrantedAndNoUpdateGoToLogin() {
        // A non-forced release equal to the displayed version 1.0.0, so no update is offered.
        UserRoutes.release(APP_ID, "1.0.0", false, "");
        AppStartActivity activity = start();
        assertEquals("version 1.0.0", ((TextView) activity.findViewById(R.id.version_code)).getText().toString());
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);

        Intent next = nextStarted(activity);
        assertEquals(LoginActy.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself once it has launched login.
        assertTrue(activity.isFinishing());

        // denied: the app closes
        activity = start();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        // Two seconds of looper time allow any delayed start to be recorded; none may appear after
        // a denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoginGoesHomeUntilItIsThirtyDaysOld() {
        AppTestSupport.grantStartPermissions();
        UserRoutes.release(APP_ID, "1.0.0", false, "");
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("isUserLogin", true).putLong("loginTime", System.currentTimeMillis() - 29 * day).commit();
        assertEquals(HomeActivity.class.getName(), nextStarted(start()).getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putLong("loginTime", System.currentTimeMillis() - 31 * day).commit();
        assertEquals(LoginActy.class.getName(), nextStarted(start()).getComponent().getClassName());
    }

    @Test
    public void anUpdateShowsTheRemindDialog() {
        AppTestSupport.grantStartPermissions();
        // A forced 1.1.0 release with a description, newer than the app's 1.0.0.
        UserRoutes.release(APP_ID, "1.1.0", true, "Bug fixes");
        AppStartActivity activity = start();
        // The check answers in the background, so the dialog only appears after the looper has
        // run.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemideDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version: 1.1.0", text(dialog, R.id.updata_remind));
        assertEquals("Bug fixes", text(dialog, R.id.diabt_tv_hint));
        // forced: confirm only, and it opens the download page
        assertEquals(View.GONE, dialog.findViewById(R.id.diabt_tv_cancel).getVisibility());
        dialog.findViewById(R.id.diabt_tv_confirm).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Confirm starts an ACTION_VIEW intent for the download page.
        assertEquals("http://game.sample-host.example/index.php", browser.getDataString());

        // optional: cancel goes on as if there were none
        UserRoutes.release(APP_ID, "1.1.0", false, "Bug fixes");
        activity = start();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.diabt_tv_cancel).performClick();
        // Cancel closes the dialog, and the app carries on to login as if no update existed.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActy.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anUpdateWithoutADescriptionStillShowsTheRemindDialog() {
        AppTestSupport.grantStartPermissions();
        // An empty description still yields the dialog with its version line.
        UserRoutes.release(APP_ID, "1.1.0", true, "");
        start();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemideDialog));
        assertEquals("New version: 1.1.0", text(ShadowDialog.getLatestDialog(), R.id.updata_remind));
    }

    @Test
    public void aFailedVersionCheckShowsItsMessageAndGoesOn() throws Exception {
        AppTestSupport.grantStartPermissions();
        // No release is registered after the reset, so the server's error text appears as a toast,
        // and the app still goes to login.
        AppStartActivity activity = start();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("No release of " + APP_ID, ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActy.class.getName(), nextStarted(activity).getComponent().getClassName());

        // no answer at all: the network error, and on as well
        StubServer.stop();
        try {
            activity = start();
            assertEquals(LoginActy.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }

    /**
     * Assumes the id belongs to a TextView; any other view makes the cast throw.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
