/*
 * Tests ClientConnector against a ServerSocket on loopback port 7777 that plays the room host.
 * join connects with a one-gun player and records each listener callback as a word in a
 * thread-safe list, since callbacks come from the connector's own threads. accept takes one
 * connection, reads the player's first line, and answers with an attack-channels line; that answer
 * is what the tests wait to see as "success" or "resume". tearDown disconnects and closes the
 * socket so the port can be bound again by the next test.
 */
package com.xq.xqbattlelib.client;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static org.junit.Assert.assertTrue;

import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.model.GameBegin;
import com.xq.xqbattlelib.model.GamePlaying;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.xq.xqbattlelib.model.ScorePlayerProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client side of a room against a loopback stand-in for the room host, joined as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientConnectorTest {
    /**
     * CopyOnWriteArrayList lets connector threads add events while the test thread polls the list
     * with await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ServerSocket host;

    @Before
    public void setUp() throws Exception {
        host = new ServerSocket();
        // Address reuse lets the port be bound again right after the previous test closed it. The
        // 10-second timeout makes accept fail instead of hanging if the client never connects.
        host.setReuseAddress(true);
        host.setSoTimeout(10000);
        host.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7777));
    }

    @After
    public void tearDown() throws Exception {
        ClientConnector.disconnect();
        host.close();
    }

    private void join() throws Exception {
        LocalPlayer player = new LocalPlayer();
        player.name = "p1";
        player.avatar = "";
        player.fireProp = new LocalPlayer.FireProps[] {LocalPlayer.FireProps.GUN};
        ClientConnector.connect(RuntimeEnvironment.getApplication(), true, player, new ClientManager.ClientListener() {
            @Override public void onConnectSuccess(Map<LocalPlayer.FireProps, Integer> m) { events.add("success"); }
            @Override public void onConnectFailed() { events.add("failed"); }
            @Override public void onConnectionBroken() { events.add("broken"); }
            @Override public void onConnectionResume(Map<LocalPlayer.FireProps, Integer> m) { events.add("resume"); }
            @Override public void onPlayerChanged(List<ScorePlayer> users) { }
            @Override public void onGameBegin(GameBegin info) { }
            @Override public void onGamePlaying(boolean selfCanFire, GamePlaying info) { }
            @Override public void onGameOver() { }
            @Override public void onDisbandedRoom() { }
            @Override public void onAttacked(boolean isSelf, LocalPlayer.FireProps fireProps, ScorePlayerProcess info) { }
        });
    }

    /** Takes one player in: reads its playerInfo and answers with its attack channels. */
    private Socket accept() throws Exception {
        Socket player = host.accept();
        // Reads only up to the first line break, which is the player's playerInfo message. The
        // reply ends in CRLF so the client reads it as one line.
        new BufferedReader(new InputStreamReader(player.getInputStream(), StandardCharsets.UTF_8)).readLine();
        player.getOutputStream().write("{\"cmd\":\"attackChannels\",\"info\":{\"1\":3}}\r\n".getBytes(StandardCharsets.UTF_8));
        return player;
    }

    private static boolean connectionThreadAlive() {
        // Scans every thread in the JVM for a live one whose class name ends with
        // ClientConnector$ConnectionThread, so the test can tell whether any such thread is still
        // running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().endsWith("ClientConnector$ConnectionThread")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resetConnectionIsReportedAndResumed() throws Exception {
        join();
        Socket player = accept();
        await(() -> events.contains("success"));

        // the host drops the player hard: the read fails with "Connection reset"
        player.setSoLinger(true, 0);
        player.close();
        // The host accepts the client's reconnect and answers it again, which should produce
        // "resume" after "broken".
        accept();

        await(() -> events.contains("resume"));
        assertTrue(events.contains("broken"));
    }

    @Test
    public void quittingWhileTheConnectionHandsOverStopsTheNewOne() throws Exception {
        join();
        Socket player = accept();
        await(() -> events.contains("success"));
        // The current connection thread and its stateLock are read by reflection, so the test can
        // hold that lock itself and force the order of the race.
        Field field = ClientConnector.class.getDeclaredField("connection");
        field.setAccessible(true);
        Thread lost = (Thread) field.get(null);
        Field lockField = lost.getClass().getDeclaredField("stateLock");
        lockField.setAccessible(true);

        // the user quits just as the stream ends, so the quit waits on the thread handing over
        Thread quit = new Thread(ClientConnector::disconnect);
        // While the test holds the lock, disconnect blocks on it. Closing the socket then ends the
        // old thread's stream, and that thread blocks on the same lock too. Leaving the block lets
        // both run; at the end, no connection thread may remain alive, including any started for
        // the hand-over.
        synchronized (lockField.get(lost)) {
            quit.start();
            await(() -> quit.getState() == Thread.State.BLOCKED);
            player.close();
            await(() -> lost.getState() == Thread.State.BLOCKED);
        }
        // Waits up to five seconds for disconnect to return.
        quit.join(5000);

        await(() -> !connectionThreadAlive());
    }
}
