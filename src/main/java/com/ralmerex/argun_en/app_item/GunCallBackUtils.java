package com.ralmerex.argun_en.app_item;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanrotra.zmllibrary.application.ZmlApplication;
import com.xq.xqlib.bt.GunManager;

/**
 * Holds the gun chosen in BluetoothDialogActy and the one gun callback, which hands the gun's messages to
 * the screen that last asked for it (what 291, Bundle "msgType"/"bytes").
 */
public class GunCallBackUtils {
    /**
     * The chosen gun; null after logout.
     */
    public static BluetoothDevice sBluetoothDevice;
    /**
     * Only the latest handler gets gun messages; getCallBack replaces it on every call.
     */
    private static Handler sHandler;
    private static GunManager.GunCallback sCallBack;

    /**
     * @param handler the screen's handler, which connects the chosen gun; null stops delivery
     */
    public static GunManager.GunCallback getCallBack(Handler handler) {
        sHandler = handler;
        // One callback per process, so every connect below passes the same instance.
        if (sCallBack == null) {
            sCallBack = new GunManager.GunCallback() {
                @Override
                public void onFoundOrNot(BluetoothDevice device) {
                }

                @Override
                public void onConnectedAndReady() {
                }

                @Override
                public void onDisconnected(boolean exitActive) {
                }

                @Override
                public void onBroken() {
                }

                @Override
                public void onMessageReceived(int msgType, byte[] msg) {
                    // Read once, so the null check and the send use the same handler.
                    Handler current = sHandler;
                    if (current != null) {
                        // The payload is in the Bundle under "msgType" and "bytes", not in obj or
                        // arg1.
                        Message message = current.obtainMessage(291);
                        Bundle bundle = new Bundle();
                        bundle.putInt("msgType", msgType);
                        bundle.putByteArray("bytes", msg);
                        message.setData(bundle);
                        current.sendMessage(message);
                    }
                }

                @Override
                public void onUniqueIdResult(boolean isSuccess, String uniqueId) {
                }
            };
        }
        // Every call with a non-null handler calls connect for the chosen gun. A null handler or
        // no chosen gun connects nothing.
        if (handler != null && sBluetoothDevice != null) {
            GunManager.connect(ZmlApplication.getContext(), sBluetoothDevice, sCallBack);
        }
        return sCallBack;
    }
}
