/*
 * Stand-in for the Bluetooth toy gun's own SDK (com.xq.xqlib.bt.GunManager), a device that can't be had
 * here. It keeps the link state the app calls on: connect() reports connected and ready on the main thread,
 * disconnect() closes the link, bandFire() records the band the gun would shoot, and receive() lets a run
 * hand the connected callback a message as the gun would send it (type 1 crosshair, 2 trigger, 3 hit with
 * the shooter's band in byte 0, 4 grenade).
 */
package com.xq.xqlib.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GunManager {

    public interface GunCallback {
        void onFoundOrNot(BluetoothDevice device);

        void onConnectedAndReady();

        void onDisconnected(boolean exitActive);

        void onBroken();

        void onMessageReceived(int msgType, byte[] msg);

        void onUniqueIdResult(boolean isSuccess, String uniqueId);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static BluetoothDevice connectedDevice;
    private static GunCallback callback;
    /** The bands shot since the last connect, in order. */
    public static final List<Byte> firedBands = new ArrayList<>();

    public static void connect(Context context, final BluetoothDevice device, final GunCallback gunCallback) {
        connectedDevice = device;
        callback = gunCallback;
        firedBands.clear();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != gunCallback) {
                    return;
                }
                gunCallback.onFoundOrNot(device);
                gunCallback.onConnectedAndReady();
            }
        });
    }

    public static void disconnect(Context context) {
        final GunCallback old = callback;
        connectedDevice = null;
        callback = null;
        if (old != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    old.onDisconnected(true);
                }
            });
        }
    }

    public static void bandFire(byte band) {
        if (connectedDevice != null) {
            firedBands.add(band);
        }
    }

    public static boolean isConnected() {
        return connectedDevice != null;
    }

    /** Hands the connected callback one message from the gun, on the main thread. */
    public static void receive(final int msgType, final byte[] msg) {
        final GunCallback current = callback;
        if (current == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                current.onMessageReceived(msgType, msg);
            }
        });
    }
}
