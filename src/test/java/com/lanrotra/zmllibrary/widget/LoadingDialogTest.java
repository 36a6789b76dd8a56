/*
 * Registers one dismiss listener on a LoadingDialog and on a BluetoothLoadingDialog, then opens
 * and closes each one through its own calls. After the main looper idles, the listener must have
 * been called exactly twice, in that order, with each dialog as its argument.
 */
package com.lanrotra.zmllibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void tellsTheCallerOfTheDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Final so the anonymous listener can add to it; list order records the order of the
        // calls.
        final List<DialogInterface> dismissed = new ArrayList<>();
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed.add(dialog);
            }
        };

        LoadingDialog loading = new LoadingDialog(activity);
        loading.setOnLoadingDismissListener(listener);
        // LoadingDialog is opened with startLoading, while the Bluetooth one below uses plain
        // show; both are closed with stopLoading.
        loading.startLoading();
        loading.stopLoading();
        BluetoothLoadingDialog bluetooth = new BluetoothLoadingDialog(activity);
        bluetooth.setOnLoadingDismissListener(listener);
        bluetooth.show();
        bluetooth.stopLoading();
        // Dialog delivers its dismiss callback as a message to the main looper, so nothing is
        // counted until the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, dismissed.size());
        assertEquals(loading, dismissed.get(0));
        assertEquals(bluetooth, dismissed.get(1));
    }
}
