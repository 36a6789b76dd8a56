/*
 * Plays an animation-list drawable by hand. It reads every item's drawable id and duration from
 * the XML resource first, then shows them one at a time on the ImageView. A single
 * self-rescheduling Runnable on the main looper steps through the frames, and its index field is
 * the only state carried between steps.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation helpers.
 */
public class ADUtils {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Steps the frames of an animation-list resource on the view, once: onStart runs before the first
     * frame, onComplete after the last frame's duration.
     */
    public static void animateRawManuallyFromXML(int drawableRes, final ImageView imageView, Runnable onStart, final Runnable onComplete) {
        // Each entry is {drawable resource id, duration in ms}. A missing attribute gives 0 for
        // that slot.
        final List<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = imageView.getResources().getXml(drawableRes);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // Only <item> start tags are read. Frames keep the order in which they appear
                    // in the XML.
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 0)});
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A parse error is only logged. The frames collected so far still play, and with none,
            // onComplete fires on the first step.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // onStart runs synchronously on the calling thread, before any frame is shown.
        if (onStart != null) {
            onStart.run();
        }
        // The first frame is posted rather than shown directly, so it appears on the main thread
        // even when the caller is on another thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private int index = 0;

            @Override
            public void run() {
                // Entered one last time after the final frame's delay. For frames of 100 and 200
                // ms, frame 0 shows at t=0, frame 1 at about 100, and onComplete runs at about
                // 300.
                if (index >= frames.size()) {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                    return;
                }
                int[] frame = frames.get(index++);
                imageView.setImageResource(frame[0]);
                // The next step waits for this frame's own duration. A duration of 0 moves on at
                // the next pass of the looper.
                handler.postDelayed(this, frame[1]);
            }
        });
    }
}
