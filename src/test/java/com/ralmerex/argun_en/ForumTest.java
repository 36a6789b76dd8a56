package com.ralmerex.argun_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.ForumActy;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumHomeFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    private ForumActy forum;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        StubServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("token", StubServer.newToken("tester")).commit();
    }

    /** Home's forum entry opens the forum, which shows the first four sections and the hot topics. */
    @Test
    public void home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ah_tv_forum).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        forum = Robolectric.buildActivity(ForumActy.class, next).setup().get();
        RecyclerView plates = view(R.id.aforfmh_rcv_plate);
        RecyclerView hot = view(R.id.aforfmh_rcv_hot_topic);
        waitFor(() -> plates.getChildCount() == 4 && hot.getChildCount() > 0);
        assertEquals("Announcements", text(plates, 0, R.id.aaforfmp_tv_title));
        assertEquals("Tactics", text(plates, 3, R.id.aaforfmp_tv_title));
        assertEquals("Welcome to the battles", text(hot, 0, R.id.aaforfmht_tv_title));
        assertEquals("0 likes · 2 comments", text(hot, 0, R.id.aaforfmht_tv_state));

        // someone else replies three times to the newest notes; a pull on the page brings them up
        String other = StubServer.newToken("other");
        for (int i = 0; i < 3; i++) {
            post("http://api.forum-service.example/api//bbs/replyTopic", other, "topicId=12&content=Nice");
        }
        SwipeRefreshLayout refresh = view(R.id.aforfmhh_srl_refresh);
        drag(refresh, 0, 1200);
        assertTrue(refresh.isRefreshing());
        // the spinner's settle animation, which then calls the listener, does not run under Robolectric
        ((ForumHomeFragment) forum.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        waitFor(() -> "Update notes 12".equals(text(hot, 0, R.id.aaforfmht_tv_title)));
    }

    private <T extends View> T view(int id) {
        return forum.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** A request to the stand-in server by another player. */
    private static void post(String url, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        assertTrue(new Scanner(connection.getInputStream()).nextLine().contains("\"code\":200"));
    }

    /** A slow finger drag from y0 to y1 over the view. */
    private static void drag(View view, int y0, int y1) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 1000, MotionEvent.ACTION_MOVE, x,
                    y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11000, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** Lets the background requests answer and the main looper run until done holds. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }
}
