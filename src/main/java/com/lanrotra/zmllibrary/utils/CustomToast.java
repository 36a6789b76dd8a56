package com.lanrotra.zmllibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen.
 */
public class CustomToast {

    private static Toast toast;

    /**
     * Call on the main thread: Toast.makeText needs a Looper thread. The application context keeps
     * no activity alive through the static toast.
     */
    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
