/*
 * Static helpers that finish or start activities after a delay, by posting a Runnable to a
 * Handler, and that set a window's alpha. Each call creates a new Handler bound to the calling
 * thread's Looper. Callers therefore need a thread with a Looper, such as the main thread.
 */
package com.lanrotra.zmllibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

public class ActivityUtils {

    /**
     * Flag values for startOtherActivity: WITH_BACKVALUE starts the activity for a result with
     * request code 1, and WITHOUT_BACKVALUE does a plain start.
     */
    public static final int WITH_BACKVALUE = 18;
    public static final int WITHOUT_BACKVALUE = 19;

    /**
     * 关闭Activity
     *
     * @param context
     * @param delaytime  延迟时间
     */
    public static void finishActivity(final Activity context, final long delaytime) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                context.finish();
            }
        };
        handler.postDelayed(r, delaytime);

    }

    /**
     * 开启其他Activity
     *
     * @param flag            开启的标志
     * @param context
     * @param otherClass
     * @param delayTime       延迟时间
     */
    public static void startOtherActivity(int flag, final Context context, final Class otherClass, long delayTime) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any other flag matches no case, so the posted Runnable does nothing.
                switch (flag) {
                    case WITH_BACKVALUE:
                        // The cast needs context to be an Activity; the result comes back to that
                        // Activity's onActivityResult with request code 1.
                        Intent intentForResult = new Intent(context, otherClass);
                        ((Activity) context).startActivityForResult(intentForResult, 1);
                        break;
                    case WITHOUT_BACKVALUE:
                        Intent intent = new Intent(context, otherClass);
                        context.startActivity(intent);
                        break;
                }
            }
        };
        handler.postDelayed(r, delayTime);
    }

    public static void changeActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
