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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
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
    private CastReceiver receiver;
    private LinkConnectControl link;
    private final List<String> states = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        if (link != null) {
            link.release();
        }
        if (receiver != null) {
            receiver.stop();
        }
        System.clearProperty(CastDeviceDiscovery.SETTING);
    }

    private CastDeviceInfo connect() throws Exception {
        receiver = CastReceiver.start("Living room TV");
        CastDeviceInfo tv = discover(receiver);
        link = LinkConnectControl.getInstance();
        link.connect(RuntimeEnvironment.getApplication(), tv, new ConnectStateCallback() {
            public void onConnected() { states.add("connected"); }
            public void onConnectError() { states.add("error"); }
            public void onConnectionBusy() { states.add("busy"); }
            public void onDisConnect() { states.add("disconnected"); }
        });
        await(() -> states.contains("connected") && link.isConnected());
        return tv;
    }

    @Test
    public void connectsAndReceivesTheReceiversEventsAndData() throws Exception {
        connect();
        assertNotNull(receiver.await("POST /link", 0));
        assertEquals(1, receiver.reverseChannels());
        List<Object> events = new CopyOnWriteArrayList<>();
        List<Object> data = new CopyOnWriteArrayList<>();
        link.setCastDeviceCallback(events::add);
        link.setTransportCallBack(data::add);

        receiver.sendEvent("<key>state</key>\r\n<string>playing</string>\r\n<key>duration</key>\r\n<integer>120</integer>\r\n");
        await(() -> events.size() == 1);
        MediaStateInfo info = (MediaStateInfo) events.get(0);
        assertEquals("playing", info.getState());
        assertEquals(120, info.getDuration());

        receiver.sendTransportData("{\"score\":12}");
        await(() -> data.size() == 1);
        assertEquals("{\"score\":12}", data.get(0));
    }

    @Test
    @Config(shadows = ShadowSocketParcelFileDescriptor.class)
    public void commandsReachTheReceiverAndReportItsAnswer() throws Exception {
        CastDeviceInfo tv = connect();
        Map<Integer, Object> results = new ConcurrentHashMap<>();
        ExecuteResultCallBack cb = (result, id) -> results.put(id, result);
        WebPushInfo danmaku = new WebPushInfo();
        danmaku.setContent("nice shot");
        danmaku.setFontColor("ff0000");

        link.sendStringCommand(cb, 1, "http://media.example/round.mp4", 30);
        link.sendBasicCommand(cb, 2);
        link.setPlaying(cb, 3, false);
        link.setPlaying(cb, 4, true);
        link.seek(cb, 5, 42);
        link.setVolume(cb, 6, 50);
        link.sendRemoteControl(cb, 7, "{\"key\":\"home\"}");
        link.sendDanmakuList(cb, 8, Collections.singletonList(danmaku), 0);
        link.setMute(cb, 9, true);
        link.runFlagAction(cb, 10, true);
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

        receiver.status = "HTTP/1.1 453 Not Acceptable";
        link.seek(cb, 11, 60);
        await(() -> results.containsKey(11));
        assertEquals(Boolean.FALSE, results.get(11));

        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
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
            photoCast.release();
        } finally {
            web.stop(0);
        }
        assertArrayEquals(photo, receiver.await("PUT /photo", 2000).body);
    }
}
