/*
 * Drives ForumActy against StubServer as the user "tester", whose token @Before stores in the
 * "data" preferences. The tests go through the forum's pages: home with its sections and hot
 * topics, all sections, a section's topics, topic detail, comments, reply and publish. They click,
 * drag lists and wait on the main looper, then read the server's state back over HttpURLConnection
 * with the same token header. The back label names the page on show and is how navigation is
 * checked. The forum field holds the activity that view and label search.
 */
package com.ralmerex.argun_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.ForumActy;
import com.ralmerex.argun_en.app_modules.module_home.fragment.ForumHomeFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Set by open, home and closedBeforeTheHomeRequestsEnd; view and label read it, so they only
     * work after one of those has run.
     */
    private ForumActy forum;

    @Before
    public void logIn() throws Exception {
        AppTestSupport.setUp();
        // A fresh token for "tester" under key "token" of "data", the same entry that get sends.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("token", StubServer.newToken("tester")).commit();
    }

    /** Home's forum entry opens the forum, which shows the first four sections and the hot topics. */
    @Test
    public void home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ah_tv_forum).performClick();
        // The forum entry's intent is passed to buildActivity so that its extras reach ForumActy.
        Intent next = AppTestSupport.nextStarted(home);
        forum = Robolectric.buildActivity(ForumActy.class, next).setup().get();
        RecyclerView plates = view(R.id.aforfmh_rcv_plate);
        RecyclerView hot = view(R.id.aforfmh_rcv_hot_topic);
        // The home page shows 4 sections and at least one hot topic.
        waitFor(() -> plates.getChildCount() == 4 && hot.getChildCount() > 0);
        assertEquals("Announcements", text(plates, 0, R.id.aaforfmp_tv_title));
        assertEquals("Tactics", text(plates, 3, R.id.aaforfmp_tv_title));
        assertEquals("Welcome to the battles", text(hot, 0, R.id.aaforfmht_tv_title));
        // The hot topic's state line shows its counts: 0 likes and 2 comments.
        assertEquals("0 likes · 2 comments", text(hot, 0, R.id.aaforfmht_tv_state));

        // someone else replies three times to the newest notes; a pull on the page brings them up
        String other = StubServer.newToken("other");
        for (int i = 0; i < 3; i++) {
            post("http://api.forum-service.example/api//bbs/replyTopic", other, "topicId=12&content=Nice");
        }
        SwipeRefreshLayout refresh = view(R.id.aforfmhh_srl_refresh);
        // Dragging from y 0 down to 1200 pulls the page and starts the spinner.
        drag(refresh, 0, 1200);
        assertTrue(refresh.isRefreshing());
        // the spinner's settle animation, which then calls the listener, does not run under Robolectric
        ((ForumHomeFragment) forum.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        // With its new replies, topic 12 moves to the head of the hot list.
        waitFor(() -> "Update notes 12".equals(text(hot, 0, R.id.aaforfmht_tv_title)));
    }

    /** "More" opens all the sections; dragging at the end loads the next page, then says there are no more. */
    @Test
    public void allSections() throws Exception {
        open();
        click(view(R.id.aforfmhfmh_tv_scan_more));
        assertEquals("Sections", label());
        RecyclerView plates = view(R.id.aforfmp_xrcv_plate);
        // The first page holds 10 sections; an upward drag at the end loads the second page for 12
        // in all, and a third drag only shows a toast.
        waitFor(() -> plates.getChildCount() == 10);
        drag(plates, 300, 100);
        waitFor(() -> plates.getChildCount() == 12);
        assertEquals("Announcements", text(plates, 0, R.id.aaforfmp_tv_title));
        assertEquals("Off-topic", text(plates, 11, R.id.aaforfmp_tv_title));
        drag(plates, 300, 100);
        waitFor(() -> "No more sections".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, plates.getChildCount());
    }

    /** A page of sections that fails to load says so, and the next drag asks for it again. */
    @Test
    public void sectionsPageThatFailedLoadsOnTheNextDrag() throws Exception {
        open();
        click(view(R.id.aforfmhfmh_tv_scan_more));
        RecyclerView plates = view(R.id.aforfmp_xrcv_plate);
        waitFor(() -> plates.getChildCount() == 10);
        // The stopped server makes the page request fail; finally restarts it for the retry and
        // the tests that follow.
        StubServer.stop();
        try {
            drag(plates, 300, 100);
            waitFor(() -> forum.getString(R.string.network_error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        // The retry has to ask for the same page again, giving 10 + 2 = 12.
        drag(plates, 300, 100);
        waitFor(() -> plates.getChildCount() == 12);
    }

    /** A page of topics that fails to load is asked for again by the next drag. */
    @Test
    public void topicsPageThatFailedLoadsOnTheNextDrag() throws Exception {
        open();
        // The first section on the home page opens its topics.
        click(((RecyclerView) view(R.id.aforfmh_rcv_plate)).getChildAt(0));
        RecyclerView topics = view(R.id.aforfmpt_xrcv_topic);
        // The adapter count includes items that are not laid out as child views.
        waitFor(() -> topics.getAdapter().getItemCount() == 10);
        StubServer.stop();
        try {
            // Dragging from 400 to -1200 is a long upward swipe that runs past the top of the
            // view.
            drag(topics, 400, -1200);
            // The failed page shows up as the loading dialog closing; getLatestDialog is assumed
            // to be non-null here.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.start();
        }
        drag(topics, 400, -1200);
        waitFor(() -> topics.getAdapter().getItemCount() == 12);
    }

    /** The forum closed before its home page's requests end: they still end, closing their loading dialog. */
    @Test
    public void closedBeforeTheHomeRequestsEnd() throws Exception {
        // Only create and start are run, without resume, so the activity is finished and destroyed
        // while its requests are still running.
        ActivityController<ForumActy> controller = Robolectric.buildActivity(ForumActy.class).create().start();
        forum = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The adapters are kept before destroy so they can still be checked once the activity is
        // gone.
        RecyclerView.Adapter plates = ((RecyclerView) view(R.id.aforfmh_rcv_plate)).getAdapter();
        RecyclerView.Adapter hot = ((RecyclerView) view(R.id.aforfmh_rcv_hot_topic)).getAdapter();
        forum.finish();
        controller.stop().destroy();
        // The requests still fill both adapters after the activity has been destroyed.
        waitFor(() -> plates.getItemCount() == 4 && hot.getItemCount() > 0);
        // Runs the posted dismissal of the loading dialog before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    /** A section's topics, newest first; dragging at the end loads the next page. */
    @Test
    public void sectionTopics() throws Exception {
        open();
        click(((RecyclerView) view(R.id.aforfmh_rcv_plate)).getChildAt(0));
        assertEquals("Topics", label());
        RecyclerView topics = view(R.id.aforfmpt_xrcv_topic);
        waitFor(() -> topics.getAdapter().getItemCount() == 10);
        // Newest first: topic 12 heads the first page.
        assertEquals("Update notes 12", text(topics, 0, R.id.aaforfmpt_tv_title));
        drag(topics, 400, -1200);
        waitFor(() -> topics.getAdapter().getItemCount() == 12);
        drag(topics, 400, -1200);
        // Two pages of 10 and 2 make 12 topics; the last laid-out child must be topic 1.
        waitFor(() -> "Update notes 1".equals(text(topics, topics.getChildCount() - 1, R.id.aaforfmpt_tv_title)));
    }

    /** Publishing asks for a title and a content, then the section's list shows the new topic. */
    @Test
    public void publish() throws Exception {
        open();
        // The fourth section on the home page has no topics before publishing, as the wait for a
        // single child below shows.
        click(((RecyclerView) view(R.id.aforfmh_rcv_plate)).getChildAt(3));
        RecyclerView topics = view(R.id.aforfmpt_xrcv_topic);
        click(view(R.id.aforfmhfmh_tv_publish_topic));
        assertEquals("New topic", label());
        // An empty title is rejected first, then a title without content, and the third click
        // publishes.
        click(view(R.id.aforpt_tv_publish));
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.aforpt_et_title)).setText("Flank left");
        click(view(R.id.aforpt_tv_publish));
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.aforpt_et_content)).setText("It works every time.");
        click(view(R.id.aforpt_tv_publish));
        waitFor(() -> topics.getChildCount() == 1);
        assertEquals("Topic published", ShadowToast.getTextOfLatestToast());
        // After publishing, the page returns to the section's topic list.
        assertEquals("Topics", label());
        assertEquals("Flank left", text(topics, 0, R.id.aaforfmpt_tv_title));
        // The author shown is "tester", the user whose token logIn stored.
        assertEquals("tester", text(topics, 0, R.id.aaforfmpt_tv_nickname));
    }

    /** A hot topic opens its detail; like and unlike change the state shown and the count kept. */
    @Test
    public void topicDetail() throws Exception {
        open();
        click(((RecyclerView) view(R.id.aforfmh_rcv_hot_topic)).getChildAt(0));
        // The detail container becomes visible once the topic has loaded.
        waitFor(() -> view(R.id.aforfmtd_ll_container).getVisibility() == View.VISIBLE);
        assertEquals("Welcome to the battles", ((TextView) view(R.id.aforfmtd_tv_title)).getText().toString());
        assertEquals("2", ((TextView) view(R.id.aforfmtd_tv_comment_num)).getText().toString());
        TextView state = view(R.id.aforfmtd_tv_support_state);
        assertEquals("Like", state.getText().toString());
        // The icon toggles the like: the label changes, and the server's likeCount for the topic
        // goes to 1, then back to 0.
        click(view(R.id.aforfmtd_iv_support_state));
        waitFor(() -> "Liked".equals(state.getText().toString()));
        // The hot topic is listed in section 2, so its likeCount is read from that section's list.
        assertTrue(get("https://api.sample-app.example/api//bbs/topicList?sectionId=2").contains("\"likeCount\":1"));
        click(view(R.id.aforfmtd_iv_support_state));
        waitFor(() -> "Like".equals(state.getText().toString()));
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertTrue(get("https://api.sample-app.example/api//bbs/topicList?sectionId=2").contains("\"likeCount\":0"));
        // StubServer.SCHEMES records the scheme each path was called with; these three must have
        // been reached over https.
        for (String path : new String[]{"topicDetail", "topicLike", "cancelTopicLike"}) {
            assertEquals(path, "https", StubServer.SCHEMES.get("/api/bbs/" + path));
        }
    }

    /** The comments of a topic; like and unlike a reply. */
    @Test
    public void comments() throws Exception {
        openComments();
        RecyclerView comments = view(R.id.aforfmtc_xrcv_comment);
        assertEquals("Rooms open every evening.", text(comments, 0, R.id.aaforfmtc_tv_content));
        // Toggles the like on the second comment, whose count goes from 0 to 1 and then back to 0.
        click(comments.getChildAt(1).findViewById(R.id.aaforfmtc_ll_support));
        waitFor(() -> "1".equals(text(comments, 1, R.id.aaforfmtc_tv_support_num)));
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        click(comments.getChildAt(1).findViewById(R.id.aaforfmtc_ll_support));
        waitFor(() -> "0".equals(text(comments, 1, R.id.aaforfmtc_tv_support_num)));
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        for (String path : new String[]{"commentList", "topicReplyLike", "cancelTopicReplyLike"}) {
            assertEquals(path, "https", StubServer.SCHEMES.get("/api/bbs/" + path));
        }
    }

    /** A reply needs a text; sent, it heads the comment list and the topic counts it. */
    @Test
    public void reply() throws Exception {
        openComments();
        RecyclerView comments = view(R.id.aforfmtc_xrcv_comment);
        // The comment button opens the Reply page.
        click(view(R.id.aforfmhfmh_tv_comment));
        assertEquals("Reply", label());
        // Sending an empty reply only shows a prompt.
        click(view(R.id.aforfmjc_tv_commit));
        assertEquals("Please write your reply", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.aforfmjc_et_content)).setText("See you tonight");
        click(view(R.id.aforfmjc_tv_commit));
        // The topic's 2 replies plus this one make 3, with the new reply at the head.
        waitFor(() -> comments.getChildCount() == 3);
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Comments", label());
        assertEquals("See you tonight", text(comments, 0, R.id.aaforfmtc_tv_content));
        // The server now counts 3 comments for the topic.
        assertTrue(get("https://api.sample-app.example/api//bbs/topicList?sectionId=2").contains("\"commentNum\":3"));
        assertEquals("https", StubServer.SCHEMES.get("/api/bbs/replyTopic"));
    }

    /** A refused reply shows the stand-in's message and code. */
    @Test
    public void replyRefused() throws Exception {
        openComments();
        click(view(R.id.aforfmhfmh_tv_comment));
        // Resetting after the page is open makes the server refuse the reply; the toast shows the
        // message together with code 401, and the page stays on Reply.
        StubServer.reset();
        ((TextView) view(R.id.aforfmjc_et_content)).setText("Hello");
        click(view(R.id.aforfmjc_tv_commit));
        waitFor(() -> "please log in (401)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reply", label());
    }

    /** The label goes back page by page naming the page shown, and closes the forum from home. */
    @Test
    public void back() throws Exception {
        // Builds the path home, all sections, first section, second page of topics, last topic's
        // detail and comments, so that back can unwind it step by step.
        open();
        click(view(R.id.aforfmhfmh_tv_scan_more));
        RecyclerView plates = view(R.id.aforfmp_xrcv_plate);
        waitFor(() -> plates.getChildCount() == 10);
        click(plates.getChildAt(0));
        RecyclerView topics = view(R.id.aforfmpt_xrcv_topic);
        waitFor(() -> topics.getAdapter().getItemCount() == 10);
        drag(topics, 400, -1200);
        waitFor(() -> topics.getAdapter().getItemCount() == 12);
        click(topics.getChildAt(topics.getChildCount() - 1));
        waitFor(() -> view(R.id.aforfmtd_ll_container).getVisibility() == View.VISIBLE);
        click(view(R.id.aforfmtd_ll_comment));
        assertEquals("Comments", label());

        click(view(R.id.afor_tv_back));
        assertEquals("Topics", label());
        // Back from comments returns to the topic detail, under the label Topics.
        assertTrue(view(R.id.aforfmtd_ll_container).isShown());
        click(view(R.id.afor_tv_back));
        assertEquals("Topics", label());
        // the list comes back from its first page, without the pages loaded before twice
        waitFor(() -> topics.getAdapter().getItemCount() == 10 && topics.isShown());
        click(view(R.id.afor_tv_back));
        assertEquals("Sections", label());
        // Back from topics returns to the all-sections list that was loaded earlier.
        assertTrue(plates.isShown());
        click(view(R.id.afor_tv_back));
        assertEquals("Community", label());
        assertTrue(view(R.id.aforfmh_rcv_plate).isShown());
        click(view(R.id.afor_tv_back));
        // Back from the home page finishes the activity.
        assertTrue(forum.isFinishing());
    }

    /** Opens the forum and waits for its home page. */
    private void open() throws Exception {
        // setup runs the full lifecycle, which starts the home page's requests.
        forum = Robolectric.buildActivity(ForumActy.class).setup().get();
        RecyclerView plates = view(R.id.aforfmh_rcv_plate);
        RecyclerView hot = view(R.id.aforfmh_rcv_hot_topic);
        waitFor(() -> plates.getChildCount() == 4 && hot.getChildCount() > 0);
    }

    /** Opens the comments of the hottest topic, which has two replies. */
    private void openComments() throws Exception {
        open();
        // Position 0 of the hot list is the topic with two replies.
        click(((RecyclerView) view(R.id.aforfmh_rcv_hot_topic)).getChildAt(0));
        waitFor(() -> view(R.id.aforfmtd_ll_container).getVisibility() == View.VISIBLE);
        click(view(R.id.aforfmtd_ll_comment));
        assertEquals("Comments", label());
        RecyclerView comments = view(R.id.aforfmtc_xrcv_comment);
        waitFor(() -> comments.getChildCount() == 2);
    }

    /**
     * The back label names the page currently shown.
     */
    private String label() {
        return ((TextView) view(R.id.afor_tv_back)).getText().toString();
    }

    /** A tap, then the main looper runs what it posted. */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a view that cannot be
        // clicked fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's answer to the player, as JSON. */
    private static String get(String url) throws Exception {
        // Sends the stored user's token as the "token" header.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("data", Context.MODE_PRIVATE).getString("token", ""));
        // Reads only the first line, so the server's JSON has to arrive on a single line.
        return new Scanner(connection.getInputStream()).nextLine();
    }

    private <T extends View> T view(int id) {
        return forum.findViewById(id);
    }

    /**
     * position is an index among the laid-out child views, not an adapter position.
     */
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
        // The server's answer must contain code 200.
        assertTrue(new Scanner(connection.getInputStream()).nextLine().contains("\"code\":200"));
    }

    /** A slow finger drag from y0 to y1 over the view. */
    private static void drag(View view, int y0, int y1) {
        // Ten moves one second apart, then the up at 11 s; for example, 300 to 100 passes through
        // 280, 260, down to 100, slowly enough not to fling.
        long down = SystemClock.uptimeMillis();
        // The drag runs down the middle of the view's width.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 1000, MotionEvent.ACTION_MOVE, x,
                    y0 + (y1 - y0) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11000, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /**
     * Turns a false result from AppTestSupport.waitFor into a failure with the message "timed
     * out".
     */
    private static void waitFor(BooleanSupplier done) {
        assertTrue("timed out", AppTestSupport.waitFor(done));
    }
}
