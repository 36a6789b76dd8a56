/*
 * Connects a test player to the room on loopback port 7777 and announces it with a playerInfo
 * frame. A daemon reader thread then parses each line the room sends into the shared frames list,
 * and a daemon timer sends a beat frame every 3 s. Tests write with send, read the newest frame of
 * a cmd with last, and call close to stop both the timer and the socket.
 */
package com.ralmerex.argun_en.app_modules.module_home;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second player of the room on loopback, speaking the room's wire protocol (JSON frames ended by CR LF).
 */
public class RoomClient {
    /**
     * Appended by the reader thread while test threads iterate it; a copy-on-write list lets last
     * walk a snapshot without locking.
     */
    public final List<JSONObject> frames = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final OutputStream out;
    private final Timer beat = new Timer(true);

    public RoomClient(String name, String id) throws Exception {
        socket = new Socket("127.0.0.1", 7777);
        out = socket.getOutputStream();
        // Sent before the reader starts, so any reply waits in the socket buffer until the reader
        // reads it.
        send("{\"cmd\":\"playerInfo\",\"info\":{\"name\":\"" + name + "\",\"avatar\":\"\",\"fireProp\":[\"GUN\",\"GRENADES\"],"
                + "\"playerId\":\"" + id + "\",\"attackModes\":[1,2]}}");
        Thread reader = new Thread(() -> {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    // A frame ends at LF; the CR before it stays in the buffer and trim drops it,
                    // so "{...}\r\n" yields "{...}". An LF with nothing buffered is written into
                    // the buffer instead and later trimmed away.
                    if (b == '\n' && line.size() > 0) {
                        frames.add(new JSONObject(line.toString("UTF-8").trim()));
                        line.reset();
                    } else {
                        line.write(b);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // the room drops a player it hears nothing from for 10 s
        beat.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    send("{\"cmd\":\"beat\"}");
                } catch (Exception ignored) {
                }
            }
        }, 3000, 3000);
    }

    /**
     * Synchronized so the timer thread's beat and a test's frame never interleave bytes on the
     * stream.
     */
    public synchronized void send(String json) throws Exception {
        out.write((json + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The latest frame of that cmd, or null. */
    public JSONObject last(String cmd) {
        // Walks every frame and keeps the last match, so the most recent frame of that cmd wins.
        JSONObject found = null;
        for (JSONObject f : frames) {
            if (cmd.equals(f.optString("cmd"))) {
                found = f;
            }
        }
        return found;
    }

    public void close() {
        // Stops the beats; closing the socket makes the blocked read in the reader end.
        beat.cancel();
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
