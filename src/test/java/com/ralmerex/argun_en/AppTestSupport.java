package com.ralmerex.argun_en;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server, the start permissions, and waiting for background work.
 */
public final class AppTestSupport {

    public static final String APP_ID = "com.ralmerex.argun_en";

    private AppTestSupport() {
    }

    /** Starts the stand-in backend (once) and empties it; gives the device the ANDROID_ID a phone has. */
    public static void setUp() throws Exception {
        // Every test calls this; reset clears what earlier tests left on the server, so each test
        // starts with no accounts, tokens or posts of its own.
        StubServer.start();
        StubServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** The permissions AppStartActivity asks for. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Idles the main looper, moving its clock on, until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because each pass below moves the
        // looper's clock on by 100 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moving the clock lets delayed posts and timers come due; within the 10 s real limit
            // the looper clock can run much further.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short real sleep gives background threads, such as network calls, time to
                // finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper, without moving its clock, until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs only what is already due, so countdowns and delayed posts stay put; the
            // caller keeps control of the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the given one starts, waiting for it; null if none within 10 s. */
    public static Intent nextStarted(final Activity activity) {
        // peek leaves the intent queued so the get below returns it; if none came, get returns
        // null.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a view and lets the main looper run (ButterKnife takes one click per looper turn). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an account with the stand-in backend, as RegisterActy does. */
    public static void registerAccount(String phone, String password) throws IOException {
        RequestBody form = new FormBody.Builder().add("username", phone).add("password", password).build();
        // The call runs synchronously; close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("http://api.gameserver.example/api//user/regist")
                .post(form).build()).execute().close();
    }
}
