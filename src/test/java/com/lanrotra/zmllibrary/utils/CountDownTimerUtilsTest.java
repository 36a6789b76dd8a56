/*
 * Checks that the CountDownTimerUtils singleton counts down with the total and interval set before
 * start, writing the remaining seconds into a TextView and a final text when done. Because the
 * singleton keeps its settings across tests, @After puts back 1000 ms and 60 s.
 */
package com.lanrotra.zmllibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerUtilsTest {

    @After
    public void backToDefaults() {
        CountDownTimerUtils.getInstance().setCountDownInterval(1000);
        CountDownTimerUtils.getInstance().setTotalTimeSpan(60 * 1000);
    }

    @Test
    public void countsDownTheTotalAndIntervalSetBeforeStart() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CountDownTimerUtils timer = CountDownTimerUtils.getInstance();
        timer.setTotalTimeSpan(5000);
        timer.setCountDownInterval(2000).setTextView(view).start();
        // Idling runs the first tick at time zero, which shows the full 5000 ms as "5s".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5s", view.getText().toString());

        // At 1000 ms no tick is due yet, since the interval is 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("5s", view.getText().toString());
        // At 2000 ms the second tick shows 5000 - 2000 = 3000 ms as "3s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("3s", view.getText().toString());

        // Moving on to 5500 ms passes the 5000 ms total, so the finish text replaces the seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("获取", view.getText().toString());
    }
}
