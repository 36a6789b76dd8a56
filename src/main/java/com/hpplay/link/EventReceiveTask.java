/*
 * Reads the reverse event channel on a ResultTask. It first writes the request it was given, then
 * marks the shared ReversedControl as connected and ready. It then reads from the device until
 * connectState is zero or below. Heartbeats get a fixed 200 reply, event messages have their plist
 * dict parsed and passed to the device callback, and an occupy message reports the connection
 * busy. Transport data is forwarded, and is decrypted first when transport encryption is on. The
 * finally block reports a disconnect when the state is -1 and the channel is still marked ready,
 * and always closes the socket.
 */
package com.hpplay.link;

import com.hpplay.analytics.EventReporter;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;
import com.hpplay.util.CryptoUtil;
import com.hpplay.util.PlistParser;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.json.JSONObject;

class EventReceiveTask extends ResultTask {
    final ReversedControl reversedControl;
    /**
     * Request text built by ReversedControl.sendAppScrub; it is written once, before the first
     * read.
     */
    final StringBuffer requestBuffer;

    EventReceiveTask(ReversedControl reversedControl, ExecuteResultCallBack callback, int viewId,
                         StringBuffer requestBuffer) {
        super(callback, viewId);
        this.reversedControl = reversedControl;
        this.requestBuffer = requestBuffer;
    }

    @Override
    public Object computeResult() {
        CastLogger.verbose("HpplayLinkReversedControl", (reversedControl.inputStream == null) + "-------~~~");
        // One 16384-byte buffer is reused for every read, the same size initSocket gives the
        // socket's receive buffer on its first attempt.
        byte[] readBuffer = new byte[16 * 1024];
        try {
            StringBuffer resBuffer;
            String content;
            if (reversedControl.outputStream != null) {
                reversedControl.outputStream.write(requestBuffer.toString().getBytes());
            }
            // A state of 1 is what lets the loop below run, and eventChannelReady is what lets the
            // finally block report a disconnect.
            reversedControl.connectState = 1;
            reversedControl.eventChannelReady = true;
            // The heartbeat reply is built once and reused, so it keeps the session id that was
            // current when the loop started.
            resBuffer = new StringBuffer();
            resBuffer.append("HTTP/1.1 200 OK\r\n");
            resBuffer.append("Upgrade: PTTH/1.0\r\n");
            resBuffer.append("Connection: Upgrade\r\n");
            resBuffer.append("X-LeLink-Purpose: event\r\n");
            resBuffer.append("Content-Length: 0\r\n");
            resBuffer.append("User-Agent: HappyCast3,1\r\n");
            resBuffer.append("X-LeLink-Session-ID: " + reversedControl.sessionId + "\r\n");
            try {
                // This header is part of the heartbeat reply.
                resBuffer.append("Mobile-Devices-Channel: " + EventReporter.channel + "\r\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            resBuffer.append("\r\n");
            while (reversedControl.connectState > 0) {
                // Zeroing before each read stops bytes of a longer earlier message from trailing a
                // shorter one; trim then strips the zeros, since it removes every char up to the
                // space.
                Arrays.fill(readBuffer, (byte) 0);
                if (reversedControl.inputStream != null) {
                    reversedControl.inputStream.read(readBuffer);
                    String[] contentArray;
                    content = new String(readBuffer).trim();
                    // A read that yields nothing, such as an all-zero buffer after the device
                    // closes the stream, sets the state to -1 so the loop ends after this pass.
                    if (content == null || "".equals(content)) {
                        reversedControl.connectState = -1;
                    }
                    if (content.contains("heartbat")) {
                        if (reversedControl.outputStream != null) {
                            reversedControl.outputStream.write(resBuffer.toString().getBytes());//回复心跳的消息
                            reversedControl.outputStream.flush();
                        }
                    } else if (content.contains("/event")) {//投屏事件消息
                        // Event messages that carry urlID are passed on only when they contain the
                        // current playSession, the id set by the last music play or video-info
                        // request; events without urlID are passed on whatever the session.
                        if (content.contains("urlID")) {
                            if (ReversedControl.playSession != null) {
                                if (content.contains(ReversedControl.playSession)) {//只有正在播放的视频才会收到回调信息
                                    if (reversedControl.castDeviceCallback != null) {
                                        // The payload is the text between the first "<dict>\r\n"
                                        // and the next "</dict>\r\n"; for
                                        // "A<dict>\r\nB</dict>\r\nC" it is "B", which is parsed as
                                        // a plist.
                                        contentArray = content.split("<dict>\r\n");
                                        contentArray = contentArray[1].split("</dict>\r\n");
                                        // The flag given to PlistParser.parse is true only when
                                        // the dict text mentions media_completion.
                                        if (contentArray[0] != null && contentArray[0].contains("media_completion")) {
                                            reversedControl.castDeviceCallback.onDeviceCallback(PlistParser.parse(new ByteArrayInputStream(contentArray[0].getBytes()), true));
                                        } else {
                                            reversedControl.castDeviceCallback.onDeviceCallback(PlistParser.parse(new ByteArrayInputStream(contentArray[0].getBytes()), false));
                                        }
                                    }
                                }
                            }
                        } else {
                            if (reversedControl.castDeviceCallback != null) {
                                contentArray = content.split("<dict>\r\n");
                                contentArray = contentArray[1].split("</dict>\r\n");
                                if (contentArray[0] != null && contentArray[0].contains("media_completion")) {
                                    reversedControl.castDeviceCallback.onDeviceCallback(PlistParser.parse(new ByteArrayInputStream(contentArray[0].getBytes()), true));
                                } else {
                                    reversedControl.castDeviceCallback.onDeviceCallback(PlistParser.parse(new ByteArrayInputStream(contentArray[0].getBytes()), false));
                                }
                            }
                        }
                    } else if (content.contains("occupy")) {
                        // The busy report is sent before the socket closes: the callback when one
                        // is set, else a close broadcast with flag 3. closeConnection clears
                        // eventChannelReady, so the finally block does not also report a
                        // disconnect.
                        reversedControl.connectState = -1;
                        CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~HPPLAY_LINK_DISCONNECT~~~~~~~3");
                        try {
                            if (reversedControl.connectStateCallback != null) {
                                reversedControl.connectStateCallback.onConnectionBusy();
                            } else {
                                CastUtil.sendFlagBroadcast("com.hpplay.revers.link.close", 3);
                            }
                        } catch (Exception e) {
                            CastLogger.debug("~~~~~~", e.toString());
                        }
                        reversedControl.closeConnection();
                    } else if (content.contains("TransportData")) {
                        if (reversedControl.transportCallback != null) {
                            // With encryption on, the body after the first blank line is JSON
                            // whose data field is decrypted with the shared key and IV; a parse or
                            // decrypt failure is printed and nothing is delivered, but the log
                            // line still runs.
                            if (CastUtil.transportEncrypted) {
                                content = content.split("\r\n\r\n")[1];
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    content = jsonObject.optString("data");
                                    content = CryptoUtil.decrypt(CastUtil.transportKey, content, CastUtil.transportIv);
                                    reversedControl.transportCallback.onTransportData(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CastLogger.info("HpplayLinkReversedControl", content);
                            } else {
                                reversedControl.transportCallback.onTransportData(content.split("\r\n\r\n")[1]);
                                CastLogger.info("HpplayLinkReversedControl", content.split("\r\n\r\n")[1]);
                            }
                        }
                    } else if (content.contains("453")) {
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed read or write, marks the connection down so the
            // finally block can report it.
            reversedControl.connectState = -1;
            e.printStackTrace();
        } finally {
            CastLogger.verbose("HpplayLinkReversedControl", "~~~~~~HPPLAY_LINK_DISCONNECT~~~~~~~");
            // The disconnect goes to the state callback when one is set, otherwise out as a
            // broadcast.
            if (reversedControl.connectState == -1 && reversedControl.eventChannelReady) {
                if (reversedControl.connectStateCallback != null) {
                    reversedControl.connectStateCallback.onDisConnect();
                } else {
                    CastUtil.sendBroadcast("com.hpplay.happycast.disconnect");
                }
            }
            reversedControl.closeConnection();
        }
        return null;
    }
}
