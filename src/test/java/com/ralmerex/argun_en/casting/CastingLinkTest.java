/*
 * Exercises the casting library's LinkConnectControl and AirplayController against a local
 * CastReceiver found through ProjectionDialogTest.discover. connect starts the receiver, discovers
 * it, connects the link and waits until both the callback and isConnected report a connection.
 * Each test then sends commands or receiver events and checks what the receiver logged through
 * receiver.await. tearDown releases the link, stops the receiver, clears the discovery property
 * and empties the device cache, since the link and the cache come from getInstance and outlive a
 * single test. The static CastUtil encryption flags are set in one test only and reset in its
 * finally block.
 */
package com.ralmerex.argun_en.casting;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static com.ralmerex.argun_en.casting.ProjectionDialogTest.discover;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hpplay.airplay.AirplayController;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.MediaStateInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.device.CastDeviceDiscovery;
import com.hpplay.link.LinkConnectControl;
import com.hpplay.util.CastCipher;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import castreceiver.CastReceiver;

/**
 * Behind the key check: the link to the receiver stand-in, its events and data, and the
 * commands, through LinkConnectControl and AirplayController called directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingLinkTest {
    /**
     * Set by connect; it stays null if a test fails before that, which tearDown checks.
     */
    private CastReceiver receiver;
    private LinkConnectControl link;
    /**
     * Copy-on-write because connection callbacks may run on library threads while the test thread
     * polls contains.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        if (link != null) {
            link.release();
        }
        if (receiver != null) {
            receiver.stop();
        }
        // Clearing both keeps the next test's discovery from seeing this receiver's address or
        // device.
        System.clearProperty(CastDeviceDiscovery.SETTING);
        CastDeviceCache.getInstance().getDeviceList().clear();
    }

    private CastDeviceInfo connect() throws Exception {
        receiver = CastReceiver.start("Living room TV");
        // discover points the discovery setting at this receiver and returns the first device
        // found.
        CastDeviceInfo tv = discover(receiver);
        link = LinkConnectControl.getInstance();
        link.connect(RuntimeEnvironment.getApplication(), tv, new ConnectStateCallback() {
            public void onConnected() { states.add("connected"); }
            public void onConnectError() { states.add("error"); }
            public void onConnectionBusy() { states.add("busy"); }
            public void onDisConnect() { states.add("disconnected"); }
        });
        // Both the callback state and isConnected must agree before any command is sent.
        await(() -> states.contains("connected") && link.isConnected());
        return tv;
    }

    @Test
    public void connectsAndReceivesTheReceiversEventsAndData() throws Exception {
        connect();
        // Connecting is expected to have sent POST /link and opened one reverse channel, which
        // carries the events and data below.
        assertNotNull(receiver.await("POST /link", 0));
        assertEquals(1, receiver.reverseChannels());
        List<Object> events = new CopyOnWriteArrayList<>();
        List<Object> data = new CopyOnWriteArrayList<>();
        link.setCastDeviceCallback(events::add);
        link.setTransportCallBack(data::add);

        // The event is key and value lines; the link turns it into a MediaStateInfo, so the string
        // playing and the integer 120 come back through getState and getDuration.
        receiver.sendEvent("<key>state</key>\r\n<string>playing</string>\r\n<key>duration</key>\r\n<integer>120</integer>\r\n");
        await(() -> events.size() == 1);
        MediaStateInfo info = (MediaStateInfo) events.get(0);
        assertEquals("playing", info.getState());
        assertEquals(120, info.getDuration());

        // Transport data reaches the callback as the same raw string the receiver sent.
        receiver.sendTransportData("{\"score\":12}");
        await(() -> data.size() == 1);
        assertEquals("{\"score\":12}", data.get(0));
    }

    @Test
    @Config(shadows = ShadowSocketParcelFileDescriptor.class)
    public void commandsReachTheReceiverAndReportItsAnswer() throws Exception {
        CastDeviceInfo tv = connect();
        Map<Integer, Object> results = new ConcurrentHashMap<>();
        // Results are keyed by command id, so the ids 1 to 10 let the wait below count completions
        // whatever order they finish in.
        ExecuteResultCallBack cb = (result, id) -> results.put(id, result);
        WebPushInfo danmaku = new WebPushInfo();
        danmaku.setContent("nice shot");
        danmaku.setFontColor("ff0000");

        link.playVideo(cb, 1, "http://media.example/round.mp4", 30);
        link.stopVideo(cb, 2);
        // setPlaying false and true become rate requests with value 0 and value 1, as the loop
        // below expects.
        link.setPlaying(cb, 3, false);
        link.setPlaying(cb, 4, true);
        link.seek(cb, 5, 42);
        // Volume goes through the scrub path as a volume query, as the expected request line
        // shows.
        link.setVolume(cb, 6, 50);
        link.sendRemoteControl(cb, 7, "{\"key\":\"home\"}");
        link.sendDanmakuList(cb, 8, Collections.singletonList(danmaku), 0);
        link.setDanmakuBottom(cb, 9, true);
        link.setBackgroundPlay(cb, 10, true);
        await(() -> results.size() == 10);

        for (Object result : results.values()) {
            assertEquals(Boolean.TRUE, result);
        }
        String play = receiver.await("POST /play", 0).text();
        assertTrue(play.contains("Content-Location: http://media.example/round.mp4\r\nStart-Position: 30"));
        for (String line : new String[] {"POST /stop", "POST /rate?value=0.000000", "POST /rate?value=1.000000",
                "POST /scrub?position=42", "POST /scrub?volume=50", "POST /remote_control_str",
                "POST /app_danmu_sendtext", "POST /app_danmu_isbottom", "POST /BackgroundPlay"}) {
            assertNotNull(line, receiver.await(line, 0));
        }
        assertTrue(receiver.await("POST /app_danmu_sendtext", 0).text().contains("\"content\":\"nice shot\""));

        // Changing the receiver's reply status gives the next command a non-success answer, which
        // the link reports as Boolean.FALSE for id 11.
        receiver.status = "HTTP/1.1 453 Not Acceptable";
        link.seek(cb, 11, 60);
        await(() -> results.containsKey(11));
        assertEquals(Boolean.FALSE, results.get(11));

        // Arbitrary bytes served over a local HttpServer; the controller fetches the URL and PUTs
        // the bytes to the receiver, which must get them unchanged.
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // URL.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/shot.jpg", exchange -> {
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
        });
        web.start();
        try {
            AirplayController photoCast = new AirplayController(tv);
            photoCast.showPhotoFromUrl("http://127.0.0.1:" + web.getAddress().getPort() + "/shot.jpg");
            // The finally block stops the web server even if casting the photo throws.
            photoCast.release();
        } finally {
            web.stop(0);
        }
        // Unlike the other checks, this one waits, because the upload follows the controller's own
        // fetch of the URL.
        assertArrayEquals(photo, receiver.await("PUT /photo", 2000).body);
    }

    /** The body of the first request whose line starts with prefix, as text. */
    private String body(String prefix) throws Exception {
        return new String(receiver.await(prefix, 0).body, StandardCharsets.UTF_8);
    }

    @Test
    public void nonAsciiTextReachesTheReceiverWhole() throws Exception {
        connect();
        Map<Integer, Object> results = new ConcurrentHashMap<>();
        ExecuteResultCallBack cb = (result, id) -> results.put(id, result);
        WebPushInfo danmaku = new WebPushInfo();
        // Every command in this test carries non-ASCII text, checking that each one reaches the
        // receiver as whole UTF-8.
        danmaku.setContent("好球！");

        link.playMusic(cb, 1, "http://media.example/主题曲.mp3", 5);
        link.playVideo(cb, 2, "http://media.example/决赛.mp4", 30);
        link.sendVideoInfo(cb, 3, "title=决赛", null);
        link.sendRemoteControl(cb, 4, "{\"text\":\"你好\"}");
        link.sendDanmakuList(cb, 5, Collections.singletonList(danmaku), 0);
        await(() -> results.size() == 5);
        // the retry after a screen code, which the library starts itself
        Method retry = LinkConnectControl.class.getDeclaredMethod("playMusicAuthorized",
                ExecuteResultCallBack.class, int.class, String.class, int.class, String.class);
        retry.setAccessible(true);
        retry.invoke(link, cb, 6, "http://media.example/片尾曲.mp3", 0, "code");
        await(() -> results.size() == 6);

        assertTrue(body("POST /music_play").matches(
                "Content-Location: http://media.example/主题曲.mp3\r\nStart-Position: 5\r\nContent-URLID: [-0-9a-f]{36}\r\n"));
        assertTrue(body("POST /play").matches(
                "Content-Location: http://media.example/决赛.mp4\r\nStart-Position: 30\r\nContent-URLID: [-0-9a-f]{36}\r\n"));
        assertEquals("title=决赛", body("POST /send_videoInfo"));
        assertEquals("Content-Location: {\"text\":\"你好\"}\r\n", body("POST /remote_control_str"));
        assertEquals("好球！", new JSONObject(body("POST /app_danmu_sendtext")).getJSONArray("data")
                .getJSONObject(0).getString("content"));
        // Counting over every request by its body finds the retry's request whatever line it used;
        // a count of one shows it was sent exactly once.
        assertEquals(1, receiver.requests.stream().filter(r -> new String(r.body, StandardCharsets.UTF_8).matches(
                "Content-Location: http://media.example/片尾曲.mp3\r\nStart-Position: 0\r\nContent-URLID: [-0-9a-f]{36}\r\n")).count());
        for (Object result : results.values()) {
            assertEquals(Boolean.TRUE, result);
        }
    }

    @Test
    public void anEncryptedRemoteCommandSaysItIsEncrypted() throws Exception {
        connect();
        Map<Integer, Object> results = new ConcurrentHashMap<>();
        // The static flags turn on encryption for every command until reset; the finally block
        // restores them so later tests send plain text.
        CastUtil.encryptEnabled = true;
        CastUtil.encryptKey = "0123456789abcdef";
        CastUtil.encryptIv = "fedcba9876543210";
        try {
            link.sendRemoteControl((result, id) -> results.put(id, result), 1, "{\"key\":\"home\"}");
            await(() -> results.containsKey(1));
        } finally {
            CastUtil.encryptEnabled = false;
            CastUtil.encryptKey = null;
            CastUtil.encryptIv = null;
        }
        CastReceiver.Request command = receiver.await("POST /remote_control_str", 0);
        // The expected body is computed with CastCipher from the same key and IV, so the check
        // does not depend on knowing the cipher's output.
        assertEquals("Content-Location: " + CastCipher.encrypt("0123456789abcdef", "{\"key\":\"home\"}", "fedcba9876543210")
                + "\r\n", new String(command.body, StandardCharsets.UTF_8));
        // This header marks the body as encrypted.
        assertTrue(command.head.contains("\r\nLeLink-ET: 1"));
    }
}
