/*
 * Keeps one process-wide reverse connection over which the cast device pushes events back to the
 * app. setCastDevice and setCastDeviceCallback store their inputs. When no open, connected channel
 * exists, they build a reconnect task whose computeResult closes the socket, sets connectState to
 * 1 and calls initSocket. initSocket connects, sends the upgrade request, then hands a scrub
 * request to a new EventReceiveTask that reads events. Fields are package-private because those
 * tasks read and write them directly, and closeConnection resets the streams, socket, state and
 * ready flag together.
 */
package com.hpplay.link;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReversedControl {
    CastDeviceCallback castDeviceCallback;//设置获取投屏控制回调
    TransportCallBack transportCallback;//设置获取投屏详细信息回调
    ConnectStateCallback connectStateCallback;
    private CastDeviceInfo castDeviceInfo;
    /**
     * Streams of the single socket; each write in this package checks them for null first, and
     * initSocket connects only while the output stream is null.
     */
    OutputStream outputStream;
    private Socket socket;
    /**
     * Session id sent in the upgrade, scrub and heartbeat headers; set by setCastDevice.
     */
    String sessionId;
    InputStream inputStream;
    /**
     * Set true when the event loop starts and false by closeConnection; the loop reports a
     * disconnect only while it is still true.
     */
    boolean eventChannelReady = false;
    /**
     * Static, so the event loop compares incoming events with the same current play id whichever
     * task set it.
     */
    static String playSession;
    private static ReversedControl instance;
    /**
     * The event loop keeps reading while this is above zero.
     */
    int connectState = -1;//1--连接，-1断开

    /**
     * Synchronized so concurrent first calls share one instance; release sets it back to null, so
     * the next call builds a fresh object.
     */
    public synchronized static ReversedControl getInstance() {
        if (instance == null) {
            instance = new ReversedControl();
        }
        return instance;
    }

    public void setPlaySession(String session) {
        playSession = session;
        CastLogger.debug("HpplayLinkReversedControl", "playSession----" + session);
    }

    public void setCastDevice(CastDeviceInfo castDeviceInfo, String sessionId, ConnectStateCallback connectStateCallback) {
        this.sessionId = sessionId;
        this.castDeviceInfo = castDeviceInfo;
        this.connectStateCallback = null;
        this.connectStateCallback = connectStateCallback;
        // A reconnect is built only when the output stream is null or the state is not 1; an open,
        // connected channel keeps its socket and uses the new fields from then on.
        if (outputStream == null || connectState != 1) {
            CastLogger.verbose("HpplayLinkReversedControl~~~~~~~~setCastDevice~~~~~","~~~~~~111111111~~~~~~~");
            new SetDeviceConnectTask(this,null,0);
        }
    }

    /**
     * True only between the start of the event loop and the next closeConnection.
     */
    public boolean isReady(){
        return eventChannelReady;
    }

    public void setCastDeviceCallback(CastDeviceCallback castDeviceCallback) {
        CastLogger.verbose("HpplayLinkReversedControl", (outputStream != null) + "~~~~~~initSocket~~~~~~~" + connectState);
        this.castDeviceCallback = castDeviceCallback;
        // Same reconnect rule as setCastDevice, so setting a callback on a live channel does not
        // reopen it.
        if (outputStream == null || connectState != 1) {
            CastLogger.verbose("HpplayLinkReversedControl~~~~~~~~castDeviceCallback~~~~~","~~~~~~111111111~~~~~~~");
            new SetCallbackConnectTask(this,null,0);
        }
    }

    /**
     * 设置视频播放信息
     *
     * @param transportCallback 播放信息回调
     */
    public void setTransportCallback(TransportCallBack transportCallback) {
        this.transportCallback = transportCallback;
    }

    /**
     * Synchronized so two reconnect tasks cannot open sockets at once. It connects only when a
     * device with port 1 or higher is set and the output stream is null, so a call on an open
     * channel does nothing. On any exception it closes everything and retries once to the same
     * address and port. If the retry also fails, onConnectError is called when a callback is set.
     */
    final synchronized void initSocket() {
        CastLogger.info("HpplayLinkReversedControl", "initSocket");
        try {
            if (castDeviceInfo != null && castDeviceInfo.getLelinkPort() >= 1 && outputStream == null) {
                CastLogger.verbose("HpplayLinkReversedControl", castDeviceInfo.getLelinkPort() + "~~~~~~initSocket~~~~~~~" + (outputStream == null));
                CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~initSocket~~~~~~111~" + castDeviceInfo.getLelinkPort());
                socket = new Socket();
                socket.setReceiveBufferSize(16384);//默认16K
                // The connect waits at most 5000 ms before failing into the retry path.
                socket.connect(new InetSocketAddress(castDeviceInfo.getDeviceIp(), castDeviceInfo.getLelinkPort()), 5000);
                socket.setReuseAddress(true);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~initSocket~~~~~~222~" + castDeviceInfo.getLelinkPort());
                // The upgrade request goes first and its reply is read by sendData; only then is
                // the scrub request built, which hands over to the event loop.
                sendReverseRequest();
                sendAppScrub();
                // Connection success goes to the callback when one is set, otherwise out as a
                // broadcast.
                if (connectStateCallback != null) {
                    connectStateCallback.onConnected();
                    CastLogger.info("HpplayLinkReversedControl", "mConnetStateCallBack.onConnected");
                }else{
                    CastUtil.sendBroadcast("com.hpplay.happycast.connect");
                }
            }
        } catch (Exception e) {
            closeConnection();

            try {  //socket连接断开，ip，投屏端口没有变化时 利用旧的ip，port，再次重试
                CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~initSocket~ IOException~~~~~~");
                // Without a device or a valid port the retry is skipped and no error callback is
                // made.
                if (castDeviceInfo == null || castDeviceInfo.getLelinkPort() < 1) {
                    return;
                }
                // The retry socket is set up like the first, except the receive buffer keeps its
                // default size.
                socket = new Socket();
                socket.connect(new InetSocketAddress(castDeviceInfo.getDeviceIp(), castDeviceInfo.getLelinkPort()), 5000);
                socket.setReuseAddress(true);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                sendReverseRequest();
                sendAppScrub();
                if (connectStateCallback != null) {
                    connectStateCallback.onConnected();
                } else {
                    CastUtil.sendBroadcast("com.hpplay.happycast.connect");
                }
            } catch (Exception e1) {
                if(connectStateCallback != null)
                    connectStateCallback.onConnectError();
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
    }

    /**
     * Requests a PTTH upgrade for event purposes. The header block ends with a blank line after
     * LeLink-ET, and the reply is read into a fixed 2048-byte buffer.
     */
    private byte[] sendReverseRequest() {
        StringBuffer requestBuffer = null;
        requestBuffer = new StringBuffer();
        requestBuffer.append("POST /reverse HTTP/1.1\r\n")
                .append("Upgrade: PTTH/1.0\r\n")
                .append("Connection: Upgrade\r\n")
                .append("X-LeLink-Purpose: event\r\n")
                .append("Content-Length: 0\r\n")
                .append("User-Agent: HappyCast3,1\r\n")
                .append("X-LeLink-Session-ID: " + sessionId + "\r\n").append("LeLink-ET: 0").append("\r\n\r\n");
        return sendData(requestBuffer.toString().getBytes());
    }

    /**
     * The scrub request is not sent here: its text is handed to a new EventReceiveTask, which
     * writes it before its first read.
     */
    private void sendAppScrub() {
        String requestContent = null;
        StringBuffer requestBuffer = null;
        requestBuffer = new StringBuffer();
        requestContent = buildScrubPayload(null, null, null, null);
        requestBuffer.append("GET /app_scrub HTTP/1.1\r\n");
        requestBuffer.append("User-Agent: HappyCast3,1\r\n");
        requestBuffer.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
        // The char count equals the byte count here, since the JSON holds only ASCII.
        requestBuffer.append("Content-Length: " + requestContent.length() + "\r\n");
        requestBuffer.append("\r\n");
        requestBuffer.append(requestContent);
        CastLogger.verbose("HpplayLinkReversedControl", requestBuffer.toString());
        startEventLoop(requestBuffer);
    }

    private void startEventLoop(StringBuffer requestBuffer) {
        new EventReceiveTask(this,null,0,requestBuffer);
    }

    /**
     * Returns the same four-field JSON each time: source "7", para "ReturnCode", para_type "int",
     * para_value "0".
     */
    private String buildScrubPayload(String requestContent, String msgType, String action,
                                     String reqBy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "7");
            jsonObject.put("para", "ReturnCode");
            jsonObject.put("para_type", "int");
            jsonObject.put("para_value", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Writes the request, then reads once into a fixed 2048-byte buffer that is returned whole,
     * zero-padded after the reply. A longer reply is cut at 2048 bytes and the rest stays unread
     * in the stream. On an I/O error it closes the socket, sets the state to 1, calls initSocket
     * to reconnect, and still returns the buffer.
     */
    private byte[] sendData(byte[] requestBuffer) {
        byte[] response = new byte[2048];
        try {
            if (outputStream != null) {
                outputStream.write(requestBuffer);
            }
            if (inputStream != null) {
                inputStream.read(response);
            }
        } catch (IOException e) {
            CastLogger.debug("HpplayLinkReversedControl","----sendData---IOException---");
            closeConnection();
            connectState=1;
            initSocket();
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The state and ready flag are reset first so the event loop stops at its next check; each
     * stream or socket is set to null only after its close succeeds.
     */
    public void closeConnection() {
        try {
            connectState = -1;
            eventChannelReady = false;
            CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~colseLeReversed~~~~~~~");
            if (outputStream != null) {
                CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~colseLeReversed~~~111~~~~");
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After closing, the callbacks are dropped and the singleton cleared, so getInstance
     * afterwards returns a new object.
     */
    public void release() {
        CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~releaseLeReversed~~~~~~~");
        closeConnection();
        castDeviceCallback = null;
        connectStateCallback = null;
        instance = null;
    }
}
