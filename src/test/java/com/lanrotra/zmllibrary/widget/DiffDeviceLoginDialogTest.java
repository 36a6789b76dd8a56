/*
 * Asks DiffDeviceLoginDialog.getInstance for a dialog with one activity, destroys that activity,
 * then asks again with a new one. The dialog that is shown must have the second activity as its
 * base context, so an instance built on the destroyed activity may not be returned.
 */
package com.lanrotra.zmllibrary.widget;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiffDeviceLoginDialogTest {

    @Test
    public void showsOnTheScreenThatAsks() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        DiffDeviceLoginDialog.getInstance(first.get());
        first.pause().stop().destroy();

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        DiffDeviceLoginDialog dialog = DiffDeviceLoginDialog.getInstance(later);
        dialog.show();
        // The cast unwraps exactly one ContextWrapper layer around the dialog's activity before
        // comparing.
        assertSame(later, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.dismiss();
        // Runs what dismiss posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
