/*
 * Keeps one process-wide link to a cast receiver and turns each public command into a task that
 * builds a text request and sends it through sendCommand. connect records the device and context
 * and closes any earlier link; the socket itself is opened lazily, when sendCommand finds no
 * output stream and calls initSocket. initSocket makes a fresh session id, which the tasks copy
 * into their requests, and hands the device and session to the reverse-channel singleton that
 * isConnected and the callback setters use. Package-private fields such as deviceInfo, sessionId,
 * alpha and fontSize are the state the task classes read.
 */
package com.hpplay.link;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.DeviceExtras;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkConnectControl {
    boolean enabled = false;
    private InputStream inputStream;
    private OutputStream outputStream;
    CastDeviceInfo deviceInfo;
    private Socket socket;
    private CastDeviceCallback mCastDeviceCallback;
    private ConnectStateCallback mConnectStateCallback;
    String sessionId;

    /**
     * Created on first use and cleared by release, after which getInstance builds a new object;
     * references callers already hold stay on the old one.
     */
    private static LinkConnectControl instance;

    public synchronized static LinkConnectControl getInstance() {
        if(instance == null) {
            instance = new LinkConnectControl();
        }
        return instance;
    }

    ReversedControl transportControl;

    public void connect(Context context, final CastDeviceInfo deviceInfo,
                        ConnectStateCallback listener) {
        CastLogger.debug("HpplayLinkConnectControl", "~~~~castConnectDevice~~~~");
        // A null device is ignored and leaves any current link open.
        if (deviceInfo == null) {
            return;
        }
        // The listener is cleared before closeLink and set only after it, so the old link is torn
        // down while no listener is stored on this object.
        mConnectStateCallback = null;
        closeLink();
        mConnectStateCallback = listener;
        this.deviceInfo = deviceInfo;

        CastLogger.debug("HpplayLinkConnectControl", (deviceInfo == null)
                + "~~~~castConnectDevice~~~~" + deviceInfo.getLelinkPort());

        new InitTask(this, null, 0, context);

        // With no context neither branch runs, so the device is recorded but nothing is cached or
        // queued.
        if (context != null) {
            this.context = context.getApplicationContext();
            // For example a version-49 device whose channel is set and lacks APK is only saved to
            // the device cache and gets no link action, while the same device at version 50 takes
            // the else branch and queues one if the network is up.
            if (deviceInfo.getChannel() != null
                    && !deviceInfo.getChannel().contains("APK")
                    && deviceInfo.getVersion() < 50) {
                CastDeviceCache.getInstance().saveDevice(this.context,
                        this.deviceInfo);
            } else {
                if (CastUtil.isNetworkReady(this.context)) {
                    runLinkAction(null, 0);
                }
            }
        }
    }

    public void setCastDeviceCallback(CastDeviceCallback inListener) {
        // A null listener or a call before connect is ignored, so this cannot be used to clear the
        // callback.
        if (inListener != null && deviceInfo != null) {
            // The first setter to run obtains the reverse-channel singleton and gives it the
            // current device, session id and state listener.
            if (transportControl == null) {
                transportControl = ReversedControl.getInstance();
                transportControl.setCastDevice(deviceInfo, sessionId, mConnectStateCallback);
            }
            mCastDeviceCallback = inListener;
            transportControl.setCastDeviceCallback(mCastDeviceCallback);
        }
    }

    public void setTransportCallBack(TransportCallBack callback) {
        // Same lazy setup as setCastDeviceCallback, but the transport callback is not stored here,
        // so closeLink does not clear it on this object.
        if (callback != null && deviceInfo != null) {
            if (transportControl == null) {
                transportControl = ReversedControl.getInstance();
                transportControl.setCastDevice(deviceInfo, sessionId, mConnectStateCallback);
            }
            transportControl.setTransportCallback(callback);
        }
    }

    public CastDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public boolean isConnected() {
        // Reports the reverse channel's readiness, not whether the command socket is open; before
        // either setter or initSocket has run it is false.
        return transportControl != null ? transportControl.isReady() : false;
    }

    /**
     * Opens the command socket with 5000 ms connect and read timeouts, then queues a link action
     * and rebinds the reverse channel to the new session. Any failure, such as a refused
     * connection, is only printed, and the stream fields then keep their previous values, which
     * after closeLink are closed streams.
     */
    private void initSocket() {
        CastLogger.info("HpplayLinkConnectControl", "initSocket");
        try {
            if (deviceInfo != null && deviceInfo.getLelinkPort() > 0) {
                // A new session id is made per socket, so every reconnect changes the id that
                // later requests carry.
                sessionId = UUID.randomUUID().toString();
                CastLogger.debug("HpplayLinkConnectControl", "~~~~initSocket~~~~" + deviceInfo.getLelinkPort());
                socket = new Socket();
                InetSocketAddress remoteAddr = new InetSocketAddress(deviceInfo
                        .getDeviceIp(), deviceInfo.getLelinkPort());
                socket.connect(remoteAddr, 5000);
                socket.setReuseAddress(true);
                socket.setSoTimeout(5000);

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                runLinkAction(null, 0);

                // An existing reverse channel is closed before it is given the new session id.
                if (transportControl == null) {
                    transportControl = ReversedControl.getInstance();
                } else {
                    transportControl.closeConnection();
                }
                transportControl.setCastDevice(deviceInfo, sessionId, mConnectStateCallback);
                if (mCastDeviceCallback != null) {
                    transportControl
                            .setCastDeviceCallback(mCastDeviceCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Context context;

    /**
     * Sends one request and returns the reply as text; synchronized so concurrent tasks cannot
     * interleave their writes and reads on the one socket. The reply is only what a single read
     * returns, at most 1024 bytes, trimmed, and if nothing is read the zero-filled buffer trims to
     * an empty string, so callers checking for 200 OK see failure rather than null.
     */
    synchronized String sendCommand(byte[] cmd) {
        byte[] temp = new byte[1024];
        String reval;
        // A null stream means no socket has been opened yet; this is where the link is first
        // established.
        if (outputStream == null) {
            closeLink();
            initSocket();
        }
        try {
            if (outputStream != null) {
                outputStream.write(cmd);
            }
            if (inputStream != null) {
                inputStream.read(temp);
            }

            CastLogger.debug("HpplayLinkConnectControl",
                    (outputStream == null) + "~~~read~~222~~~" + (inputStream == null));
        } catch (Exception e) {
            closeLink();
            initSocket();
            try {
                if (outputStream != null) {
                    outputStream.write(cmd);
                }
                CastLogger.debug("HpplayLinkConnectControl",
                        (outputStream == null) + "~~~read~~~~~Exception~~~~~~~~" + (inputStream == null));
                if (inputStream != null) {
                    inputStream.read(temp);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        reval = new String(temp).trim();
        // For one channel value, a reply that only echoes the request text is treated as success
        // by rewriting it to 200 OK.
        if ("com.hpplay.lebo".equals(EventReporter.channel) && new String(cmd).trim().equals(reval)) {
            reval = "200 OK";
        }
        return reval;
    }

    String sendData(byte[] cmd) {
        return sendCommand(cmd);
    }

    /**
     * Constructs the task and keeps no reference to it; every command method below follows this
     * pattern, passing the caller's callback and view id on to the task.
     */
    private void runLinkAction(ExecuteResultCallBack callback, int viewId) {
        new RunLinkActionTask(this, callback, viewId);
    }

    public void setBackgroundPlay(ExecuteResultCallBack callback, int viewId, boolean backgroundPlay) {
        new BackgroundPlayTask(this, callback, viewId, backgroundPlay);
    }

    final void playVideoAuthorized(ExecuteResultCallBack callback, int viewId, String url, int startPosition, String authorization) {
        new VideoPlayTask(this, callback, viewId, url, authorization, callback, viewId, startPosition);
    }

    public void playVideo(ExecuteResultCallBack callback, int viewId, String url, int startPosition) {
        new VideoSeekPlayTask(this, callback, viewId, url, startPosition, callback, viewId);
    }

    public void playMusic(ExecuteResultCallBack callback, int viewId, String url, int startPosition) {
        new MusicSeekPlayTask(this, callback, viewId, url, startPosition, callback, viewId);
    }

    final void playMusicAuthorized(ExecuteResultCallBack callback, int viewId, String url, int startPosition, String authorization) {
        new MusicPlayTask(this, callback, viewId, url, startPosition, authorization, callback, viewId);
    }

    public void sendVideoInfo(ExecuteResultCallBack callback, int viewId, String videoInfo, String urlId) {
        new SendVideoInfoTask(this, callback, viewId, videoInfo, urlId);
    }

    public void stopVideo(ExecuteResultCallBack callback, int viewId) {
        new StopVideoTask(this, callback, viewId);
    }

    /**
     * 加减声音
     */

    public void adjustVolume(ExecuteResultCallBack callback, int viewId, boolean increase) {
        new AdjustVolumeTask(this, callback, viewId, increase);
    }

    /**
     * 播放暂停
     */
    public void setPlaying(ExecuteResultCallBack callback, int viewId, boolean play) {
        new PlayPauseTask(this, callback, viewId, play);
    }

    /**
     * 设置音量
     */
    public void setVolume(ExecuteResultCallBack callback, int viewId, int volume) {
        new SetVolumeTask(this, callback, viewId, volume);
    }


    /**
     * 设置播放进度条
     */
    public void seek(ExecuteResultCallBack callback, int viewId, int position) {
        new SeekTask(this, callback, viewId, position);
    }

    /**
     * @param json 基于json编写的发送命令
     */
    public void sendRemoteControl(ExecuteResultCallBack callback, int viewId, String json) {
        new RemoteControlTask(this, callback, viewId, json);
    }

    /**
     * 判断tv端是否支持音乐投屏
     */
    public boolean hasMusicPush() {
        boolean support = false;
        String iSupport;
        if (deviceInfo != null) {
            // The feature value is cast to int and written in binary, so a length above 7 means
            // some bit at position 7 or higher is set: features 128 gives 10000000, length 8,
            // true, while 64 gives length 7, false. A negative int always prints 32 digits and so
            // counts as supported.
            iSupport = Integer.toBinaryString((int) deviceInfo.getFeatures());
            CastLogger.debug("HpplayLinkConnectControl", "---isHasMusicPush---" + iSupport);
            if (iSupport != null && iSupport.length() > 7) {
                support = true;//音乐投屏
            }
        }
        return support;
    }

    public boolean hasWebPush() {
        boolean support = false;
        String iSupport;
        if (deviceInfo != null) {
            // Same test one bit lower: features 64 gives 1000000, length 7, which passes here but
            // not in hasMusicPush.
            iSupport = Integer.toBinaryString((int) deviceInfo.getFeatures());
            if (iSupport != null && iSupport.length() > 6) {
                support = true;
            }
        }
        return support;
    }

    /**
     * 发送弹幕数组
     */
    public void sendDanmakuList(ExecuteResultCallBack callback, int viewId, List<WebPushInfo> pushList, int type) {
        new SendDanmakuListTask(this, callback, viewId, pushList, type);
    }

    public void sendDanmaku(ExecuteResultCallBack callback, int viewId, WebPushInfo pushInfo, int type) {
        new SendDanmakuTask(this, callback, viewId, pushInfo, type);
    }

    public void sendDanmakuTextList(ExecuteResultCallBack callback, int viewId, List<WebPushInfo> pushList, int type) {
        new SendDanmakuTextListTask(this, callback, viewId, pushList, type);
    }

    public void sendDanmakuText(ExecuteResultCallBack callback, int viewId, WebPushInfo pushInfo, int type) {
        new SendDanmakuTextTask(this, callback, viewId, pushInfo, type);
    }

    public void setDanmakuVisible(ExecuteResultCallBack callback, int viewId, boolean visible) {
        new DanmuVisibleTask(this, callback, viewId, visible);
    }

    public void setDanmakuPlaying(ExecuteResultCallBack callback, int viewId, boolean resume) {
        new DanmuPlayStateTask(this, callback, viewId, resume);
    }

    public void setDanmakuMaxLines(ExecuteResultCallBack callback, int viewId, int maxLines) {
        new DanmuMaxLinesTask(this, callback, viewId, maxLines);
    }

    public void setDanmakuAlpha(ExecuteResultCallBack callback, int viewId, int alpha) {
        new DanmuAlphaTask(this, callback, viewId, alpha);
    }

    public void setDanmakuSpeed(ExecuteResultCallBack callback, int viewId, float speed) {
        new DanmuSpeedTask(this, callback, viewId, speed);
    }

    public void setDanmakuOverlap(ExecuteResultCallBack callback, int viewId, boolean overlap) {
        new DanmuOverlapTask(this, callback, viewId, overlap);
    }

    public void setDanmakuBottom(ExecuteResultCallBack callback, int viewId, boolean bottom) {
        new DanmuBottomTask(this, callback, viewId, bottom);
    }

    public void setDanmakuFontSize(ExecuteResultCallBack callback, int viewId, int fontSize) {
        new DanmuFontSizeTask(this, callback, viewId, fontSize);
    }

    /**
     * Builds a one-key JSON object, for example key a and value b give {"a":"b"}; if put fails the
     * empty object's text is returned.
     */
    String toJsonPair(String key, String value) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Describes the phone as JSON; the screen fields are added only after connect has stored a
     * context, as width*height in pixels such as 1080*1920, and any failure returns the fields
     * gathered so far.
     */
    final String getDeviceInfoJson() {
        JSONObject jobjDeviceInfo = new JSONObject();
        try {
            jobjDeviceInfo.put("mac", CastUtil.getMacAddress());
            jobjDeviceInfo.put("ip", CastUtil.getIpAddress());
            jobjDeviceInfo.put("device", Build.MODEL);
            jobjDeviceInfo.put("product", Build.PRODUCT);
            jobjDeviceInfo.put("linux", CastUtil.getKernelVersion());
            jobjDeviceInfo.put("bord", Build.BOARD);
            jobjDeviceInfo.put("api", Build.VERSION.SDK_INT);
            jobjDeviceInfo.put("build", Build.VERSION.RELEASE);
            //分辨率
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                jobjDeviceInfo.put("size", dm.widthPixels + "*" + dm.heightPixels);
                jobjDeviceInfo.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
                jobjDeviceInfo.put("density", dm.densityDpi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobjDeviceInfo.toString();
    }

    String getClientInfoString(DeviceExtras deviceInfo) {
        return getDeviceJson(deviceInfo);
    }

    /**
     * Each key is filled from the getter on its own line and the key names do not follow the
     * getter names, so edit a key and its getter together. A null argument throws inside the try
     * and yields {}.
     */
    String getDeviceJson(DeviceExtras deviceInfo) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("name", deviceInfo.getName());
            jObj.put("mac", deviceInfo.getModel());
            jObj.put("model", deviceInfo.getVersion());
            jObj.put("ver", deviceInfo.getUuid());
            jObj.put("imei", deviceInfo.getAddress());
            jObj.put("idfa", deviceInfo.getPort());
            jObj.put("ip", deviceInfo.getProtocol());
            jObj.put("cpu", deviceInfo.getToken());
            jObj.put("mem", deviceInfo.getRegion());
            jObj.put("flash", deviceInfo.getLocale());
            jObj.put("router", deviceInfo.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Clears the device callback, queues a session reset when a context exists, closes the socket
     * and both streams, and closes the reverse channel without dropping it. The stream fields are
     * closed but not set to null, so a later sendCommand write fails, lands in its catch branch
     * and reconnects there.
     */
    public void closeLink() {
        mCastDeviceCallback = null;
        CastLogger.warn("HpplayLinkConnectControl", "------closeHpplayLink------");
        // On the very first connect the context is still null here, because connect stores it
        // after calling closeLink, so no reset is queued.
        if (context != null) {
            new ResetSessionTask(this, null, 0);
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (transportControl != null) {
            transportControl.closeConnection();
        }
    }

    /**
     * Full teardown: besides closeLink it releases and drops the reverse channel, clears both
     * listeners and the authorization, and resets the singleton.
     */
    public void release() {
        CastLogger.warn("HpplayLinkConnectControl", "------releaseLeReversed------");
        closeLink();
        if (transportControl != null) {
            transportControl.release();
            transportControl = null;
        }
        // The device record is cleared only when the network check passes; otherwise getDeviceInfo
        // still returns it.
        if (CastUtil.isNetworkReady(context)) {
            deviceInfo = null;
        }
        mCastDeviceCallback = null;
        mConnectStateCallback = null;
        instance = null;
        authorization = null;
    }

    String authorization;
    /**
     * 设置弹幕透明度和字体大小
     */
    int alpha = -1;
    int fontSize = -1;
}
