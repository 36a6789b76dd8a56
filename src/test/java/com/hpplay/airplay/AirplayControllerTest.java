package com.hpplay.airplay;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.IntentFilter;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.util.CastUtil;
import com.ralmerex.argun_en.casting.ShadowSocketParcelFileDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The photo/video/music channel of AirplayController against a receiver on loopback that answers
 * each request by its request line (a null answer leaves it unanswered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSocketParcelFileDescriptor.class)
public class AirplayControllerTest {
    /**
     * A 200 with an empty body, the default reply to any request not singled out.
     */
    private static final String OK = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
    /**
     * POST /reverse gets a protocol upgrade, GET /shot.jpg gets a 3-byte body matching its
     * Content-Length, and everything else gets OK.
     */
    private static final Function<String, String> DEFAULT = line -> line.startsWith("POST /reverse")
            ? "HTTP/1.1 101 Switching Protocols\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\n\r\n"
            : line.startsWith("GET /shot.jpg") ? "HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\nJPG" : OK;

    private ServerSocket tv;
    /**
     * volatile because tests swap the function on their own thread while serve threads read it.
     */
    private volatile Function<String, String> answers = DEFAULT;
    /**
     * Each entry is one request's head plus its body, in arrival order, written by serve threads
     * and read by the test.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    /**
     * Goes up when a link sends POST /reverse and down when that link closes, so it counts reverse
     * links still open.
     */
    private final AtomicInteger reverseLinks = new AtomicInteger();
    private AirplayController controller;
    private String photo;

    @Before
    public void setUp() throws Exception {
        // Gives CastUtil's static context the test application before the controller is built.
        ReflectionHelpers.setStaticField(CastUtil.class, "context", RuntimeEnvironment.getApplication());
        tv = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        // The accept loop ends with an exception once tv is closed, and daemon swallows it.
        daemon(() -> {
            while (true) {
                Socket link = tv.accept();
                links.add(link);
                daemon(() -> serve(link));
            }
        });
        // The photo URL points back at this same server, so the GET /shot.jpg it causes is
        // answered by DEFAULT.
        photo = "http://127.0.0.1:" + tv.getLocalPort() + "/shot.jpg";
        controller = new AirplayController(device(tv.getLocalPort()));
        // what the constructor registers once the casting key is accepted
        RuntimeEnvironment.getApplication().registerReceiver(new AirplayReceiver(controller),
                new IntentFilter("com.hpplaysdk.happycast.airplayreverseok"));
    }

    @After
    public void tearDown() throws Exception {
        controller.release();
        tv.close();
        for (Socket link : links) {
            link.close();
        }
    }

    @Test
    public void photoReplyIsNotTakenFromTheStopBeforeIt() throws Exception {
        // Only PUT /photo is refused. The false must come from that reply and not from the 200
        // answers to the requests around it.
        answers = line -> line.startsWith("PUT /photo") ? "HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n"
                : DEFAULT.apply(line);
        assertFalse(call(() -> controller.showPhotoFromUrl(photo)));
    }

    @Test
    public void photoWithoutReplyFailsInsteadOfWaitingOnTheNewLink() throws Exception {
        // PUT /photo is read but never answered, and the call must still end with false.
        answers = line -> line.startsWith("PUT /photo") ? null : DEFAULT.apply(line);
        assertFalse(call(() -> controller.showPhotoFromUrl(photo)));
    }

    @Test
    public void photoToAnUnreachableReceiverFails() throws Exception {
        // Opening and then closing a socket yields a local port with nothing listening on it.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        AirplayController off = new AirplayController(device(closed.getLocalPort()));
        try {
            assertFalse(call(() -> off.showPhotoFromUrl(photo)));
        } finally {
            off.release();
        }
    }

    @Test
    public void progressPollAndPhotoEachGetTheirOwnReply() throws Exception {
        assertTrue(call(() -> controller.showPhotoFromUrl(photo)));
        CountDownLatch polling = new CountDownLatch(1);
        // GET /scrub is answered only after a second, and the latch shows the poll has reached the
        // receiver.
        answers = line -> {
            if (!line.startsWith("GET /scrub")) {
                return DEFAULT.apply(line);
            }
            polling.countDown();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted sleep leaves the poll unanswered.
                return null;
            }
            // Content-Length 30 is the exact byte length of "duration: 120.0 position: 30.0".
            return "HTTP/1.1 200 OK\r\nContent-Length: 30\r\n\r\nduration: 120.0 position: 30.0";
        };
        daemon(() -> controller.pollProgress());
        assertTrue(polling.await(5, TimeUnit.SECONDS));

        // Sent while the scrub reply is still pending, the photo must succeed on its own reply
        // rather than on the poll's 200.
        assertTrue(call(() -> controller.showPhotoFromUrl(photo)));
    }

    @Test
    public void playWithoutReverseLinkGivesUp() throws Exception {
        // The reverse request goes unanswered, and no POST /play may follow.
        answers = line -> line.startsWith("POST /reverse") ? null : DEFAULT.apply(line);
        call(() -> {
            controller.playVideo("http://media.example/round.mp4");
            return true;
        });
        assertNull(request("POST /play"));
    }

    @Test
    public void musicPlayedAgainEndsTheFirstReverseLink() throws Exception {
        // After the second playMusic, only one reverse link may remain open, so the first must
        // have been closed.
        for (int i = 0; i < 2; i++) {
            call(() -> {
                controller.playMusic("http://media.example/theme.mp3", null);
                return true;
            });
        }
        await(() -> reverseLinks.get() == 1);
    }

    @Test
    public void localFileWithoutExtensionIsCast() throws Exception {
        call(() -> {
            controller.sendVideo("/sdcard/Movies/round");
            return true;
        });
        // The path has no extension, yet a POST /play must still be sent, mentioning ":8080/".
        String play = request("POST /play");
        assertNotNull(play);
        assertTrue(play, play.contains(":8080/"));
    }

    @Test
    public void nonAsciiUrlReachesTheReceiverWhole() throws Exception {
        call(() -> {
            // The two Chinese characters are 6 bytes in UTF-8. serve reads exactly Content-Length
            // bytes, so the ending only matches if the length counts bytes and the URL is sent in
            // UTF-8.
            controller.playVideo("http://media.example/决赛.mp4");
            return true;
        });
        String play = request("POST /play");
        assertNotNull(play);
        assertTrue(play, play.endsWith("Content-Location: http://media.example/决赛.mp4\r\nStart-Position: 0\r\n\r\n"));
    }

    private static CastDeviceInfo device(int port) {
        CastDeviceInfo info = new CastDeviceInfo();
        info.setDeviceIp("127.0.0.1");
        info.setHpplayPort(port);
        info.setHpplayLinkName("Living room TV");
        info.setTvMac("02:00:00:00:00:08");
        return info;
    }

    /** Runs the job on another thread while the main looper runs (the receiver's broadcasts need it). */
    private static boolean call(Callable<Boolean> job) throws Exception {
        // Holds either the job's Boolean or the Throwable it threw, so the test thread can tell
        // them apart.
        Object[] result = new Object[1];
        Thread thread = daemon(() -> {
            try {
                result[0] = job.call();
            } catch (Throwable t) {
                result[0] = t;
            }
        });
        await(() -> !thread.isAlive());
        // Failures inside the job surface as test failures on the calling thread.
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        // A job that returned null would fail here on unboxing.
        return (Boolean) result[0];
    }

    private String request(String prefix) {
        for (String request : requests) {
            if (request.startsWith(prefix)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Serves any number of requests on one link: it reads bytes until a blank line ends the head,
     * then reads the body. It records both, replies if answers gives a text, and goes on until the
     * link ends.
     */
    private void serve(Socket link) throws IOException {
        boolean reverse = false;
        try {
            DataInputStream in = new DataInputStream(link.getInputStream());
            OutputStream out = link.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                // The head is decoded again after every byte, so the end of the head is noticed
                // without reading past it.
                String text = head.toString("UTF-8");
                if (!text.endsWith("\r\n\r\n")) {
                    continue;
                }
                // Cleared so the next request on the same link starts a fresh head.
                head.reset();
                int length = 0;
                for (String header : text.split("\r\n")) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        // Header names are matched without regard to case. "Content-Length:
                        // 3".substring(15) is " 3", which trims to 3.
                        length = Integer.parseInt(header.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                in.readFully(body);
                requests.add(text + new String(body, "UTF-8"));
                String line = text.split("\r\n", 2)[0];
                if (line.startsWith("POST /reverse")) {
                    reverse = true;
                    reverseLinks.incrementAndGet();
                }
                // Only the request line picks the reply, and a null reply still keeps the link
                // reading.
                String reply = answers.apply(line);
                if (reply != null) {
                    out.write(reply.getBytes("UTF-8"));
                    out.flush();
                }
            }
        } finally {
            // The counter drops when this link ends, however it ends.
            if (reverse) {
                reverseLinks.decrementAndGet();
            }
            link.close();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    /**
     * Daemon threads, so a serve or accept thread still blocked cannot keep the JVM alive. The
     * thread is returned so call can wait for it to end.
     */
    private static Thread daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the link or the server was closed
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
