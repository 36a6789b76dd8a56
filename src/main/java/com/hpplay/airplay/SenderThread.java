/*
 * Opens the reverse event link for a play session and turns what the receiver pushes over it into
 * app broadcasts. It connects to the receiver's hpplay port with a 5000 ms timeout and sends POST
 * /reverse with the session id. If the first reply holds "101", it broadcasts airplayreverseok; if
 * not, it broadcasts airplayerror. After that, each chunk read is scanned for state strings, and
 * each chunk is answered with an empty 200 OK. cancel() may be called from another thread; it sets
 * the flag and closes the socket, which ends the blocking read.
 */
package com.hpplay.airplay;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The reverse link of an AirPlay-like play session: POST /reverse to the receiver's hpplay port;
 * on "101" it broadcasts airplayreverseok, then turns the receiver's events (their "state") into
 * the airplay broadcasts AirplayReceiver handles, answering each with 200 OK, until cancel().
 */
class SenderThread extends Thread {
    private final CastDeviceInfo deviceInfo;
    private final String sessionId;
    private final int type;
    /**
     * Volatile so that cancel() on another thread sees the socket that run() created; it stays
     * null until run() starts.
     */
    private volatile Socket socket;
    private volatile boolean cancelled = false;

    SenderThread(CastDeviceInfo deviceInfo, String sessionId, int type) {
        super("SenderThread");
        this.deviceInfo = deviceInfo;
        this.sessionId = sessionId;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getHpplayPort()), 5000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            out.write(("POST /reverse HTTP/1.1\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\n"
                    + "X-LeLink-Purpose: event\r\nContent-Length: 0\r\nUser-Agent: MediaControl/1.0\r\n"
                    + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n").getBytes());
            out.flush();
            byte[] buffer = new byte[4096];
            // Only one read is taken as the whole upgrade reply; an empty stream or -1 counts as
            // refusal.
            int len = in.read(buffer);
            if (len <= 0 || !new String(buffer, 0, len).contains("101")) {
                CastUtil.sendBroadcast("com.hpplaysdk.happycast.airplayerror");
                return;
            }
            CastUtil.sendBroadcast("com.hpplaysdk.happycast.airplayreverseok");
            // The loop stops on cancel or end of stream; a socket closed by cancel() makes read
            // throw, which the catch below logs.
            while (!cancelled && (len = in.read(buffer)) != -1) {
                String event = new String(buffer, 0, len);
                // Each state is checked on its own, so a chunk naming two states sends two
                // broadcasts, in this array's order.
                for (String state : new String[] {"playing", "paused", "stopped", "ended", "error"}) {
                    if (event.contains("<string>" + state + "</string>")) {
                        CastUtil.sendBroadcast("com.hpplaysdk.happycast.airplay" + state);
                    }
                }
                // Every chunk is acknowledged, whether or not it named a known state.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nX-LeLink-Session-ID: " + sessionId
                        + "\r\n\r\n").getBytes());
                out.flush();
            }
        } catch (Exception e) {
            CastLogger.log("photocast", "reverse link " + type + " ended: " + e);
        } finally {
            // Runs on every exit, including the early return after a refused upgrade, so the
            // socket is always closed.
            cancel();
        }
    }

    void cancel() {
        cancelled = true;
        // Reads the field once into a local so that a null check and close act on the same socket.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                CastLogger.log("photocast", e.toString());
            }
        }
    }
}
