/*
 * Runs a cast session to a receiver device over a TCP socket, writing HTTP-style requests for
 * photos, video, music, stop and progress, and reading each reply from the same socket. Each play
 * or photo method connects on demand, records its url and an action code, and stops current
 * playback. It then either sends at once with a stored Authorization header, or starts a
 * SenderThread and waits up to five seconds for AirplayReceiver to set reverseOk. A 401 reply asks
 * for a screen code, after which AuthCallback and PlayTask replay the recorded action. A
 * HandlerThread polls /scrub every second while not paused and broadcasts the progress.
 */
package com.hpplay.airplay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.hpplay.airplay.nanohttpd.webserver.SimpleWebServer;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.report.EventReporter;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;
import com.hpplay.util.UrlDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AirplayController {
    /**
     * Registered with the app context in the constructor and unregistered by release(). It feeds
     * broadcast events back into reverseOk, paused and the sender.
     */
    protected BroadcastReceiver receiver = null;
    /**
     * A non-null socket may still be unusable: connect() assigns it before the connect attempt, so
     * after a failed attempt it stays set while outputStream is null. That is why callers also
     * check outputStream after ensureConnected().
     */
    private Socket socket = null;
    /**
     * 1 for playVideo, 2 for sendVideo, 3 for either music method; pollProgress sends it as the
     * airplaytype extra.
     */
    private int mode;
    /**
     * Playback position in milliseconds from the last /scrub reply. It is reset to 0 when a play
     * request or a stop is sent.
     */
    private int position = 0;
    private int counter = 0;
    /**
     * Random UUID fixed for the controller's lifetime. It is sent in every X-LeLink-Session-ID
     * header and names local files in the embedded server address.
     */
    private String sessionId = "";
    /**
     * Set equal to sessionId, so photo requests carry the same UUID in both their AssetKey and
     * Session-ID headers.
     */
    private String assetKey = "";
    /**
     * Address of the request awaiting a reply, kept so PlayTask can replay it after a 401.
     * sendDataStream clears it on a 200 reply.
     */
    String url;
    /**
     * fileDescriptor and both streams sit on the one descriptor from
     * ParcelFileDescriptor.fromSocket. disconnect() closes the descriptor and the output stream
     * and drops the input stream reference.
     */
    private FileDescriptor fileDescriptor;
    private ParcelFileDescriptor socketDescriptor;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private FileOutputStream outputStream;
    /**
     * While true, the progress loop stops rescheduling itself. It is set by shutdown(),
     * stopSender() and the paused broadcast, and cleared by the playing broadcast and the
     * ProgressThread constructor.
     */
    boolean paused = false;
    /**
     * Start offset given to playMusicAt, kept for a replay of action 1.
     */
    float startPosition;
    /**
     * Written by AirplayReceiver when the reverse-ok broadcast arrives and read in the play
     * methods' busy-wait loops; volatile makes that write visible to the loop.
     */
    volatile boolean reverseOk = false;
    ProgressThread progressThread = null;
    /**
     * Bound to ProgressThread's looper. Message 222 on it drives progress polling, and
     * AirplayReceiver posts that message to resume polling.
     */
    Handler handler;
    /**
     * At most one is kept: each play method cancels the old one before starting a new one, and
     * stopSender() cancels it.
     */
    private SenderThread sender = null;

    /**
     * Code of the last request, read by PlayTask: 0 sendVideo, 1 playMusicAt, 2 playMusic, 3
     * sendPhoto, 4 showPhotoFromUrl, 5 playVideo. It becomes -1 after a 200 reply, which makes a
     * replay do nothing.
     */
    int action = -1;
    /**
     * Encoded screen code from AuthCallback. While it is set, play methods send directly with an
     * Authorization header instead of starting a SenderThread. A 200 or 401 reply clears it, so it
     * serves one successful request.
     */
    String authorization = null;
    /**
     * Reset at the start of each sendDataStream call and set when a 401 triggers a screen-code
     * request.
     */
    private boolean screenCodeSent = false;
    private CastDeviceInfo deviceInfo;

    /**
     * Background looper thread whose callback handles the polling messages. Constructing one also
     * clears the outer paused flag, so a newly started thread polls as soon as a 222 arrives.
     */
    public class ProgressThread extends HandlerThread implements Handler.Callback {
        public ProgressThread(String name) {
            super(name);
            paused = false;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 222:
                // poll the playback progress once a second while not paused
                if (!paused) {
                    pollProgress();
                    // Each handled 222 schedules the next one, so a single message keeps the loop
                    // going until paused is set. The loop then ends, and only a new 222 restarts
                    // it.
                    handler.sendEmptyMessageDelayed(222, 1000);
                }
                break;
            }
            // Every message counts as handled, including unknown codes.
            return true;
        }
    }

    /**
     * Starts the embedded web server, creates the session id and registers the receiver for the
     * seven controller broadcasts. Nothing connects to the device until a request method runs.
     */
    public AirplayController(CastDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.sessionId = UUID.randomUUID().toString();
        this.assetKey = sessionId;

        startHttpServer();

        // Clears the static current url that any earlier session left in CastUtil.
        CastUtil.currentUrl = null;
        try {
            if (receiver != null) {
                HpplayLinkControl.getInstance().getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver holds this controller, so broadcasts update this instance's flags and
        // sender.
        receiver = new AirplayReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hpplaysdk.happycast.airplayreverseok");
        intentFilter.addAction("com.hpplaysdk.happycast.disconnectdevice");
        intentFilter.addAction("com.hpplaysdk.happycast.airplaystopped");
        intentFilter.addAction("com.hpplaysdk.happycast.airplayerror");
        intentFilter.addAction("com.hpplaysdk.happycast.airplayended");
        intentFilter.addAction("com.hpplaysdk.happycast.airplayplaying");
        intentFilter.addAction("com.hpplaysdk.happycast.airplaypaused");
        // Registration is skipped when no context is available, and then no broadcasts reach this
        // controller.
        if (HpplayLinkControl.getInstance().getContext() != null) {
            HpplayLinkControl.getInstance().getContext().registerReceiver(receiver, intentFilter);

        }
    }

    /**
     * Serves the absolute current directory on port 8080, the port used in the local media
     * addresses that the play methods build.
     */
    private void startHttpServer() {

        String host = null;
        List<File> wwwroots = new ArrayList<File>();
        if (wwwroots.isEmpty()) {
            wwwroots.add(new File(".").getAbsoluteFile());
        }
        SimpleWebServer server = new SimpleWebServer(host, 8080, wwwroots, false, null);
        try {
            server.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged even when start() failed, since that exception is only printed.
        CastLogger.log("photocast", "--Server started---");
    }

    /**
     * The socket check and connect() run under the controller's lock. The progress thread is
     * started only once.
     */
    private synchronized void ensureConnected() {
        if (socket == null) {
            connect();
        }
        if (progressThread == null) {
            startProgressThread();
        }
    }

    /**
     * The thread is created only once, but a new Handler is built on every call. getLooper() waits
     * until the thread's looper exists, so the handler is usable on return.
     */
    final synchronized void startProgressThread() {
        if (progressThread == null) {
            progressThread = new ProgressThread("Progressthread");
            progressThread.start();
        }
        handler = new Handler(progressThread.getLooper(), progressThread);
    }

    /**
     * Always closes the previous connection first, then opens a new one to the device's hpplay
     * port with a 5 s connect timeout. Failures are printed and leave outputStream null, and with
     * no deviceInfo nothing is opened.
     */
    private void connect() {

        disconnect();
        if (deviceInfo != null) {
            try {
                socket = new Socket();
                CastLogger.log("photocast", "connect: " + deviceInfo.getDeviceIp() + "-------------" + deviceInfo.getHpplayPort());
                socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getHpplayPort()), 5000);
                // Input and output streams both use this descriptor, so a request and its reply
                // share the connection.
                socketDescriptor = ParcelFileDescriptor.fromSocket(socket);
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(socketDescriptor);
                fileDescriptor = socketDescriptor.getFileDescriptor();
                outputStream = new FileOutputStream(fileDescriptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the socket, the socket descriptor and the output stream, and drops the input stream
     * reference. An IOException stops the sequence at that step and gives false. Otherwise the
     * result is true, including when nothing was open.
     */
    private boolean disconnect() {

        CastLogger.log("photocast", "---------disconnect-----------");
        boolean ret = true;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (inputStream != null) {
                inputStream = null;
            }
            if (socketDescriptor != null) {
                socketDescriptor.close();
                socketDescriptor = null;
            }
            if (fileDescriptor != null) {
                fileDescriptor = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unregisters the receiver, stops polling and the sender, then closes the connection and
     * returns disconnect()'s result.
     */
    public boolean release() {
        try {
            if (receiver != null) {
                HpplayLinkControl.getInstance().getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        shutdown();
        return disconnect();
    }

    /**
     * Decodes the local image, re-encodes it as JPEG at quality 100 and sends it with PUT /photo.
     * Returns false when the file does not exist. If decoding fails or runs out of memory, photo
     * stays null, compress throws, and the catch returns false.
     */
    public boolean sendPhoto(String path) {
        boolean res = false;
        ensureConnected();
        if (outputStream == null) {
            connect();
        }
        // Recorded before sending so that a 401 reply can be replayed by PlayTask as action 3.
        url = path;
        action = 3;
        // Stops anything playing first, which also resets position and duration.
        stopPlayback();
        File file = new File(path);
        String header;
        if (file.exists()) {

            Bitmap photo = null;
            try {
                photo = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError e) {
                System.gc();
                CastLogger.debug("photocast", "OutOfMemoryError");
            }

            byte[] buffer;
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
                buffer = b.toByteArray();
                if (buffer == null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            }
            // Without authorization, line6 carries the blank line that ends the header block.
            // Content-Length is the JPEG byte count, e.g. a 48000-byte JPEG gives "Content-Length:
            // 48000".
            String line1 = "PUT /photo HTTP/1.1\r\n";
            String line2 = "X-LeLink-AssetKey: " + assetKey + "\r\n";
            String line3 = "Content-Length: " + buffer.length + "\r\n";
            String line4 = "User-Agent: MediaControl/1.0\r\n";
            String line5 = "DeviceType: Android\r\n";
            String line6 = "X-LeLink-Session-ID: " + assetKey + "\r\n\r\n";
            header = line1 + line2 + line3 + line4 + line5 + line6;
            // With authorization, the header is rebuilt with the Authorization line placed before
            // Session-ID, so the closing blank line still comes last.
            if (authorization != null) {
                String line7 = "Authorization: " + authorization + "\r\n";
                header = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + assetKey + "\r\n" + "Content-Length: "
                        + buffer.length + "\r\n" + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + line7
                        + "X-LeLink-Session-ID: " + assetKey + "\r\n\r\n";
            }
            // Type 5 only labels the request; sendDataStream handles every type alike.
            res = sendDataStream(5, path, header.getBytes(), buffer);
        }
        return res;
    }

    /**
     * Addresses containing "://" are downloaded and sent with the same PUT /photo request as
     * sendPhoto; anything else goes to sendPhoto as a local path. Returns false when deviceInfo is
     * null or the download yields no bytes, and in that case playback is not stopped.
     */
    public boolean showPhotoFromUrl(String url) {
        boolean res = false;
        if (deviceInfo != null) {
            ensureConnected();
            if (outputStream == null) {
                connect();
            }
            this.url = url;
            action = 4;
            // Reported on every call that has a device, before any download or reply.
            EventReporter.report("lelink_photo", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
            // E.g. an address with "://" is downloaded here, while a plain path such as
            // "/sdcard/a.jpg" goes to sendPhoto.
            if (url.contains("://")) {
                byte[] imageBytes = UrlDownloader.download(url);
                if (imageBytes != null) {
                    stopPlayback();
                    String line1 = "PUT /photo HTTP/1.1\r\n";
                    String line2 = "X-LeLink-AssetKey: " + assetKey + "\r\n";
                    String line3 = "Content-Length: " + imageBytes.length + "\r\n";
                    String line4 = "User-Agent: MediaControl/1.0\r\n";
                    String line5 = "DeviceType: Android\r\n";
                    String line6 = "X-LeLink-Session-ID: " + assetKey + "\r\n\r\n";
                    String header = line1 + line2 + line3 + line4 + line5 + line6;
                    if (authorization != null) {
                        String line7 = "Authorization: " + authorization + "\r\n";
                        header = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + assetKey + "\r\n" + "Content-Length: "
                                + imageBytes.length + "\r\n" + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + line7
                                + "X-LeLink-Session-ID: " + assetKey + "\r\n\r\n";
                    }
                    res = sendDataStream(5, url, header.getBytes(), imageBytes);
                }
            }

            else {
                // sendPhoto overwrites action with 3, so a 401 replay goes through sendPhoto
                // directly.
                res = sendPhoto(url);
            }
        }
        return res;
    }

    /**
     * Plays a video and replaces a plain path with an address on the embedded server. Without
     * authorization, nothing is sent unless reverseOk turns true within five seconds. The method
     * returns with no sign of either outcome.
     */
    public void sendVideo(String videoUrl) {
        this.mode = 2;
        CastLogger.debug("photocast", (outputStream == null) + "----sendVideo----" + (socket == null));
        ensureConnected();

        if (outputStream == null) {
            connect();
        }

        // url is set before the rewrite below, so it keeps the original path, and a replay after a
        // 401 rewrites it again.
        url = videoUrl;
        action = 0;

        stopPlayback();
        // Set after stopPlayback() because stopPlayback() clears it. It holds the caller's
        // original path, not the rewritten address.
        CastUtil.currentUrl = videoUrl;

        // local files are served by the embedded http server
        if (!videoUrl.contains("://")) {
            String str = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            String extension = str.lastIndexOf(".") < 0 ? "" : str.substring(str.lastIndexOf("."));
            videoUrl = "http://" + CastUtil.getLocalIp() + ":8080/" + sessionId + extension;
            CastLogger.log("photocast", "~~~~~~~~~sendVideo~~~~~~~~~" + videoUrl);
        }

        // With a stored authorization, the request goes out at once on the existing socket, with
        // no SenderThread and no wait.
        if (authorization != null) {
            String body = "Content-Location: " + videoUrl + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

            String line1 = "POST /play HTTP/1.1\r\n";
            String line2 = "Content-Type: text/parameters\r\n";
            // Content-Length counts the body's encoded bytes, not its characters.
            String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
            String line4 = "User-Agent: MediaControl/1.0\r\n";
            String line5 = "Authorization: " + authorization + "\r\n";

            String line6 = "X-LeLink-Session-ID: " + sessionId + "\r\n";
            String line7 = "DeviceType: Android" + "\r\n\r\n";

            String header = line1 + line2 + line3 + line4 + line5 + line6 + line7;

            sendDataStream(4, videoUrl, header.getBytes(), body.getBytes());
        }

        else {
            CastLogger.debug("photocast", "----sendVideo----" + videoUrl);
            // Reset before starting the sender, so a flag left from an earlier request cannot skip
            // the wait below.
            reverseOk = false;

            // Any previous SenderThread is cancelled before a new one is started with mode 2.
            if (sender != null) {
                sender.cancel();
                sender = null;
            }

            if (sender == null) {
                sender = new SenderThread(deviceInfo, sessionId, 2);
                sender.start();
            }

            // wait until the receiver reports the reverse connection, as long as the sender may take to connect
            long deadline = System.currentTimeMillis() + 5000;
            while (!reverseOk && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            if (reverseOk) {
                // Progress from the previous media is cleared before the new play request.
                duration = 0;
                position = 0;
                String body = "Content-Location: " + videoUrl + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

                String line1 = "POST /play HTTP/1.1\r\n";
                String line2 = "Content-Type: text/parameters\r\n";
                String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
                String line4 = "User-Agent: MediaControl/1.0\r\n";

                String line5 = "X-LeLink-Session-ID: " + sessionId + "\r\n";
                String line6 = "DeviceType: Android" + "\r\n\r\n";

                String header = line1 + line2 + line3 + line4 + line5 + line6;

                sendDataStream(4, videoUrl, header.getBytes(), body.getBytes());
            }
        }
    }

    /**
     * Same flow as sendVideo with mode 1 and action 5. The address is sent unchanged, so a plain
     * path is not rewritten to the embedded server.
     */
    public void playVideo(String videoUrl) {
        this.mode = 1;
        ensureConnected();

        if (outputStream == null) {
            connect();
        }

        url = videoUrl;
        action = 5;

        stopPlayback();
        CastUtil.currentUrl = videoUrl;

        if (authorization != null) {
            String body = "Content-Location: " + videoUrl + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

            String line1 = "POST /play HTTP/1.1\r\n";
            String line2 = "Content-Type: text/parameters\r\n";
            String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
            String line4 = "User-Agent: MediaControl/1.0\r\n";
            String line5 = "Authorization: " + authorization + "\r\n";

            String line6 = "X-LeLink-Session-ID: " + sessionId + "\r\n";
            String line7 = "DeviceType: Android" + "\r\n\r\n";

            String header = line1 + line2 + line3 + line4 + line5 + line6 + line7;

            sendDataStream(4, videoUrl, header.getBytes(), body.getBytes());
        }

        else {

            reverseOk = false;

            if (sender != null && !reverseOk) {
                sender.cancel();
                sender = null;
            }
            if (sender == null && !reverseOk) {
                // The SenderThread gets mode 1 here, matching this method's mode.
                sender = new SenderThread(deviceInfo, sessionId, 1);
                sender.start();
            }

            long deadline = System.currentTimeMillis() + 5000;
            while (!reverseOk && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            if (reverseOk) {
                duration = 0;
                position = 0;
                String body = "Content-Location: " + videoUrl + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

                String line1 = "POST /play HTTP/1.1\r\n";
                String line2 = "Content-Type: text/parameters\r\n";
                String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
                String line4 = "User-Agent: MediaControl/1.0\r\n";

                String line5 = "X-LeLink-Session-ID: " + sessionId + "\r\n";
                String line6 = "DeviceType: Android" + "\r\n\r\n";

                String header = line1 + line2 + line3 + line4 + line5 + line6;

                sendDataStream(4, videoUrl, header.getBytes(), body.getBytes());
            }
        }
    }

    /**
     * Plays audio from the offset pos, which goes into Start-Position, e.g. pos 12.5f is sent as
     * "Start-Position: 12.5" and 0f as "0.0". Plain paths are rewritten to the embedded server as
     * in sendVideo.
     */
    public void playMusicAt(String spec, String coverpath, float pos) {
        mode = 3;
        ensureConnected();
        if (outputStream == null) {
            connect();
        }
        action = 1;

        stopPlayback();
        CastUtil.currentUrl = spec;
        if (!spec.contains("://")) {
            String str = spec.substring(spec.lastIndexOf("/") + 1);
            String extension = str.lastIndexOf(".") < 0 ? "" : str.substring(str.lastIndexOf("."));

            spec = "http://" + CastUtil.getLocalIp() + ":8080/" + sessionId + extension;
        }

        // Unlike in sendVideo, url here holds the rewritten address. It contains "://", so a
        // replay after a 401 skips the rewrite.
        url = spec;
        // Kept for a replay of action 1; a 200 reply resets it to 0.
        startPosition = pos;
        CastLogger.log("-----musicurl-----", spec + "----------" + CastUtil.currentUrl);

        if (authorization != null) {
            String body = "Content-Location: " + spec + "\r\n" + "Start-Position: " + pos + "\r\n\r\n";

            String line1 = "POST /play HTTP/1.1\r\n";
            String line2 = "Content-Type: text/parameters\r\n";
            String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
            String line4 = "User-Agent: HappyCast/Audio 1.0\r\n";
            String line5 = "DeviceType: Android" + "\r\n";
            String line6 = "Authorization: " + authorization + "\r\n";

            String line7 = "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

            String header = line1 + line2 + line3 + line4 + line5 + line6 + line7;

            sendDataStream(3, spec, header.getBytes(), body.getBytes());
        } else {
            reverseOk = false;
            if (sender != null) {
                sender.cancel();
                sender = null;
            }
            if (sender == null) {
                sender = new SenderThread(deviceInfo, sessionId, 3);
                sender.start();
            }
            long deadline = System.currentTimeMillis() + 5000;
            while (!reverseOk && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            if (reverseOk) {
                duration = 0;
                position = 0;
                String body = "Content-Location: " + spec + "\r\n" + "Start-Position: " + pos + "\r\n\r\n";

                String line1 = "POST /play HTTP/1.1\r\n";
                String line2 = "Content-Type: text/parameters\r\n";
                String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
                String line5 = "DeviceType: Android" + "\r\n";
                String line4 = "User-Agent: HappyCast/Audio 1.0\r\n";

                String line6 = "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

                String header = line1 + line2 + line3 + line5 + line4 + line6;

                sendDataStream(3, spec, header.getBytes(), body.getBytes());

            }
        }

    }

    /**
     * Same as playMusicAt, with Start-Position fixed at 0 and action 2, so a replay starts from
     * the beginning.
     */
    public void playMusic(String spec, String coverpath) {

        mode = 3;
        ensureConnected();
        if (outputStream == null) {
            connect();
        }
        action = 2;

        stopPlayback();
        CastUtil.currentUrl = spec;
        if (!spec.contains("://")) {
            String str = spec.substring(spec.lastIndexOf("/") + 1);
            String extension = str.lastIndexOf(".") < 0 ? "" : str.substring(str.lastIndexOf("."));

            spec = "http://" + CastUtil.getLocalIp() + ":8080/" + sessionId + extension;
        }
        url = spec;
        CastLogger.log("-----musicurl-----", spec + "----------" + CastUtil.currentUrl);

        if (authorization != null) {
            String body = "Content-Location: " + spec + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

            String line1 = "POST /play HTTP/1.1\r\n";
            String line2 = "Content-Type: text/parameters\r\n";
            String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
            String line4 = "User-Agent: HappyCast/Audio 1.0\r\n";

            String line5 = "Authorization: " + authorization + "\r\n";
            String line6 = "DeviceType: Android" + "\r\n";

            String line7 = "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

            String header = line1 + line2 + line3 + line4 + line5 + line6 + line7;

            sendDataStream(3, spec, header.getBytes(), body.getBytes());
        } else {
            reverseOk = false;
            if (sender != null) {
                sender.cancel();
                sender = null;
            }

            if (sender == null) {
                sender = new SenderThread(deviceInfo, sessionId, 3);
                sender.start();
            }
            long deadline = System.currentTimeMillis() + 5000;
            while (!reverseOk && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            if (reverseOk) {
                duration = 0;
                position = 0;
                String body = "Content-Location: " + spec + "\r\n" + "Start-Position: 0" + "\r\n\r\n";

                String line1 = "POST /play HTTP/1.1\r\n";
                String line2 = "Content-Type: text/parameters\r\n";
                String line3 = "Content-Length: " + (body.getBytes().length) + "\r\n";
                String line5 = "DeviceType: Android" + "\r\n";
                String line4 = "User-Agent: HappyCast/Audio 1.0\r\n";

                String line6 = "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

                String header = line1 + line2 + line3 + line4 + line5 + line6;

                sendDataStream(3, spec, header.getBytes(), body.getBytes());

            }

        }

    }

    /**
     * Writes a request to the receiver and reads its reply.
     *
     * @param type request type
     * @param url media address, used for logging
     * @param header request header
     * @param body request body
     * @return false on errors, on a missing reply or when authorization is requested
     */

    private synchronized boolean sendDataStream(int type, String url, byte[] header, byte[] body) {
        // Starts as true, so a 453 reply, a status line with none of the handled codes, and an
        // empty read all return true.
        boolean res = true;
        CastLogger.log("photocast", "sendDataStream url=" + url);
        screenCodeSent = false;
        // The switch has only a default branch, so every type takes the same path.
        switch (type) {
        default:
            try {
                byte[] reply = new byte[2048];
                CastLogger.log("photocast", "~~~~~~sendDataStream~~~~~~mLocalFileOutputStream~~~~~~"
                        + (authorization == null ? new String(header) : header.length + " bytes"));
                if (outputStream == null) {
                    return false;
                }
                outputStream.write(header);
                outputStream.write(body);
                outputStream.flush();

                // Waits 20 ms, then up to 100 ms more, for reply bytes. If none arrived, the
                // connection is reopened for the next request and the call returns false.
                Thread.sleep(20);
                if (inputStream.available() == 0) {
                    Thread.sleep(100);
                    if (inputStream.available() == 0) {
                        connect();
                        res = false;
                        return res;
                    }
                }

                // A single read of up to 2048 bytes. Only the first line is checked, e.g.
                // "HTTP/1.1 200 OK" after splitting on CRLF.
                int len = inputStream.read(reply);
                CastLogger.log("photocast", "~~~~~~sendDataStream~~~~~~url~~~~~~" + url);
                if (0 < len) {
                    String strReply = new String(reply, 0, len);
                    CastLogger.log("photocast", "~~~~~~sendDataStream~~~~~~~~~~~~" + strReply);
                    String[] values = strReply.split("\r\n");
                    if (values.length > 0) {
                        String codeStr = values[0];
                        // contains() matches the code anywhere in the status line.
                        if (codeStr.contains("200")) {
                            // Success ends the pending request: the authorization is used up and
                            // the replay state is cleared, so a later PlayTask would do nothing.
                            authorization = null;
                            action = -1;
                            this.url = null;
                            startPosition = 0;
                            return res;
                        } else if (codeStr.contains("401")) {
                            // Drops the authorization and asks HpplayLinkControl for a screen
                            // code. AuthCallback then receives it and replays the action still
                            // recorded.
                            authorization = null;
                            if (!screenCodeSent) {
                                screenCodeSent = true;
                                HpplayLinkControl.getInstance().sendScreenCode(new AuthCallback(this));
                                return false;
                            }
                            return false;

                        } else if (codeStr.contains("453")) {
                            CastUtil.sendBroadcast("com.hpplaysdk.happycast.connectoccupy");
                            CastLogger.log("photocast", "--connectRefuse--");
                            HpplayLinkControl.getInstance().connectRefuse(2);
                        }
                    }

                }
                return res;

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        return false;

    }

    /**
     * Sends GET /scrub, blocks on one read of the reply, then extracts position and duration and
     * broadcasts them with the current mode. Any exception closes the connection, and the next
     * call reopens it because outputStream is then null.
     */
    public synchronized void pollProgress() {

        if (outputStream == null) {
            connect();
        }
        byte[] byteBuffer = new byte[2048];

        String header = "GET /scrub HTTP/1.1\r\n" + "Content-Type: text/x-LeLink-plist+xml\r\n" + "Content-Length: 0\r\n"
                + "DeviceType: Android\r\n" + "User-Agent: MediaControl/1.0\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

        try {
            // If connect() failed, no request is sent and nothing is broadcast.
            if (outputStream != null) {
                outputStream.write(header.getBytes());
                outputStream.flush();
                int len = inputStream.read(byteBuffer);
                if (len != -1) {
                    String result = new String(byteBuffer, 0, len);

                    String[] time = result.split("\r\n");
                    for (int i = 0; i < time.length; i++) {
                        String item = time[i];
                        if (item.contains("duration:") && item.contains("position:")) {
                            // E.g. for "duration: 120.5 position: 30.2", the text after the last
                            // colon is "30.2", stored as 30000 ms. Cutting the line before
                            // "position" leaves "duration: 120.5 ", and its last value becomes
                            // duration 120000.
                            String position = item.substring(item.lastIndexOf(":") + 1).trim();
                            try {
                                this.position = (int) Float.parseFloat(position) * 1000;
                            } catch (Exception e) {
                                this.position = 0;
                            }

                            item = item.substring(0, item.lastIndexOf("position"));
                        }

                        String duration = item.substring(item.lastIndexOf(":") + 1).trim();
                        try {
                            this.duration = (int) Float.parseFloat(duration) * 1000;
                        } catch (Exception e) {
                            this.duration = 0;
                        }

                    }

                    // Sent for every reply that is read, with duration and position in
                    // milliseconds and mode as the airplay type.
                    Intent intent = new Intent("com.hpplaysdk.happycast.airplaysrub");
                    intent.putExtra("com.hpplaysdk.happycast.airplaytype", this.mode);
                    intent.putExtra("com.hpplaysdk.happycast.duration", duration);
                    intent.putExtra("com.hpplaysdk.happycast.option", this.position);

                    if (HpplayLinkControl.getInstance().getContext() != null) {
                        HpplayLinkControl.getInstance().getContext().sendBroadcast(intent);
                    }

                    CastLogger.info("photocast", "type=" + mode + ",postion=" + this.position + ",duraction=" + duration);

                }

            }
        }

        catch (Exception e) {
            disconnect();
            e.printStackTrace();
        }

    }

    /**
     * Media length in milliseconds from the last /scrub reply. It is cleared on stop, on shutdown
     * and on each play request.
     */
    public int duration = 0;

    /**
     * Sends POST /stop and returns true if it was written. Failures, including a null outputStream
     * after a failed connect, are swallowed and return false. Either way currentUrl, duration and
     * position are reset, so callers that set currentUrl do so afterwards.
     */
    public synchronized boolean stopPlayback() {
        ensureConnected();
        if (outputStream == null) {
            connect();
        }
        String header = "POST /stop HTTP/1.1\r\n" + "Content-Length: 0\r\n" + "DeviceType: Android" + "\r\n" + "User-Agent: MediaControl/1.0\r\n"
                + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";

        boolean ret = false;
        try {
            outputStream.write(header.getBytes());
            outputStream.flush();
            // After 100 ms, any available stop reply is drained so it is not left in the stream to
            // be read as the reply to the next request.
            Thread.sleep(100);
            if (inputStream.available() > 0) {
                inputStream.read(new byte[2048]);
            }
            CastLogger.info("photocast", "airplayStop");
            ret = true;
        } catch (Exception e) {

        }
        CastUtil.currentUrl = null;
        duration = 0;
        position = 0;
        return ret;

    }

    /**
     * Stops the polling loop by setting paused and quitting the looper, and cancels the sender.
     * Position and duration are cleared only when a progress thread exists.
     */
    public void shutdown() {
        paused = true;
        if (progressThread != null) {
            duration = 0;
            position = 0;
            progressThread.quit();
        }

        stopSender();

    }

    /**
     * Also sets paused, so the stopped, error and ended broadcasts halt progress polling as well
     * as the sender.
     */
    public void stopSender() {
        paused = true;
        if (sender != null) {
            sender.cancel();
            sender = null;
        }

    }

}
