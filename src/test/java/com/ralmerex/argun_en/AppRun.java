/*
 * Manual driver that makes no assertions and only prints what the screens show. It registers a
 * release whose version equals the app's own version name, so no update is offered, grants the
 * start permissions and builds AppStartActivity. It prints the visible texts, then any dialog that
 * is still showing. If the start screen launched another activity, it builds that one from the
 * intent's class name and prints it too.
 */
package com.ralmerex.argun_en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.argun_en.app_utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.UserRoutes;

/**
 * Starts the app in its host, Robolectric, with the stand-in backend up (holding a release of this very
 * version), grants the permissions it asks for, and prints what each screen shows until it settles.
 * Run: STUB_IP=127.0.0.1 mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppTestSupport.setUp();
        // The version is the app's own, read with AppUtils.getVerName; false and "" are the forced
        // flag and the description.
        UserRoutes.release(AppTestSupport.APP_ID, AppUtils.getVerName(RuntimeEnvironment.getApplication()), false, "");
        AppTestSupport.grantStartPermissions();

        Activity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        print(activity);
        // Waits up to 10 s and returns null if nothing was started.
        Intent next = AppTestSupport.nextStarted(activity);
        // getLatestDialog returns null when no dialog was created, hence the null check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Passing the launching intent lets its extras reach the next screen.
            Activity nextActivity = Robolectric.buildActivity(screen, next).setup().get();
            // Runs work the new screen posted during setup before its texts are printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            print(nextActivity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk; a hidden view returns at once, so none of its children are printed either.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // Edit fields are printed in brackets, with their text, or their hint when the text is
            // empty.
            System.out.println("[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
