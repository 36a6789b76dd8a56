/*
 * Checks that DownloadUtils starts AppUpdateService, which downloads the apk from StubServer with
 * a progress notification and then offers it to the package installer. A second start, with the
 * file already present, installs at once. setUp registers an activity that accepts the apk MIME
 * type so the install intent resolves. startDownload runs the service itself, because Robolectric
 * only records the started service.
 */
package com.ralmerex.argun_en.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_service.AppUpdateService;
import com.ralmerex.argun_en.app_utils.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

import stubserver.FeedbackRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // start and then reset: the server may already be running from an earlier test, and reset
        // clears what it recorded.
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // the system's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        // Without a matching activity, the install intent would have nothing to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    @Test
    public void downloadsWithProgressThenInstalls() throws Exception {
        File dir = new File(app.getCacheDir(), "apk");
        startDownload(dir);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // 7 is the notification id passed to startDownLoad; a content view shows the progress
        // notification uses a custom layout.
        assertNotNull(notifications.getNotification(7).contentView);

        File apk = new File(dir, "argun.apk");
        // Up to 100 rounds of a 50 ms sleep, about five seconds, idling the main looper each time
        // so posted updates run; removal of notification 7 marks the end of the download.
        for (int i = 0; i < 100 && notifications.getNotification(7) != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(notifications.getNotification(7));
        // The saved file must match the served bytes exactly.
        assertArrayEquals(FeedbackRoutes.file("argun.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.ACTION_VIEW, install.getAction());

        // the file is there now: installed at once, without a download
        startDownload(dir);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    private void startDownload(File dir) {
        DownloadUtils.getInstance().startDownLoad(app, "ARGun", R.drawable.ic_launcher,
                "http://api.gamesite.example/download/argun.apk", dir.getPath(), "argun.apk", 7);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), started.getComponent().getClassName());
        // Creates the service and runs startCommand with flags 0 and start id 1, because
        // Robolectric only records startService.
        Robolectric.buildService(AppUpdateService.class, started).create().startCommand(0, 1);
    }
}
